/*
 * Links one OkHttpRequest to its OkHttp Call. execute builds a fresh call and passes it to
 * OkHttpUtils to enqueue. cancel stops that call, or, when no call has been built yet, cancels the
 * client's calls that carry the same tag.
 */
package com.norribex.meterboxconnect.http;

import com.norribex.meterboxconnect.Callback;

import okhttp3.Call;
import okhttp3.Dispatcher;

/**
 * 构建好的请求，execute 异步发送，cancel 取消
 */
public class RequestCall {
    private OkHttpRequest okHttpRequest;
    private Call call;

    public RequestCall(OkHttpRequest request) {
        this.okHttpRequest = request;
    }

    public Call buildCall() {
        // generateRequest runs here, so the body is built at call time. Each call to this method
        // replaces the stored Call.
        call = OkHttpUtils.getInstance().getOkHttpClient().newCall(okHttpRequest.generateRequest());
        return call;
    }

    public <T> void execute(Callback<T> callback) {
        // The call is built before OkHttpUtils.execute reads getCall, so that method never
        // enqueues null.
        buildCall();
        OkHttpUtils.getInstance().execute(this, callback);
    }

    public Call getCall() {
        return call;
    }

    public OkHttpRequest getOkHttpRequest() {
        return okHttpRequest;
    }

    /**
     * Cancels this call once it is sent; an unsent one cancels the queued and running calls that
     * carry the same tag (by default the url).
     */
    public void cancel() {
        if (call != null) {
            call.cancel();
            return;
        }
        // This uses the same default tag, the url, as the OkHttpRequest constructor, so an
        // untagged request matches its own calls.
        Object tag = okHttpRequest.tag == null ? okHttpRequest.url : okHttpRequest.tag;
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        for (Call c : dispatcher.queuedCalls()) {
            // Tags are compared with equals. For a url tag this matches every call to the same url
            // string, not only this request's call.
            if (tag.equals(c.request().tag())) {
                c.cancel();
            }
        }
        for (Call c : dispatcher.runningCalls()) {
            if (tag.equals(c.request().tag())) {
                c.cancel();
            }
        }
    }
}
