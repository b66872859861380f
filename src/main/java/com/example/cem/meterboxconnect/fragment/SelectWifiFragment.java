/*
 * Collects the Wi-Fi SSID and password that are handed on to the next step of the add-device flow.
 * On each resume it checks whether Wi-Fi is connected. If not, a dialog offers the system Wi-Fi
 * settings; if so, it requests the location and phone-state permissions. Once both are granted,
 * permissionCallback fills the SSID field from the current connection. Pressing OK checks both
 * fields, warns when the network is not 2.4 GHz (the user may continue anyway) and passes "ssid"
 * and "password" in a Bundle to AddDeviceActivity as fragment index 3. onResume relies on wifiUtil
 * and with, which are both set in onInitView.
 */
package com.example.cem.meterboxconnect.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.AddDeviceActivity;
import com.example.cem.meterboxconnect.tools.WifiUtil;
import com.example.cem.meterboxconnect.view.MyDialog;
import com.example.easypermissions.PermissionCallback;
import com.example.easypermissions.PermissionsHelper;

import org.w3c.dom.Text;

public class SelectWifiFragment extends BaseFragment implements View.OnClickListener, PermissionCallback {


    private WifiUtil wifiUtil;
    private TextView edit_ssid;
    private EditText edit_pwd;
    private Button btn_ok;
    private Text select_wifi;

    private MyDialog hintDialog;
    private MyDialog hintDialog2;
    /**
     * Built once with request code 200 and this fragment as the callback. onResume adds the two
     * permissions and fires the request each time Wi-Fi is found connected.
     */
    PermissionsHelper with;

    /***
     * 判断权限
     */
    private boolean FINE_LOCATION = false;
    /**
     * Both flags are only ever set to true, never reset, so once each permission has succeeded in
     * some callback, any later callback fills the SSID again.
     */
    private boolean PHONE_STATE = false;

    @Override
    public int setContentView() {
        return R.layout.fragment_select_wifi;
    }

    @Override
    public void onInitView() {
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        findViewById(R.id.select_wifi).setOnClickListener(this);
        edit_ssid = (TextView) findViewById(R.id.edit_ssid);
        edit_pwd = (EditText) findViewById(R.id.edit_pwd);
        wifiUtil = new WifiUtil(getActivity());

        //给当前页面申请相应权限
         with = PermissionsHelper.with(getActivity())
                .requestCode(200)
                .addPermissionCallback( this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check repeats when the user returns from the Wi-Fi settings screen opened by the
        // dialogs, so the permission request and SSID fill follow once a connection exists.
        boolean b = wifiUtil.isWifiConnected();
        if (!b){
            showHintDialog2();
        }else{
            with.addPermission("android.permission.ACCESS_FINE_LOCATION","android.permission.READ_PHONE_STATE").request();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.select_wifi:
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                break;
            case R.id.btn_ok:
                // TextUtils.isEmpty treats null and zero-length text as empty. Text made only of
                // spaces still passes.
                if (TextUtils.isEmpty(edit_ssid.getText())){
                    showToast(R.string.ssidEmpty);
                    return;
                }
                if (TextUtils.isEmpty(edit_pwd.getText())){
                    showToast(R.string.passwordEmpty);
                    return;
                }
                // A non-2.4 GHz network does not block the flow: the hint dialog's right button
                // sends the same bundle as the branch below.
                boolean b = wifiUtil.is24GHzWifi();
                if (!b){
                    showHintDialog();
                }else{
                    hideEditInput(edit_pwd);
                    Bundle bundle = new Bundle();
                    // The same two keys are written again in the hint dialog's right callback, so
                    // a change to either key must be made in both places.
                    bundle.putString("ssid",edit_ssid.getText().toString());
                    bundle.putString("password",edit_pwd.getText().toString());
                    AddDeviceActivity activity = (AddDeviceActivity) getActivity();
                    activity.addFragment(3,bundle);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Hides the soft keyboard attached to the password field's window before the next fragment is
     * added. A flags value of 0 requests no special hide condition.
     */
    private void hideEditInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void showHintDialog(){
        // The dialog is built once and reused. Its callbacks read edit_ssid and edit_pwd when
        // pressed, so they pick up the current field text, not the text at creation time.
        if (hintDialog == null){
            hintDialog = new MyDialog(getActivity(),MyDialog.HINT_DIALOG);
            hintDialog
                    .setTitile(getString(R.string.Info))
                    .setMessage(getString(R.string.wifiHint))
                    .setLeft(getString(R.string.btnChange))
                    .setRight(getString(R.string.btnContinue))
                    .setHintDialogListener(new MyDialog.HintDialogListener() {
                        @Override
                        public void leftCallback() {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }

                        @Override
                        public void rightCallback() {
                            Bundle bundle = new Bundle();
                            bundle.putString("ssid",edit_ssid.getText().toString());
                            bundle.putString("password",edit_pwd.getText().toString());
                            AddDeviceActivity activity = (AddDeviceActivity) getActivity();
                            activity.addFragment(3,bundle);
                        }
                    });
        }
        hintDialog.show();
    }

    private void showHintDialog2(){
        // Built once as well. The left button leaves the flow through the activity's onBack; the
        // right button opens the system Wi-Fi settings.
        if (hintDialog2 == null){
            hintDialog2 = new MyDialog(getActivity(),MyDialog.HINT_DIALOG);
            hintDialog2
                    .setTitile(getString(R.string.Info))
                    .setMessage(getString(R.string.disconnectWifiHint))
                    .setLeft(getString(R.string.btnCancel))
                    .setRight(getString(R.string.btnConnect))
                    .setHintDialogListener(new MyDialog.HintDialogListener() {
                        @Override
                        public void leftCallback() {
                            AddDeviceActivity activity = (AddDeviceActivity) getActivity();
                            activity.onBack();
                        }

                        @Override
                        public void rightCallback() {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    });
        }
        hintDialog2.show();
    }

    @Override
    public void permissionCallback(String[] permission, int state, int requestCode) {
        // One state value covers every permission in the array. A permission is marked granted
        // only when that state equals PERMISSION_SUCCESS, and a failed callback never clears a
        // flag set earlier.
        for (int i = 0; i <permission.length ; i++) {
            if (permission[i].equals("android.permission.ACCESS_FINE_LOCATION") && state == PermissionsHelper.PERMISSION_SUCCESS){
                FINE_LOCATION = true;
            }
            if (permission[i].equals("android.permission.READ_PHONE_STATE") && state == PermissionsHelper.PERMISSION_SUCCESS){
                PHONE_STATE = true;
            }
        }
        // For example, if location succeeds in one callback and phone state in a later one, the
        // SSID is filled on the second callback.
        if (FINE_LOCATION && PHONE_STATE){
            String ssid = wifiUtil.getWifiConnectedSsid();
            edit_ssid.setText(ssid);
        }
    }
}
