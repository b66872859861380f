/*
 * Lists hubs as buttons labelled with their gateway id; tapping one passes that id to
 * AddDeviceActivity.addFragment in a Bundle under "gatewayId". The context must be an
 * AddDeviceActivity for that cast to succeed, although the constructor only requires an Activity.
 * setHubInfoList swaps the list without notifying the RecyclerView, so the caller refreshes it
 * afterwards.
 */
package com.example.cem.meterboxconnect.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.activity.AddDeviceActivity;
import com.example.cem.meterboxconnect.bean.HubInfo;

import java.util.List;

public class HubAdapter extends RecyclerView.Adapter<HubAdapter.HubViewHolder> {
    private Context mContext;
    private List<HubInfo> hubInfoList;

    public HubAdapter(Activity context,List<HubInfo> hubInfos) {
        mContext = context;
        hubInfoList = hubInfos;
    }

    public List<HubInfo> getHubInfoList() {
        return hubInfoList;
    }

    public void setHubInfoList(List<HubInfo> hubInfoList) {
        this.hubInfoList = hubInfoList;
    }

    @Override
    public HubViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(mContext).inflate(R.layout.item_hub,parent,false);
        return new HubViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HubViewHolder holder, final int position) {
        // The click below keeps the position this row was bound with and looks the hub up again
        // when tapped, so it reads the list as it stands at click time at that index.
        holder.btnHub.setText("Hub ID:"+hubInfoList.get(position).getGatewayId());
        holder.btnHub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toConnectSuc(position);
            }
        });
        holder.hubIcno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Builds the Bundle from the hub currently at the given index, then hands it to the hosting
     * AddDeviceActivity.
     */
    private void toConnectSuc(int position) {
        Bundle bundle=new Bundle();
        bundle.putString("gatewayId", hubInfoList.get(position).getGatewayId());
        ((AddDeviceActivity)mContext).addFragment(4,bundle);

    }

    @Override
    public int getItemCount() {
     // A null list reports zero rows.
     return hubInfoList ==null ?0:hubInfoList.size();
    }

    /**
     * Looks up the row's button and icon once per inflated row; the button is bound to the
     * hub_name id.
     */
    public class HubViewHolder extends RecyclerView.ViewHolder{
        ImageView hubIcno;
        Button btnHub;
        public HubViewHolder(View itemView) {
            super(itemView);
            btnHub=(Button)itemView.findViewById(R.id.hub_name);
            hubIcno=(ImageView)itemView.findViewById(R.id.hub_icon);
        }
    }
}
