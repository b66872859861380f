/*
 * Shows a status light as a coloured circle with a text label, switched between running and
 * stopped by setStatus. The status field is the only state; each change redraws through
 * invalidateForStatus, which the constructor also calls so the initial running state shows at
 * once.
 */
package com.example.cem.meterboxconnect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.cem.meterboxconnect.R;

public class StatusTextView extends FrameLayout {
    private View status_bg;
    private TextView statusText;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_STOP = 2;

    /**
     * Starts as running, so a new view shows the running background and label before any setStatus
     * call.
     */
    private int status = STATUS_RUNNING;

    public StatusTextView(Context context) {
        this(context, null);
    }

    public StatusTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.status_textview, null);
        status_bg = view.findViewById(R.id.statu_view);
        statusText = (TextView) view.findViewById(R.id.status_tv);
        addView(view);
        // Must follow the findViewById calls above, since invalidateForStatus writes to status_bg
        // and statusText.
        invalidateForStatus();
    }

    public void setStatus(int status) {
        this.status = status;
        invalidateForStatus();
    }

    private void invalidateForStatus() {
        // No default case: a value other than the two constants is stored but leaves the
        // background and text as they were.
        switch (status) {
            case STATUS_RUNNING:
                status_bg.setBackgroundResource(R.drawable.bg_running_circle);
                statusText.setText("工作");
                break;
            case STATUS_STOP:
                status_bg.setBackgroundResource(R.drawable.bg_stop_circle);
                statusText.setText("停止");
                break;
        }
    }
}
