/*
 * Builds a GET request with no body: buildRequestBody returns null, and buildRequest ignores its
 * argument and calls get() on the inherited builder.
 */
package com.norribex.meterboxconnect.http;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GetRequest extends OkHttpRequest {

    public GetRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        super(url, tag, params, headers, id);
    }

    @Override//get没有body--okttp
    protected Request buildRequest(RequestBody body) {

        return builder.get()
                .build();
    }

    @Override
    protected RequestBody buildRequestBody() {
        return null;
    }
}
