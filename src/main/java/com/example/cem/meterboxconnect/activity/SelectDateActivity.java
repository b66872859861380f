/*
 * Shows one device's measurements for a single chosen day: summary maximum, minimum and average
 * figures with their times, a graph or list fragment, and a calendar popup that marks the month's
 * alarm days. initView reads the device id and start time from the intent, shows the graph
 * fragment, builds the popup, then asks the presenter for the day's data and that month's alarm
 * days. The presenter's answers come back through the public *Suc, *Fail and *Succ methods, which
 * fill the summary and push the samples to whichever fragment is added. The last day result in
 * historyDayData is shared by the summary, both fragments and the share button, while device
 * settings reloaded in onResume can override the displayed units. The share button asks for a
 * report, downloads it into the app's external files directory and offers it through an email
 * chooser.
 */
package com.example.cem.meterboxconnect.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cem.cemview.DatePopWindow.ClendarInfo;
import com.example.cem.cemview.DatePopWindow.DatePopWindow;
import com.example.cem.meterboxconnect.Base.BaseActivity;
import com.example.cem.meterboxconnect.Presenter.SelectDatePresent;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.AlarmDayBean;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;
import com.example.cem.meterboxconnect.bean.HistoryDayData;
import com.example.cem.meterboxconnect.bean.MeasureInfoBean;
import com.example.cem.meterboxconnect.callback.OnResumeLifecycleCallback;
import com.example.cem.meterboxconnect.fragment.HistoryGraphFragment;
import com.example.cem.meterboxconnect.fragment.HistoryListFragment;
import com.example.cem.meterboxconnect.greendao.DaoHelp;
import com.example.cem.meterboxconnect.help.UnitHelp;
import com.example.cem.meterboxconnect.tools.Chinese2English;
import com.example.cem.meterboxconnect.tools.DateUtils;
import com.example.cem.meterboxconnect.tools.DecimalFormatUtils;
import com.example.cem.meterboxconnect.tools.NetCheckUtil;
import com.example.cem.meterboxconnect.tools.TemUtils;
import com.example.cem.meterboxconnect.tools.VibrationUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 选择任意一天的数据
 * 使用Popupwindow实现
 */
public class SelectDateActivity extends BaseActivity<SelectDatePresent> implements DatePopWindow.onItemClickListenner
        , RadioGroup.OnCheckedChangeListener, View.OnClickListener, DatePopWindow.OnMonthChangeListener, OnResumeLifecycleCallback {
    /**
     * Summary cells: the x, y and z columns use three decimals and the c column holds temperature
     * with one decimal; date_* show when each maximum occurred and min_date_* when each minimum
     * occurred.
     */
    private TextView tv_engine, tv_number, alarm_num, max_x_value, max_y_value, max_z_value
            , max_c_value, date_x, date_y, date_z, date_c, min_x_value, min_y_value, min_z_value
            , min_c_value, min_date_x, min_date_y, min_date_z, min_date_c
            , avg_x_value, avg_y_value, avg_z_value, avg_c_value;
    private TextView device_name;
    /**
     * unit1 labels the x/y/z columns (vibration unit or the G unit), and unit2 labels the
     * temperature column.
     */
    private TextView unit1, unit2;
    /**
     * Taken from the intent; when it is empty, loadAlarmDays and getSettingParams do nothing.
     */
    private String deviceId;

    private RadioButton radio_graph, radio_list;
    /**
     * Each fragment is created on first use and reused afterwards; only the one last put in by
     * setFragmentIndex is added.
     */
    private HistoryGraphFragment graphFragment;//历史数据的折线图
    private HistoryListFragment listFragment;//历史数据的列表
    private FragmentManager fragmentManager;

    /**
     * Built in initView; the date title listener set in onCreate calls it on click, so it must not
     * be clicked before initView has run.
     */
    private DatePopWindow popWindow;//日期选择频窗口


    //默认是当前的  选中的日期
    private Date selectDate = null;
    /**
     * Latest day result, which may be null; a null reply overwrites older data, and later unit
     * switches then leave the summary as it is.
     */
    private HistoryDayData historyDayData;
    /**
     * When non-null, its temperature and vibration units override the ones found in the day's
     * samples.
     */
    private DeviceParametersInfo mDeviceparametersInfo;


    /**
     * Exactly one of these two layouts is visible at a time; devDateDaySuc and devDateDayFail
     * switch between them.
     */
    private RelativeLayout mNoDataLayout;
    private LinearLayout mLlDataLayout;
    /**
     * radio_v checked selects the vibration figures; radio_a selects the Acc figures shown with
     * the G unit.
     */
    private RadioButton radio_v, radio_a;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        // Both top-right buttons use this activity as their click listener; onClick tells them
        // apart by view id.
        setTopNumberImageRight(View.VISIBLE, this, R.mipmap.alarm, 0);
        setTopImageRight2(View.VISIBLE, this, R.mipmap.share);
        setTopSelectDate(View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.showPopupWindow(getTopView());
            }
        });
        // The same local variable is reused for the unit group, so both radio groups call
        // onCheckedChanged, which tells them apart by the checked id.
        RadioGroup radio_group = findViewById(R.id.radio_group);
        radio_group.setOnCheckedChangeListener(this);
        radio_graph = findViewById(R.id.radio_graph);
        radio_list = findViewById(R.id.radio_list);
        radio_group = findViewById(R.id.radio_group_unit);
        radio_group.setOnCheckedChangeListener(this);
        radio_v = findViewById(R.id.radio_v);
        radio_a = findViewById(R.id.radio_A);
        // Runs after the radio lookups so that radio_v and radio_a exist before any data reply
        // reads them.
        initView();
    }

    /**
     * 根据fragment的索引号显示fragment
     *
     * @param i
     */
    private void setFragmentIndex(int i) {
        // A fresh bundle is built on every call, so a reused fragment always gets the current
        // deviceId; indices other than 0 and 1 do nothing.
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putBoolean("showHistory", true);
        switch (i) {
            case 0://代表历史折线图显示了
                if (graphFragment == null) {
                    graphFragment = new HistoryGraphFragment();
                }
                graphFragment.setArguments(bundle);
                // The resume callback makes the fragment call onResumed once it is shown, which
                // pushes the loaded day into it, since notifyData skips fragments that are not yet
                // added.
                graphFragment.setOnResumeLifecycleCallback(this);
                // replace swaps out whatever fragment the container held, so at most one of the
                // two is added; devDateDaySuc relies on this with its else-if.
                fragmentManager.beginTransaction().replace(R.id.fragment_layout, graphFragment).commit();
                break;
            case 1:
                if (listFragment == null) {
                    listFragment = new HistoryListFragment();
                }
                listFragment.setArguments(bundle);
                listFragment.setOnResumeLifecycleCallback(this);
                fragmentManager.beginTransaction().replace(R.id.fragment_layout, listFragment).commit();
                break;
        }
    }

    private void initView() {
        mLlDataLayout = findViewById(R.id.ll_data_layout);
        mNoDataLayout = findViewById(R.id.no_data_rl);
        device_name = findViewById(R.id.device_name);
        tv_engine = findViewById(R.id.tv_engine);
        tv_number = findViewById(R.id.tv_number);
        alarm_num = findViewById(R.id.alarm_num);
        max_x_value = findViewById(R.id.max_x_value);
        max_y_value = findViewById(R.id.max_y_value);
        max_z_value = findViewById(R.id.max_z_value);
        max_c_value = findViewById(R.id.max_c_value);
        date_x = findViewById(R.id.date_x);
        date_y = findViewById(R.id.date_y);
        date_z = findViewById(R.id.date_z);
        date_c = findViewById(R.id.date_c);
        min_x_value = findViewById(R.id.min_x_value);
        min_y_value = findViewById(R.id.min_y_value);
        min_z_value = findViewById(R.id.min_z_value);
        min_c_value = findViewById(R.id.min_c_value);
        min_date_x = findViewById(R.id.min_date_x);
        min_date_y = findViewById(R.id.min_date_y);
        min_date_z = findViewById(R.id.min_date_z);
        min_date_c = findViewById(R.id.min_date_c);
        avg_x_value = findViewById(R.id.avg_x_value);
        avg_y_value = findViewById(R.id.avg_y_value);
        avg_z_value = findViewById(R.id.avg_z_value);
        avg_c_value = findViewById(R.id.avg_c_value);
        unit1 = findViewById(R.id.unit1);
        unit2 = findViewById(R.id.unit2);
        // startTime is expected to hold a date part and a time part separated by a space, because
        // setCenterValue reads index 1 of its split.
        deviceId = getIntent().getStringExtra("deviceId");
        startTime = getIntent().getStringExtra("startTime");
        selectDate = DateUtils.String2Date(startTime);
        String format = "yyyy-MM-dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // The title always shows the year-month-day form, whatever form startTime had.
        String str1 = dateFormat.format(selectDate);

        // The graph view is the default.
        setFragmentIndex(0);
        setSelect_dateText(str1);


        // The popup opens on the starting date, and this activity receives both day picks and
        // month changes from it.
        popWindow = new DatePopWindow(this);
        popWindow.setCurrentDate(selectDate);
        popWindow.setCurrentDate(selectDate);
        popWindow.setOnItemClickListenner(this);

        //当月发生变化时时
        popWindow.setOnMonthChangeListener(this);

        //获取当前时间下该设备是否有数据
        devDateDay(deviceId, selectDate);
        //加载所选日期当月有报警日期
        loadAlarmDays(deviceId, selectDate);
    }

    /**
     * 提供设备id和日期 获取日期 报警ui
     *
     * @param deviceId 设备id
     * @param date     日期
     */
    private void loadAlarmDays(String deviceId, Date date) {

        // Skips quietly when the presenter is missing or there is no device id, so no alarm marks
        // appear.
        if (presenter == null) return;
        if (TextUtils.isEmpty(deviceId)) return;

        presenter.loadAlarmDays(deviceId, date);
    }

    @Override
    protected int createLayout() {
        return R.layout.activity_select_date;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings are reloaded on every resume, but the summary only shows them after the next
        // data reply or unit switch, since setCenterValue is not called here.
        getSettingParams();
    }

    /**
     * 获取设置信息
     */
    private void getSettingParams() {
        // With no device id the previous settings, null at first, stay in place.
        if (!TextUtils.isEmpty(deviceId)) {
            mDeviceparametersInfo = DaoHelp.getInstance().getDeviceparametersInfo(deviceId);
        }
    }

    @Override
    public void onItemClick(Object o, int position) {
        // A picked day closes the popup, updates the title and requests that day's data; alarm
        // marks are not reloaded, since they only change per month.
        popWindow.dismiss();
        selectDate = ((ClendarInfo) o).getDate();
        String format = "yyyy-MM-dd";
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        String format1 = dateFormat.format(selectDate);
        setSelect_dateText(format1);
        devDateDay(deviceId, selectDate);
    }

    @Override
    protected void setPresenter() {
        presenter = new SelectDatePresent(this);
    }

    /**
     * 提供指定设备的id和日期 获取日期详细信息
     *
     * @param deviceId 设备id
     * @param date     设备的日期
     */

    public void devDateDay(String deviceId, Date date) {
        // devDateDaySuc and devDateDayFail are the matching result handlers.
        presenter.devDateDay(deviceId, date);
    }

    /**
     * Raw startTime extra; setCenterValue splits it on a space.
     */
    private String startTime;

    /**
     * 返回指定设备指定日期的数据
     *
     * @param bean 历史数据
     */
    public void devDateDaySuc(HistoryDayData bean) {

        // Stored before the null check, so a null reply also clears the data that notifyData and
        // the share button use.
        this.historyDayData = bean;

        // A non-empty sample list shows the data layout; a null result or an empty list shows the
        // no-data layout.
        List<MeasureInfoBean> vibrateXyzTemList = historyDayData == null ? null : historyDayData.getVibrateXyzTmpDTOList();
        if (vibrateXyzTemList != null && vibrateXyzTemList.size() > 0) {
            mLlDataLayout.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.INVISIBLE);
        } else {
            mLlDataLayout.setVisibility(View.INVISIBLE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }
        // Returning here keeps the previous header texts; only the layouts change.
        if (historyDayData == null) {
            return;
        }
        // The alarm count feeds both the badge on the top alarm button and the text field.
        numberImageRight.setNum(historyDayData.getAlarms());
        device_name.setText(historyDayData.getDevice_name());
        tv_engine.setText(historyDayData.getMeasurePoint());
        tv_number.setText((historyDayData.getDataNum() + ""));
        alarm_num.setText(historyDayData.getAlarms() + "");


        setCenterValue(historyDayData);//数据放入页面显示

        // 利用对象来设置数据
        if (graphFragment != null && graphFragment.isAdded()) {
            // The boolean tells the fragment whether to draw the vibration or the acceleration
            // values.
            graphFragment.notifyData(bean.getVibrateXyzTmpDTOList(), radio_v.isChecked());
        } else if (listFragment != null && listFragment.isAdded()) {
            listFragment.notifyData(bean.getVibrateXyzTmpDTOList(), radio_v.isChecked());
        }
    }

    private void setCenterValue(HistoryDayData historyDayData) {
        // Nothing to show before the day's data has arrived, or after its request failed.
        if (historyDayData == null) {
            return;
        }
        // Both branches fill the same cells: the vibration branch uses the plain X/Y/Z fields and
        // the other uses the Acc fields.
        if (radio_v.isChecked()) {

            String vibrateUnit;
            double max_x = historyDayData.getMaxX();
            double max_y = historyDayData.getMaxY();
            double max_z = historyDayData.getMaxZ();
            double max_t = historyDayData.getMaxT();
            double min_x = historyDayData.getMinX();
            double min_y = historyDayData.getMinY();
            double min_z = historyDayData.getMinZ();
            double min_t = historyDayData.getMinT();
            double avg_x = historyDayData.getAvgX();
            double avg_y = historyDayData.getAvgY();
            double avg_z = historyDayData.getAvgZ();
            double avg_t = historyDayData.getAvgT();
            List<MeasureInfoBean> list = historyDayData.getVibrateXyzTmpDTOList();
            String tempUnit = null;
            // The units come from the first sample; with no samples they fall back to the mm and
            // Centigrade codes.
            if (list != null && list.size() > 0) {
                vibrateUnit = list.get(0).getVibrateUnit();
                tempUnit = list.get(0).getTmpUnit();
            } else {
                vibrateUnit = UnitHelp.mm.getTempHex();
                tempUnit = UnitHelp.Centigrade.getTempHex();
            }
            // Stored values are treated as Celsius and millimetres, since cToF and mm2in are the
            // only conversions; any other configured unit is displayed without converting the
            // numbers.
            if (mDeviceparametersInfo != null) {
                tempUnit = mDeviceparametersInfo.getTmpUnit();
                vibrateUnit = mDeviceparametersInfo.getVibrateUnit();
                if (UnitHelp.Fahrenheit.getTempHex().equals(tempUnit)) {
                    max_t = TemUtils.cToF(max_t);
                    min_t = TemUtils.cToF(min_t);
                    avg_t = TemUtils.cToF(avg_t);
                }
                if (UnitHelp.In.getTempHex().equals(vibrateUnit)) {

                    max_x = VibrationUtil.mm2in(max_x);
                    max_y = VibrationUtil.mm2in(max_y);
                    max_z = VibrationUtil.mm2in(max_z);

                    min_x = VibrationUtil.mm2in(min_x);
                    min_y = VibrationUtil.mm2in(min_y);
                    min_z = VibrationUtil.mm2in(min_z);

                    avg_x = VibrationUtil.mm2in(avg_x);
                    avg_y = VibrationUtil.mm2in(avg_y);
                    avg_z = VibrationUtil.mm2in(avg_z);
                }
            }

            // Axis values get three decimals and temperature gets one.
            max_x_value.setText(DecimalFormatUtils.DoubleFormat3(max_x));
            max_y_value.setText(DecimalFormatUtils.DoubleFormat3(max_y));
            max_z_value.setText(DecimalFormatUtils.DoubleFormat3(max_z));
            max_c_value.setText(DecimalFormatUtils.DoubleFormat1(max_t));
            // startTime must be non-null and contain a space, or the split or the index 1 read
            // throws.
            String[] startTimes = startTime.split(" ");
            String time = startTimes[1];
            String time2 = startTimes[0];
            // Time strings arrive as two space-separated parts, and dateReverse swaps them, so "A
            // B" is shown as "B A".
            date_x.setText(dateReverse(historyDayData.getMaxXTime()));
            date_y.setText(dateReverse(historyDayData.getMaxYTime()));
            date_z.setText(dateReverse(historyDayData.getMaxZTime()));
            date_c.setText(dateReverse(historyDayData.getMaxTTime()));

            min_x_value.setText(DecimalFormatUtils.DoubleFormat3(min_x));
            min_y_value.setText(DecimalFormatUtils.DoubleFormat3(min_y));
            min_z_value.setText(DecimalFormatUtils.DoubleFormat3(min_z));
            min_c_value.setText(DecimalFormatUtils.DoubleFormat1(min_t));
            min_date_x.setText(dateReverse(historyDayData.getMinXTime()));
            min_date_y.setText(dateReverse(historyDayData.getMinYTime()));
            min_date_z.setText(dateReverse(historyDayData.getMinZTime()));
            min_date_c.setText(dateReverse(historyDayData.getMinTTime()));


            avg_x_value.setText(DecimalFormatUtils.DoubleFormat3(avg_x));
            avg_y_value.setText(DecimalFormatUtils.DoubleFormat3(avg_y));
            avg_z_value.setText(DecimalFormatUtils.DoubleFormat3(avg_z));
            avg_c_value.setText(DecimalFormatUtils.DoubleFormat1(avg_t));
            // Unit codes are passed through Chinese2English.getFormatValue for display.
            unit1.setText(Chinese2English.getFormatValue(vibrateUnit));
            unit2.setText(Chinese2English.getFormatValue(tempUnit));
        } else {
            // In acceleration mode only the temperature is converted; the Acc values are shown as
            // stored, under the fixed G unit.
            String tempUnit = null;
            double max_t = historyDayData.getMaxT();
            double min_t = historyDayData.getMinT();
            double avg_t = historyDayData.getAvgT();
            List<MeasureInfoBean> list = historyDayData.getVibrateXyzTmpDTOList();
            tempUnit = UnitHelp.Centigrade.getTempHex();
            if (list != null && list.size() > 0) {
                // The first sample's temperature unit replaces the Centigrade default, and the
                // device settings below may replace it again.
                tempUnit = historyDayData.getVibrateXyzTmpDTOList().get(0).getTmpUnit();
            }
            if (mDeviceparametersInfo != null) {
                tempUnit = mDeviceparametersInfo.getTmpUnit();
                if (UnitHelp.Fahrenheit.getTempHex().equals(tempUnit)) {
                    max_t = TemUtils.cToF(max_t);
                    min_t = TemUtils.cToF(min_t);
                    avg_t = TemUtils.cToF(avg_t);
                }
            }
            max_x_value.setText(DecimalFormatUtils.DoubleFormat3(historyDayData.getMaxAccX()));
            max_y_value.setText(DecimalFormatUtils.DoubleFormat3(historyDayData.getMaxAccY()));
            max_z_value.setText(DecimalFormatUtils.DoubleFormat3(historyDayData.getMaxAccZ()));
            max_c_value.setText(DecimalFormatUtils.DoubleFormat1(max_t));
            String[] startTimes = startTime.split(" ");
            String time = startTimes[1];
            String time2 = startTimes[0];
            date_x.setText(dateReverse(historyDayData.getMaxAccXTime()));
            date_y.setText(dateReverse(historyDayData.getMaxAccYTime()));
            date_z.setText(dateReverse(historyDayData.getMaxAccZTime()));
            date_c.setText(dateReverse(historyDayData.getMaxTTime()));


            min_x_value.setText(DecimalFormatUtils.DoubleFormat3(historyDayData.getMinAccX()));
            min_y_value.setText(DecimalFormatUtils.DoubleFormat3(historyDayData.getMinAccY()));
            min_z_value.setText(DecimalFormatUtils.DoubleFormat3(historyDayData.getMinAccZ()));
            min_c_value.setText(DecimalFormatUtils.DoubleFormat1(min_t));

            min_date_x.setText(dateReverse(historyDayData.getMinAccXTime()));
            min_date_y.setText(dateReverse(historyDayData.getMinAccYTime()));
            min_date_z.setText(dateReverse(historyDayData.getMinAccZTime()));
            min_date_c.setText(dateReverse(historyDayData.getMinTTime()));


            avg_x_value.setText(DecimalFormatUtils.DoubleFormat3(historyDayData.getAvgAccX()));
            avg_y_value.setText(DecimalFormatUtils.DoubleFormat3(historyDayData.getAvgAccY()));
            avg_z_value.setText(DecimalFormatUtils.DoubleFormat3(historyDayData.getAvgAccZ()));
            avg_c_value.setText(DecimalFormatUtils.DoubleFormat1(avg_t));
            unit1.setText(Chinese2English.getFormatValue(UnitHelp.G.getTempHex()));
            unit2.setText(Chinese2English.getFormatValue(tempUnit));
        }
    }

    /**
     * 指定设备没有指定的数据
     *
     * @param message 错误信息
     */
    public void devDateDayFail(String message) {
        // Forces the no-data layout even if an earlier day's data was on screen, but
        // historyDayData keeps that earlier day.
        showToast(message);
        mLlDataLayout.setVisibility(View.INVISIBLE);
        mNoDataLayout.setVisibility(View.VISIBLE);
    }

    /**
     * @param deviceId
     * @param date     生成报表
     */
    public void devDataReport(String deviceId, Date date) {

        // The loading dialog stays up until devDataReportSuc or devDataReportFail dismisses it.
        showLoadingDialog(false);
        presenter.devDataReport(deviceId, date);
    }

    /**
     * Local path of the last requested report; loadFileSucc shares this file and not its own
     * argument.
     */
    private String mFilePath;

    /**
     * 报表生成成功 请求地址
     *
     * @param filePath
     */
    public void devDataReportSuc(String filePath) {
        // filePath is a server-relative path: the download URL is baseurl plus filePath, and the
        // local name drops "/report/", so "/report/r.pdf" is saved as r.pdf in the external files
        // directory.
        dismissDialog();
        showToast(filePath);
        String surl = getString(R.string.baseurl) + filePath;
        File f = getExternalFilesDir(null);
        presenter.loadFileToPath(surl, f.getAbsolutePath(), filePath.replace("/report/", ""));
        // Must match the directory and name passed to loadFileToPath, because loadFileSucc checks
        // that this exact file exists.
        mFilePath = f.getAbsolutePath() + "/" + filePath.replace("/report/", "");
    }

    /**
     * 生成报表失败
     *
     * @param message
     */
    public void devDataReportFail(String message) {
        dismissDialog();
        showToast(message);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // View ids from both radio groups arrive here: graph/list swaps fragments, and v/A
        // re-renders the summary and the fragments.
        if (checkedId == R.id.radio_graph) {
            setFragmentIndex(0);
            // The checked button gets the blue text and the underline background; the other is
            // reset to white text with no background.
            radio_graph.setTextColor(getResources().getColor(R.color.home_blue));
            radio_graph.setBackgroundResource(R.drawable.history_bottom_bg);
            radio_list.setTextColor(getResources().getColor(R.color.white_c));
            radio_list.setBackground(null);
        } else if (checkedId == R.id.radio_list) {
            setFragmentIndex(1);
            radio_list.setTextColor(getResources().getColor(R.color.home_blue));
            radio_graph.setTextColor(getResources().getColor(R.color.white_c));
            radio_list.setBackgroundResource(R.drawable.history_bottom_bg);
            radio_graph.setBackground(null);

        } else if (checkedId == R.id.radio_v) {
            radio_v.setTextColor(getResources().getColor(R.color.home_blue));
            radio_a.setTextColor(getResources().getColor(R.color.white_c));
            radio_v.setBackgroundResource(R.drawable.history_bottom_bg);
            radio_a.setBackground(null);
            // Redraws from the stored data without a new request; when historyDayData is null,
            // both calls do nothing.
            setCenterValue(historyDayData);
            notifyData();
        } else if (checkedId == R.id.radio_A) {
            radio_a.setTextColor(getResources().getColor(R.color.home_blue));
            radio_a.setBackgroundResource(R.drawable.history_bottom_bg);
            radio_v.setTextColor(getResources().getColor(R.color.white_c));
            radio_v.setBackground(null);
            setCenterValue(historyDayData);
            notifyData();

        }
    }

    public void notifyData() {
        // Both fragments are checked, but because of replace only the added one is updated.
        if (listFragment != null && listFragment.isAdded() && historyDayData != null) {

            listFragment.notifyData(historyDayData.getVibrateXyzTmpDTOList(), radio_v.isChecked());
        }

        if (graphFragment != null && graphFragment.isAdded() && historyDayData != null) {
            graphFragment.notifyData(historyDayData.getVibrateXyzTmpDTOList(), radio_v.isChecked());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_top_rightbtn1:
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", deviceId);
                // The alarm screen receives the selected day in the DateUtils.simple2 form, plus
                // this class name.
                bundle.putString("date", DateUtils.dateToString(selectDate, DateUtils.simple2));
                bundle.putString("className", getClass().getName());
                startActivity(AlarmActivity.class, bundle);
                break;

            case R.id.main_top_rightbtn4:
                // A report is only requested when the network check passes and the loaded day has
                // at least one sample; otherwise a toast explains why.
                if (NetCheckUtil.checkNet(getApplicationContext())) {
                    if (historyDayData != null && historyDayData.getVibrateXyzTmpDTOList() != null && historyDayData.getVibrateXyzTmpDTOList().size() != 0) {
                        devDataReport(deviceId, selectDate);
                    } else {
                        showToast(R.string.no_data);
                    }
                } else {
                    showToast(R.string.UnstableNetwork);
                }

                break;
        }
    }

    // 交换以空格分隔的前后两部分
    private String dateReverse(String date) {
        // Returns an empty string for null or empty input and for input without a space, where the
        // index 1 read throws and is caught.
        try {
            if (!TextUtils.isEmpty(date)) {
                String[] split = date.split(" ");
                return split[1] + " " + split[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void loadFileFail(String message) {
        // Empty messages are not shown.
        if (!TextUtils.isEmpty(message)) {
            showToast(message);
        }
    }

    public void loadFileSucc(String path) {

        // Sharing is skipped when no report path was recorded or the downloaded file is not on
        // disk.
        if (TextUtils.isEmpty(mFilePath) || !new File(mFilePath).exists()) {
            return;
        }
        shareFileEmail(mFilePath);
    }

    public void shareFileEmail(String file) {
        // SEND_MULTIPLE is used with a list that holds just this one file.
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

        CharSequence emailSubject = getText(R.string.app_name); //邮件标题
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);

        // The list field is reused: emptied when it has entries, created when it is null, and
        // created again when it exists but is empty.
        if (dataPathStrings != null && !dataPathStrings.isEmpty()) {
            dataPathStrings.clear();
        } else {
            dataPathStrings = new ArrayList<>();
        }

        Uri uri;
        if (Build.VERSION.SDK_INT > 23) {
            uri = FileProvider.getUriForFile(this, "com.norribex.meterboxconnect.fileprovider", new File(file));
        } else {
            uri = Uri.fromFile(new File(file));
        }

        dataPathStrings.add(uri);

        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, dataPathStrings);
        // The second setType replaces the first, so the intent goes out as message/rfc822, which
        // email apps handle.
        intent.setType("image/*");
        intent.setType("message/rfc822");
        startActivity(Intent.createChooser(intent, getText(R.string.app_name)));   //调用系统的发送软件进行发送
    }

    /**
     * Holds the URIs of the last share intent.
     */
    private ArrayList<Uri> dataPathStrings;

    public void getAlarmDaysSucc(List<AlarmDayBean> bean) {

        // Each day string is parsed as year-month-day; if parsing fails, null is passed to addNote
        // for that entry.
        if (bean != null && bean.size() > 0) {
            for (int i = 0; i < bean.size(); i++) {
                AlarmDayBean alarmDayBean = bean.get(i);

                Date parse = null;
                try {
                    //  bean.getDate() "yyyy-MM-dd"
                    parse = new SimpleDateFormat("yyyy-MM-dd").parse(alarmDayBean.getDate());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Every entry gets the same fixed note text and a transparent color; the hasAlarm
                // flag decides whether the day is marked.
                popWindow.addNote(parse, "吃饭睡觉打豆豆", alarmDayBean.isHasAlarm(), R.color.transparent);
            }
        }
        // Called even for an empty or null list, so the popup always redraws after a reply.
        popWindow.updateData();

    }

    /**
     * On failure the popup keeps whatever marks it already had.
     */
    public void getAlarmDaysFail(String message) {
    }

    @Override
    public void onMonthChange(Date date) {
        // Browsing to another month loads that month's alarm days; the selected day's data stays
        // unchanged.
        loadAlarmDays(deviceId, date);
    }

    @Override
    public void onResumed() {
        // A freshly shown fragment gets the currently loaded day and unit mode.
        notifyData();
    }
}
