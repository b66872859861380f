/*
 * Shows a list of CheckedBean entries as check boxes labelled with each email, and keeps each
 * bean's checked flag in step with its box.
 */
package com.example.cem.meterboxconnect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.bean.CheckedBean;

import java.util.List;

/**
 * Function:默认选中列表
 */


public class CheckedAdapter extends RecyclerView.Adapter<CheckedAdapter.CheckBoxViewHolder> {

    private Context mContext;
    /**
     * The same list the caller passed in, so the caller can read the checked flags from it
     * directly or through getBeanList.
     */
    private List<CheckedBean> beanList;

    public CheckedAdapter(Context context, List<CheckedBean> beanList) {
        mContext = context;
        this.beanList = beanList;
    }

    public List<CheckedBean> getBeanList() {
        return beanList;
    }

    public void setBeanList(List<CheckedBean> beanList) {
        this.beanList = beanList;
    }

    @Override
    public CheckBoxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CheckBoxViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_checked, parent, false));
    }

    @Override
    public void onBindViewHolder(CheckBoxViewHolder holder, int position) {
        // Binding sets the box from the bean; this matters because a recycled holder still carries
        // the checked state of its previous row.
        holder.checkBox.setChecked(beanList.get(position).getChecked());
        holder.checkBox.setText(beanList.get(position).getEmail());
        // A single tick is written back to its CheckedBean, so resend and withdraw see it.
        holder.checkBox.setOnClickListener(v -> beanList.get(holder.getAdapterPosition()).setChecked(holder.checkBox.isChecked()));
    }

    @Override
    public int getItemCount() {
        return beanList == null ? 0 : beanList.size();
    }

    public class CheckBoxViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public CheckBoxViewHolder(View view) {
            super(view);
            checkBox = (CheckBox) view.findViewById(R.id.checkbox);
        }
    }
}
