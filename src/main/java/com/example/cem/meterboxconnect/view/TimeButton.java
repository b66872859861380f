/*
 * A TextView that works as a countdown button. A click posts TIME_START to the handler, unless a
 * countdown is already running or the callback's onValid returns false. The handler then ticks
 * once per second and shows the seconds left. At zero it restores the text and the count, then
 * calls onBtnEnd. The view tag carries the running state from the handler to the click listener.
 */
package com.example.cem.meterboxconnect.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TimeButton extends TextView  {
    public final String GONING_TAG = "TAG_GONGING";
    public final String END_TAG = "TAG_END";
    public final int TIME_START = 0x10;    // 开始
    public final int TIME_REDUCE = 0x11;    // 减时
    public final int TIME_END = 0x12;    //结束
    public TimeButtonCallback callback;
    private int time = 60;    //时长
    private int tempTime;    //临时时长
    /**
     * Shown only when a countdown ends; before the first click the text comes from the layout or
     * the caller.
     */
    private String subText = "Get verification code";
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TIME_START: {
                    setTag(GONING_TAG);
                    // Sent with no delay, so the first tick shows the full time at once.
                    handler.sendEmptyMessage(TIME_REDUCE);
                    if (callback != null) {
                        callback.onBtnStart();
                    }
                    break;
                }
                case TIME_REDUCE: {
                    if (tempTime > 0) {
                        // Post-decrement shows the current value and then lowers it. With time 60
                        // the text runs from 60S down to 1S, and the tick after that, at zero,
                        // ends the countdown.
                        setText("Resend after " + (tempTime--) + "S");
                        handler.sendEmptyMessageDelayed(TIME_REDUCE, 1000);
                    } else {
                        handler.sendEmptyMessage(TIME_END);
                    }
                    break;
                }
                case TIME_END: {
                    setTag(END_TAG);
                    setText(subText);
                    // Resets the count so the next click starts again from the full duration.
                    tempTime = time;
                    if (callback != null) {
                        callback.onBtnEnd();
                    }
                    break;
                }
            }
        }
    };

    public TimeButton(Context context) {
        this(context, null);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new TimeOnclickListener());
        tempTime = time;
    }

    public void setCallback(TimeButtonCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置总时间
     */
    public void setTime(int time) {
        this.time = time;
        // Also resets the remaining count, so calling this during a countdown changes the seconds
        // left.
        this.tempTime = time;
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    private class TimeOnclickListener implements OnClickListener {
        public boolean END_TAG = true;

        @Override
        public void onClick(View v) {
            // A click while the running tag is set does nothing, so two countdowns can't overlap.
            if (v.getTag() != null && v.getTag().equals(GONING_TAG)) {
                END_TAG = false;
                return;
            }
            if (callback != null) {
                // A false result stops the countdown from starting.
                if (!callback.onValid()) {
                    return;
                }
            }
            handler.sendEmptyMessage(TIME_START);
        }
    }

    public interface TimeButtonCallback {
        void onBtnStart();

        void onBtnEnd();

        boolean onValid();
    }

}
