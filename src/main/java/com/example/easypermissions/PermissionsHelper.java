/*
 * Builds and runs one runtime-permission request for an Activity or Fragment and reports outcomes
 * through a PermissionCallback. Chained setters fill the helper, then request() splits the
 * permissions into granted ones, ones to ask for, and ones denied without a rationale that were
 * asked before. Granted and never-ask groups are reported at once, and the rest go to
 * PermissionActivity, which later calls requestPermissionsResult with the same key. Callbacks sit
 * in a static map shared by all helpers, so addPermissionCallback must run before request(), and
 * entries stay until recycle removes them.
 */
package com.example.easypermissions;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 权限请求助手
 *  权限通过后，不重复申请，未通过但被拒绝的权限，下次再请求时再申请
 */
public class PermissionsHelper {
	/**
	 * Values passed as permissionState: SUCCESS for granted permissions, FAILED for denied ones
	 * that can be asked again, NEVERACCEPT for denied ones with no rationale.
	 */
	public static int PERMISSION_SUCCESS = 1001;
	public static int PERMISSION_FAILED = 1002;
	public static int PERMISSION_NEVERACCEPT = 1003;
	/**
	 * 以前请求过的权限  防止重复申请没有通过但未被拒绝的权限，没有通过且被拒绝的再次申请
	 */
	private static List<String> requestedPermission = new ArrayList<>();
	/**
	 * 回调集合
	 */
	private static HashMap<String, PermissionCallback> permissionCallbacks = new HashMap<>();
	/**
	 * The Activity or Fragment given to with(); PermissionUtils works from it.
	 */
	private Object mObject;
	/**
	 * 需要申请的权限
	 */
	private String[] mRequestPermissions;
	/**
	 * 请求码
	 */
	private int mRequestCode;
	/**
	 * Stays empty until addPermissionCallback runs. Registered keys are always timestamps, so an
	 * empty key finds no callback and no result is reported.
	 */
	private String key = "";




	/**
	 * Activity 直接申请权限
	 * @param activity 申请APP
	 * @param requestCode 请求码
	 * @param permissions 需要申请的权限
	 */
	public static void requestPermission(Activity activity, int requestCode, String permissions){
		// No callback is added here, so the key stays empty and only the system dialog results.
		with(activity).requestCode(requestCode).addPermission(permissions).request();
	}

	/**
	 * Fragment 直接申请权限
	 * @param fragment 申请APP的Fragment
	 * @param requestCode 请求码
	 * @param permissions 需要申请的权限
	 */
	public static void requestPermission(Fragment fragment, int requestCode, String permissions){
		with(fragment).requestCode(requestCode).addPermission(permissions).request();
	}

	public static PermissionsHelper with(Activity activity){
		return new PermissionsHelper(activity);
	}

	public static PermissionsHelper with(Fragment fragment){
		return new PermissionsHelper(fragment);
	}

	/**
	 * 设置回调
	 * @param permissionCallback 权限回调
	 * @return 申请助手 链式调用
	 */
	public PermissionsHelper addPermissionCallback(PermissionCallback permissionCallback){
		// The key is the current millisecond, moved on past any key still registered, so two
		// helpers registered in the same millisecond keep their own callbacks.
		long time = System.currentTimeMillis();
		// Example: with "5000" and "5001" already held and the clock at 5000, the loop settles on
		// "5002".
		key = String.valueOf(time);
		while (permissionCallbacks.containsKey(key)) {
			key = String.valueOf(++time);
		}
		permissionCallbacks.put(key, permissionCallback);
		return this;
	}

	private PermissionsHelper(Object object) {
		mObject = object;
	}


	/**
	 * 待申请的权限列表
	 * @param requestPermissions 申请的权限列表
	 * @return 申请助手 链式调用
	 */
	public PermissionsHelper addPermission(String... requestPermissions){
		// Each call replaces the earlier list rather than adding to it.
		mRequestPermissions = requestPermissions;
		return this;
	}

	/**
	 * 申请码
	 * @param requestCode 申请码，拿到结果通过申请码验证请求结果是否对应
	 * @return 申请助手 链式调用
	 */
	public PermissionsHelper requestCode(int requestCode){
		mRequestCode = requestCode;
		return this;
	}

	/**
	 * 移除对应回调的key
	 * @param permissionCallback 回调
	 */
	public static void recycle(PermissionCallback permissionCallback){
		// Matches by reference and removes only the first key found; the break stops iteration
		// right after the map changes.
		for (String key:
			 permissionCallbacks.keySet()) {
			if(permissionCallbacks.get(key)==permissionCallback){
				permissionCallbacks.remove(key);
				break;
			}
		}
	}


	/**
	 * 移除所有回调的key
	 */
	public static void recycle(){
		// Removes every callback, so any PermissionActivity result still pending finds no
		// callback.
		Iterator<String> iterator = permissionCallbacks.keySet().iterator();
		while (iterator.hasNext()) {
			iterator.next();
			iterator.remove();
		}
	}


	/**
	 * 请求结束，直接通过或者给用户申请客户端
	 * @return 申请助手 链式调用
	 */
	public PermissionsHelper request(){

		// Below Marshmallow every requested permission is reported as granted.
		if(PermissionUtils.isOverMarshmallow()){
			// 未授权的权限列表
			List<String> deniedPermissions = PermissionUtils.getDeniedPermissions(mObject, mRequestPermissions);

			if(deniedPermissions.size()==0){
				if(permissionCallbacks.get(key)!=null) {
					permissionCallbacks.get(key).permissionCallback(mRequestPermissions, PERMISSION_SUCCESS, mRequestCode);
				}
			} else {
				// 查询已经授权的权限
				List<String> grantedPermission = new ArrayList<>();
				// Granted permissions are the requested ones missing from the denied list, in
				// request order: asking for A, B, C with B denied gives A, C.
				for (int i = 0; i < mRequestPermissions.length; i++) {
					// 查询deniedPermissions中没有的值，即为已经授权的权限
					if(!deniedPermissions.contains(mRequestPermissions[i])){
						grantedPermission.add(mRequestPermissions[i]);
					}
				}

				// 直接启动回调，返回授权结果
				if(grantedPermission.size()!=0 && permissionCallbacks.get(key)!=null) {
					permissionCallbacks.get(key).permissionCallback(grantedPermission.toArray(new String[0]), PERMISSION_SUCCESS, mRequestCode);
				}


				// 需要继续授权の 权限
				List<String> shouldAsk = new ArrayList<>();
				// 不需要授权的
				List<String> neverAsk = new ArrayList<>();
				// 判断权限是被no remind 申请权限
				for (int i = 0; i < deniedPermissions.size(); i++) {
					// The rationale check is false both on a first request and after "don't ask
					// again". The static record tells them apart: a permission not seen before is
					// asked and recorded, while one seen before counts as never accept.
					if(ActivityCompat.shouldShowRequestPermissionRationale(PermissionUtils.getActivity(mObject), deniedPermissions.get(i))) {
						shouldAsk.add(deniedPermissions.get(i));
					} else {
						// 查询是否请求过权限
						// 不需要请求，以前请求过的
						if (requestedPermission.contains(deniedPermissions.get(i))) {
							neverAsk.add(deniedPermissions.get(i));
						} else {
							// 需要申请
							shouldAsk.add(deniedPermissions.get(i));
							// Recorded before the dialog result is known, and nothing shown here
							// removes it.
							requestedPermission.add(deniedPermissions.get(i));
						}
					}
				}
				// 已经存在于集合中的不再请求
				if(neverAsk.size()!=0){
					//直接返回结果，不再请求其他权限
					if(permissionCallbacks.get(key)!=null) {
						permissionCallbacks.get(key).permissionCallback(neverAsk.toArray(new String[0]), PERMISSION_NEVERACCEPT, mRequestCode);
					}
				}

				// 申请未请求过的权限
				if(shouldAsk.size()!=0) {
					// request() returns before the user answers; these results arrive later
					// through PermissionActivity under this key.
					toPermissionActivity(shouldAsk);
				}
			}
		} else {
			if(permissionCallbacks.get(key)!=null) {
				permissionCallbacks.get(key).permissionCallback(mRequestPermissions, PERMISSION_SUCCESS, mRequestCode);
			}
		}
		return this;
	}

	/**
	 * 申请未授权的权限
	 * @param permissions 权限列表
	 */
	private void toPermissionActivity(List<String> permissions) {
		// These extra names must match the ones PermissionActivity reads in onCreate.
		Intent intent = new Intent(PermissionUtils.getActivity(mObject), PermissionActivity.class);
		ArrayList<String> arrayList = new ArrayList<>();
		arrayList.addAll(permissions);
		intent.putStringArrayListExtra("permissions", arrayList);
		intent.putExtra("mRequestCode", mRequestCode);
		intent.putExtra("key", key);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PermissionUtils.getActivity(mObject).startActivity(intent);
	}






	/**
	 * 权限申请结果回调处理函数，在onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)中调用
	 * @param requestCode 请求码
	 * @param permissions 权限列表
	 */
	public static void requestPermissionsResult(Object object,String key,int requestCode, String[] permissions) {
		// 没有通过的权限列表
		List<String> deniedPermission = PermissionUtils.getDeniedPermissions(object, permissions);
		// 通过了
		if(deniedPermission.size()==0){
			// The permissions here are the ones the dialog asked for, not the helper's full list.
			if(permissionCallbacks.get(key)!=null) {
				permissionCallbacks.get(key).permissionCallback(permissions, PERMISSION_SUCCESS, requestCode);
			}
		}else{
			// 其中有未通过的
			// 需要再次申请的
			List<String> shouldAsk = new ArrayList<>();
			// 不要再次申请的
			List<String> neverAsk = new ArrayList<>();
			// 看权限是否被no remind
			for (int i = 0; i < deniedPermission.size(); i++) {
				// After a dialog, a denied permission without a rationale means the user chose not
				// to be asked again, so it is reported as NEVERACCEPT without the
				// requestedPermission check used in request().
				if(ActivityCompat.shouldShowRequestPermissionRationale(PermissionUtils.getActivity(object), deniedPermission.get(i))) {
					// 再次申请
					shouldAsk.add(deniedPermission.get(i));
				} else {
					// 不再申请
					neverAsk.add(deniedPermission.get(i));
				}
			}

			List<String> accemptPermission = new ArrayList<>();
			for (int i = 0; i < permissions.length; i++) {
				// 查询deniedPermissions中没有的值，即为已经授权的权限
				if(!deniedPermission.contains(permissions[i])){
					accemptPermission.add(permissions[i]);
				}
			}
			// 返回已经通过的权限
			if(accemptPermission.size()!=0 && permissionCallbacks.get(key)!=null) {
				// Each non-empty group gets one call, in the order SUCCESS, FAILED, NEVERACCEPT: A
				// granted, B simply denied and C blocked give three calls.
				permissionCallbacks.get(key).permissionCallback(accemptPermission.toArray(new String[0]), PERMISSION_SUCCESS, requestCode);
			}


			// 再次申请权限，返回结果
			if(shouldAsk.size()!=0){
				if(permissionCallbacks.get(key)!=null) {
					permissionCallbacks.get(key).permissionCallback(shouldAsk.toArray(new String[0]), PERMISSION_FAILED, requestCode);
				}
			}
			// 不再申请
			if(neverAsk.size()!=0){
				if(permissionCallbacks.get(key)!=null) {
					permissionCallbacks.get(key).permissionCallback(neverAsk.toArray(new String[0]), PERMISSION_NEVERACCEPT, requestCode);
				}
			}
		}
	}
}
