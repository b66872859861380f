/*
 * Shows one instrument's measurements, switching a single container between a real-time fragment
 * and a history fragment and forwarding their requests to MeasurePresenter, whose results come
 * back through the Suc/Fail callbacks below. While the screen is visible, a Handler loop asks for
 * the device's newest data every 30 seconds. The loop starts on resume or when the real-time tab
 * is shown, and it stops in onStop. The device comes from the "deviceInfo" intent extra, and most
 * methods read its id, so it must be set before they run.
 */
package com.example.cem.meterboxconnect.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;

import com.example.cem.meterboxconnect.Base.BaseActivity;
import com.example.cem.meterboxconnect.Presenter.MeasurePresenter;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.DeviceHistotyDataInfo;
import com.example.cem.meterboxconnect.bean.HomeDeviceBean;
import com.example.cem.meterboxconnect.bean.MeasureData;
import com.example.cem.meterboxconnect.bean.MeasureInfoBean;
import com.example.cem.meterboxconnect.fragment.HistoryDataFragment;
import com.example.cem.meterboxconnect.fragment.MeasureRealFragment;

/**
 * @desc:measurement details interface
 */
public class MeasureActivity extends BaseActivity<MeasurePresenter> implements View.OnClickListener {
    private HistoryDataFragment historyFragment;
    private MeasureRealFragment realFragment;
    private FragmentManager fragmentManager;
    private ImageView real_image, history_image;

    /**
     * Null when the intent has no "deviceInfo" extra; startDevNewData then refuses to poll.
     */
    private HomeDeviceBean.DeviceStatusBean deviceInfo;//current instrument information
    /**Whether set the measurement	*/
    private boolean mIsWork;
    private final int GET_DEV_NEWDATA = 1001;
    /**
     * 30 * 1000 = 30000 ms between newest-data requests.
     */
    private final long delayed = 30 * 1000;
    /**
     * Each GET_DEV_NEWDATA message requests fresh data, refreshes the real-time list and queues
     * the next message, so the loop keeps itself going until stopDevNewData removes the queued
     * message.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == GET_DEV_NEWDATA) {
                presenter.getDevNewData(deviceInfo.getDevice_id());
                if (realFragment != null)
                    realFragment.refreshListData();
                mHandler.sendEmptyMessageDelayed(GET_DEV_NEWDATA, delayed);
            }
            return false;
        }
    });

    private int pageNum = 1, pageSize = 10;

    @Override
    protected int createLayout() {
        return R.layout.activity_measure;
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        findViewById(R.id.real_btn).setOnClickListener(this);
        findViewById(R.id.history_btn).setOnClickListener(this);
        real_image = (ImageView) findViewById(R.id.real_image);
        history_image = (ImageView) findViewById(R.id.history_image);
        setTopImageRight2(View.VISIBLE, this, R.mipmap.setup);
        // The right text button is hidden here, and setTopView keeps it hidden on both tabs.
        setTopTvRight(View.GONE, this, "Edit");
        setTopColor(R.color.home_blue);
        // Shows real-time data first, which also starts polling; it reads deviceInfo, so
        // deviceInfo must already be set at this point.
        setFragmentIndex(0);
    }

    @Override
    public void initData() {
        super.initData();
        setTopNumberImageRight(View.VISIBLE, this, R.mipmap.alarm, 0);
        deviceInfo = (HomeDeviceBean.DeviceStatusBean) getIntent().getSerializableExtra("deviceInfo");//获取设备信息
        if (deviceInfo != null) {
            mIsWork = deviceInfo.isWork();
            setTitleText(deviceInfo.getDevice_name());
            // The badge on the top number image shows the device's alarm count.
            numberImageRight.setNum(deviceInfo.getAlarms());
        }
    }

    /**
     * Index 0 (real-time) shows the settings image and the alarm badge, and index 1 (history)
     * hides them; any other index changes nothing.
     */
    private void setTopView(int index) {
        switch (index) {
            case 0:
                imageRight2.setVisibility(View.VISIBLE);
                numberImageRight.setVisibility(View.VISIBLE);
                tv_right.setVisibility(View.GONE);
                break;
            case 1:
                imageRight2.setVisibility(View.GONE);
                numberImageRight.setVisibility(View.GONE);
                tv_right.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Fragments are created once and reused, and on each switch they get a fresh bundle holding
     * the device id. Only index 0 starts polling, and switching to history does not stop it,
     * because only onStop does.
     */
    private void setFragmentIndex(int index) {
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceInfo.getDevice_id());
        switch (index) {
            case 0:
                if (realFragment == null)
                    realFragment = new MeasureRealFragment();
                realFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.measure_fragment, realFragment).commit();
                startDevNewData();
                break;
            case 1:
                if (historyFragment == null)
                    historyFragment = new HistoryDataFragment();
                historyFragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.measure_fragment, historyFragment).commit();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.real_btn://real time data
                setFragmentIndex(0);
                setTopView(0);
                real_image.setImageResource(R.mipmap.tab_rt_sel);
                history_image.setImageResource(R.mipmap.tab_history);
                break;
            case R.id.history_btn://Historical data
                setFragmentIndex(1);
                setTopView(1);
                // This must come after setFragmentIndex(1), which creates historyFragment on the
                // first visit.
                historyFragment.isRefresh = true;
                real_image.setImageResource(R.mipmap.tab_rt);
                history_image.setImageResource(R.mipmap.tab_history_sel);
                break;
            case R.id.main_top_rightbtn1:
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", deviceInfo.getDevice_id());
                // The selected time range is sent only while the real-time fragment is attached;
                // otherwise AlarmActivity gets no "times" value.
                if (realFragment != null && realFragment.isAdded())
                    bundle.putInt("times", realFragment.getSelectTims());
                bundle.putString("className", this.getClass().getName());
                startActivity(AlarmActivity.class, bundle);
                break;
            // Opens device settings with the measure point and the latest known running state.
            case R.id.main_top_rightbtn4:
                bundle = new Bundle();
                bundle.putString("deviceId", deviceInfo.getDevice_id());
                bundle.putString("measurePoint", deviceInfo.getMeasurePoint());
                bundle.putBoolean("isRunning", mIsWork);
                startActivity(DeviceSetActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void setPresenter() {
        presenter = new MeasurePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startDevNewData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopDevNewData();
    }

    /** Activate the real-time data request	*/
    private void startDevNewData() {
        // The hasMessages check stops onResume and a tab switch from starting a second parallel
        // polling loop, which would double the request rate.
        if (mHandler.hasMessages(GET_DEV_NEWDATA) || deviceInfo == null)
            return;
        mHandler.sendEmptyMessage(GET_DEV_NEWDATA);
    }

    /**Close the real-time data request	*/
    public void stopDevNewData() {
        // Removing the queued message ends the loop, because only handleMessage reschedules it.
        mHandler.removeMessages(GET_DEV_NEWDATA);
    }

    /**
     * A null reply is ignored, which leaves mIsWork unchanged.
     */
    public void getDevNewDataSuc(MeasureInfoBean bean) {
        if(bean == null)
            return;
        mIsWork = bean.isWork();//Get the measurement status
        if( realFragment != null && realFragment.isAdded())
            realFragment.refreshNewData(bean);
    }

    public void getDevNewDataFail(String error) {
        showToast(error);
    }

    /**Refresh the data	*/
    public void getDevDatas(int times, boolean isDialog) {
        if (isDialog)
            showLoadingDialog(false);
        presenter.getDevDatas(deviceInfo.getDevice_id(), times);
    }

    public void getDevDatasSuc(MeasureData data) {
        dismissDialog();
        if (realFragment != null && realFragment.isAdded())
            realFragment.refreshDatas(data);
    }

    public void getDevDatasFail(String msg) {
        dismissDialog();
        showToast(msg);
    }

    public void getHistoryDataList(int pageNum, int pageSize) {
        presenter.getHistoryDataList(deviceInfo.getDevice_id(), pageNum, pageSize);
    }

    /**
     * Passes the page to historyFragment, so the history tab must have been opened at least once.
     */
    public void getDevHistoryDataSuc(DeviceHistotyDataInfo info) {
        historyFragment.getDataSuccess(info);
    }

    public void getDevHistoryDataFail(String error) {
        // Ends the fragment's refresh or load-more indicator so it does not spin forever on error.
        historyFragment.loadFinish();//Refresh, load stop
        showToast(error);
    }

    public void swichDeviceStatus(boolean isOpen) {
        showLoadingDialog(false);
        presenter.setDeviceStatus(deviceInfo.getDevice_id(), isOpen);
    }

    /**
     * Asks for the newest data right away instead of waiting for the next 30 s tick, so mIsWork
     * and the real-time view show the new status.
     */
    public void deviceStatusSuccess(String msg) {
        dismissDialog();
        showToast(msg);
        if (presenter != null && deviceInfo != null) {
            presenter.getDevNewData(deviceInfo.getDevice_id());
        }
    }

    public void deviceStatusFail(String msg) {
        dismissDialog();
        showToast(msg);
    }
}
