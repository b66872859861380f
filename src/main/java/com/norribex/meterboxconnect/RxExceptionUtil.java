/*
 * Maps an exception from a server call to a ServerState_Enmu error category, testing the most
 * specific exception types first.
 */
package com.norribex.meterboxconnect;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONException;

public class RxExceptionUtil {
    public static ServerState_Enmu exceptionHandler(Exception ex) {
        if (ex instanceof UnknownHostException || ex instanceof ConnectException) {
            return ServerState_Enmu.Net_Error;
        } else if (ex instanceof SocketTimeoutException) {
            return ServerState_Enmu.OutTime_Error;
        } else if (ex instanceof ParseException || ex instanceof JSONException) {
            return ServerState_Enmu.Data_Error;
        } else if (ex instanceof FileNotFoundException) {
            return ServerState_Enmu.FilePath_Error;
        } else if (ex instanceof IOException) {
            return ServerState_Enmu.Network_Error;
        } else {
            return ServerState_Enmu.Unknown_Error;
        }
    }
}
