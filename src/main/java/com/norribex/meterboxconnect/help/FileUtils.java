/*
 * Writes a bitmap as a JPEG, or a byte array as it is, to a named file in a directory. Missing
 * directories are created, and any existing file of that name is overwritten. Streams are closed
 * in finally blocks, and write failures propagate as IOException.
 */
package com.norribex.meterboxconnect.help;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {
    public static void saveImg(Bitmap bmp, String path, String fileName) throws IOException {
        // When external storage is not mounted, nothing is saved and the method returns normally,
        // so callers see no error.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Log.e("saveImg", "SD卡异常");
            return;
        }
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String allPath = appDir.getPath() + File.separator + fileName;
        File file = new File(allPath);
        FileOutputStream fos = new FileOutputStream(file);
        BufferedOutputStream bos = new BufferedOutputStream(fos);

        try {
            // Always writes JPEG at quality 80, whatever extension fileName has.
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            Log.e("saveImg", allPath + " 保存成功");
            bos.flush();
        } finally {
            // Closed whether or not compress or flush throws.
            bos.close();
        }
    }

    public static void saveFile(byte[] bytes, String path, String fileName) throws IOException {
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String allPath = appDir.getPath() + File.separator + fileName;
        File file = new File(allPath);
        OutputStream fos = new FileOutputStream(file);
        try {
            // An empty array produces an empty file; unlike saveImg, this method does no
            // storage-state check.
            fos.write(bytes, 0, bytes.length);
            fos.flush();
        } finally {
            fos.close();
        }
    }
}
