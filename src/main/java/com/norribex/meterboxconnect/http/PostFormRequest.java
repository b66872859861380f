/*
 * Makes the POST body for a form. Without files it is a url-encoded form of the parameters. With
 * at least one file it is multipart/form-data, with a text part for each parameter followed by a
 * file part for each file, whose type is guessed from its file name.
 */
package com.norribex.meterboxconnect.http;

import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST 表单：无文件时为普通表单，有文件时为 multipart 表单
 */
public class PostFormRequest extends OkHttpRequest {
    private List<FileListParams> files;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers, List<FileListParams> files, int id) {
        super(url, tag, params, headers, id);
        this.files = files;
    }

    @Override
    protected RequestBody buildRequestBody() {
        // A null or empty file list selects the url-encoded form. A null params map then gives an
        // empty form body.
        if (files == null || files.isEmpty()) {
            FormBody.Builder builder = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            return builder.build();
        }
        // MultipartBody.FORM sets the content type to multipart/form-data.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        for (FileListParams file : files) {
            // The part's type comes from the file name's extension, for example "photo.jpg" gives
            // image/jpeg.
            RequestBody fileBody = RequestBody.create(guessMimeType(file.getFileName()), file.getFile());
            // Each file becomes one part named by the field name, carrying the given filename.
            builder.addFormDataPart(file.getName(), file.getFileName(), fileBody);
        }
        return builder.build();
    }

    @Override
    protected Request buildRequest(RequestBody requestBody) {
        return builder.post(requestBody).build();
    }

    private MediaType guessMimeType(String fileName) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        // When the file name is null or has no known extension, the type falls back to
        // application/octet-stream.
        String contentType = fileName == null ? null : fileNameMap.getContentTypeFor(fileName);
        if (contentType == null) {
            contentType = "application/octet-stream";
        }
        return MediaType.parse(contentType);
    }
}
