package com.norribex.meterboxconnect;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求回调：parseNetworkResponse 在 OkHttp 的线程上运行，onResponse/onError 在主线程上回调。
 * tag 是交给请求构建器的原始 url（GET 带上拼接后的查询参数）。
 */
public abstract class Callback<T> {

    /**
     * The body is closed right after this returns, so read it fully here. Exceptions go to
     * onError.
     */
    public abstract T parseNetworkResponse(Response response, int id, String tag) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id, String tag);
}
