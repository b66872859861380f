/*
 * Plots a device's stored measurements as a time-based line chart, with x, y and z on the left
 * axis and temperature on the right, and in history mode shows a tapped point's values in a panel.
 * The arguments give the device id and the mode, and onResume loads the device's parameter record.
 * That record decides whether temperatures are shown in Fahrenheit and vibration in inches, both
 * when points are plotted and when a point is selected. notifyData replaces all points and
 * notifyAddData appends one, and both keep mAllMeasureValues in chart order so a selected entry's
 * x value indexes it. Both need onInitView to have created the chart first.
 */
package com.example.cem.meterboxconnect.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.cem.cemview.linechart.CEMBaseLineChart;
import com.example.cem.cemview.linechart.CEMLineChart;
import com.example.cem.cemview.linechart.CEMLineChartEnum;
import com.example.cem.cemview.linechart.DateFormatUtil;
import com.example.cem.cemview.linechart.LineBean;
import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;
import com.example.cem.meterboxconnect.bean.MeasureInfoBean;
import com.example.cem.meterboxconnect.callback.OnResumeLifecycleCallback;
import com.example.cem.meterboxconnect.greendao.DaoHelp;
import com.example.cem.meterboxconnect.help.UnitHelp;
import com.example.cem.meterboxconnect.tools.Chinese2English;
import com.example.cem.meterboxconnect.tools.DecimalFormatUtils;
import com.example.cem.meterboxconnect.tools.TemUtils;
import com.example.cem.meterboxconnect.tools.VibrationUtil;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class HistoryGraphFragment extends BaseFragment implements OnChartValueSelectedListener {

    /**
     * Panel views that onValueSelected fills in, inside mLlSelectData, which is only made visible
     * when a point is selected.
     */
    private TextView mTvVibrationUnit, mTvTempUnit, mTvXValue, mTvYValue, mTvZValue, mTvTemp, mTvSelectTime;
    private OnResumeLifecycleCallback mOnResumeLifecycleCallback;
    private TextView mNoData;
    private LinearLayout mLlSelectData;
    private ConstraintLayout mLlAxisLineIndicator;
    private FrameLayout mFlSelectData;

    /**
     * Measurements in plotted order: index i holds the measurement drawn at chart x value i.
     * notifyData rebuilds it and notifyAddData extends it.
     */
    private List<MeasureInfoBean> mAllMeasureValues = new ArrayList<>();
    /**
     * Stays null until onResume finds a record for a non-empty mDeviceId. While it is null, points
     * are plotted and shown without unit conversion.
     */
    private DeviceParametersInfo mDeviceparametersInfo;
    private String mDeviceId = "";
    /**
     * Overwritten by every notify call. It chooses between vibration and acceleration readings
     * both for plotting and in onValueSelected.
     */
    private boolean isVibrate = true; //判断是否时振动模式 true 时振动模式
    private boolean isShowHistory = false; //历史界面 轴线 指示view 做隐藏和显示

    public static HistoryGraphFragment newInstance(Bundle args) {
        HistoryGraphFragment f = new HistoryGraphFragment();
        f.setArguments(args);
        return f;
    }

    private CEMLineChart cemLineChart;

    @Override
    public int setContentView() {
        return R.layout.fragment_historygraph;
    }

    public HistoryGraphFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read before the base onCreateView runs, so mDeviceId and isShowHistory are
        // already set when onInitView branches on isShowHistory.
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDeviceId = bundle.getString("deviceId", "");
            isShowHistory = bundle.getBoolean("showHistory", false);
        }
    }

    @Override
    public void onInitView() {
        mTvVibrationUnit = (TextView) findViewById(R.id.tv_vibration_unit);
        mTvSelectTime = (TextView) findViewById(R.id.tv_slelect_time);
        mTvTempUnit = (TextView) findViewById(R.id.tv_temp_unit);
        mTvXValue = (TextView) findViewById(R.id.tv_x_value);
        mTvYValue = (TextView) findViewById(R.id.tv_y_value);
        mTvZValue = (TextView) findViewById(R.id.tv_z_value);
        mTvTemp = (TextView) findViewById(R.id.tv_temp);
        mLlSelectData = (LinearLayout) findViewById(R.id.ll_select_data);
        mNoData = (TextView) findViewById(R.id.select_nodata);
        mLlAxisLineIndicator = (ConstraintLayout) findViewById(R.id.cl_axis_line_indicator);
        mFlSelectData = (FrameLayout) findViewById(R.id.fl_select_data);

        cemLineChart = (CEMLineChart) findViewById(R.id.cem_line_chart);
        cemLineChart.getLineChart().setGridBackgroundColor(getResources().getColor(R.color.white));

        cemLineChart.setDrawValues(false);
        cemLineChart.setDrawCircles(true);

        // Only this branch registers the fragment as the selection listener, so onValueSelected
        // never runs outside history mode.
        if (isShowHistory) {
            //显示选中的数据
            mLlAxisLineIndicator.setVisibility(View.GONE);
            mFlSelectData.setVisibility(View.VISIBLE);

            cemLineChart.setShowMode(CEMBaseLineChart.SHOW_SCANNER);//历史数据查看模式
            cemLineChart.getLineChart().setOnChartValueSelectedListener(this);
        } else {
            //显示轴线和指示器
            mLlAxisLineIndicator.setVisibility(View.VISIBLE);
            mFlSelectData.setVisibility(View.GONE);

            cemLineChart.setShowMode(CEMBaseLineChart.SHOW_MOVE);//拖动显示出细尖对应的数据
        }

        cemLineChart.setLineType(CEMLineChartEnum.History);
        cemLineChart.setChartEnum(CEMLineChartEnum.FormatterDate);
        // These precisions match the panel, which formats x, y and z with DoubleFormat3 and
        // temperature with DoubleFormat1.
        cemLineChart.setLeftPrecision(3);
        cemLineChart.setRightPrecision(1);
        cemLineChart.getLineChart().setDoubleTapToZoomEnabled(false);
        cemLineChart.getLineChart().setExtraOffsets(5f, 0, 5f, 0);

        // 创建x,y,z,c轴数据
        List<LineBean> constraintBeanslist = new ArrayList<>();
        // 开启左侧 yAxis
        constraintBeanslist.add(new LineBean("x", "", getResources().getColor(R.color.line_x), CEMLineChartEnum.Left));
        constraintBeanslist.add(new LineBean("y", "", getResources().getColor(R.color.line_y), CEMLineChartEnum.Left));
        constraintBeanslist.add(new LineBean("z", "", getResources().getColor(R.color.line_z), CEMLineChartEnum.Left));
        // 开启右侧 yAxis
        constraintBeanslist.add(new LineBean("c", "", getResources().getColor(R.color.line_c), CEMLineChartEnum.Right));

        cemLineChart.setLineBeanList(constraintBeanslist);
        cemLineChart.getLeftShowLineView().setVisibility(View.GONE);
        cemLineChart.getRightShowLineView().setVisibility(View.GONE);

        cemLineChart.getLineChart().getAxis(YAxis.AxisDependency.LEFT);
        cemLineChart.rightYEnable(false);

        cemLineChart.notifyDataChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The record is reloaded on every resume, so a changed unit setting applies to points
        // added or selected afterwards. Points already plotted keep their old conversion until
        // notifyData rebuilds them.
        getSettingParams();
        if (mOnResumeLifecycleCallback != null) {
            mOnResumeLifecycleCallback.onResumed();
        }
    }

    /**
     * 获取设置设置-参数信息
     */
    private void getSettingParams() {
        if (!TextUtils.isEmpty(mDeviceId)) {
            mDeviceparametersInfo = DaoHelp.getInstance().getDeviceparametersInfo(mDeviceId);
        }
    }

    /**
     * Clears the list and chart before anything else, so a null or empty list leaves an empty,
     * refreshed chart. Otherwise the list is stored reversed: given [A, B, C], it is stored as [C,
     * B, A], so C is drawn at x 0 and its time becomes the start date, while A's time becomes the
     * end date.
     */
    public void notifyData(List<MeasureInfoBean> list, boolean isVibrate) {
        this.isVibrate = isVibrate;
        this.mAllMeasureValues.clear();
        cemLineChart.clearAllData();

        if (list == null || list.size() == 0) {
            cemLineChart.notifyDataChanged();
            return;
        }

        mAllMeasureValues.addAll(list);
        Collections.reverse(mAllMeasureValues);

        // If either time fails to parse, setDate is skipped but the points are still added.
        try {
            Date startDate = DateFormatUtil.stringToDate(mAllMeasureValues.get(0).getMeasureTime(), "yyyy/MM/dd HH:mm:ss");
            Date endDate = DateFormatUtil.stringToDate(mAllMeasureValues.get(mAllMeasureValues.size() - 1).getMeasureTime(), "yyyy/MM/dd HH:mm:ss");
            cemLineChart.setDate(startDate, endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < mAllMeasureValues.size(); i++) {
            addChartData(isVibrate, mAllMeasureValues.get(i));
        }

        // Enables highlighting on the first dataset (the x line) so taps select points. At least
        // one point exists here because of the early return above.
        if (isShowHistory) {
            // 初始化高亮
            cemLineChart.getLineChart().getLineData().getDataSets().get(0).setHighlightEnabled(true);
        }
        cemLineChart.notifyDataChanged();
    }

    /**
     * In vibration mode with a record, temperature is converted when the record's unit equals the
     * Fahrenheit code, and x, y and z go through mm2in when the vibration unit equals the In code.
     * Without a record, the raw values and each measurement's own unit labels are used. In
     * acceleration mode, x, y and z are never converted and the left unit is G; only temperature
     * follows the record.
     */
    private void addChartData(boolean isVibrate, MeasureInfoBean data) {
        if (isVibrate) {
            if (mDeviceparametersInfo != null) {
                String tempUnit = mDeviceparametersInfo.getTmpUnit();
                String vibUnit = mDeviceparametersInfo.getVibrateUnit();
                float x = (float) data.getVibrateX();
                float y = (float) data.getVibrateY();
                float z = (float) data.getVibrateZ();
                double temp = data.getTmp();
                if (UnitHelp.Fahrenheit.getTempHex().equals(tempUnit)) {
                    temp = TemUtils.cToF(temp);
                }
                if (UnitHelp.In.getTempHex().equals(vibUnit)) {
                    x = VibrationUtil.mm2in(x);
                    y = VibrationUtil.mm2in(y);
                    z = VibrationUtil.mm2in(z);
                }
                cemLineChart.addDatas(data.getMeasureTime(), new float[]{x, y, z, (float) temp});
                // Both unit labels are set again for every point added, in every branch.
                cemLineChart.setLeftUnit(Chinese2English.getFormatValue(vibUnit), Color.GRAY); //两个 unit 都要设置
                cemLineChart.setRightUnit(Chinese2English.getFormatValue(tempUnit), getResources().getColor(R.color.line_c));
            } else {
                cemLineChart.addDatas(data.getMeasureTime(), new float[]{(float) data.getVibrateX(), (float) data.getVibrateY(), (float) data.getVibrateZ(), (float) data.getTmp()});
                cemLineChart.setLeftUnit(Chinese2English.getFormatValue(data.getVibrateUnit()), Color.GRAY); //两个 unit 都要设置
                cemLineChart.setRightUnit(Chinese2English.getFormatValue(data.getTmpUnit()), getResources().getColor(R.color.line_c));
            }
        } else {
            String tempUnit = data.getTmpUnit();
            double temp = data.getTmp();
            if (mDeviceparametersInfo != null) {
                tempUnit = mDeviceparametersInfo.getTmpUnit();
                if (UnitHelp.Fahrenheit.getTempHex().equals(tempUnit)) {
                    temp = TemUtils.cToF(temp);
                }
            }
            cemLineChart.addDatas(data.getMeasureTime(), new float[]{(float) data.getAccelerationX(), (float) data.getAccelerationY(), (float) data.getAccelerationZ(), (float) temp});
            cemLineChart.setLeftUnit(UnitHelp.G.getTempStr(), Color.GRAY); //两个 unit 都要设置
            cemLineChart.setRightUnit(Chinese2English.getFormatValue(tempUnit), getResources().getColor(R.color.line_c));
        }
    }

    /**
     * Appends at the end of both the list and the chart, with no reversal, so the new measurement
     * gets the highest x. The start date stays the first stored time and the end date becomes this
     * measurement's time. isVibrate is updated even when data is null, although nothing is added
     * in that case.
     */
    public void notifyAddData(MeasureInfoBean data, boolean isVibrate) {
        this.isVibrate = isVibrate;
        if (data != null) {
            mAllMeasureValues.add(data);

            try {
                Date startDate = DateFormatUtil.stringToDate(mAllMeasureValues.get(0).getMeasureTime(), "yyyy/MM/dd HH:mm:ss");
                Date endDate = DateFormatUtil.stringToDate(mAllMeasureValues.get(mAllMeasureValues.size() - 1).getMeasureTime(), "yyyy/MM/dd HH:mm:ss");
                cemLineChart.setDate(startDate, endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            addChartData(isVibrate, data);
            cemLineChart.notifyDataChanged();
        }
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        int position = (int) e.getX();
        if (position < 0 || mAllMeasureValues.size() <= position) {
            return;
        }
        // 开启显示view
        mLlSelectData.setVisibility(View.VISIBLE);
        // 关闭无数据view
        mNoData.setVisibility(View.INVISIBLE);
        MeasureInfoBean data = mAllMeasureValues.get(position);
        mTvSelectTime.setText(data.getMeasureTime());
        if (isVibrate) {
            String vibUnit = data.getVibrateUnit();
            float x = (float) data.getVibrateX();
            float y = (float) data.getVibrateY();
            float z = (float) data.getVibrateZ();

            String tempUnit = data.getTmpUnit();
            double temp = data.getTmp();

            // With a record, both unit labels come from the record rather than from the
            // measurement, matching the chart axes.
            if (mDeviceparametersInfo != null) {
                vibUnit = mDeviceparametersInfo.getVibrateUnit();
                tempUnit = mDeviceparametersInfo.getTmpUnit();
                if (UnitHelp.Fahrenheit.getTempHex().equals(tempUnit)) {
                    temp = TemUtils.cToF(temp);
                }
                if (UnitHelp.In.getTempHex().equals(vibUnit)) {
                    x = VibrationUtil.mm2in(x);
                    y = VibrationUtil.mm2in(y);
                    z = VibrationUtil.mm2in(z);
                }
                mTvXValue.setText(String.format("x%s", DecimalFormatUtils.DoubleFormat3(x)));
                mTvYValue.setText(String.format("y%s", DecimalFormatUtils.DoubleFormat3(y)));
                mTvZValue.setText(String.format("z%s", DecimalFormatUtils.DoubleFormat3(z)));
                mTvTemp.setText(DecimalFormatUtils.DoubleFormat1(temp));
                mTvVibrationUnit.setText(UnitHelp.getUnit(vibUnit));
                mTvTempUnit.setText(UnitHelp.getUnit(tempUnit));
            } else {
                mTvXValue.setText(String.format("x%s", DecimalFormatUtils.DoubleFormat3(x)));
                mTvYValue.setText(String.format("y%s", DecimalFormatUtils.DoubleFormat3(y)));
                mTvZValue.setText(String.format("z%s", DecimalFormatUtils.DoubleFormat3(z)));
                mTvTemp.setText(DecimalFormatUtils.DoubleFormat1(temp));
                mTvVibrationUnit.setText(UnitHelp.getUnit(vibUnit));
                mTvTempUnit.setText(UnitHelp.getUnit(tempUnit));
            }
        } else {
            // Acceleration values are shown unconverted with the G label. Only temperature follows
            // the record's unit.
            String tempUnit = data.getTmpUnit();
            double temp = data.getTmp();
            if (mDeviceparametersInfo != null) {
                tempUnit = mDeviceparametersInfo.getTmpUnit();
                if (UnitHelp.Fahrenheit.getTempHex().equals(tempUnit)) {
                    temp = TemUtils.cToF(temp);
                }
            }
            mTvXValue.setText(String.format("x%s", DecimalFormatUtils.DoubleFormat3(data.getAccelerationX())));
            mTvYValue.setText(String.format("y%s", DecimalFormatUtils.DoubleFormat3(data.getAccelerationY())));
            mTvZValue.setText(String.format("z%s", DecimalFormatUtils.DoubleFormat3(data.getAccelerationZ())));
            mTvVibrationUnit.setText(UnitHelp.G.getTempStr());
            mTvTemp.setText(DecimalFormatUtils.DoubleFormat1(temp));
            mTvTempUnit.setText(UnitHelp.getUnit(tempUnit));
        }
    }

    /**
     * Left empty, so the panel keeps the last selected values when the selection is cleared.
     */
    @Override
    public void onNothingSelected() {

    }

    public void setOnResumeLifecycleCallback(OnResumeLifecycleCallback onResumeLifecycleCallback) {
        this.mOnResumeLifecycleCallback = onResumeLifecycleCallback;
    }
}
