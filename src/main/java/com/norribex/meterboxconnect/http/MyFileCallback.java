/*
 * Receives the results of a file request: an error, the finished file with its tag, or progress
 * against a total.
 */
package com.norribex.meterboxconnect.http;

import java.io.File;

import okhttp3.Call;

/**
 * 网络文件响应接口
 */
public interface MyFileCallback {
    void onError(Call call, Exception e);
    void onResponse(File file, String strTag);
    void inProgress(float progress, long total, String strTag);
}
