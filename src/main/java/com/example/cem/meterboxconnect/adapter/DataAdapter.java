/*
 * Feeds a RecyclerView with device history records, one item_data row per DeviceHistoryBean,
 * showing start and stop times, starter, measure point, data count, alarm count and device name.
 * The adapter holds the caller's list by reference: addData, clearData and setList change what the
 * rows read but never call a notify method, so the caller must refresh the RecyclerView
 * afterwards. Row taps go to the ItemClickListener set through setItemClickListener, which may be
 * left null.
 */
package com.example.cem.meterboxconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.DeviceHistotyDataInfo;

import java.util.List;

public class DataAdapter extends RecyclerView.Adapter<DataAdapter.DataViewHolder> {
    private Context mContext;
    private List<DeviceHistotyDataInfo.DeviceHistoryBean> list;
    private ItemClickListener itemClickListener;

    public DataAdapter(Context context,List<DeviceHistotyDataInfo.DeviceHistoryBean> list) {
        mContext = context;
        this.list = list;
    }

    /**
     * Returns the same list object the adapter binds from, so changes made through it show up on
     * the next bind.
     */
    public List<DeviceHistotyDataInfo.DeviceHistoryBean> getList() {
        return list;
    }

    /**
     * Appends to the held list in place; the list must be non-null here, unlike in clearData and
     * getItemCount, which tolerate null.
     */
    public void addData(List<DeviceHistotyDataInfo.DeviceHistoryBean> beanList){
        list.addAll(beanList);
    }
    public void clearData(){
        if (list!=null){
            list.clear();
        }
    }


    /**
     * Swaps the reference without copying it or notifying the RecyclerView.
     */
    public void setList(List<DeviceHistotyDataInfo.DeviceHistoryBean> list) {
        this.list = list;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =LayoutInflater.from(mContext).inflate(R.layout.item_data, parent, false);
        return  new DataViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        final DeviceHistotyDataInfo.DeviceHistoryBean deviceHistoryBean = list.get(position);
        holder.tv_start_time.setText(deviceHistoryBean.getStartTime());
        holder.tv_email.setText(deviceHistoryBean.getStarter());
        // Comparing from the literal side keeps a null run state out of this branch: any state
        // other than exactly "WORK", null included, is treated as stopped and shows the stop time.
        if ("WORK".equals(deviceHistoryBean.getRunState())){
            holder.end_time.setText("Working...");
            holder.tv_end_time.setText("");
        }else{
            holder.end_time.setText("End Time：");
            holder.tv_end_time.setText(deviceHistoryBean.getStopTime());
        }
        holder.tv_email2.setText(deviceHistoryBean.getStarter());
        holder.tv_test_point.setText(deviceHistoryBean.getMeasurePoint());
        // The count is turned into a String first because TextView.setText(int) would read a bare
        // int as a string resource id; the alarm count on the next line is handled the same way.
        holder.number.setText(deviceHistoryBean.getDataNum()+"");
        holder.alarm_num.setText(deviceHistoryBean.getAlarms()+"");
        holder.value_dName.setText(deviceHistoryBean.getDevice_name());
        // The listener field is read at click time, so a listener set after binding still receives
        // taps on rows already on screen.
        holder.item_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(deviceHistoryBean);
                }
            }
        });
        holder.delete_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,"delete " +position,Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up the row's views once per inflated row so each bind only sets text and listeners.
     */
    public class DataViewHolder extends RecyclerView.ViewHolder{
         TextView tv_start_time;
         TextView tv_email,tv_end_time,end_time,tv_email2;
         TextView tv_test_point,number,alarm_num;
         TextView value_dName;
         View delete_btn,item_View;
        public DataViewHolder(View itemView) {
            super(itemView);
            tv_start_time=itemView.findViewById(R.id.tv_start_time);
            tv_email=itemView.findViewById(R.id.tv_email);
            tv_end_time=itemView.findViewById(R.id.tv_end_time);
            end_time = itemView.findViewById(R.id.end_time);
            tv_email2=itemView.findViewById(R.id.tv_email2);
            tv_test_point=itemView.findViewById(R.id.tv_test_point);
            number=itemView.findViewById(R.id.number);
            alarm_num=itemView.findViewById(R.id.alarm_num);
            delete_btn=itemView.findViewById(R.id.delete_btn);
            value_dName=itemView.findViewById(R.id.value_dName);
            item_View=itemView.findViewById(R.id.item_View);
        }
    }

    public interface ItemClickListener{
        void onItemClick(DeviceHistotyDataInfo.DeviceHistoryBean deviceHistoryBean);
    }

}
