package com.norribex.meterboxconnect.http;

import com.norribex.meterboxconnect.Callback;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 处理网络交互功能
 */
public class MyWebUnit {

    /**
     * Only this callback is invoked by the shown requests. The file and bitmap callbacks are
     * stored but never called here.
     */
    private MyHttpCallback callback;
    private MyFileCallback fileCallback;
    private myBitmapCallback bitmapCallback;


    /**
     * Http get请求
     *
     * @param url 完整的 url 地址
     */
    public void HttpGet(String url) {
        HttpGet(url, null);
    }

    /**
     * Http get请求
     *
     * @param url    完整的 url 地址
     * @param params 请求中添加的参数
     */
    public void HttpGet(String url, List<HttpParams> params) {
        HttpGet(url, params, null);
    }

    /**
     * Http get请求
     *
     * @param url     完整的 url 地址
     * @param params  请求中添加的参数
     * @param headers 在请求中添加 header
     */
    public void HttpGet(String url, List<HttpParams> params, List<HttpParams> headers) {
        GetBuilder builder = OkHttpUtils.get();
        builder.url(url);
        // A null params or headers list just means nothing is added.
        if (params != null) {
            for (HttpParams param : params) {
                builder.addParams(param.getKey(), param.getValue());
            }
        }

        if (headers != null) {
            for (HttpParams param : headers) {
                builder.addHeader(param.getKey(), param.getValue());
            }
        }
        builder.build().execute(new myStringCallback());
    }

    /**
     * @param url    http post请求，key-value 数据传输
     * @param params 请求中添加的参数
     */
    public void HttpPost(String url, List<HttpParams> params) {
        HttpPost(url, params, null);
    }


    /**
     * http post请求，key-value 数据传输
     *
     * @param url     完整的 url 地址
     * @param params  请求中添加的参数
     * @param headers 在请求中添加 header
     */
    public void HttpPost(String url, List<HttpParams> params, List<HttpParams> headers) {
        PostFormBuilder builder = OkHttpUtils.post();
        builder.url(url);

        if (params != null) {
            for (HttpParams param : params) {
                builder.addParams(param.getKey(), param.getValue());
            }
        }

        if (headers != null) {
            for (HttpParams param : headers) {
                builder.addHeader(param.getKey(), param.getValue());
            }
        }
        builder.build().execute(new myStringCallback());
    }


    /**
     * http post请求，字符串数据传输--JSON数据传输
     *
     * @param url  完整的 url 地址
     * @param json 请求中添加的 JSON 数据
     */
    public void HttpPost(String url, JSONObject json) {
        HttpPost(url, json, null);
    }

    /**
     * http post请求，字符串数据传输--JSON数据传输
     *
     * @param url     完整的 url 地址
     * @param json    请求中添加的 JSON 数据
     * @param headers 在请求中添加 header
     */
    public void HttpPost(String url, JSONObject json, List<HttpParams> headers) {
        PostStringBuilder builder = OkHttpUtils.postString();
        builder.url(url);
        // json must be non-null, or this line throws before any request is sent.
        builder.content(json.toString());
        if (headers != null) {
            for (HttpParams param : headers) {
                builder.addHeader(param.getKey(), param.getValue());
            }
        }
        // The media type is set after the content; the builder applies both when build runs.
        builder.mediaType(MediaType.parse("application/json; charset=utf-8"));
        builder.build().execute(new myStringCallback());
    }

    /**
     * http post请求，文件传输
     *
     * @param url  完整的 url 地址
     * @param file 请求中添加的文件
     */
    public void HttpPost(String url, File file) {
        HttpPost(url, file, null);
    }

    /**
     * http post请求，文件传输
     *
     * @param url     完整的 url 地址
     * @param file    请求中添加的文件
     * @param headers 在请求中添加 header
     */
    public void HttpPost(String url, File file, List<HttpParams> headers) {
        PostFileBuilder builder = OkHttpUtils.postFile();
        builder.url(url);
        if (headers != null) {
            for (HttpParams param : headers) {
                builder.addHeader(param.getKey(), param.getValue());
            }
        }
        builder.file(file);
        builder.build().execute(new myStringCallback());
    }


    /**
     * http post 文件传输和参数传输同时传输
     *
     * @param url     完整的 url 地址
     * @param files   请求中添加的文件--请求中添加的文件，这里可添加多个文件
     * @param params  请求中添加的参数
     * @param headers 在请求中添加 header
     */
    public void HttpPost(String url, List<FileListParams> files, List<HttpParams> params, List<HttpParams> headers) {
        PostFormBuilder builder = OkHttpUtils.post();
        // files must be non-null, unlike params and headers.
        for (FileListParams fileParam : files) {
            // The file name falls back to the file's own name; see FileListParams.getFileName.
            builder.addFile(fileParam.getName(), fileParam.getFileName(), fileParam.getFile());
        }
        builder.url(url);

        if (params != null) {
            for (HttpParams param : params) {
                builder.addParams(param.getKey(), param.getValue());
            }
        }

        if (headers != null) {
            for (HttpParams param : headers) {
                builder.addHeader(param.getKey(), param.getValue());
            }
        }
        builder.build().execute(new myStringCallback());
    }


    /**
     * 设置字符串数据回调
     */
    public void setHttpStringCallback(MyHttpCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置文件回调
     */
    public void setFileCallback(MyFileCallback fileCallback ){
        this.fileCallback = fileCallback;
    }

    /**
     * 设置图片回调
     */
    public void setBitmapCallback(myBitmapCallback bitmapCallback){
        this.bitmapCallback = bitmapCallback;
    }


    /**
     * 取消一个网络请求
     *
     * @param url 完整的 url 地址
     */
    public void CancelRequest(String url) {
        OkHttpUtils.get().url(url).build().cancel();
    }


    /**
     * Inner class, so it reads the callback field at delivery time. A callback that is replaced or
     * cleared before delivery changes who is notified.
     */
    private class myStringCallback extends Callback<String> {
        @Override
        public String parseNetworkResponse(Response response, int id, String tag) throws Exception {
            // Reads the whole body into memory. The body can be consumed only once.
            return response.body().string();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // Errors are dropped silently when no callback is set.
            if (callback != null) {
                callback.onError(call, e);
            }
        }

        @Override
        public void onResponse(String response, int id, String tag) {
            if (callback != null) {
                callback.onResponse(response, tag);
            }
        }
    }
}
