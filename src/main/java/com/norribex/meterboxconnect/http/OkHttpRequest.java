/*
 * The base for one request. The constructor puts the url, the tag and the headers on a
 * Request.Builder that is shared with subclasses. Subclasses supply the body and the method, and
 * generateRequest calls buildRequestBody and then buildRequest to produce the OkHttp Request.
 * build() wraps this object in a RequestCall, which later turns the result into an OkHttp call.
 */
package com.norribex.meterboxconnect.http;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 一个待发送的请求：子类给出请求体和请求方法
 */
public abstract class OkHttpRequest {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected int id;

    /**
     * A single builder per request. The constructor fills in the url, tag and headers, and the
     * subclass's buildRequest adds the method and body.
     */
    protected Request.Builder builder = new Request.Builder();

    protected OkHttpRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, int id) {
        // A null url is rejected here, before any request is built.
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }
        this.url = url;
        this.tag = tag;
        this.params = params;
        this.headers = headers;
        this.id = id;
        // Without an explicit tag the OkHttp request is tagged with its url, so it can be
        // cancelled by url.
        builder.url(url).tag(tag == null ? url : tag);
        if (headers != null) {
            // Every map entry becomes one header, added in the map's iteration order.
            Headers.Builder headerBuilder = new Headers.Builder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
            // This replaces any headers already on the builder with the ones from the map. Without
            // a headers map, the builder's headers are left untouched.
            builder.headers(headerBuilder.build());
        }
    }

    protected abstract RequestBody buildRequestBody();

    protected abstract Request buildRequest(RequestBody requestBody);

    public RequestCall build() {
        return new RequestCall(this);
    }

    public Request generateRequest() {
        // The body is built first because buildRequest needs it to set the method.
        return buildRequest(buildRequestBody());
    }

    public String getUrl() {
        return url;
    }

    public int getId() {
        return id;
    }
}
