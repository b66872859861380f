/*
 * Builds a POST form request from string parameters and any added files, which PostFormRequest
 * turns into either a url-encoded or a multipart body.
 */
package com.norribex.meterboxconnect.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * POST 表单构建器；加了文件时以 multipart 表单发送
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> implements HasParamsable {
    /**
     * Starts empty rather than null. While it stays empty, the request is sent as a plain
     * url-encoded form.
     */
    private List<FileListParams> files = new ArrayList<>();

    @Override
    public RequestCall build() {
        return new PostFormRequest(url, tag, params, headers, files, id).build();
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        // name is the form field and filename is the name reported for the part. The same name can
        // be added more than once.
        files.add(new FileListParams(name, filename, file));
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        // This replaces the map, so entries from earlier addParams calls are dropped.
        this.params = params;
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            // A LinkedHashMap keeps the fields in insertion order. A repeated key overwrites its
            // earlier value.
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }
}
