/*
 * Draws a full grey ring, a blue arc running clockwise from 12 o'clock for the progress share, and
 * the percentage centred inside. update clamps the value and schedules a redraw, and onDraw
 * recomputes the ring from the current size each time.
 */
package com.example.cem.meterboxconnect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.example.cem.meterboxconnect.R;

/**
 * 圆环进度条：灰色底环，蓝色圆弧表示进度（0..100），中间显示百分比。
 */
public class CircleProgressBar extends View {
    private int progress;
    private Paint trackPaint;
    private Paint arcPaint;
    private Paint textPaint;
    private RectF oval = new RectF();

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(8 * density);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.base_divider));
        // The arc copies the track's anti-aliasing, stroke style and width, so both rings line up.
        arcPaint = new Paint(trackPaint);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.home_blue));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(context, R.color.base_text_dark));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void update(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0; postInvalidate lets this be called off
        // the UI thread.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = trackPaint.getStrokeWidth();
        // The stroke is centred on the oval's edge, so one stroke width is taken off to keep half
        // of it inside on each side. For example, a 200x160 view with a 16px stroke gives size 144
        // at left 28 and top 8.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        if (size <= 0) {
            return;
        }
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Progress 25 sweeps 90 degrees, starting from -90.
        canvas.drawArc(oval, -90, progress * 360f / 100, false, arcPaint);
        textPaint.setTextSize(size / 5);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent plus descent centres the glyphs vertically on the view's
        // middle.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
