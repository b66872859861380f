/*
 * Shows the live reading of one device at the top and a history chart or list underneath, both
 * driven by data that MeasureActivity pushes in. refreshDatas takes a history batch and
 * refreshNewData takes a single live reading. Both are cached in mMeasureInfoBeans, measureData
 * and measureInfoBean, so that a unit switch, a resume or a newly attached child fragment can
 * redraw without fetching again. Three radio groups share one onCheckedChanged handler: the time
 * range triggers a new fetch, the VIB/ACC unit redraws and is saved to config, and graph/list
 * swaps the child fragment. The host activity must be a MeasureActivity, because several methods
 * cast getActivity() to it.
 */
package com.example.cem.meterboxconnect.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norribex.meterboxconnect.config.HealthNetConfig;
import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.MeasureActivity;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;
import com.example.cem.meterboxconnect.bean.MeasureData;
import com.example.cem.meterboxconnect.bean.MeasureInfoBean;
import com.example.cem.meterboxconnect.callback.OnResumeLifecycleCallback;
import com.example.cem.meterboxconnect.greendao.DaoHelp;
import com.example.cem.meterboxconnect.help.HubHelp;
import com.example.cem.meterboxconnect.help.UnitHelp;
import com.example.cem.meterboxconnect.tools.Chinese2English;
import com.example.cem.meterboxconnect.tools.TemUtils;
import com.example.cem.meterboxconnect.tools.VibrationUtil;
import com.example.cem.meterboxconnect.view.DrawTextCircle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 显示实时数据
 */
public class MeasureRealFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, OnResumeLifecycleCallback {

    private RadioGroup radioGroup;
    private RadioButton radioButton1;
    private DrawTextCircle drawTextCircle;
    private TextView testPost;
    private TextView device_online;
    private TextView status_tv;
    private Button btn_status;
    /**
     * Time ranges in seconds, used as the argument to MeasureActivity.getDevDatas.
     */
    private int hour1 = 60 * 60;//一小时的秒数3600
    private int hour8 = 24 * 60 * 60 / 3;//8小时的秒数28800
    private int hour24 = 24 * 60 * 60;//24小时的秒数86400
    /**
     * Indexed by the position of the checked child in radio_group, so the layout's children must
     * be ordered 1h, 8h, 24h.
     */
    private int[] hours = {hour1, hour8, hour24};
    /**
     * Empty until initData reads the "deviceId" argument; while it is empty, getSettingParams
     * skips the database lookup.
     */
    private String mDeviceId = "";
    private RadioGroup mRbGroupGraph;
    private RadioButton mRadioGraph;
    private RadioButton mRadioList;
    private RadioButton mRadioV;
    private RadioButton mRadioA;
    private FrameLayout mFlContent;
    private HistoryGraphFragment mHistoryGraphFragment;
    private HistoryListFragment mHistoryListFragment;
    /**
     * Per-device unit settings loaded in getSettingParams; while this is null, refreshTopData
     * shows the units that come with each reading.
     */
    private DeviceParametersInfo mDeviceparametersInfo;
    private MeasureData measureData;
    private RadioGroup mRadioGroupUnit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before super.onCreateView, so mDeviceId is already set when onInitView and the
        // child fragments need it.
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs mRadioGraph, which onInitView assigns, and attaches the child fragment that
        // matches the radio button already checked.
        showGraphOrListFragment(mRadioGraph.isChecked());
    }

    private void initData() {
        mDeviceId = getArguments() != null ? getArguments().getString("deviceId", "") : "";
    }

    @Override
    public int setContentView() {
        return R.layout.fragment_measure_real;
    }

    /**
     * Currently selected range in seconds, starting at one hour; switchTime updates it and
     * refreshListData reads it.
     */
    private int selectTims = hour1;
    private MeasureInfoBean measureInfoBean;
    /**
     * Readings shared by the chart and the list; refreshDatas replaces its contents, and
     * notifyAddDataToChart inserts new live readings at the front.
     */
    private List<MeasureInfoBean> mMeasureInfoBeans = new ArrayList<>();

    @Override
    public void onInitView() {
        //时间选择器
        radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        // The listener is attached before the check() call below, so if that call changes the
        // selection, switchTime runs and requests the one-hour data.
        radioGroup.setOnCheckedChangeListener(this);
        radioButton1 = (RadioButton) findViewById(R.id.radio1);
        radioButton1.setTextColor(getResources().getColor(R.color.white));

        // Selects the first child, which maps to hours[0], the one-hour range.
        radioGroup.check(radioGroup.getChildAt(0).getId());

        testPost = (TextView) findViewById(R.id.devive_name);
        device_online = (TextView) findViewById(R.id.device_status);
        status_tv = (TextView) findViewById(R.id.status_tv);
        btn_status = (Button) findViewById(R.id.btn_status);
        btn_status.setOnClickListener(this);
        drawTextCircle = (DrawTextCircle) findViewById(R.id.center_circle);
        mFlContent = (FrameLayout) findViewById(R.id.fl_content);

        //切换显示列表
        mRbGroupGraph = (RadioGroup) findViewById(R.id.radio_group_graph);
        // The same listener serves all three groups; onCheckedChanged tells them apart by the
        // checked id alone.
        mRbGroupGraph.setOnCheckedChangeListener(this);
        mRadioGraph = (RadioButton) findViewById(R.id.radio_graph);
        mRadioList = (RadioButton) findViewById(R.id.radio_list);
        //切换单位
        mRadioV = (RadioButton) findViewById(R.id.radio_v);
        mRadioA = (RadioButton) findViewById(R.id.radio_a);
        mRadioGroupUnit = (RadioGroup) findViewById(R.id.radio_group_unit);

        boolean checkVibration = HealthNetConfig.getInstance().getCheckVibration();
        mRadioGroupUnit.setOnCheckedChangeListener(this);
        // Only acceleration mode is restored here, and because the listener is already set, this
        // also styles the buttons and saves the flag again; otherwise the group keeps the layout's
        // default selection.
        if (!checkVibration) mRadioA.setChecked(true);
    }


    /**
     * 显示列表信息
     *
     * @param showGraph
     */
    private void showGraphOrListFragment(boolean showGraph) {
        // Both children get showHistory=false and this fragment's device id.
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", mDeviceId);
        bundle.putBoolean("showHistory", false);

        if (showGraph) {
            // Each child fragment is created once and then reused, so switching back and forth
            // keeps its instance.
            if (mHistoryGraphFragment == null)
                mHistoryGraphFragment = new HistoryGraphFragment();
            mHistoryGraphFragment.setArguments(bundle);
            // Registers onResumed, which pushes the cached readings into the child once it is
            // running, because updateChartData skips children that are not added.
            mHistoryGraphFragment.setOnResumeLifecycleCallback(this);
            // replace() removes whichever child is in fl_content, so only one of graph and list is
            // attached at a time; it is skipped when the chosen child is already there.
            if (!mHistoryGraphFragment.isAdded())
                getChildFragmentManager().beginTransaction().replace(R.id.fl_content, mHistoryGraphFragment).commitAllowingStateLoss();
        } else {
            if (mHistoryListFragment == null)
                mHistoryListFragment = new HistoryListFragment();
            mHistoryListFragment.setArguments(bundle);
            mHistoryListFragment.setOnResumeLifecycleCallback(this);
            if (!mHistoryListFragment.isAdded())
                getChildFragmentManager().beginTransaction().replace(R.id.fl_content, mHistoryListFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getSettingParams();
    }

    private void getSettingParams() {
        // The settings are read again on every resume so unit changes made elsewhere take effect;
        // with no device id, the previously loaded value (or null) is kept.
        if (!TextUtils.isEmpty(mDeviceId)) {
            mDeviceparametersInfo = DaoHelp.getInstance().getDeviceparametersInfo(mDeviceId);
        }
        if (mDeviceparametersInfo != null) {
            // Redraws from the cached reading and history; both calls return early when nothing
            // has arrived yet.
            refreshUnit(measureInfoBean);
            refreshDatas(measureData);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.radio1:
            case R.id.radio2:
            case R.id.radio3:
                switchTime(group, checkedId);
                break;

            //ACC
            case R.id.radio_a: {
                mRadioA.setTextColor(getResources().getColor(R.color.home_blue));
                mRadioA.setBackgroundResource(R.drawable.history_bottom_bg);
                mRadioV.setTextColor(getResources().getColor(R.color.white_c));
                mRadioV.setBackground(null);
                refreshUnit(measureInfoBean);
                updateChartData(mMeasureInfoBeans);
                // Saved so that onInitView restores acceleration mode the next time this fragment
                // is created.
                HealthNetConfig.getInstance().setCheckVibration(false);
            }
            break;
            //VIB
            case R.id.radio_v: {
                mRadioV.setTextColor(getResources().getColor(R.color.home_blue));
                mRadioA.setTextColor(getResources().getColor(R.color.white_c));
                mRadioV.setBackgroundResource(R.drawable.history_bottom_bg);
                mRadioA.setBackground(null);
                refreshUnit(measureInfoBean);
                updateChartData(mMeasureInfoBeans);
                HealthNetConfig.getInstance().setCheckVibration(true);
            }
            break;

            //LINE
            case R.id.radio_graph: {
                mRadioGraph.setTextColor(getResources().getColor(R.color.home_blue));
                mRadioGraph.setBackgroundResource(R.drawable.history_bottom_bg);
                mRadioList.setTextColor(getResources().getColor(R.color.white_c));
                mRadioList.setBackground(null);
                showGraphOrListFragment(true);
            }
            break;
            //LIST
            case R.id.radio_list: {
                mRadioList.setTextColor(getResources().getColor(R.color.home_blue));
                mRadioList.setBackgroundResource(R.drawable.history_bottom_bg);
                mRadioGraph.setTextColor(getResources().getColor(R.color.white_c));
                mRadioGraph.setBackground(null);
                showGraphOrListFragment(false);
            }
            break;

            default:
                break;
        }
    }

    //1小时 8小时 24h
    private void switchTime(RadioGroup group, int checkedId) {
        // Colours the checked button white and the rest blue, and fetches data for the range at
        // the same index; for example, checking the second child calls getDevDatas(28800, true).
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                ((RadioButton) group.getChildAt(i)).setTextColor(getResources().getColor(R.color.white));
                ((MeasureActivity) getActivity()).getDevDatas(hours[i], true);
                this.selectTims = hours[i];
            } else {
                ((RadioButton) group.getChildAt(i)).setTextColor(getResources().getColor(R.color.home_blue));
            }
        }
    }

    /**
     * 设置页面显示的值时显示单位的值
     *
     * @param bean
     */
    public void refreshUnit(MeasureInfoBean bean) {
        // Null until the first live reading, so a unit switch made before then changes nothing at
        // the top.
        if (bean == null) return;
        refreshTopData(bean);
    }

    /**
     * 刷新最新数据
     *
     * @param measureInfoBean
     */
    public void refreshNewData(MeasureInfoBean measureInfoBean) {
        // Updates the top display first, then adds the reading to the chart and list only if
        // history is already loaded (see notifyAddDataToChart).
        if (measureInfoBean == null) return;
        refreshTopData(measureInfoBean);
        //图形数据
        notifyAddDataToChart(measureInfoBean);
    }

    /**
     * 刷新头部数据
     *
     * @param measureInfoBean
     */
    public void refreshTopData(MeasureInfoBean measureInfoBean) {
        // Cached so that a unit switch or a resume can redraw the top from the last reading.
        this.measureInfoBean = measureInfoBean;
        testPost.setText(measureInfoBean.getMeasurePoint());

        device_online.setText(measureInfoBean.isOnLine() ? "ON" : "OFF");
        device_online.setBackgroundResource(measureInfoBean.isOnLine() ? R.drawable.bg_text_on : R.drawable.bg_text_off);

        status_tv.setText(measureInfoBean.isWork() ? "WORK" : "STOP");
        btn_status.setText(measureInfoBean.isWork() ? "STOP" : "RUN");
        // Stores the current work state as a Boolean, which onClick reads to send the opposite
        // state.
        btn_status.setTag(measureInfoBean.isWork());

        //默认值
        String vibUnit = Chinese2English.getFormatValue(measureInfoBean.getVibrateUnit());
        String tempUnit2 = Chinese2English.getFormatValue(measureInfoBean.getTmpUnit());
        if (mRadioV.isChecked()) {//vibration
            if (mDeviceparametersInfo != null) {
                String temUnit = mDeviceparametersInfo.getTmpUnit();
                String vibrationUnit = mDeviceparametersInfo.getVibrateUnit();
                //根据配置设置单位
                float newX;
                float newY;
                float newZ;
                double newC;

                newX = (float) measureInfoBean.getVibrateX();
                newY = (float) measureInfoBean.getVibrateY();
                newZ = (float) measureInfoBean.getVibrateZ();
                newC = measureInfoBean.getTmp();
                // The stored settings hold unit codes and are compared with each UnitHelp entry's
                // getTempHex(); on a match, both the label and the value are converted.
                if (UnitHelp.Fahrenheit.getTempHex().equals(temUnit)) {
                    tempUnit2 = UnitHelp.Fahrenheit.getTempStr();
                    newC = TemUtils.cToF(newC);
                }
                if (UnitHelp.In.getTempHex().equals(vibrationUnit)) {
                    vibUnit = UnitHelp.In.getTempStr();
                    newX = VibrationUtil.mm2in(newX);
                    newY = VibrationUtil.mm2in(newY);
                    newZ = VibrationUtil.mm2in(newZ);
                }
                drawTextCircle.setXValue(newX, vibUnit);
                drawTextCircle.setYValue(newY, vibUnit);
                drawTextCircle.setZValue(newZ, vibUnit);
                drawTextCircle.setCValue(newC, tempUnit2);
            } else {
                drawTextCircle.setXValue(measureInfoBean.getVibrateX(), vibUnit);
                drawTextCircle.setYValue(measureInfoBean.getVibrateY(), vibUnit);
                drawTextCircle.setZValue(measureInfoBean.getVibrateZ(), vibUnit);
                drawTextCircle.setCValue(measureInfoBean.getTmp(), Chinese2English.getFormatValue(measureInfoBean.getTmpUnit()));
            }
        } else {
            // Acceleration is always shown with the G unit and is never converted; only the
            // temperature follows the device settings.
            vibUnit = UnitHelp.G.getTempStr();
            drawTextCircle.setXValue(measureInfoBean.getAccelerationX(), vibUnit);
            drawTextCircle.setYValue(measureInfoBean.getAccelerationY(), vibUnit);
            drawTextCircle.setZValue(measureInfoBean.getAccelerationZ(), vibUnit);
            if (mDeviceparametersInfo != null) {
                String temUnit = mDeviceparametersInfo.getTmpUnit();
                double newC = measureInfoBean.getTmp();
                if (UnitHelp.Fahrenheit.getTempHex().equals(temUnit)) {
                    tempUnit2 = UnitHelp.Fahrenheit.getTempStr();
                    newC = TemUtils.cToF(newC);
                }
                drawTextCircle.setCValue(newC, tempUnit2);
            } else {
                drawTextCircle.setCValue(measureInfoBean.getTmp(), Chinese2English.getFormatValue(measureInfoBean.getTmpUnit()));
            }
        }
        // Expects times such as "2020/01/31 13:05:09"; an empty or unparsable string leaves the
        // circle's previous time in place.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            String measureTime = measureInfoBean.getMeasureTime();
            if (!TextUtils.isEmpty(measureTime)) {
                Date parse = simpleDateFormat.parse(measureTime);
                drawTextCircle.setTimeValue(parse);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新列表数据
     *
     * @param measureData
     */
    public void refreshDatas(MeasureData measureData) {
        if (measureData == null) return;
        // Cached for getSettingParams and for the online and work-state checks in onClick; the
        // alarm count goes to the activity header.
        this.measureData = measureData;
        ((MeasureActivity) getActivity()).setTopNumber(measureData.getAlarms());
        List<MeasureInfoBean> Values = measureData.getValues();
        // Cleared even when the new batch is empty, so the updateChartData call below then empties
        // the chart and list.
        mMeasureInfoBeans.clear();
        if (Values != null && Values.size() > 0) {
            for (MeasureInfoBean bean : Values) {
                //需要手动设置信息名字
                bean.setDevice_id(measureData.getDevice_id());
                bean.setDevice_name(measureData.getDevice_name());
                bean.setDevice_state(measureData.getDevice_state());
                bean.setMeasurePoint(measureData.getMeasurePoint());
                // Duplicates are judged by MeasureInfoBean's equals; the first occurrence in the
                // batch wins.
                if (!mMeasureInfoBeans.contains(bean))
                    mMeasureInfoBeans.add(bean);
            }
            //图形刷新数据
            updateChartData(mMeasureInfoBeans);
        } else {
            //图形刷新数据
            updateChartData(mMeasureInfoBeans);
        }
    }

    /**
     * 更新所有数据
     *
     * @param mMeasureInfoBeans
     */
    private void updateChartData(List<MeasureInfoBean> mMeasureInfoBeans) {
        // Only children that are attached receive data; a child added later gets the list through
        // onResumed.
        if (mHistoryGraphFragment != null&& mHistoryGraphFragment.isAdded())
            mHistoryGraphFragment.notifyData(mMeasureInfoBeans, mRadioV.isChecked());
        if (mHistoryListFragment != null&& mHistoryListFragment.isAdded()) {
            mHistoryListFragment.notifyData(mMeasureInfoBeans, mRadioV.isChecked());
        }
    }

    private void addChartData(MeasureInfoBean bean) {
        // Same routing as updateChartData, but it passes one reading so the children append it
        // instead of reloading everything.
        if (mHistoryGraphFragment != null && mHistoryGraphFragment.isAdded())
            mHistoryGraphFragment.notifyAddData(bean, mRadioV.isChecked());
        if (mHistoryListFragment != null && mHistoryListFragment.isAdded()) {
            mHistoryListFragment.notifyAddData(bean, mRadioV.isChecked());
        }
    }


    /**
     * 更新图表和列表的数据
     *
     * @param measureInfoBean
     */
    private void notifyAddDataToChart(MeasureInfoBean measureInfoBean) {
        if (measureInfoBean == null) return;
        //add to chart datas
        if (mMeasureInfoBeans.size() != 0) {
            if (!mMeasureInfoBeans.contains(measureInfoBean)) {
                mMeasureInfoBeans.add(0, measureInfoBean);
                addChartData(measureInfoBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_status) {
            if (measureData != null) {
                // The command is blocked when the history data marks the device offline.
                if (!measureData.isOnLine()) {
                    showToast(R.string.device_offline);
                    return;
                }
                //change device status; before the first live reading sets the tag, the work
                // state comes from the history data's device_state
                boolean tag = v.getTag() != null ? (boolean) v.getTag() : HubHelp.hubIsWork(measureData.getDevice_state());
                ((MeasureActivity) getActivity()).swichDeviceStatus(!tag);
            }
        }
    }

    @Override
    public void onResumed() {
        // Called by the child fragment registered in showGraphOrListFragment, so a child that is
        // attached later receives the cached readings.
        updateChartData(mMeasureInfoBeans);
    }

    /**
     * Length of the selected range in seconds: 3600, 28800 or 86400.
     */
    public int getSelectTims() {
        return selectTims;
    }

    public void refreshListData() {
        // Fetches history for the current range only when nothing is cached yet; the false flag
        // differs from the true that switchTime passes.
        if (mMeasureInfoBeans == null || mMeasureInfoBeans.size() == 0){
            ((MeasureActivity) getActivity()).getDevDatas(getSelectTims(), false);
        }
    }
}
