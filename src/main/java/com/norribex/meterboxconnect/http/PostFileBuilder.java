/*
 * Builds a request whose body is one file. The file is stored here and handed, along with the
 * shared fields, to PostFileRequest.
 */
package com.norribex.meterboxconnect.http;

import java.io.File;

/**
 * POST 文件构建器，请求体即文件内容
 */
public class PostFileBuilder extends OkHttpRequestBuilder<PostFileBuilder> {
    private File file;

    public PostFileBuilder file(File file) {
        this.file = file;
        return this;
    }

    @Override
    public RequestCall build() {
        // params are passed on, but the body that PostFileRequest builds holds only the file.
        return new PostFileRequest(url, tag, params, headers, file, id).build();
    }
}
