/*
 * Contract for builders that accept request parameters, either as a whole map or one pair at a
 * time.
 */
package com.norribex.meterboxconnect.http;

import java.util.Map;

public interface HasParamsable
{
    OkHttpRequestBuilder params(Map<String, String> params);
    OkHttpRequestBuilder addParams(String key, String val);
}
