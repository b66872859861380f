/*
 * MyWebUnit forwards string responses, with their tag, and errors here.
 */
package com.norribex.meterboxconnect.http;

import okhttp3.Call;

/**
 * 网络字符串响应接口
 */
public interface MyHttpCallback {
    void onError(Call call, Exception e);
    void onResponse(String content, String strTag);
}
