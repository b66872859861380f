/*
 * Enum values double as X-formatter kinds, line modes and Y-axis sides.
 */
package com.example.cem.cemview.linechart;

/**
 * 类型
 */
public enum CEMLineChartEnum {
    FormatterDate(100), FormatterNumber(101), Real(102), History(103), Left(104), Right(105);
    public int type;

    CEMLineChartEnum(int type) {
        this.type = type;
    }
}
