/*
 * Sends a single file as a POST body typed application/octet-stream. The url, tag and headers come
 * from the base constructor.
 */
package com.norribex.meterboxconnect.http;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 一个文件作为请求体
 */
public class PostFileRequest extends OkHttpRequest {
    /**
     * Every file is sent with this same generic binary type, whatever its name.
     */
    private static final MediaType MEDIA_TYPE_STREAM = MediaType.parse("application/octet-stream");

    private File file;

    public PostFileRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, File file, int id) {
        super(url, tag, params, headers, id);
        this.file = file;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // The body refers to the file and reads its bytes when the request is written. Parameters
        // are not part of this body.
        return RequestBody.create(MEDIA_TYPE_STREAM, file);
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }
}
