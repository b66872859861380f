/*
 * Shows and edits the alarm, unit and sampling settings of one device, picked by the deviceId
 * extra, and sends changes through DeviceSetPresenter. Parameters come first from the local
 * DaoHelp cache in onCreate and then from a fetch on every onResume. refrashParameters fills the
 * rows and switches and keeps the deviceParametersInfo object that every dialog and switch edits
 * in place. Each accepted edit changes one field of that object, then submitParameters sends the
 * whole set, and both result callbacks refetch so the screen follows the device. Nothing can be
 * edited until the device runs: mIsRunning comes from the isRunning extra or from a successful Run
 * request.
 */
package com.example.cem.meterboxconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.cem.meterboxconnect.Base.BaseActivity;
import com.example.cem.meterboxconnect.Presenter.DeviceSetPresenter;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;
import com.example.cem.meterboxconnect.config.LocalConfig;
import com.example.cem.meterboxconnect.greendao.DaoHelp;
import com.example.cem.meterboxconnect.tools.DeviceParameterTools;
import com.example.cem.meterboxconnect.tools.NetCheckUtil;
import com.example.cem.meterboxconnect.view.MyDialog;

/**
 * Serves as both the row click listener and the switch listener, so onClick and onCheckedChanged
 * each dispatch on the view id. The public methods further down are where the results of presenter
 * requests arrive.
 */
public class DeviceSetActivity extends BaseActivity<DeviceSetPresenter> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Each dialog is built on first use and kept for the life of the screen, so its listener is
     * created only once. The six single-value dialogs get their prefilled text refreshed before
     * every show.
     */
    private MyDialog rangeV_Dialog;
    private MyDialog rangeT_Dialog;
    private MyDialog lowAlarmVDialog;
    private MyDialog lowAlarmTDialog;
    private MyDialog hightAlarmDialog;
    private MyDialog hightAlarmTDialog;
    private MyDialog vabrationSpinnerDialog;
    private MyDialog temperatureSpinnerDialog;
    private MyDialog editSpinnerDialog;
    /**
     * Row texts that refrashParameters rewrites from the loaded parameters; the range rows are
     * also set directly when a range dialog is confirmed.
     */
    private TextView range_alarm_value;
    private TextView tem_high_alarm_value;
    private TextView tem_low_alarm_value;
    private TextView tem_range_alarm_value;
    private TextView low_alarm_value;
    private TextView hight_alarm_value;
    private TextView vabration_unit_value;
    private TextView temperature_unit_value;
    private TextView sampling_rate_value;
    private MyDialog deviceEditDialog;
    private TextView device_id;
    private TextView hub_id;
    /**
     * Comes from the isFirstAdd extra and defaults to false; when true, the Run handler calls
     * runDevice even if mIsRunning is already true.
     */
    private boolean isFirstAdd;
    /**
     * Set true in setParameterSuc after a submit succeeds; runFlag is cleared before each Run
     * request and set again in deviceRunSuccess.
     */
    private boolean submitFlag = false;
    private boolean runFlag = false;
    /**
     * Gate for every edit: onClick and onCheckedChanged refuse while it is false. It starts from
     * the isRunning extra (false when absent) and becomes true only in deviceRunSuccess.
     */
    private boolean mIsRunning = false;
    /**
     * Null until the cached copy in onCreate or a server reply in refrashParameters fills it. Until
     * then the rows open no dialog and the switches spring back.
     */
    private DeviceParametersInfo deviceParametersInfo;
    /**
     * Key for the cache lookups and for every presenter request; taken from the deviceId extra, so
     * it is null when the extra is missing.
     */
    private String deviceId;
    /**
     * Eight alarm-enable switches; onCheckedChanged matches each one's view id to one enable flag
     * of deviceParametersInfo.
     */
    private ToggleButton toggle_v_h;// switch1
    private ToggleButton toggle_v_l;// switch2
    private ToggleButton toggle_v_in;//switch3
    private ToggleButton toggle_t_h;//switch4
    private ToggleButton toggle_t_l;//switch5
    private ToggleButton toggle_t_in;//switch6
    private MyDialog hightAlarmAccDialog;
    private MyDialog lowAlarmAccDialog;
    private TextView mAccHighAlarmValue;
    private TextView mAccLowAlarmValue;
    private ToggleButton toggle_a_h;//acceleration 高于阈值
    private ToggleButton toggle_a_l;//acceleration 低于阈值

    private Button btn_basic;

    @Override
    protected int createLayout() {
        return R.layout.activity_device_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("Settings");
        // The extras have to be read before initView, because the visibility of the Run action
        // there depends on mIsRunning.
        deviceId = getIntent().getStringExtra("deviceId");
        isFirstAdd = getIntent().getBooleanExtra("isFirstAdd", false);
        mIsRunning = getIntent().getBooleanExtra("isRunning",false);
        initView();

        // A cached copy lets the rows show values at once; the fetch in onResume replaces it when
        // it answers. refrashParameters also writes this copy back through
        // addDeviceparametersInfo.
        DeviceParametersInfo deviceparametersInfo = DaoHelp.getInstance().getDeviceparametersInfo(deviceId);
        if (deviceparametersInfo != null) {
            deviceParametersInfo = deviceparametersInfo;
            refrashParameters(deviceParametersInfo);
        }

    }

    /**
     * Sends the whole parameter object rather than only the changed field, so any earlier local
     * edit that was not sent yet goes along too. It needs deviceParametersInfo to be non-null, and
     * the dialogs that call it open only after onClick's null check. The loading dialog it shows
     * is closed by setParameterSuc or setParameterFail.
     */
    private void submitParameters() {
        showLoadingDialog(false);
        presenter.setDevParameters(deviceId, deviceParametersInfo.toParmObj());
    }
    /**
     * Asks the presenter to start the device; deviceRunSuccess and deviceRunFail each close the
     * loading dialog shown here.
     */
    private void runDevice(){
        showLoadingDialog(false);
        presenter.runDevice(deviceId);
    }
    /**
     * Finds every row and switch and wires it to this activity. The title-bar Run action is hidden
     * when the device is already running.
     */
    private void initView() {
        setTopTvRight(mIsRunning?View.INVISIBLE:View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFirstAdd||!mIsRunning) {
                    runFlag = false;
                    runDevice();
                }

            }
        }, "Run");
        // The basic-settings button opens BasicSettingsActivity through basicClick and is not
        // gated by mIsRunning.
        btn_basic = findViewById(R.id.btn_basic);
        btn_basic.setOnClickListener(v -> basicClick());
        findViewById(R.id.sampling_rate).setOnClickListener(this);
        sampling_rate_value = (TextView) findViewById(R.id.sampling_rate_value);
        vabration_unit_value = (TextView) findViewById(R.id.vabration_unit_value);
        findViewById(R.id.vabration_unit).setOnClickListener(this);
        temperature_unit_value = (TextView) findViewById(R.id.temperature_unit_value);
        findViewById(R.id.temperature_unit).setOnClickListener(this);
        hight_alarm_value = (TextView) findViewById(R.id.hight_alarm_value);
        findViewById(R.id.hight_alarm).setOnClickListener(this);
        low_alarm_value = (TextView) findViewById(R.id.low_alarm_value);
        findViewById(R.id.low_alarm).setOnClickListener(this);
        range_alarm_value = (TextView) findViewById(R.id.range_alarm_value);
        findViewById(R.id.range_alarm).setOnClickListener(this);
        tem_high_alarm_value = (TextView) findViewById(R.id.tem_high_alarm_value);
        findViewById(R.id.tem_high_alarm).setOnClickListener(this);
        tem_low_alarm_value = (TextView) findViewById(R.id.tem_low_alarm_value);
        findViewById(R.id.tem_low_alarm).setOnClickListener(this);
        tem_range_alarm_value = (TextView) findViewById(R.id.tem_range_alarm_value);
        findViewById(R.id.tem_range_alarm).setOnClickListener(this);

        hub_id = (TextView) findViewById(R.id.hub_id);
        device_id = (TextView) findViewById(R.id.device_id);

        mAccHighAlarmValue = findViewById(R.id.acceleration_hight_alarm_value);
        findViewById(R.id.rl_acceleration_hight_alarm).setOnClickListener(this);
        mAccLowAlarmValue = findViewById(R.id.acceleration_low_alarm_value);
        findViewById(R.id.rl_acceleration_low_alarm).setOnClickListener(this);


        toggle_v_h = findViewById(R.id.togglebutton);//vabration_high_alarm_switch
        toggle_v_l = findViewById(R.id.togglebutton2);//vabration_low_alarm_switch
        toggle_v_in = findViewById(R.id.togglebutton3);//vabration_in_alarm_switch
        toggle_t_h = findViewById(R.id.tem_togglebutton);//tem_high_alarm_switch
        toggle_t_l = findViewById(R.id.tem_togglebutton2);//tem_low_alarm_switch
        toggle_t_in = findViewById(R.id.tem_togglebutton3);//tem_in_alarm_switch
        toggle_a_h = findViewById(R.id.acceleration_high_button);//acceleration 高于阈值
        toggle_a_l = findViewById(R.id.acceleration_low_button);//acceleration 低于阈值

        // Listeners are attached only after all eight switches have been found, because
        // addOnCheckedListener touches each of them.
        addOnCheckedListener(this);

    }

    /**
     * Puts one listener on all eight switches. Passing null detaches them, which refrashParameters
     * and onCheckedChanged use to change a switch without starting a submit.
     */
    private void addOnCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        toggle_v_h.setOnCheckedChangeListener(listener);
        toggle_v_l.setOnCheckedChangeListener(listener);
        toggle_v_in.setOnCheckedChangeListener(listener);
        toggle_t_h.setOnCheckedChangeListener(listener);
        toggle_t_l.setOnCheckedChangeListener(listener);
        toggle_t_in.setOnCheckedChangeListener(listener);
        toggle_a_h.setOnCheckedChangeListener(listener);
        toggle_a_l.setOnCheckedChangeListener(listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every return to the screen, including the return from
        // BasicSettingsActivity. Unlike refreshParams it shows no loading dialog.
        presenter.getDevParameters(deviceId);
    }

    @Override
    public void onClick(View view) {
        // Rows stay inert until the device runs; a toast is the only feedback.
        if (!mIsRunning){
            showToast(R.string.please_first_run);
            return;
        }
        // No parameters yet (none cached, and the fetch has not answered or has failed): no dialog
        // opens, as each one reads them.
        if (deviceParametersInfo == null) {
            return;
        }

        // Each row id opens its own dialog, and every dialog reads deviceParametersInfo while it
        // is built or shown.
        switch (view.getId()) {
            case R.id.hight_alarm:
                showHightAlarmDialog();
                break;
            case R.id.low_alarm:
                showlowAlarmDialog();
                break;
            case R.id.range_alarm:
                showRangeDialog();
                break;
            case R.id.sampling_rate:
                showEditSpinnerDialog();
                break;
            case R.id.vabration_unit:
                showSpinnerDialogVabration();
                break;
            case R.id.temperature_unit:
                showSpinnerDialogTemperature();
                break;
            case R.id.tem_high_alarm:
                showHighAlarmTDialog();
                break;
            case R.id.tem_low_alarm:
                showLowAlarmTDialog();
                break;
            case R.id.tem_range_alarm:
                showRangeTDialog();
                break;
            case R.id.rl_acceleration_hight_alarm:
                showHighAlarmAccDialog();
                break;
            case R.id.rl_acceleration_low_alarm:
                showLowAlarmAccDialog();
                break;
        }
    }

    /**
     * Two-field dialog for device name and test point, filled with fixed sample text when it is
     * first built. Both fields must be non-empty before changeNameAndPoint is sent. The outcome is
     * shown as a toast through changeNameSuc or changeNameFail.
     */
    private void showDeviceEditDialog() {
        if (deviceEditDialog == null) {
            deviceEditDialog = new MyDialog(this, MyDialog.EDIT_DIALOG_TWO).setTitile("Basic Settings").setSubTitile("Device Name").setEdit1Text("Vabration_01").setSubTitleScend("Test Point")
                    .setEdit2Text("Engin_01").setEditDialog2Listener(new MyDialog.EditDialog2Listener() {
                        @Override
                        public void okCallback(String content1, String content2) {
                            if (TextUtils.isEmpty(content1)) {
                                showToast("device name is null");
                            } else if (TextUtils.isEmpty(content2)) {
                                showToast("test point is null");
                            } else {
                                presenter.changeNameAndPoint(deviceId, content1, content2);
                            }

                        }

                        @Override
                        public void cancelCallback() {

                        }
                    });
        }
        deviceEditDialog.show();
    }

    /**
     * Both name-change results only show the message; neither one refetches the parameters.
     */
    public void changeNameSuc(String message) {
        showToast(message);
    }

    public void changeNameFail(String message) {
        showToast(message);
    }

    /**
     * In-range vibration alarm with two decimal fields for the lower and upper limit. The limits
     * are prefilled only when the dialog is first built, because those setters sit inside the null
     * check. OK stores both limits and updates the row text but sends nothing. They reach the
     * device with the next submitParameters call made by any other edit. Unlike the single-value
     * dialogs, these inputs lack TYPE_NUMBER_FLAG_SIGNED.
     */
    private void showRangeDialog() {
        if (rangeV_Dialog == null) {
            rangeV_Dialog = new MyDialog(this, MyDialog.EDIT_RANGE_DIALOG).setInputTypeFirst(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setInputTypeSecend(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setTitile("Vabration Alarm").setSubTitile("In-Range Alarm")
                    .setEditDialogMinContent("" + deviceParametersInfo.getVibrateLowLimitAlarm()).setEditDialogMaxContent("" + deviceParametersInfo.getVibrateUpLimitAlarm()).setEditRangeDialogListener(new MyDialog.EditRangeDialogListener() {
                        @Override
                        public void okCallback(String content1, String content2) {
                            // Empty or non-numeric text is refused with the input tip, as in the
                            // single-value dialogs, before either limit changes.
                            double low, up;
                            try {
                                low = Double.valueOf(content1);
                                up = Double.valueOf(content2);
                            } catch (NumberFormatException e) {
                                showToast(getString(R.string.input_tip));
                                return;
                            }
                            deviceParametersInfo.setVibrateLowLimitAlarm(low);
                            deviceParametersInfo.setVibrateUpLimitAlarm(up);

                            // The row shows the text as typed, not the parsed number. For example,
                            // 5.50 stays 5.50 here, while a later refrashParameters prints the
                            // double as 5.5.
                            range_alarm_value.setText(String.format("%s\u2265 Measurements \u2264%s trigger alarm", content1, content2));
                        }

                        @Override
                        public void cancelCallback(String content1, String content2) {

                        }
                    });
        }
        rangeV_Dialog.show();
    }

    /**
     * Same flow as showRangeDialog for the temperature limits: prefilled at build time, a parse
     * check on OK, a local update and no submit.
     */
    private void showRangeTDialog() {
        if (rangeT_Dialog == null) {
            rangeT_Dialog = new MyDialog(this, MyDialog.EDIT_RANGE_DIALOG).setInputTypeFirst(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setInputTypeSecend(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL).setTitile("Temperature Alarm").setSubTitile("In-Range Alarm")
                    .setEditDialogMinContent("" + deviceParametersInfo.getTmpLowLimitAlarm()).setEditDialogMaxContent("" + deviceParametersInfo.getTmpUpLimitAlarm()).setEditRangeDialogListener(new MyDialog.EditRangeDialogListener() {
                        @Override
                        public void okCallback(String content1, String content2) {
                            double low, up;
                            try {
                                low = Double.valueOf(content1);
                                up = Double.valueOf(content2);
                            } catch (NumberFormatException e) {
                                showToast(getString(R.string.input_tip));
                                return;
                            }
                            deviceParametersInfo.setTmpLowLimitAlarm(low);
                            deviceParametersInfo.setTmpUpLimitAlarm(up);
                            tem_range_alarm_value.setText(String.format("%s\u2265 Measurements \u2264%s trigger alarm", content1, content2));

                        }

                        @Override
                        public void cancelCallback(String content1, String content2) {

                        }
                    });
        }
        rangeT_Dialog.show();

    }

    /**
     * Vibration high threshold. OK checks in this order: network, then parsing, then the value
     * must be strictly above the current low threshold. Only after all three pass is it stored and
     * the full set submitted.
     */
    private void showHightAlarmDialog() {
        if (hightAlarmDialog == null) {
            hightAlarmDialog = new MyDialog(this, MyDialog.EDIT_DIALOG).setInputTypeFirst(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED).setTitile(getString(R.string.vabration_alarm))
                    .setSubTitile(getString(R.string.high_alarm))
                    .setEditTextMaxLength(LocalConfig.EDIT_MAX_LENGTH)
                    .setEditDialogListener(new MyDialog.EditDialogListener() {
                        @Override
                        public void okCallback(String content) {
                            // The network check comes before any change, so an offline tap leaves
                            // deviceParametersInfo untouched.
                            if (!NetCheckUtil.checkNet(getApplicationContext())) {
                                showToast(getString(R.string.UnstableNetwork));
                                return;
                            }

                            double doubleValue;
                            try {
                                doubleValue = Double.parseDouble(content);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                showToast(getString(R.string.input_tip));
                                return;
                            }

                            if (deviceParametersInfo != null) {
                                // For example, with a low alarm of 2.0, entering 2.0 is refused
                                // with vibration_tip_1 while 2.1 is accepted; equal values never
                                // pass.
                                if (doubleValue <= deviceParametersInfo.getVibrateLowAlarm()) {
                                    showToast(getString(R.string.vibration_tip_1));
                                    return;
                                }
                            }
                            deviceParametersInfo.setVibrateHighAlarm(doubleValue);
                            submitParameters();
                        }

                        @Override
                        public void cancelCallback() {

                        }
                    });
        }
        // Prefilled before every show, so it reflects the current object, whether that came from
        // the latest refrashParameters or from an edit still in it.
        hightAlarmDialog.setEditDialogMinContent("" + deviceParametersInfo.getVibrateHighAlarm());
        hightAlarmDialog.show();
    }

    /**
     * Mirror of the high dialog: a new low must be strictly below the current high. For example,
     * with a high of 8.0, entering 7.9 passes and 8.0 is refused with vibration_tip_2.
     */
    private void showlowAlarmDialog() {
        if (lowAlarmVDialog == null) {
            lowAlarmVDialog = new MyDialog(this, MyDialog.EDIT_DIALOG).setInputTypeFirst(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED).setTitile(getString(R.string.vabration_alarm)).setSubTitile(getString(R.string.low_alarm))
                    .setEditTextMaxLength(LocalConfig.EDIT_MAX_LENGTH)
                    .setEditDialogListener(new MyDialog.EditDialogListener() {
                        @Override
                        public void okCallback(String content) {
                            if (!NetCheckUtil.checkNet(getApplicationContext())) {
                                showToast(getString(R.string.UnstableNetwork));
                                return;
                            }
                            double doubleValue;
                            try {
                                doubleValue = Double.parseDouble(content);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                showToast(getString(R.string.input_tip));
                                return;
                            }

                            if (deviceParametersInfo != null) {
                                if (doubleValue >= deviceParametersInfo.getVibrateHighAlarm()) {
                                    showToast(getString(R.string.vibration_tip_2));
                                    return;
                                }
                            }
                            // Double.valueOf parses the same text that already parsed above, so it
                            // cannot throw here.
                            deviceParametersInfo.setVibrateLowAlarm(Double.valueOf(content));
                            submitParameters();
                        }

                        @Override
                        public void cancelCallback() {

                        }
                    });
        }
        lowAlarmVDialog.setEditDialogMinContent("" + deviceParametersInfo.getVibrateLowAlarm());

        lowAlarmVDialog.show();
    }

    /**
     * Temperature low threshold, checked against the current temperature high. The signed flag
     * allows negative input; for example, -10 passes against a high of 60, while 60 is refused
     * with temp_tip_2.
     */
    private void showLowAlarmTDialog() {
        if (lowAlarmTDialog == null) {
            lowAlarmTDialog = new MyDialog(this, MyDialog.EDIT_DIALOG).setInputTypeFirst(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED).setTitile(getString(R.string.temperature_alarm)).setSubTitile(getString(R.string.low_alarm))
                    .setEditTextMaxLength(LocalConfig.EDIT_MAX_LENGTH)
                    .setEditDialogListener(new MyDialog.EditDialogListener() {
                        @Override
                        public void okCallback(String content) {
                            if (!NetCheckUtil.checkNet(getApplicationContext())) {
                                showToast(getString(R.string.UnstableNetwork));
                                return;
                            }
                            double doubleValue;
                            try {
                                doubleValue = Double.parseDouble(content);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                showToast(getString(R.string.input_tip));
                                return;
                            }

                            if (deviceParametersInfo != null) {
                                if (doubleValue >= deviceParametersInfo.getTmpHighAlarm()) {
                                    showToast(getString(R.string.temp_tip_2));
                                    return;
                                }
                            }
                            deviceParametersInfo.setTmpLowAlarm(Double.valueOf(content));
                            submitParameters();

                        }

                        @Override
                        public void cancelCallback() {

                        }
                    });
        }
        lowAlarmTDialog.setEditDialogMinContent("" + deviceParametersInfo.getTmpLowAlarm());
        lowAlarmTDialog.show();
    }

    /**
     * Temperature high threshold: the new value must be strictly above the current temperature
     * low. For example, with a low of 0, entering 0 shows temp_tip_1 and 0.5 is accepted.
     */
    private void showHighAlarmTDialog() {
        if (hightAlarmTDialog == null) {
            hightAlarmTDialog = new MyDialog(this, MyDialog.EDIT_DIALOG).setInputTypeFirst(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED).setTitile(getString(R.string.temperature_alarm))
                    .setSubTitile(getString(R.string.high_alarm))
                    .setEditTextMaxLength(LocalConfig.EDIT_MAX_LENGTH)
                    .setEditDialogListener(new MyDialog.EditDialogListener() {
                        @Override
                        public void okCallback(String content) {
                            if (!NetCheckUtil.checkNet(getApplicationContext())) {
                                showToast(getString(R.string.UnstableNetwork));
                                return;
                            }
                            double doubleValue;
                            try {
                                doubleValue = Double.parseDouble(content);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                showToast(getString(R.string.input_tip));
                                return;
                            }

                            if (deviceParametersInfo != null) {
                                if (doubleValue <= deviceParametersInfo.getTmpLowAlarm()) {
                                    showToast(getString(R.string.temp_tip_1));
                                    return;
                                }
                            }
                            deviceParametersInfo.setTmpHighAlarm(Double.valueOf(content));
                            submitParameters();
                        }

                        @Override
                        public void cancelCallback() {

                        }
                    });
        }
        hightAlarmTDialog.setEditDialogMinContent("" + deviceParametersInfo.getTmpHighAlarm());

        hightAlarmTDialog.show();
    }

    /**
     * Vibration unit picker filled from R.array.vabration_unit. leftCallback is the confirm path
     * and stores the picked string as it is; rightCallback does nothing. The preselected entry is
     * recomputed from deviceParametersInfo before every show.
     */
    private void showSpinnerDialogVabration() {
        if (vabrationSpinnerDialog == null) {
            vabrationSpinnerDialog = new MyDialog(this, MyDialog.SPINNER_DIALOG).setTitile(getString(R.string.vibration_unit)).setSpinnerData(getResources().getStringArray(R.array.vabration_unit)).setSpinnerDialogListener(new MyDialog.SpinnerDialogListener() {
                @Override
                public void leftCallback(String content) {
                    if (!NetCheckUtil.checkNet(getApplicationContext())) {
                        showToast(getString(R.string.UnstableNetwork));
                        return;
                    }
                    deviceParametersInfo.setVibrateUnitString(content);
                    submitParameters();
                }

                @Override
                public void rightCallback(String content) {

                }
            });
        }
        vabrationSpinnerDialog.setSpinnerDialogSelection(DeviceParameterTools.getVabrationUnitSelection(deviceParametersInfo));
        vabrationSpinnerDialog.show();
    }

    /**
     * Temperature unit picker, built the same way as the vibration one from
     * R.array.temperature_unit. Only the left action stores and submits.
     */
    private void showSpinnerDialogTemperature() {
        if (temperatureSpinnerDialog == null) {
            temperatureSpinnerDialog = new MyDialog(this, MyDialog.SPINNER_DIALOG).setTitile(getString(R.string.temperature_unit)).setSpinnerData(getResources().getStringArray(R.array.temperature_unit)).setSpinnerDialogListener(new MyDialog.SpinnerDialogListener() {
                @Override
                public void leftCallback(String content) {
                    if (!NetCheckUtil.checkNet(getApplicationContext())) {
                        showToast(getString(R.string.UnstableNetwork));
                        return;
                    }
                    deviceParametersInfo.setTemperatureUnit(content);
                    submitParameters();
                }

                @Override
                public void rightCallback(String content) {

                }
            });


        }
        temperatureSpinnerDialog.setSpinnerDialogSelection(DeviceParameterTools.getTemperatureUnitSelection(deviceParametersInfo));
        temperatureSpinnerDialog.show();
    }

    /**
     * Sampling-rate editor: a number field plus a spinner entry from R.array.sampling_rate. Both
     * are prefilled when the dialog is built and again before every show, so a reopened dialog
     * shows the current rate.
     */
    private void showEditSpinnerDialog() {
        if (editSpinnerDialog == null) {
            editSpinnerDialog = new MyDialog(this, MyDialog.EDIT_SPINNER_DIALOG).setTitile(getString(R.string.sampling_rate)).setEditSpinnerLeftContent(DeviceParameterTools.getSamplingRateContent(deviceParametersInfo)).setEditSpinnerRightIndex(DeviceParameterTools.getSamplingRateSelection2(deviceParametersInfo)).setSpinnerData(getResources().getStringArray(R.array.sampling_rate))
                    .setEditSpinnerDialogListener(new MyDialog.EditSpinnerDialogListener() {
                        @Override
                        public void leftCallback(String editContent, String spinnerContent) {

                            if (!NetCheckUtil.checkNet(getApplicationContext())) {
                                showToast(getString(R.string.UnstableNetwork));
                                return;
                            }

                            // isEmpty comes first, so parseInt never sees an empty string. "0" and
                            // "00" both parse to 0 and show sample_rate_input_tip, while "5" is
                            // passed together with the chosen spinner entry to setSamplingRate.
                            if (TextUtils.isEmpty(editContent) || Integer.parseInt(editContent) == 0) {
                                showToast(getString(R.string.sample_rate_input_tip));
                                return;
                            }
                            deviceParametersInfo.setSamplingRate(Integer.parseInt(editContent), spinnerContent);
                            submitParameters();
                        }

                        @Override
                        public void rightCallback(String editContent, String spinnerContent) {

                        }
                    });

        }
        editSpinnerDialog.setEditSpinnerLeftContent(DeviceParameterTools.getSamplingRateContent(deviceParametersInfo));
        editSpinnerDialog.setEditSpinnerRightIndex(DeviceParameterTools.getSamplingRateSelection2(deviceParametersInfo));
        editSpinnerDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Success path of submitParameters: it closes the loading dialog, saves the submitted object
     * to the local cache, then refetches so the screen shows what the device now holds.
     */
    public void setParameterSuc(String msg) {
        dismissDialog();
        showToast(msg);
        submitFlag = true;

        DaoHelp.getInstance().updateDeviceparametersInfo(deviceParametersInfo);
        refreshParams();
    }

    /**
     * The locally changed field stays in deviceParametersInfo until the refetch answers and
     * refrashParameters replaces the object. If that refetch also fails, the change remains and
     * goes out with the next submit.
     */
    public void setParameterFail(String msg) {
        dismissDialog();
        showToast(msg);
        refreshParams();
    }

    /**
     * Takes a parameter set, from the cache in onCreate or a fetch reply, and makes it the object
     * every edit changes. It stores that set through addDeviceparametersInfo and redraws every row
     * and switch.
     */
    public void refrashParameters(DeviceParametersInfo deviceParametersInfo) {
        dismissDialog();
        // Replacing the object here discards any local edit that was never accepted by the device.
        this.deviceParametersInfo = deviceParametersInfo;
        DaoHelp.getInstance().addDeviceparametersInfo(deviceParametersInfo);
        hub_id.setText("ID: " + deviceParametersInfo.getDevice_id());
        device_id.setText("Hub ID: " + deviceParametersInfo.getGatewayId());
        sampling_rate_value.setText(deviceParametersInfo.getSamplingRate());
        vabration_unit_value.setText(deviceParametersInfo.getVibrateUnitString());
        temperature_unit_value.setText(deviceParametersInfo.getTemperatureUnit());

        // Detach listeners so restoring the switch states does not trigger a submit
        addOnCheckedListener(null);

        toggle_v_h.setChecked(deviceParametersInfo.isVibrateHAlarmEnable());
        toggle_v_l.setChecked(deviceParametersInfo.isVibrateLAlarmEnable());
        toggle_v_in.setChecked(deviceParametersInfo.isVibrateRAlarmEnable());
        toggle_t_h.setChecked(deviceParametersInfo.isTmpHAlarmEnable());
        toggle_t_l.setChecked(deviceParametersInfo.isTmpLAlarmEnable());
        toggle_t_in.setChecked(deviceParametersInfo.isTmpRAlarmEnable());
        toggle_a_h.setChecked(deviceParametersInfo.isAccelerationHAlarmEnable());
        toggle_a_l.setChecked(deviceParametersInfo.isAccelerationLAlarmEnable());

        // Listeners go back on only after all eight switches are set, so later taps by the user
        // submit again.
        addOnCheckedListener(this);


        // Thresholds print through %s, so a stored 3 shows as 3.0 in the row.
        hight_alarm_value.setText(String.format("Measurements \u2265%s trigger alarm", deviceParametersInfo.getVibrateHighAlarm()));
        low_alarm_value.setText(String.format("Measurements \u2264%s trigger alarm", deviceParametersInfo.getVibrateLowAlarm()));
        range_alarm_value.setText(String.format("%s\u2265 Measurements \u2264%s trigger alarm", deviceParametersInfo.getVibrateLowLimitAlarm(), deviceParametersInfo.getVibrateUpLimitAlarm()));
        tem_high_alarm_value.setText(String.format("Measurements \u2265%s trigger alarm", deviceParametersInfo.getTmpHighAlarm()));
        tem_low_alarm_value.setText(String.format("Measurements \u2264%s trigger alarm", deviceParametersInfo.getTmpLowAlarm()));
        tem_range_alarm_value.setText(String.format("%s\u2265 Measurements \u2264%s trigger alarm", deviceParametersInfo.getTmpLowLimitAlarm(), deviceParametersInfo.getTmpUpLimitAlarm()));

        mAccHighAlarmValue.setText(String.format("Measurements \u2265%s trigger alarm", deviceParametersInfo.getAccelerationHighAlarm()));
        mAccLowAlarmValue.setText(String.format("Measurements \u2264%s trigger alarm", deviceParametersInfo.getAccelerationLowAlarm()));

        // Hands the gateway id back to the launching screen with result code 200 and the extra
        // hubId. It is set on every refresh, so the latest reply wins.
        Intent intent = new Intent();
        if (deviceParametersInfo != null) {
            intent.putExtra("hubId", deviceParametersInfo.getGatewayId());
            setResult(200, intent);
        }
    }

    /**
     * On a fetch failure the screen keeps whatever object it had; if there was none, the rows and
     * switches stay inert.
     */
    public void getParameterFail(String msg) {
        dismissDialog();
        showToast(msg);
    }


    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        // Refused as well while no parameters have been loaded, since they are what changes.
        if (!mIsRunning || deviceParametersInfo == null){
            // Revert the switch without re-entering this callback
            addOnCheckedListener(null);
            // The switch is flipped back to its previous state while the listeners are detached,
            // so this callback does not run again for the revert.
            buttonView.setChecked(!isChecked);
            addOnCheckedListener(this);
            if (!mIsRunning)
                showToast(R.string.please_first_run);
            return;
        }

        // All eight switch ids have a case here, so every accepted flip changes exactly one flag
        // before the submit.
        switch (buttonView.getId()) {
            case R.id.acceleration_high_button:
                deviceParametersInfo.setAccelerationHAlarmEnable(isChecked);
                break;
            case R.id.acceleration_low_button:
                deviceParametersInfo.setAccelerationLAlarmEnable(isChecked);
                break;
            case R.id.tem_togglebutton:
                deviceParametersInfo.setTmpHAlarmEnable(isChecked);
                break;
            case R.id.tem_togglebutton2:
                deviceParametersInfo.setTmpLAlarmEnable(isChecked);
                break;
            case R.id.tem_togglebutton3:
                deviceParametersInfo.setTmpRAlarmEnable(isChecked);
                break;
            case R.id.togglebutton:
                deviceParametersInfo.setVibrateHAlarmEnable(isChecked);
                break;
            case R.id.togglebutton2:
                deviceParametersInfo.setVibrateLAlarmEnable(isChecked);
                break;
            case R.id.togglebutton3:
                deviceParametersInfo.setVibrateRAlarmEnable(isChecked);

                break;
        }
        submitParameters();
    }

    /**
     * Marks the device as running, which unlocks the rows and switches, and hides the Run action.
     * The parameters are not refetched here; edits work on the object already loaded.
     */
    public void deviceRunSuccess(String msg) {
        dismissDialog();

        runFlag = true;
        mIsRunning = true;
        setTopTvRight(View.INVISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFirstAdd||!mIsRunning) {
                    runFlag = false;
                    runDevice();
                }

            }
        }, "Run");

    }

    /**
     * mIsRunning stays unchanged, so the rows stay locked and Run stays visible for another try.
     */
    public void deviceRunFail(String msg) {
        dismissDialog();
        showToast(msg);

    }

    @Override
    protected void setPresenter() {
        // Assigns the presenter used by every request; refreshParams guards against it still being
        // null.
        presenter = new DeviceSetPresenter(this);
    }

    /**
     * Refetch after a submit. It shows the loading dialog, which refrashParameters or
     * getParameterFail closes.
     */
    private void refreshParams() {
        if (presenter != null) {
            showLoadingDialog(false);
            presenter.getDevParameters(deviceId);
        }
    }

    /**
     * Acceleration high threshold: same checks as the vibration high dialog, against the current
     * acceleration low. For example, with a low of 1.0, entering 1.0 shows acceleration_tip_1 and
     * 1.2 is accepted.
     */
    private void showHighAlarmAccDialog() {
        if (hightAlarmAccDialog == null) {
            hightAlarmAccDialog = new MyDialog(this, MyDialog.EDIT_DIALOG).setInputTypeFirst(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED).setTitile(getString(R.string.acceleration_alarm))
                    .setSubTitile(getString(R.string.high_alarm))
                    .setEditTextMaxLength(LocalConfig.EDIT_MAX_LENGTH)
                    .setEditDialogListener(new MyDialog.EditDialogListener() {
                        @Override
                        public void okCallback(String content) {
                            if (!NetCheckUtil.checkNet(getApplicationContext())) {
                                showToast(getString(R.string.UnstableNetwork));
                                return;
                            }

                            double doubleValue;
                            try {
                                doubleValue = Double.parseDouble(content);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                showToast(getString(R.string.input_tip));
                                return;
                            }

                            if (deviceParametersInfo != null) {
                                if (doubleValue <= deviceParametersInfo.getAccelerationLowAlarm()) {
                                    showToast(getString(R.string.acceleration_tip_1));
                                    return;
                                }
                            }
                            deviceParametersInfo.setAccelerationHighAlarm(Double.valueOf(content));
                            submitParameters();
                        }

                        @Override
                        public void cancelCallback() {

                        }
                    });

        }
        hightAlarmAccDialog.setEditDialogMinContent("" + deviceParametersInfo.getAccelerationHighAlarm());

        hightAlarmAccDialog.show();
    }

    /**
     * Acceleration low threshold: the new value must be strictly below the current acceleration
     * high. For example, with a high of 4.0, entering 3.5 passes and 4.0 shows acceleration_tip_2.
     */
    private void showLowAlarmAccDialog() {
        if (lowAlarmAccDialog == null) {
            lowAlarmAccDialog = new MyDialog(this, MyDialog.EDIT_DIALOG).setInputTypeFirst(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED).setTitile(getString(R.string.acceleration_alarm)).setSubTitile(getString(R.string.low_alarm))
                    .setEditTextMaxLength(LocalConfig.EDIT_MAX_LENGTH)
                    .setEditDialogListener(new MyDialog.EditDialogListener() {
                        @Override
                        public void okCallback(String content) {
                            if (!NetCheckUtil.checkNet(getApplicationContext())) {
                                showToast(getString(R.string.UnstableNetwork));
                                return;
                            }
                            double doubleValue;
                            try {
                                doubleValue = Double.parseDouble(content);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                showToast(getString(R.string.input_tip));
                                return;
                            }

                            if (deviceParametersInfo != null) {
                                if (doubleValue >= deviceParametersInfo.getAccelerationHighAlarm()) {
                                    showToast(getString(R.string.acceleration_tip_2));
                                    return;
                                }
                            }
                            deviceParametersInfo.setAccelerationLowAlarm(Double.valueOf(content));
                            submitParameters();
                        }

                        @Override
                        public void cancelCallback() {

                        }
                    });
        }
        lowAlarmAccDialog.setEditDialogMinContent("" + deviceParametersInfo.getAccelerationLowAlarm());
        lowAlarmAccDialog.show();
    }

    /**
     * Always passes deviceId; the name and measure point are added only once parameters are
     * loaded, so an early tap opens the next screen without them.
     */
    private void basicClick() {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        if(deviceParametersInfo != null){
            bundle.putString("deviceName", deviceParametersInfo.getDevice_name());
            bundle.putString("measurePoint", deviceParametersInfo.getMeasurePoint());
        }
        startActivity(BasicSettingsActivity.class, bundle);
    }


}
