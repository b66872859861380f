/*
 * Helpers for runtime permissions. getActivity resolves an Activity from either an Activity or a
 * support Fragment. getDeniedPermissions uses that Activity to check each requested permission and
 * collects the ones that are not granted.
 */
package com.example.easypermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限工具：系统版本判断、未授权权限查询、从 Activity 或 Fragment 取得 Activity
 */
public class PermissionUtils {

	/**
	 * 6.0 及以上才需要运行时申请权限
	 */
	public static boolean isOverMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	/**
	 * @param object Activity 或 support Fragment
	 */
	public static Activity getActivity(Object object) {
		// Other types fall through to null, so callers must pass one of the two accepted kinds.
		if (object instanceof Activity) {
			return (Activity) object;
		} else if (object instanceof Fragment) {
			return ((Fragment) object).getActivity();
		}
		return null;
	}

	/**
	 * 查询未授权的权限
	 */
	public static List<String> getDeniedPermissions(Object object, String... permissions) {
		// The result keeps the order in which the permissions were passed. It is empty when every
		// permission is granted or when none are given.
		List<String> deniedPermissions = new ArrayList<>();
		Activity activity = getActivity(object);
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
				deniedPermissions.add(permission);
			}
		}
		return deniedPermissions;
	}
}
