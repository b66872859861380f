/*
 * A headless activity that shows the system permission dialog for the intent's permissions and
 * request code, then hands the result back to PermissionsHelper under the intent's callback key
 * and finishes.
 */
package com.example.easypermissions;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class PermissionActivity extends Activity{

	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] mRequestPermissions = getIntent().getStringArrayListExtra("permissions").toArray(new String[0]);
		int mRequestCode = getIntent().getIntExtra("mRequestCode", 0);
		key = getIntent().getStringExtra("key");
		// A recreated activity (e.g. on rotation) gets the result of the request still showing.
		if (savedInstanceState == null)
			ActivityCompat.requestPermissions(this, mRequestPermissions, mRequestCode);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// grantResults is not passed on; the helper checks each permission's current state itself.
		PermissionsHelper.requestPermissionsResult(this,key, requestCode, permissions);
		finish();
	}

}
