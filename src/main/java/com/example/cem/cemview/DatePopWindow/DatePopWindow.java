/*
 * Shows a ClendarView in a full-width popup and passes its cell clicks and month changes on to two
 * optional listeners set by the caller. Notes added with addNote use the same yyyy-MM-dd key the
 * calendar looks up, and they appear only once updateData rebuilds the grids. showPopupWindow
 * opens the popup below an anchor view, or closes it if it is already showing.
 */
package com.example.cem.cemview.DatePopWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.example.cem.cemview.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatePopWindow extends PopupWindow implements ClendarView.CallBackListener {
    private View mPopView;
    private ClendarView clendarView;
    private onItemClickListenner onItemClickListenner;
    private OnMonthChangeListener mOnMonthChangeListener;

    public DatePopWindow(Context context) {
        super(context);
        // Inflated with no parent; the popup becomes its container through setContentView.
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_date, null);
        clendarView = (ClendarView) mPopView.findViewById(R.id.clendarView);
        // Registers this popup as the calendar's only listener.
        clendarView.addCallBackListener(this);
        setContentView(mPopView);

        setPopupWindow();
    }

    /**
     * isDot becomes the cell's alarm-icon flag and backResId its background resource; values of 0
     * or below leave the background transparent.
     */
    public void addNote(Date date,String note,boolean isDot,int backResId){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        clendarView.addDataMap(simpleDateFormat.format(date),new NoteBean(isDot,note,backResId));
    }

    public void updateData(){
        clendarView.updateData();
    }

    public interface onItemClickListenner {
        void onItemClick(Object bean, int pos);
    }

    public interface OnMonthChangeListener{
        void onMonthChange(Date date);
    }

    public void setOnItemClickListenner(DatePopWindow.onItemClickListenner onItemClickListenner) {
        this.onItemClickListenner = onItemClickListenner;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener onMonthChangeListener){
        this.mOnMonthChangeListener = onMonthChangeListener;
    }

    private void setPopupWindow() {
        this.setContentView(this.mPopView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input focus while it is shown.
        this.setFocusable(true);

        // A fully transparent background drawable.
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setCurrentDate(Date date){
        clendarView.setCurrentDate(date);
    }

    public void showPopupWindow(View view) {
        if (!this.isShowing()) {
            // Drops below the anchor, shifted right by half the anchor's layout width and down by
            // 18 pixels.
            this.showAsDropDown(view, view.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void callBack(Object bean, int pos) {
        // Events are dropped when no listener is set.
        if (onItemClickListenner != null){
            onItemClickListenner.onItemClick(bean,pos);
        }
    }

    @Override
    public void onMonthChange(Date date) {
        if (mOnMonthChangeListener != null){
            mOnMonthChangeListener.onMonthChange(date);
        }
    }
}
