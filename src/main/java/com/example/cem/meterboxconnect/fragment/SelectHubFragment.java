/*
 * Shows a vertical list of hubs through HubAdapter and lets the user start adding a new hub. The
 * list field starts out null and stays so until hubListSuccess hands in a list, which is pushed
 * into the adapter and redrawn. The new-hub button asks the hosting AddDeviceActivity to add
 * fragment index 1 with an empty bundle. The fragment must be hosted by AddDeviceActivity, because
 * the cast in each navigation method throws otherwise.
 */
package com.example.cem.meterboxconnect.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.example.cem.meterboxconnect.Base.BaseFragment;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.AddDeviceActivity;
import com.example.cem.meterboxconnect.adapter.HubAdapter;
import com.example.cem.meterboxconnect.bean.HubInfo;

import java.util.List;

public class SelectHubFragment extends BaseFragment implements View.OnClickListener{

    private RecyclerView recyclerView;
    private HubAdapter hubAdapter;
    private Button btn_newHub;
    private List<HubInfo> hubInfoList;


    @Override
    public int setContentView() {
        return R.layout.fragment_select_hub;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onInitView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        // hubInfoList is still null at this point unless hubListSuccess ran earlier, so the
        // adapter may start with no list.
        hubAdapter = new HubAdapter(getActivity(),hubInfoList);
        recyclerView.setAdapter(hubAdapter);
        btn_newHub = (Button) findViewById(R.id.btn_new_hub);
        btn_newHub.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_new_hub:
                toWifiConfig();
                break;
            default:
                break;
        }
    }

    private void toWifiConfig(){
        AddDeviceActivity activity = (AddDeviceActivity) getActivity();
        activity.addFragment(1,new Bundle());
    }

    private void toConnectSuc(){
        AddDeviceActivity activity = (AddDeviceActivity) getActivity();
        activity.addFragment(4,new Bundle());
    }

    /**
     * Must only be called after onInitView, since hubAdapter is created there. It replaces the
     * list reference and redraws every row.
     */
    public void hubListSuccess(List<HubInfo> infoList){
        hubInfoList = infoList;
        hubAdapter.setHubInfoList(hubInfoList);
        hubAdapter.notifyDataSetChanged();
    }

}
