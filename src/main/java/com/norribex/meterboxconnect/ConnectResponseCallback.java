package com.norribex.meterboxconnect;

/**
 * Receives the ConnectMsgObj built for a finished network request.
 */
public interface ConnectResponseCallback {
    void CemNetworkResponse(ConnectMsgObj connMsg);
}
