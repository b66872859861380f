/*
 * Callback for bitmap responses: the image with its tag, progress against a total, or an error.
 */
package com.norribex.meterboxconnect.http;

import android.graphics.Bitmap;

import okhttp3.Call;

/**
 * 网络图片返回接口
 */
public interface myBitmapCallback {
    void onError(Call call, Exception e);
    void onResponse(Bitmap bitmap, String strTag);
    void inProgress(float progress, long total, String strTag);
}
