package com.example.easypermissions;

/**
 * One request can trigger several calls, each carrying a different state and its own subset of
 * permissions.
 */
public interface PermissionCallback {
	/**
	 * 权限申请结果回调
	 * @param permissions 权限列表
	 * @param permissionState {@link PermissionsHelper#PERMISSION_SUCCESS}
	 * {@link PermissionsHelper#PERMISSION_FAILED}
	 * @param requestCode 请求码
	 */
	void permissionCallback(String [] permissions,int permissionState,int requestCode);
}
