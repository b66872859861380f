/*
 * Lists the devices found under a gateway once it has joined the network. Each resume reads the
 * gateway id and mode from the arguments, shows the id and asks AddDeviceActivity to search; the
 * activity hands the result to searchSuccess. In list mode the result feeds the adapter, whose
 * item callbacks light or add a device through the activity, or open DeviceSetActivity for a
 * result. In search mode only the device named in the arguments is looked for, and a match shows
 * the reconnect panel and moves to HomeActivity after 3 s.
 */
package com.example.cem.meterboxconnect.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.AddDeviceActivity;
import com.example.cem.meterboxconnect.activity.DeviceSetActivity;
import com.example.cem.meterboxconnect.activity.HomeActivity;
import com.example.cem.meterboxconnect.adapter.ConnectSuccessAdapter;
import com.example.cem.meterboxconnect.adapter.SpacesItemDecoration;
import com.example.cem.meterboxconnect.bean.VibratesDevStatus;

import java.util.List;

public class ConnectSuccessFragment extends BaseFragment implements ConnectSuccessAdapter.ItemClickListener, View.OnClickListener {
    private RecyclerView recyclerView;
    private List<VibratesDevStatus> devStatusList;
    private ConnectSuccessAdapter adapter;
    private String hubId;
    private TextView tv_hubId;
    private ImageView searchImage;
    private boolean isSearchDevice;
    private String deviceId;
    private String deviceName;
    /**
     * Request code for both DeviceSetActivity launches.
     */
    public static final int DEVICESETCODE = 200;
    private View reConnect_layout;
    private TextView device_id;
    private TextView device_name;


    @Override
    public int setContentView() {
        return R.layout.fragment_connect_success;
    }

    @Override
    public void onResume() {
        // Arguments are read and a search is sent on every resume, so coming back from
        // DeviceSetActivity searches again.
        super.onResume();
        Bundle bundle = getArguments();
        hubId = bundle.getString("gatewayId");
        // False when the key is absent, which selects list mode.
        isSearchDevice=bundle.getBoolean("isSearchDevice",false);

        deviceId=bundle.getString("deviceId");
        deviceName=bundle.getString("deviceName");

        tv_hubId.setText(hubId);
        searchDevices();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onInitView() {
        ((AddDeviceActivity) getActivity()).isToHome(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // devStatusList is still null here; the adapter gets the real list through
        // setDevStatusList in searchSuccess.
        adapter = new ConnectSuccessAdapter(getActivity(), devStatusList, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        tv_hubId = (TextView) findViewById(R.id.hub_id);
        searchImage = (ImageView) findViewById(R.id.icon_search);
        searchImage.setOnClickListener(this);
        reConnect_layout=findViewById(R.id.reConnect_layout);
        device_id = (TextView) findViewById(R.id.device_id);
        device_name = (TextView) findViewById(R.id.device_name);
    }

    @Override
    public void onLightClick(String devId) {
        ((AddDeviceActivity) getActivity()).devLedPilotlamp(devId);
    }

    @Override
    public void onAddDevice(String devId, String deviceName) {
        ((AddDeviceActivity) getActivity()).addDev(devId, deviceName);
    }

    @Override
    public void onSetDevice(String deviceId) {
        // Opens settings for an already running device: isFirstAdd is false and isRunning is true.
        Intent intent = new Intent(getActivity(), DeviceSetActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isFirstAdd", false);
        intent.putExtra("isRunning", true);
        intent.putExtra("gatewayId", hubId);
        startActivityForResult(intent, DEVICESETCODE);
    }

    @Override
    public void onRunDevice(String deviceId) {
        // Opens settings for a first run, with both flags the reverse of onSetDevice.
        Intent intent = new Intent(getActivity(), DeviceSetActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("isFirstAdd", true);
        intent.putExtra("isRunning", false);
        intent.putExtra("gatewayId", hubId);
        startActivityForResult(intent, DEVICESETCODE);
    }

    public void searchDevices() {
        ((AddDeviceActivity) getActivity()).searchDevices(hubId);
    }

    public void searchSuccess(List<VibratesDevStatus> devStatusList) {
        // In list mode each search replaces the whole list.
        if (!isSearchDevice){
            this.devStatusList=devStatusList;
            adapter.setDevStatusList(devStatusList);
            adapter.notifyDataSetChanged();
        }else {
            // The loop does not stop at a match, so an id listed twice shows the panel twice and
            // posts two home navigations. A null deviceId matches nothing.
            for (int i=0;i<devStatusList.size();i++){
                if (devStatusList.get(i).getDevice_id().equals(deviceId)){
                    reConnectSuuccess();
                }
            }
        }
    }

    private void reConnectSuuccess(){
        reConnect_layout.setVisibility(View.VISIBLE);
        device_id.setText(deviceId);
        device_name.setText(deviceName);
        // The move to HomeActivity is posted on a view and runs 3000 ms later, leaving the panel
        // visible until then.
        device_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(HomeActivity.class);
            }
        },3000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_search:
                searchDevices();
                break;
        }
    }
}
