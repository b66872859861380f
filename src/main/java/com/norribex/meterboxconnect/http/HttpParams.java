/*
 * One key and one value, set only in the constructor and read through getters.
 */
package com.norribex.meterboxconnect.http;

/**
 * 请求参数或请求头的一个键值对
 */
public class HttpParams {
    private String key;
    private String value;

    public HttpParams(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
