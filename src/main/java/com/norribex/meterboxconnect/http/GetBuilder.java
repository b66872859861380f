/*
 * Builds a GET request. Parameters collected through params or addParams are turned into query
 * parameters on the url, and the full url is passed to GetRequest as the request url.
 */
package com.norribex.meterboxconnect.http;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * GET 请求构建器，参数拼接到 url 的查询部分
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> implements HasParamsable {

    @Override
    public RequestCall build() {
        // With no parameters the url is used exactly as given.
        String fullUrl = params == null ? url : appendParams(url, params);
        return new GetRequest(fullUrl, tag, params, headers, id).build();
    }

    /**
     * The url may already carry a query; appendQueryParameter adds to it.
     */
    private String appendParams(String url, Map<String, String> params) {
        // A null url or an empty map returns the url unchanged. The request constructor then
        // rejects a null url.
        if (url == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }

    @Override
    public GetBuilder params(Map<String, String> params) {
        // This replaces the whole map, so entries added earlier through addParams are dropped.
        this.params = params;
        return this;
    }

    @Override
    public GetBuilder addParams(String key, String val) {
        if (this.params == null) {
            // A LinkedHashMap keeps the query order the same as the order of the addParams calls.
            // A repeated key overwrites its earlier value.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
