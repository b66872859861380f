/*
 * Inflates a layout into a FrameLayout that shows X, Y and Z values with their units, plus a
 * temperature with its unit and a timestamp. Callers push each value through its own setter; the
 * view keeps only references to the inflated TextViews and a date formatter.
 */
package com.example.cem.meterboxconnect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.cem.meterboxconnect.R;
import com.example.cem.meterboxconnect.tools.DecimalFormatUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DrawTextCircle extends FrameLayout {
    private TextView tv_x;
    private TextView tv_y;
    private TextView tv_z;
    private TextView x_unit;
    private TextView y_unit;
    private TextView z_unit;
    private TextView c_unit, tv_temperature,tv_time;

    public DrawTextCircle(Context context) {
        this(context, null);
    }

    public DrawTextCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawTextCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with a null parent drops the root's layout_ attributes, so addView applies
        // FrameLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.circle_text_layout, null);
        tv_x = (TextView) view.findViewById(R.id.x_value);
        tv_y = (TextView) view.findViewById(R.id.y_value);
        tv_z = (TextView) view.findViewById(R.id.z_value);
        x_unit = (TextView) view.findViewById(R.id.x_unit);
        y_unit = (TextView) view.findViewById(R.id.unit_y);
        z_unit = (TextView) view.findViewById(R.id.z_unit);
        c_unit = (TextView) view.findViewById(R.id.c_unit);
        tv_temperature = (TextView) view.findViewById(R.id.tv_temperature);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        addView(view);
    }

    public void setXValue(double value, String unit){
        // Axis values go through DecimalFormatUtils.DoubleFormat3, but the temperature in
        // setCValue does not.
        tv_x.setText(DecimalFormatUtils.DoubleFormat3(value));
        x_unit.setText(unit);
    }

    public void setYValue(double value, String unit){
        tv_y.setText(DecimalFormatUtils.DoubleFormat3(value));
        y_unit.setText(unit);
    }


    public void setZValue(double value, String unit){
        tv_z.setText(DecimalFormatUtils.DoubleFormat3(value));
        z_unit.setText(unit);
    }
    private String strDateFormat = "yyyy-MM-dd HH:mm:ss";
    /**
     * One formatter per view, using the default locale, and used only by setTimeValue.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strDateFormat);
    public void setTimeValue(Date date){
        tv_time.setText(simpleDateFormat.format(date));
    }
    public void setCValue(double value, String unit){
        // String.valueOf shows the double as it is: 37.0 shows "37.0" and 36.55 shows "36.55".
        tv_temperature.setText(String.valueOf(value));
        c_unit.setText(unit);
    }

}
