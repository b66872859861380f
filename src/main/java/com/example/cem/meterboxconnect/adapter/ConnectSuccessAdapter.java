/*
 * Lists devices from VibratesDevStatus entries, turns each entry's set status into the state of
 * two buttons, and forwards clicks to an ItemClickListener. The status strings "Working", "Added"
 * and "NotAdded" decide the label, colour and enabled state of device_status and right_btn. The
 * right_btn click reads the same status to choose between onSetDevice and onRunDevice. The list is
 * held by reference, so callers that change it or call setDevStatusList must notify the adapter
 * themselves.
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

import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.VibratesDevStatus;

import java.util.List;

public class ConnectSuccessAdapter extends RecyclerView.Adapter<ConnectSuccessAdapter.SuccessViewHolder> {
    private Context mContext;
    private List<VibratesDevStatus> devStatusList;
    /**
     * May be null; every click handler checks it and does nothing when it is.
     */
    private ItemClickListener itemClickListener;

    public ConnectSuccessAdapter(Context mContext, List<VibratesDevStatus> devStatusList, ItemClickListener clickListener) {
        this.mContext = mContext;
        this.devStatusList = devStatusList;
        itemClickListener = clickListener;
    }

    public List<VibratesDevStatus> getDevStatusList() {
        return devStatusList;
    }

    public void setDevStatusList(List<VibratesDevStatus> devStatusList) {
        this.devStatusList = devStatusList;
    }

    @Override
    public SuccessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuccessViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_connect_success, parent, false));
    }

    @Override
    public void onBindViewHolder(SuccessViewHolder holder, final int position) {
        // The listeners below capture this bean, so each click reports this row's device.
        final VibratesDevStatus vibratesDevStatus = devStatusList.get(position);
        holder.device_id.setText(vibratesDevStatus.getDevice_id());
        holder.device_name.setText(vibratesDevStatus.getDevice_name());
        // Chooses the button states from the status string. Any other value matches no branch, so
        // both buttons keep whatever a recycled row last set.
        if (vibratesDevStatus.getDevice_set_status().equals("Working")) {
            holder.device_status.setText(mContext.getString(R.string.added));
            // Working and Added differ only in right_btn's label (set versus run); both show
            // device_status as added, disabled and gray.
            holder.device_status.setEnabled(false);
            holder.device_status.setBackground(mContext.getResources().getDrawable(R.drawable.bg_button_gray));
            holder.right_btn.setVisibility(View.VISIBLE);
            holder.right_btn.setEnabled(true);
            holder.right_btn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_button_blue));
            holder.right_btn.setText(mContext.getString(R.string.set));

        } else if (vibratesDevStatus.getDevice_set_status().equals("Added")) {
            holder.device_status.setText(mContext.getString(R.string.added));
            holder.device_status.setEnabled(false);
            holder.device_status.setBackground(mContext.getResources().getDrawable(R.drawable.bg_button_gray));
            holder.right_btn.setVisibility(View.VISIBLE);
            holder.right_btn.setEnabled(true);
            holder.right_btn.setBackground(mContext.getResources().getDrawable(R.drawable.bg_button_blue));
            holder.right_btn.setText(mContext.getString(R.string.run));
        } else if (vibratesDevStatus.getDevice_set_status().equals("NotAdded")) {
            holder.device_status.setText(mContext.getString(R.string.notAdd));
            holder.device_status.setEnabled(true);
            holder.device_status.setBackground(mContext.getResources().getDrawable(R.drawable.bg_button_blue));
            holder.right_btn.setText(mContext.getString(R.string.notAdd));
            // For NotAdded the add button is live, while right_btn is hidden and disabled but
            // still holds its space in the layout, as INVISIBLE does.
            holder.right_btn.setVisibility(View.INVISIBLE);
            holder.right_btn.setEnabled(false);
        }
        // The light icon reports the device id on every click, whatever the status.
        holder.toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onLightClick(vibratesDevStatus.getDevice_id());
                }
            }
        });
        // This listener is set for every status, but a disabled button fires no click, so
        // onAddDevice is reached only from NotAdded rows.
        holder.device_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onAddDevice(vibratesDevStatus.getDevice_id(),vibratesDevStatus.getDevice_name());
                }
            }
        });
        // The status is read again at click time from the captured bean; for NotAdded the button
        // is disabled and neither callback runs.
        holder.right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    if (vibratesDevStatus.getDevice_set_status().equals("Working")) {
                        itemClickListener.onSetDevice(vibratesDevStatus.getDevice_id());
                    } else if (vibratesDevStatus.getDevice_set_status().equals("Added")) {
                        itemClickListener.onRunDevice(vibratesDevStatus.getDevice_id());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return devStatusList == null ? 0 : devStatusList.size();
    }

    public class SuccessViewHolder extends RecyclerView.ViewHolder {
        TextView  device_id, device_name;
        ImageView toggleButton;
        Button right_btn,device_status;

        public SuccessViewHolder(View itemView) {
            super(itemView);
            device_id = (TextView) itemView.findViewById(R.id.tv_id);
            device_name = (TextView) itemView.findViewById(R.id.tv2);
            toggleButton = (ImageView) itemView.findViewById(R.id.togglebutton);
            right_btn = (Button) itemView.findViewById(R.id.right_btn);
            device_status = (Button) itemView.findViewById(R.id.device_status);
        }
    }

    /**
     * Callbacks for the three row controls; each receives the row's device id, and onAddDevice
     * also receives the device name.
     */
    public interface ItemClickListener {
        void onLightClick(String device_id);

        void onAddDevice(String device_id,String device_name);

        void onRunDevice(String device_id);

        void onSetDevice(String device_id);
    }
}
