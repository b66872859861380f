/*
 * Shows stored measurement records, one item_measure row per MeasureInfoBean, with three axis
 * values, a temperature and the measure time split into date and time. setList also picks, through
 * isV, whether the axes show vibration or acceleration, and the constructor or setUnit supplies
 * unit codes that binding compares against UnitHelp hex codes. Neither setter notifies the
 * RecyclerView, so the caller refreshes it after changing the list, the mode or the units.
 */
package com.example.cem.meterboxconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.MeasureInfoBean;
import com.example.cem.meterboxconnect.help.UnitHelp;
import com.example.cem.meterboxconnect.tools.DecimalFormatUtils;
import com.example.cem.meterboxconnect.tools.TemUtils;
import com.example.cem.meterboxconnect.tools.VibrationUtil;

import java.util.List;

public class HistoryListAdapter extends RecyclerView.Adapter<HistoryListAdapter.ListViewHolder> {
    private Context context;
    private List<MeasureInfoBean> list;
    /**
     * Holds unit codes in the form returned by UnitHelp getTempHex, not display strings.
     */
    private String vibrationUnit;
    private String temperatureUnit;


    public void setUnit(String vibrationUnit, String temperatureUnit) {
        this.vibrationUnit = vibrationUnit;
        this.temperatureUnit = temperatureUnit;
    }

    /**
     * Stays false until setList is called, so a freshly built adapter shows acceleration on the
     * axes.
     */
    private boolean isV;

    public HistoryListAdapter(Context context, List<MeasureInfoBean> list, String vibrationUnit, String temperatureUnit) {
        this.context = context;
        this.list = list;
        this.vibrationUnit = vibrationUnit;
        this.temperatureUnit = temperatureUnit;
    }

    public List<MeasureInfoBean> getList() {
        return list;
    }

    public void setList(List<MeasureInfoBean> list, boolean isV) {
        this.list = list;
        this.isV = isV;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ItemClickListener itemClickListener;

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.item_measure, parent, false));
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        MeasureInfoBean measureInfoBean = list.get(position);

        // Only vibration values depend on the vibration unit; acceleration values are shown as
        // stored.
        if (isV) {
            // With the inch code set, each axis goes through VibrationUtil.mm2in before
            // DoubleFormat3; any other code, null included, shows the stored value unchanged.
            if (UnitHelp.In.getTempHex().equals(vibrationUnit)) {
                //如果设置的英寸,其他都统一换算成英寸
                holder.tv_x.setText(DecimalFormatUtils.DoubleFormat3(VibrationUtil.mm2in(measureInfoBean.getVibrateX())));
                holder.tv_y.setText(DecimalFormatUtils.DoubleFormat3(VibrationUtil.mm2in(measureInfoBean.getVibrateY())));
                holder.tv_z.setText(DecimalFormatUtils.DoubleFormat3(VibrationUtil.mm2in(measureInfoBean.getVibrateZ())));
            } else {
                holder.tv_x.setText(DecimalFormatUtils.DoubleFormat3(measureInfoBean.getVibrateX()));
                holder.tv_y.setText(DecimalFormatUtils.DoubleFormat3(measureInfoBean.getVibrateY()));
                holder.tv_z.setText(DecimalFormatUtils.DoubleFormat3(measureInfoBean.getVibrateZ()));
            }
        } else {
            holder.tv_x.setText(DecimalFormatUtils.DoubleFormat3(measureInfoBean.getAccelerationX()));
            holder.tv_y.setText(DecimalFormatUtils.DoubleFormat3(measureInfoBean.getAccelerationY()));
            holder.tv_z.setText(DecimalFormatUtils.DoubleFormat3(measureInfoBean.getAccelerationZ()));
        }

        // The stored temperature is converted with TemUtils.cToF only when the Fahrenheit code is
        // chosen, and it is formatted with DoubleFormat1 rather than the axes' DoubleFormat3.
        if (UnitHelp.Fahrenheit.getTempHex().equals(temperatureUnit)) {
            //默认的是摄氏度
            holder.tv_c.setText(DecimalFormatUtils.DoubleFormat1(TemUtils.cToF(measureInfoBean.getTmp())));
        } else {
            holder.tv_c.setText(DecimalFormatUtils.DoubleFormat1((measureInfoBean.getTmp())));
        }

        String dateStr = measureInfoBean.getMeasureTime();
        // The measure time must contain a space: a value of the form "D T" puts D in tv_date and T
        // in tv_time, anything after a second space is dropped, and a value with no space makes
        // strings[1] throw.
        String[] strings = dateStr.split(" ");
        holder.tv_date.setText(strings[0]);
        holder.tv_time.setText(strings[1]);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    public class ListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_x, tv_y, tv_z, tv_c, tv_date, tv_time;

        public ListViewHolder(View itemView) {
            super(itemView);
            tv_x = (TextView) itemView.findViewById(R.id.tv_x);
            tv_y = (TextView) itemView.findViewById(R.id.tv_y);
            tv_z = (TextView) itemView.findViewById(R.id.tv_z);
            tv_c = (TextView) itemView.findViewById(R.id.tv_c);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    public interface ItemClickListener {
    }
}
