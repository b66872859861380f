/*
 * Builds a POST request whose body is one string with an optional media type, both handed to
 * PostStringRequest.
 */
package com.norribex.meterboxconnect.http;

import okhttp3.MediaType;

/**
 * POST 字符串（如 JSON）构建器
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private String content;
    private MediaType mediaType;

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        // A media type left unset is passed on as null, and PostStringRequest treats that as plain
        // UTF-8 text.
        return new PostStringRequest(url, tag, params, headers, content, mediaType, id).build();
    }
}
