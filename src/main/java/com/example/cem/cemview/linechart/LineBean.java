/*
 * Describes one plotted series: its display name, the unit used to group it with other series, its
 * color, and the Y-axis side it belongs to.
 */
package com.example.cem.cemview.linechart;

import com.github.mikephil.charting.components.YAxis;

public class LineBean {
    @SuppressWarnings("WeakerAccess")
    String keyName;
    private String unit;
    private int color;
    /**
     * Meant to hold Left or Right; any other value is read as the left side by getYOrientation.
     */
    private CEMLineChartEnum yAxis;
    private String lineName;

    public LineBean () {}

    /**
     * @param name   曲线名称
     * @param u      单位名称
     * @param c      颜色
     * @param yAxis1 Left or Right
     */

    public LineBean (String name, String u, int c, CEMLineChartEnum yAxis1) {
        // The arguments are stored in the order unit, color, axis, name, which differs from the
        // order of the parameters.
        unit = u;
        color = c;
        yAxis = yAxis1;
        lineName = name;
    }

    String getKeyName () {
        return keyName;
    }

    public void setLineName (String lineName) {
        this.lineName = lineName;
    }

    public String getLineName () {
        return lineName;
    }

    public String getUnit () {
        return unit;
    }

    public void setUnit (String unit) {
        this.unit = unit;
    }

    public int getColor () {
        return color;
    }

    public void setColor (int color) {
        this.color = color;
    }

    public CEMLineChartEnum getYAxis () {
        return yAxis;
    }

    public void setYAxis (CEMLineChartEnum yAxis) {
        this.yAxis = yAxis;
    }

    /**
     * A null axis or any value other than Right maps to LEFT, so only Right selects the right
     * axis.
     */
    public YAxis.AxisDependency getYOrientation () {
        if (null == yAxis || yAxis == CEMLineChartEnum.Left) {
            return YAxis.AxisDependency.LEFT;
        } else if (yAxis == CEMLineChartEnum.Right) {
            return YAxis.AxisDependency.RIGHT;
        }
        return YAxis.AxisDependency.LEFT;
    }
}
