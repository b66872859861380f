/*
 * Shows the home list of devices, either for all devices or for one team chosen in a top spinner,
 * and sends each device action from the list to another screen. A pull-to-refresh, started on
 * every resume and on every spinner change, asks the host HomeActivity for the list for the
 * current streamId. The result comes back through the public getDeviceListSuccess, and
 * finishRefresh stops the refresh indicator. getDeviceListSuccess passes the alarm total up to the
 * activity, loads any stored parameters for each device from the local database, and gives both to
 * HomeAdapter. The adapter's callbacks open the measure, reconnect, settings or parameter screens
 * with bundles. Each call to the host casts it to HomeActivity, so the fragment needs that
 * activity.
 */
package com.example.cem.meterboxconnect.fragment;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.AddDeviceActivity;
import com.example.cem.meterboxconnect.activity.BasicSettingsActivity;
import com.example.cem.meterboxconnect.activity.DeviceSetActivity;
import com.example.cem.meterboxconnect.activity.HomeActivity;
import com.example.cem.meterboxconnect.activity.MeasureActivity;
import com.example.cem.meterboxconnect.adapter.HomeAdapter;
import com.example.cem.meterboxconnect.adapter.SpacesItemDecoration;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;
import com.example.cem.meterboxconnect.bean.HomeDeviceBean;
import com.example.cem.meterboxconnect.bean.LoginUserInfo;
import com.example.cem.meterboxconnect.bean.TeamsBean;
import com.example.cem.meterboxconnect.greendao.DaoHelp;
import com.example.cem.meterboxconnect.greendao.UserDataHelp;
import com.example.cem.meterboxconnect.help.RoleHelp;
import com.example.cem.meterboxconnect.view.MySpinnerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements AdapterView.OnItemSelectedListener, HomeAdapter.ItemClickListener, OnRefreshListener, View.OnClickListener {

    private MySpinnerView deviceSpinner;

    private RecyclerView recyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Team list from the stored login info; its order matches the spinner entries shifted by one,
     * because "All Devices" sits at spinner index 0.
     */
    private List<TeamsBean> teamsBeanList;
    private HomeAdapter adapter;

    private RelativeLayout mNoDevice;
    /**
     * The last device list shown; setDeviceStatus looks up beans in it by adapter position, and it
     * stays null until the first non-null result arrives.
     */
    private List<HomeDeviceBean.DeviceStatusBean> list;

    /**
     * Team id sent with each refresh request; "0" stands for all devices and is also what the
     * spinner's first entry maps to.
     */
    private String streamId = "0";


    @Override
    public int setContentView() {
        return R.layout.content_home;
    }

    @Override
    public void onInitView() {
        smartRefreshLayout = findViewById(R.id.smartRefresh);
        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; the list is never paged.
        smartRefreshLayout.setEnableLoadMore(false);
        mNoDevice = findViewById(R.id.no_device_rl);
        findViewById(R.id.no_device_tv).setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // The list field is still null here, so the adapter starts empty and gets its data later
        // through setStatusBeanList.
        adapter = new HomeAdapter(getActivity(), list);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(20));

        initTopSpinner();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so coming back from a measure or settings screen shows
        // fresh status.
        smartRefreshLayout.autoRefresh();
    }

    /**
     * 初始化Spinner
     */
    private void initTopSpinner() {
        deviceSpinner = findViewById(R.id.select_devices);
        deviceSpinner.setOnItemSelectedListener(this);
        // The spinner is still filled and listened to while hidden, so the index mapping below
        // still applies.
        deviceSpinner.setVisibility(View.GONE);
        List<String> teamName = new ArrayList<>();
        LoginUserInfo loginUserInfo = UserDataHelp.queryUserInfo();
        if (loginUserInfo != null) {
            teamsBeanList = loginUserInfo.getTeams();
            // Admin roles see the plain team name, and every other role gets " Team" appended.
            for (int i = 0; i < teamsBeanList.size(); i++) {
                if (RoleHelp.isAdmin(teamsBeanList.get(i).getRoleType())) {
                    teamName.add(teamsBeanList.get(i).getTeamName());
                } else {
                    teamName.add(teamsBeanList.get(i).getTeamName() + " Team");
                }
            }
            // Inserted after the loop so that spinner index i (i > 0) points to teamsBeanList
            // index i - 1. With no stored user, the spinner gets an empty array and teamsBeanList
            // stays null.
            teamName.add(0, "All Devices");
        }
        deviceSpinner.setData(teamName.toArray(new String[]{}));
    }

    public void getDeviceListSuccess(HomeDeviceBean deviceBean) {
        int position = deviceSpinner.getCurrentIndex();
        // 根据position头部显示报警总数或每个设备Team的报警总数
        if (deviceBean != null) {
            // Spinner index 0 is the "All Devices" entry added ahead of the team names, so index i
            // (i > 0) maps to team i - 1 in teamsBeanList. The list was asked for that team, so its
            // total is the team's.
            if (position == 0) {
                ((HomeActivity) getActivity()).setTopAlarm(deviceBean.getAlarmTotal(), "0");
            } else {
                ((HomeActivity) getActivity()).setTopAlarm(deviceBean.getAlarmTotal(), teamsBeanList.get(position - 1).getTeamId());
            }
            // Kept so that setDeviceStatus can find a bean by its position later.
            list = deviceBean.getDeviceStatus();
            // Only devices with a non-empty id and a stored parameters record get a map entry, so
            // the adapter must handle devices that are missing from the map.
            Map<String, DeviceParametersInfo> deviceParametersInfoMap = new HashMap<>();
            for (HomeDeviceBean.DeviceStatusBean statusBean : list) {
                String deviceId = statusBean.getDevice_id();
                if (!TextUtils.isEmpty(deviceId)) {
                    DeviceParametersInfo parametersInfo = DaoHelp.getInstance().getDeviceparametersInfo(deviceId);
                    if (parametersInfo != null)
                        deviceParametersInfoMap.put(deviceId, parametersInfo);
                }
            }
            // INVISIBLE rather than GONE keeps each view's layout space while only one of them is
            // shown.
            mNoDevice.setVisibility(View.INVISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setDeviceParametersInfos(deviceParametersInfoMap);
            adapter.setStatusBeanList(list);
            adapter.notifyDataSetChanged();
        } else {
            // A null result is shown as zero alarms and an empty list, with the "no device" panel
            // visible.
            if (position == 0) {
                ((HomeActivity) getActivity()).setTopAlarm(0, "0");
            } else {
                ((HomeActivity) getActivity()).setTopAlarm(0, teamsBeanList.get(position - 1).getTeamId());
            }
            adapter.setDeviceParametersInfos(null);
            adapter.setStatusBeanList(null);
            adapter.notifyDataSetChanged();
            mNoDevice.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 选项发生变化
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Example: with teams [A, B], spinner index 2 selects B's team id. If there is no stored
        // user, streamId keeps its previous value.
        if (position == 0)
            streamId = "0";
        else if (teamsBeanList != null)
            streamId = teamsBeanList.get(position - 1).getTeamId();
        // Starting a refresh calls onRefresh, which requests the list for the new streamId.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(HomeDeviceBean.DeviceStatusBean status) {
        // 设备测量界面
        Bundle bundle = new Bundle();
        // MeasureActivity gets the whole status bean, serialized under "deviceInfo".
        bundle.putSerializable("deviceInfo", status);
        startActivity(MeasureActivity.class, bundle);
    }

    /**
     * Ends both indicator states, so the spinner animation stops whichever one was running.
     */
    public void finishRefresh() {
        smartRefreshLayout.finishLoadMore();
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void setDeviceStatus(String deviceId, boolean onOrOff, int position) {
        // Only the off case opens the measure screen. The size check skips positions that are out
        // of range of the last loaded list.
        if (!onOrOff) {
            if (list != null && list.size() > position) {
                HomeDeviceBean.DeviceStatusBean bean = list.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("deviceInfo", bean);
                startActivity(MeasureActivity.class, bundle);
            }
        }
    }

    @Override
    public void toSearchDevice(HomeDeviceBean.DeviceStatusBean status) {
        Bundle bundle = new Bundle();
        // The device id goes in as both gatewayId and deviceId, and isReConnect is set so that
        // AddDeviceActivity receives it as a reconnect.
        bundle.putString("gatewayId", status.getDevice_id());
        bundle.putString("deviceId", status.getDevice_id());
        bundle.putString("deviceName", status.getDevice_name());
        bundle.putBoolean("isReConnect", true);
        startActivity(AddDeviceActivity.class, bundle);
    }

    @Override
    public void connectHub(HomeDeviceBean.DeviceStatusBean bean) {
        // The call is forwarded only while the host is at least RESUMED; callbacks that arrive
        // while it is paused or stopped are dropped.
        if (((HomeActivity) getActivity()).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            ((HomeActivity) getActivity()).gatewayStatus(bean);
        }
    }

    @Override
    public void toDeviceParameterSet(String deviceId, String measurePoint, boolean isRunning) {
        // The parameter screen gets the device id, the measure point and whether the device is
        // running.
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", deviceId);
        bundle.putString("measurePoint", measurePoint);
        bundle.putBoolean("isRunning", isRunning);
        startActivity(DeviceSetActivity.class, bundle);
    }

    @Override
    public void onIconItemClick(HomeDeviceBean.DeviceStatusBean bean) {
        // Tapping the icon opens basic settings for the device, with its id, name and measure
        // point.
        Bundle bundle2 = new Bundle();
        bundle2.putString("deviceId", bean.getDevice_id());
        bundle2.putString("deviceName", bean.getDevice_name());
        bundle2.putString("measurePoint", bean.getMeasurePoint());
        startActivity(BasicSettingsActivity.class, bundle2);
    }

    /**
     * Data does not load here; the host fetches the list for streamId and its result comes back
     * through getDeviceListSuccess.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((HomeActivity) getActivity()).getDeviceList(streamId);
    }

    @Override
    public void onClick(View v) {
        // The only view wired to this listener is the "no device" text, so any click opens the
        // add-device screen.
        startActivity(AddDeviceActivity.class);
    }
}
