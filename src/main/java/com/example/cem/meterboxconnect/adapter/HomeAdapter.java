/*
 * Binds a device list laid out with item_home: each row shows one DeviceStatusBean's name, online
 * and work state, alarm count, measure point and latest reading, and routes taps on the row, its
 * icon and its status button to an ItemClickListener. The reading's units come from the reading
 * itself unless the per-device parameter map, keyed by device id, asks for Fahrenheit or inches,
 * and a HealthNetConfig flag decides whether the axes show vibration or acceleration. The setters
 * replace the list, map and listener by reference without notifying the RecyclerView, so the
 * caller refreshes it afterwards.
 */
package com.example.cem.meterboxconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norribex.meterboxconnect.config.HealthNetConfig;
import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;
import com.example.cem.meterboxconnect.bean.HomeDeviceBean;
import com.example.cem.meterboxconnect.help.UnitHelp;
import com.example.cem.meterboxconnect.tools.DecimalFormatUtils;
import com.example.cem.meterboxconnect.tools.TemUtils;
import com.example.cem.meterboxconnect.tools.VibrationUtil;
import com.example.cem.meterboxconnect.view.TextImageView;

import java.util.List;
import java.util.Map;

/**
 * describe:home
 */
public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> {
    /**
     * Device parameters keyed by device id; it may be null or lack a device, and then that row
     * shows the reading in its own units.
     */
    private Map<String, DeviceParametersInfo> mDeviceParametersInfos;

    private Context mContext;
    private List<HomeDeviceBean.DeviceStatusBean> statusBeanList;
    private ItemClickListener itemClickListener;

    public HomeAdapter(Context mContext, List<HomeDeviceBean.DeviceStatusBean> statusBeanList) {
        this.mContext = mContext;
        this.statusBeanList = statusBeanList;
    }

    public List<HomeDeviceBean.DeviceStatusBean> getStatusBeanList() {
        return statusBeanList;
    }

    public void setStatusBeanList(List<HomeDeviceBean.DeviceStatusBean> statusBeanList) {
        this.statusBeanList = statusBeanList;
    }

    public void setDeviceParametersInfos(Map<String, DeviceParametersInfo> mDeviceParametersInfos) {
        this.mDeviceParametersInfos = mDeviceParametersInfos;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.item_home, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final HomeDeviceBean.DeviceStatusBean deviceStatusBean = statusBeanList.get(position);
        // A null entry leaves the reused row's views showing the previous binding; its click
        // handlers below do nothing.
        if (deviceStatusBean != null) {
            holder.device_name.setText(deviceStatusBean.getDevice_name());
            // Online state sets both the label and its background, so the two always agree.
            holder.hub_status.setText(deviceStatusBean.isOnLine()?"ON":"OFF");
            holder.hub_status.setBackgroundResource(deviceStatusBean.isOnLine()?R.drawable.bg_on_on:R.drawable.bg_on_off);
            holder.status_tv.setText(deviceStatusBean.isWork()?"WORK":"STOP");
            if (deviceStatusBean.isOnLine()){
                // The label mirrors what a click does: STOP for a working device, RUN for an idle
                // one, Connect when offline, matching the branches in the click handler below.
                holder.btn_status.setText(deviceStatusBean.isWork()?"STOP":"RUN");
                holder.status_tv.setTextColor(mContext.getResources().getColor(R.color.bg_status_stroke));
                holder.status_tv.setBackgroundResource(R.drawable.bg_home_status);
            }else {
                holder.btn_status.setText("Connect");
                holder.status_tv.setTextColor(mContext.getResources().getColor(R.color.device_name));
                holder.status_tv.setBackgroundResource(R.drawable.bg_home_stop_status);
            }
            // The alarm count goes to the custom TextImageView rather than a plain TextView.
            holder.number_image.setNum(deviceStatusBean.getAlarms());
            holder.test_point.setText(deviceStatusBean.getMeasurePoint());
            // Used as the key for the parameter lookup; the click handlers read the id from the
            // bean again.
            final String device_id = deviceStatusBean.getDevice_id();
            HomeDeviceBean.LatestData latestData = deviceStatusBean.getLatestData();
            // With no latest reading, the values are replaced by placeholders and the time and
            // units a reused row held are cleared.
            if (latestData != null) {
                holder.lastData.setVisibility(latestData != null ? View.VISIBLE : View.GONE);
                holder.measure_time.setText(latestData.getMeasureTime());
                //默认是g,
                boolean isVibration = HealthNetConfig.getInstance().getCheckVibration();
                if (mDeviceParametersInfos != null && mDeviceParametersInfos.containsKey(device_id)) {
                    DeviceParametersInfo mDeviceParametersInfo = mDeviceParametersInfos.get(device_id);
                    if (mDeviceParametersInfo != null) {
                        String myTemUnit = mDeviceParametersInfo.getTmpUnit();
                        String myViUnit = mDeviceParametersInfo.getVibrateUnit();
                        // Local copies so the unit overrides below can replace them without
                        // changing the reading held in the bean.
                        float vX = (float) latestData.getVibrateX();
                        float vY = (float) latestData.getVibrateY();
                        float vZ = (float) latestData.getVibrateZ();
                        double tem = latestData.getTmp();
                        // Starts from the reading's own unit codes mapped to display text by
                        // UnitHelp.getUnit; the device's stored preferences below can override
                        // each unit on its own.
                        String temUnit = UnitHelp.getUnit(latestData.getTmpUnit());
                        String vUnit = UnitHelp.getUnit(latestData.getVibrateUnit());

                        // Example: if the device's tmpUnit equals the Fahrenheit hex code, tem
                        // becomes TemUtils.cToF(tem) and the label becomes the Fahrenheit display
                        // string, while the axes still follow only the vibration check below.
                        if (UnitHelp.Fahrenheit.getTempHex().equals(myTemUnit)) {
                            temUnit = UnitHelp.Fahrenheit.getTempStr();
                            tem = TemUtils.cToF(tem);
                        }

                        // Only the inch preference changes anything; any other stored vibration
                        // unit keeps the reading's unit and values.
                        if (UnitHelp.In.getTempHex().equals(myViUnit)) {
                            vUnit = UnitHelp.In.getTempStr();
                            vX = VibrationUtil.mm2in(vX);
                            vY = VibrationUtil.mm2in(vY);
                            vZ = VibrationUtil.mm2in(vZ);
                        }

                        holder.vibrateUnit.setText(vUnit);
                        holder.tempUnit.setText(temUnit);
                        holder.value_x.setText(DecimalFormatUtils.DoubleFormat3(vX));
                        holder.value_y.setText(DecimalFormatUtils.DoubleFormat3(vY));
                        holder.value_z.setText(DecimalFormatUtils.DoubleFormat3(vZ));
                        holder.value_temp.setText(DecimalFormatUtils.DoubleFormat1(tem));
                    } else {
                        // A map entry that is present but null falls back to the reading as
                        // stored, the same output as a device with no entry.
                        holder.vibrateUnit.setText(UnitHelp.getUnit(latestData.getVibrateUnit()));
                        holder.tempUnit.setText(UnitHelp.getUnit(latestData.getTmpUnit()));
                        holder.value_x.setText(DecimalFormatUtils.DoubleFormat3(latestData.getVibrateX()));
                        holder.value_y.setText(DecimalFormatUtils.DoubleFormat3(latestData.getVibrateY()));
                        holder.value_z.setText(DecimalFormatUtils.DoubleFormat3(latestData.getVibrateZ()));
                        holder.value_temp.setText(DecimalFormatUtils.DoubleFormat1(latestData.getTmp()));
                    }
                } else {
                    holder.vibrateUnit.setText(UnitHelp.getUnit(latestData.getVibrateUnit()));
                    holder.tempUnit.setText(UnitHelp.getUnit(latestData.getTmpUnit()));
                    holder.value_x.setText(DecimalFormatUtils.DoubleFormat3(latestData.getVibrateX()));
                    holder.value_y.setText(DecimalFormatUtils.DoubleFormat3(latestData.getVibrateY()));
                    holder.value_z.setText(DecimalFormatUtils.DoubleFormat3(latestData.getVibrateZ()));
                    holder.value_temp.setText(DecimalFormatUtils.DoubleFormat1(latestData.getTmp()));
                }
                // Runs after all three unit branches and overwrites only the axis values and their
                // unit with acceleration in G, so in this mode any inch conversion above is
                // discarded while the temperature keeps its conversion.
                if (!isVibration) {
                    //如果默认是g
                    holder.vibrateUnit.setText(UnitHelp.G.getTempStr());
                    holder.value_x.setText(DecimalFormatUtils.DoubleFormat3(latestData.getAccelerationX()));
                    holder.value_y.setText(DecimalFormatUtils.DoubleFormat3(latestData.getAccelerationY()));
                    holder.value_z.setText(DecimalFormatUtils.DoubleFormat3(latestData.getAccelerationZ()));
                }

            } else {
                holder.measure_time.setText("");
                holder.vibrateUnit.setText("");
                holder.tempUnit.setText("");
                holder.value_x.setText("___");
                holder.value_y.setText("___");
                holder.value_z.setText("___");
                holder.value_temp.setText("___");
            }

        }

        // Listeners are reattached on every bind so a reused row never keeps the previous item's
        // bean.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && deviceStatusBean != null) {
                    itemClickListener.onItemClick(deviceStatusBean);
                }
            }
        });

        holder.btn_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: an idle online device without error opens parameter setup; a
                // working online device is stopped; an offline one connects. An online idle device
                // in error does nothing, and so does a null entry.
                if (deviceStatusBean == null) {
                    return;
                }
                if (itemClickListener != null && deviceStatusBean.isOnLine() && !deviceStatusBean.isWork()&&!deviceStatusBean.isError()) {
                    // Always passes false as the third argument.
                    itemClickListener.toDeviceParameterSet(deviceStatusBean.getDevice_id(),deviceStatusBean.getMeasurePoint(),false);
                } else if (itemClickListener != null && deviceStatusBean.isOnLine() && deviceStatusBean.isWork() ) {
                    // Passes the holder's current adapter position rather than the position it was
                    // bound with, so the index follows rows that moved after this bind; it is
                    // RecyclerView.NO_POSITION if the row has been removed from the adapter.
                    itemClickListener.setDeviceStatus(deviceStatusBean.getDevice_id(), false,holder.getAdapterPosition());
                }else if (itemClickListener != null && !deviceStatusBean.isOnLine()) {
                    itemClickListener.connectHub(deviceStatusBean);
                }
            }
        });
        holder.item_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && deviceStatusBean != null) {
                    itemClickListener.onIconItemClick(deviceStatusBean);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return statusBeanList == null ? 0 : statusBeanList.size();
    }

    /**
     * Looks up the row's views once per inflated row; hub_status is bound to the device_status id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_icon;
        TextView device_name, hub_status, status_tv;
        TextImageView number_image;
        TextView test_point;
        Button btn_status;
        View lastData;

        TextView vibrateUnit;
        TextView measure_time;
        TextView tempUnit;
        TextView value_x;
        TextView value_y;
        TextView value_z;
        TextView value_temp;

        public ViewHolder(View itemView) {
            super(itemView);
            item_icon = (ImageView) itemView.findViewById(R.id.item_icon);
            device_name = (TextView) itemView.findViewById(R.id.device_name);
            hub_status = (TextView) itemView.findViewById(R.id.device_status);
            status_tv = (TextView) itemView.findViewById(R.id.status_tv);
            number_image = (TextImageView) itemView.findViewById(R.id.number_image);
            test_point = (TextView) itemView.findViewById(R.id.test_point);
            btn_status = (Button) itemView.findViewById(R.id.btn_status);

            lastData = itemView.findViewById(R.id.lastData);

            vibrateUnit = (TextView) itemView.findViewById(R.id.vibrateUnit);
            measure_time = (TextView) itemView.findViewById(R.id.measure_time);
            tempUnit = (TextView) itemView.findViewById(R.id.tempUnit);
            value_x = (TextView) itemView.findViewById(R.id.value_x);
            value_y = (TextView) itemView.findViewById(R.id.value_y);
            value_z = (TextView) itemView.findViewById(R.id.value_z);
            value_temp = (TextView) itemView.findViewById(R.id.value_temp);

        }
    }

    /**
     * The click handlers above call onItemClick, onIconItemClick, toDeviceParameterSet,
     * setDeviceStatus and connectHub, each only when the row's bean is non-null.
     */
    public interface ItemClickListener {
        void toSearchDevice(HomeDeviceBean.DeviceStatusBean deviceStatusBean);

        void onItemClick(HomeDeviceBean.DeviceStatusBean deviceStatusBean);

        void onIconItemClick(HomeDeviceBean.DeviceStatusBean deviceStatusBean);

        void toDeviceParameterSet(String id,String measurePoint,boolean isWork);

        void setDeviceStatus(String id, boolean turnOff,int position);

        void connectHub(HomeDeviceBean.DeviceStatusBean deviceStatusBean);
    }
}
