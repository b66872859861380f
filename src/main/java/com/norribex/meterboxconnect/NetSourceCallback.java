/*
 * Receives either the raw response string or an error string.
 */
package com.norribex.meterboxconnect;

public interface NetSourceCallback {

    void onResponse(String response);

    void onResponseError(String error);
}
