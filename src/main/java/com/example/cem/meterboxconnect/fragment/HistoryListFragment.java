/*
 * Lists a device's measurements in a RecyclerView through HistoryListAdapter, with vibration and
 * temperature unit labels looked up by device id. The device id is read from the arguments in
 * onCreateView before the base view is built. onInitView then creates the adapter around the
 * shared list, so notifyData and notifyAddData must come after it, since both use the adapter.
 * onResume reloads the parameter record and then calls the optional resume callback.
 */
package com.example.cem.meterboxconnect.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.adapter.HistoryListAdapter;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;
import com.example.cem.meterboxconnect.bean.MeasureInfoBean;
import com.example.cem.meterboxconnect.callback.OnResumeLifecycleCallback;
import com.example.cem.meterboxconnect.greendao.DaoHelp;
import com.example.cem.meterboxconnect.tools.UnitTool;

import java.util.ArrayList;
import java.util.List;

public class HistoryListFragment extends BaseFragment {

    private RecyclerView recyclerView;
    /**
     * The same list object is passed to the adapter in onInitView and again through setList, so
     * changes made here are what the adapter displays.
     */
    private List<MeasureInfoBean> list = new ArrayList<>();
    private HistoryListAdapter adapter;
    private OnResumeLifecycleCallback mOnResumeLifecycleCallback;
    private DeviceParametersInfo mDeviceparametersInfo;
    private String mDeviceId = "";


    @Override
    public int setContentView() {
        return R.layout.fragment_history_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mDeviceId = bundle.getString("deviceId", "");
        }
    }

    @Override
    public void onInitView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));

        // Units are looked up by device id when the adapter is created and again on every notify
        // call, so a changed setting shows on the next update.
        String vibUnit = UnitTool.getVibrationUnit(mDeviceId);
        String tempUnit = UnitTool.getTempUnit(mDeviceId);
        adapter = new HistoryListAdapter(getActivity(), list, vibUnit, tempUnit);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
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
     * A null list is ignored and the previous rows stay; an empty list clears them. The given list
     * is copied into the shared list rather than kept.
     */
    public void notifyData(List<MeasureInfoBean> list, boolean isVibrate) {
        if (list != null) {
            this.list.clear();
            this.list.addAll(list);
            String vibUnit = UnitTool.getVibrationUnit(mDeviceId);
            String tempUnit = UnitTool.getTempUnit(mDeviceId);
            adapter.setUnit(vibUnit, tempUnit);
            adapter.setList(this.list, isVibrate);
            adapter.notifyDataSetChanged();
        }
    }

    public void notifyAddData(MeasureInfoBean data, boolean isVibrate) {
        if (data != null) {
            // Inserted at index 0 so the newest measurement is the first row: with [B, A], adding
            // C gives [C, B, A]. The whole list is then refreshed, not just the new row.
            list.add(0, data);
            String vibUnit = UnitTool.getVibrationUnit(mDeviceId);
            String tempUnit = UnitTool.getTempUnit(mDeviceId);
            adapter.setUnit(vibUnit, tempUnit);
            adapter.setList(this.list, isVibrate);
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnResumeLifecycleCallback(OnResumeLifecycleCallback onResumeLifecycleCallback) {
        mOnResumeLifecycleCallback = onResumeLifecycleCallback;
    }

}
