/*
 * Displays alarm records in a RecyclerView, one item_alarm row per AlarmInfoBean.AlarmDetailBean.
 * The adapter keeps the list it is given and reads it on every bind, so changes to that list, or a
 * list passed to setAlarmDetailBeans, show only after the caller notifies the adapter.
 */
package com.example.cem.meterboxconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.AlarmInfoBean;
import com.example.cem.meterboxconnect.tools.Chinese2English;

import java.util.List;

public class AlarmAdapter extends RecyclerView.Adapter<AlarmAdapter.AlarmViewHolder> {

    private Context mContext;
    /**
     * Held by reference, not copied; a null list shows zero rows.
     */
    private List<AlarmInfoBean.AlarmDetailBean> alarmDetailBeans;

    public AlarmAdapter(Context context, List<AlarmInfoBean.AlarmDetailBean> alarmDetailBeans) {
        mContext = context;
        this.alarmDetailBeans = alarmDetailBeans;
    }

    @Override
    public AlarmViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlarmViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_alarm, parent, false));
    }

    @Override
    public void onBindViewHolder(AlarmViewHolder holder, int position) {
        AlarmInfoBean.AlarmDetailBean detailBean =alarmDetailBeans.get(position);
        holder.alarm_type.setText(detailBean.getType());
        holder.tv_alarm_date.setText(detailBean.getAlarmTime());
        holder.devices_name.setText(detailBean.getDevice_name());
        // Device, hub and measure point values are inserted into format strings (e.g. R.string.id
        // with the device id) rather than set as plain text.
        holder.device_id.setText(mContext.getString(R.string.id,detailBean.getDevice_id()));
        holder.hub_id.setText(mContext.getString(R.string.hub_id,detailBean.getGatewayId()));
        holder.test_point.setText(mContext.getString(R.string.measure_point,detailBean.getMeasurePoint()));
        holder.alarm_value.setText(detailBean.getAlarmValue());
        // The unit text passes through Chinese2English.getFormatValue before display; the other
        // values are shown as the bean returns them.
        holder.alarm_unit.setText(Chinese2English.getFormatValue(detailBean.getAlarmUnit()));
        holder.alarm_gear.setText(detailBean.getAlarmType());
    }

    public List<AlarmInfoBean.AlarmDetailBean> getAlarmDetailBeans() {
        return alarmDetailBeans;
    }

    /**
     * Only swaps the reference and calls no notify method, so the rows stay as they are until the
     * caller notifies the adapter.
     */
    public void setAlarmDetailBeans(List<AlarmInfoBean.AlarmDetailBean> alarmDetailBeans) {
        this.alarmDetailBeans = alarmDetailBeans;
    }

    @Override
    public int getItemCount() {
        return alarmDetailBeans == null ? 0 : alarmDetailBeans.size();
    }

    public class AlarmViewHolder extends RecyclerView.ViewHolder {

        private TextView alarm_type;
        private TextView tv_alarm_date;
        private TextView devices_name,device_id,hub_id,test_point,alarm_value,alarm_unit,alarm_gear;

        public AlarmViewHolder(View itemView) {
            super(itemView);
            alarm_type = (TextView) itemView.findViewById(R.id.alarm_type);
            tv_alarm_date = (TextView) itemView.findViewById(R.id.tv_alarm_date);
            devices_name = (TextView) itemView.findViewById(R.id.devices_name);
            device_id = (TextView) itemView.findViewById(R.id.device_id);
            hub_id = (TextView) itemView.findViewById(R.id.hub_id);
            test_point = (TextView) itemView.findViewById(R.id.test_point);
            alarm_value = (TextView) itemView.findViewById(R.id.alarm_value);
            alarm_unit = (TextView) itemView.findViewById(R.id.alarm_unit);
            alarm_gear = (TextView) itemView.findViewById(R.id.alarm_gear);
        }
    }
}
