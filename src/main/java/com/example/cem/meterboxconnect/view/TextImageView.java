/*
 * An image view that draws a count badge over its image. setNum stores the count and requests a
 * redraw, and onDraw first draws the image and then, for counts above zero, paints a filled circle
 * in the top-right corner with the count centred on it in bold white text.
 */
package com.example.cem.meterboxconnect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.example.cem.meterboxconnect.R;

/**
 * 带数字的图片：右上角红点显示数量，数量 <= 0 时不显示，大于 99 显示 "99+"。
 */
public class TextImageView extends AppCompatImageView {
    private int num;
    private Paint dotPaint;
    private Paint textPaint;

    public TextImageView(Context context) {
        this(context, null);
    }

    public TextImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setColor(ContextCompat.getColor(context, R.color.base_alarm));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(ContextCompat.getColor(context, R.color.white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
    }

    public void setNum(int num) {
        this.num = num;
        // The view must be invalidated so that onDraw runs again with the new count. Without this
        // call the badge would keep showing the old number until something else redraws the view.
        invalidate();
    }

    public int getNum() {
        return num;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (num <= 0) {
            return;
        }
        // Any count over 99 becomes the three-character "99+". Smaller counts are one or two
        // characters long, which matters for the text size set below.
        String text = num > 99 ? "99+" : String.valueOf(num);
        // 红点半径取控件短边的 0.2，最小 7dp
        float density = getResources().getDisplayMetrics().density;
        // For example, a 48×40 px view at density 2 gives 40 × 0.2 = 8 px. The floor of 7 × 2 = 14
        // px is larger, so the radius is 14 px.
        float radius = Math.max(Math.min(getWidth(), getHeight()) * 0.2f, 7 * density);
        // With cx = width − radius and cy = radius, the circle touches the view's right and top
        // edges.
        float cx = getWidth() - radius;
        float cy = radius;
        canvas.drawCircle(cx, cy, radius, dotPaint);
        // "99+" is drawn at 0.8 × radius so that three characters fit inside the dot, and shorter
        // text uses 1.1 × radius. With a radius of 14 px that is 11.2 px versus 15.4 px.
        textPaint.setTextSize(radius * (text.length() > 2 ? 0.8f : 1.1f));
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Ascent is negative and descent is positive, so subtracting their mean from cy shifts the
        // baseline down until the glyphs are centred vertically on the dot.
        canvas.drawText(text, cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
