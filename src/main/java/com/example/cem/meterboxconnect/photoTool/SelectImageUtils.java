/*
 * Starts a gallery pick or a camera capture for an activity and hands the outcome to one
 * SelectImageCallback. Each request goes through a headless ResultFragment, found by tag or added
 * on demand, which stores the callback and, for the camera, the target file before starting the
 * other app. Its onActivityResult turns the answer into a file path and a scaled bitmap. The
 * camera path asks for the camera permission first.
 */
package com.example.cem.meterboxconnect.photoTool;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.example.easypermissions.PermissionCallback;
import com.example.easypermissions.PermissionsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选图或拍照。结果由一个加到 Activity 上的无界面 Fragment 接收，调用方不需要转发 onActivityResult。
 */
public class SelectImageUtils {
    public static final int REQUEST_ALBUM = 101;
    public static final int REQUEST_CAMERA = 102;
    /**
     * Must equal the authority of the FileProvider declared in the manifest, or getUriForFile
     * throws.
     */
    private static final String AUTHORITY = "com.norribex.meterboxconnect.fileprovider";
    private static final String FRAGMENT_TAG = "SelectImageUtils";

    private FragmentActivity activity;
    private SelectImageCallback callback;

    /**
     * The activity must be a FragmentActivity; any other Activity fails here with a
     * ClassCastException.
     */
    private SelectImageUtils(Activity activity) {
        this.activity = (FragmentActivity) activity;
    }

    public static SelectImageUtils with(Activity activity) {
        return new SelectImageUtils(activity);
    }

    /**
     * Call this before toAlbum or toCamera, because the callback is handed to the fragment when
     * the request starts.
     */
    public SelectImageUtils addCallback(SelectImageCallback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * 相册选图，选中的图片复制到应用缓存目录
     */
    public void toAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // When no installed app answers ACTION_PICK for images, the generic content picker is used
        // instead.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        }
        getFragment().startForResult(intent, REQUEST_ALBUM, null, callback);
    }

    /**
     * 拍照，照片存到 getExternalFilesDir 下；清单声明了相机权限，所以先申请
     */
    public void toCamera() {
        PermissionsHelper.with(activity).addPermission(Manifest.permission.CAMERA).addPermissionCallback(new PermissionCallback() {
            @Override
            public void permissionCallback(String[] permissions, int permissionState, int requestCode) {
                PermissionsHelper.recycle(this);
                if (permissionState == PermissionsHelper.PERMISSION_SUCCESS) {
                    startCamera();
                } else if (callback != null) {
                    callback.callback(REQUEST_CAMERA, Activity.RESULT_CANCELED, null, null);
                }
            }
        }).requestCode(REQUEST_CAMERA).request();
    }

    private void startCamera() {
        // A millisecond timestamp names each photo; the file itself is written by the camera app,
        // not here.
        File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getFragment().startForResult(intent, REQUEST_CAMERA, file, callback);
    }

    private ResultFragment getFragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            // The fragment is committed synchronously so it is attached before
            // startActivityForResult is called on it, which would otherwise throw.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * 无界面 Fragment，接收相册/相机的返回结果
     */
    public static class ResultFragment extends Fragment {
        private SelectImageCallback callback;
        private File cameraFile;

        void startForResult(Intent intent, int requestCode, File cameraFile, SelectImageCallback callback) {
            this.cameraFile = cameraFile;
            this.callback = callback;
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            String path = null;
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
                    path = copyToCache(data.getData());
                } else if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.length() > 0) {
                    path = cameraFile.getAbsolutePath();
                }
            }
            if (callback != null) {
                // The callback fires for every result, including cancels, with path and bitmap
                // both null when no image was obtained.
                callback.callback(requestCode, resultCode, path, path == null ? null : decode(path));
            }
        }

        private String copyToCache(Uri uri) {
            // The extension comes from the Uri's MIME type, falling back to jpg when none is
            // found.
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContext().getContentResolver().getType(uri));
            File file = new File(getContext().getCacheDir(), "IMG_" + System.currentTimeMillis() + "." + (extension == null ? "jpg" : extension));
            try (InputStream in = getContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = in.read(buffer)) != -1) {
                    out.write(buffer, 0, length);
                }
                return file.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * 按长边不超过 1024 像素缩小解码
         */
        private Bitmap decode(String path) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int sampleSize = 1;
            // sampleSize doubles until the longer side divided by it is at most 1024. For example,
            // 4000x3000 gives 4000, 2000 and then 1000, so sampleSize is 4 and the bitmap is about
            // 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1024) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        }
    }
}
