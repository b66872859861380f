package com.example.cem.meterboxconnect.photoTool;

import android.graphics.Bitmap;

/**
 * 选图/拍照结果回调
 */
public interface SelectImageCallback {
    /**
     * @param requestType {@link SelectImageUtils#REQUEST_ALBUM} 或 {@link SelectImageUtils#REQUEST_CAMERA}
     * @param resultCode  Activity.RESULT_OK 等
     * @param filePath    图片文件的路径，取消或失败时为 null
     * @param bitmap      用于显示的图片，取消或失败时为 null
     */
    void callback(int requestType, int resultCode, String filePath, Bitmap bitmap);
}
