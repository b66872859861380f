/*
 * Shows and edits one device's settings through BasicSetPresenter. onCreate fills the views from
 * intent extras, onResume asks for the device parameters, and presenter callbacks update the text
 * views. Each action that opens a loading dialog (rename, upgrade check, removal) is closed by its
 * matching success or fail callback. Name and measuring point live in fields, so the edit dialog
 * and the fault-report screen open with the latest known values.
 */
package com.example.cem.meterboxconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.cem.meterboxconnect.Base.BaseActivity;
import com.example.cem.meterboxconnect.Presenter.BasicSetPresenter;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.DevUpgradeBean;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;
import com.example.cem.meterboxconnect.view.MyDialog;

/**
 * 设备基本设置：名称和测点、设备与网关版本、检查升级、故障上报、删除设备。
 * deviceName、measurePoint 可能没有传入，参数读取成功后再填上。
 */
public class BasicSettingsActivity extends BaseActivity<BasicSetPresenter> implements View.OnClickListener {

    private String deviceId;
    private String deviceName;
    private String measurePoint;
    /**
     * 修改中的名称和测点，修改成功后显示
     */
    private String newName;
    private String newPoint;

    private TextView device_name_value;
    private TextView measure_point_value;
    private TextView device_id;
    private TextView hub_id;
    private TextView device_version_value;
    private TextView hub_version_value;
    private TextView upgrade_value;

    @Override
    protected int createLayout() {
        return R.layout.activity_basic_settings;
    }

    @Override
    protected void setPresenter() {
        presenter = new BasicSetPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.basic_settings_title);
        deviceId = getIntent().getStringExtra("deviceId");
        deviceName = getIntent().getStringExtra("deviceName");
        measurePoint = getIntent().getStringExtra("measurePoint");

        device_name_value = (TextView) findViewById(R.id.device_name_value);
        measure_point_value = (TextView) findViewById(R.id.measure_point_value);
        device_id = (TextView) findViewById(R.id.device_id);
        hub_id = (TextView) findViewById(R.id.hub_id);
        device_version_value = (TextView) findViewById(R.id.device_version_value);
        hub_version_value = (TextView) findViewById(R.id.hub_version_value);
        upgrade_value = (TextView) findViewById(R.id.upgrade_value);
        findViewById(R.id.rl_device_name).setOnClickListener(this);
        findViewById(R.id.rl_measure_point).setOnClickListener(this);
        findViewById(R.id.rl_check_upgrade).setOnClickListener(this);
        findViewById(R.id.rl_fault_report).setOnClickListener(this);
        findViewById(R.id.btn_remove_device).setOnClickListener(this);

        device_name_value.setText(deviceName);
        measure_point_value.setText(measurePoint);
        // The R.string.id format receives deviceId as its argument, so the shown text depends on
        // that resource's pattern.
        device_id.setText(getString(R.string.id, deviceId));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume, so the parameters are read again whenever the screen comes back to the
        // front, including after returning from FaultSubmitActivity.
        presenter.getDevParameters(deviceId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both rows open the same dialog, which edits the name and the measuring point
            // together.
            case R.id.rl_device_name:
            case R.id.rl_measure_point:
                showEditDialog();
                break;
            case R.id.rl_check_upgrade:
                showLoadingDialog();
                presenter.devUpgrade(deviceId);
                break;
            case R.id.rl_fault_report:
                // Passes the current deviceName, which after refreshParameters is the reported
                // value rather than the intent's.
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", deviceId);
                bundle.putString("deviceName", deviceName);
                startActivity(FaultSubmitActivity.class, bundle);
                break;
            case R.id.btn_remove_device:
                showRemoveDialog();
                break;
        }
    }

    private void showEditDialog() {
        new MyDialog(this, MyDialog.EDIT_DIALOG_TWO).setTitile(getString(R.string.basic_settings_title))
                .setSubTitile(getString(R.string.basic_device_name)).setEdit1Text(deviceName)
                .setSubTitleScend(getString(R.string.basic_measure_point)).setEdit2Text(measurePoint)
                .setEditDialog2Listener(new MyDialog.EditDialog2Listener() {
                    @Override
                    public void okCallback(String content1, String content2) {
                        // Input is trimmed before both the empty check and the save, so a name of
                        // only spaces is refused and " Pump 1 " is saved as "Pump 1". The name is
                        // checked first, so only one toast shows.
                        if (TextUtils.isEmpty(content1.trim())) {
                            showToast(R.string.basic_device_name_empty);
                        } else if (TextUtils.isEmpty(content2.trim())) {
                            showToast(R.string.basic_measure_point_empty);
                        } else {
                            // If the change fails, deviceName and measurePoint keep their old
                            // values, and the next dialog opens with them.
                            newName = content1.trim();
                            newPoint = content2.trim();
                            showLoadingDialog();
                            presenter.changeDeviceName(deviceId, newName, newPoint);
                        }
                    }

                    @Override
                    public void cancelCallback() {

                    }
                }).show();
    }

    private void showRemoveDialog() {
        new MyDialog(this, MyDialog.HINT_DIALOG).setTitile(getString(R.string.Tips))
                .setMessage(getString(R.string.basic_remove_device_hint))
                .setHintDialogListener(new MyDialog.HintDialogListener() {
                    @Override
                    public void leftCallback() {
                        showLoadingDialog();
                        presenter.devRemove(deviceId);
                    }

                    @Override
                    public void rightCallback() {

                    }
                }).show();
    }

    public void refreshParameters(DeviceParametersInfo info) {
        // Replaces the intent values, so later dialogs and the fault report use what the
        // parameters report.
        deviceName = info.getDevice_name();
        measurePoint = info.getMeasurePoint();
        device_name_value.setText(deviceName);
        measure_point_value.setText(measurePoint);
        device_id.setText(getString(R.string.id, info.getDevice_id()));
        // The hub id comes only from the parameters, so hub_id stays empty until this callback
        // runs.
        hub_id.setText(getString(R.string.hub_id, info.getGatewayId()));
        device_version_value.setText(info.getDeviceVersion());
        hub_version_value.setText(info.getGatewayVersion());
    }

    public void getParameterFail(String msg) {
        showToast(msg);
    }

    public void changeSuccess(String msg) {
        dismissDialog();
        showToast(msg);
        deviceName = newName;
        measurePoint = newPoint;
        device_name_value.setText(deviceName);
        measure_point_value.setText(measurePoint);
    }

    public void changeFail(String msg) {
        dismissDialog();
        showToast(msg);
    }

    public void refrashData(DevUpgradeBean bean) {
        dismissDialog();
        device_version_value.setText(bean.getDeviceVersion());
        hub_version_value.setText(bean.getGatewayVersion());
        // Example: a current device with a newer gateway version still gives basic_new_version.
        // basic_latest_version appears only when neither flag is set.
        int tip = bean.isDeviceNew() || bean.isGatewayNew() ? R.string.basic_new_version : R.string.basic_latest_version;
        upgrade_value.setText(tip);
        showToast(tip);
    }

    public void checkUpFail(String msg) {
        dismissDialog();
        showToast(msg);
    }

    public void removeSuccess(String msg) {
        dismissDialog();
        showToast(msg);
        // 回到首页，关掉上面的设置页和测量页
        Intent intent = new Intent(this, HomeActivity.class);
        // With SINGLE_TOP, an existing home screen receives the intent in onNewIntent instead of
        // being created again.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void removeFail(String msg) {
        dismissDialog();
        showToast(msg);
    }
}
