/*
 * A process-wide holder for one OkHttpClient and a main-thread Handler. The static
 * get/post/postString/postFile methods start the builders. execute enqueues a RequestCall's OkHttp
 * call, parses each reply on OkHttp's thread through the Callback, and then posts either
 * onResponse or onError to the main thread. Every path through execute ends in exactly one posted
 * callback.
 */
package com.norribex.meterboxconnect.http;

import android.os.Handler;
import android.os.Looper;

import com.norribex.meterboxconnect.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * OkHttp 封装：请求在 OkHttp 的线程上执行和解析，结果回到主线程
 */
public class OkHttpUtils {
    /**
     * Marked volatile so that the double-checked lock in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile OkHttpUtils mInstance;
    private OkHttpClient mOkHttpClient;
    private Handler mHandler;

    private OkHttpUtils() {
        // A single client with a 10 s connect timeout and 30 s read and write timeouts, shared by
        // every request made through this class.
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // Bound to the main looper, so every callback posted through it runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static OkHttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new OkHttpUtils();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Each factory returns a new builder, so no state is shared between requests being built.
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static PostFileBuilder postFile() {
        return new PostFileBuilder();
    }

    /**
     * Every reply that has a body is parsed, whatever its HTTP status, so the server's JSON code
     * (e.g. token invalid) reaches the caller. The tag handed back is the request's url string.
     */
    public <T> void execute(final RequestCall requestCall, final Callback<T> callback) {
        // The id and the url are read once, before enqueuing, and the same values go to every
        // callback of this request.
        final int id = requestCall.getOkHttpRequest().getId();
        final String tag = requestCall.getOkHttpRequest().getUrl();
        // getCall must already be set, which RequestCall.execute makes sure of by calling
        // buildCall first.
        requestCall.getCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailResultCallback(call, e, callback, id);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled after its reply arrived is still reported to the caller as
                    // an error, not parsed.
                    if (call.isCanceled()) {
                        sendFailResultCallback(call, new IOException("Canceled!"), callback, id);
                        return;
                    }
                    if (response.body() == null) {
                        // A reply with no body is turned into an error that carries the HTTP
                        // status code.
                        sendFailResultCallback(call, new IOException("empty reply, code " + response.code()), callback, id);
                        return;
                    }
                    // Parsing runs on OkHttp's thread, so the callback can do slow work there. An
                    // exception thrown by the parser goes to onError.
                    T result = callback.parseNetworkResponse(response, id, tag);
                    sendSuccessResultCallback(result, callback, id, tag);
                } catch (Exception e) {
                    sendFailResultCallback(call, e, callback, id);
                } finally {
                    // The body is closed after parsing on every path, so parseNetworkResponse must
                    // read everything it needs before it returns.
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /**
     * Both senders post to the main-thread handler, so onError and onResponse never run on the
     * network thread.
     */
    private <T> void sendFailResultCallback(final Call call, final Exception e, final Callback<T> callback, final int id) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }

    private <T> void sendSuccessResultCallback(final T result, final Callback<T> callback, final int id, final String tag) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, id, tag);
            }
        });
    }
}
