/*
 * Formats doubles to a fixed three or one decimal places; for example, 2 gives "2.000" and "2.0".
 * Locale.US symbols keep the separator a dot on any device.
 */
package com.example.cem.meterboxconnect.tools;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数值格式化，固定小数位，小数点为 "."
 */
public class DecimalFormatUtils {

    public static String DoubleFormat3(double value) {
        return new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    public static String DoubleFormat1(double value) {
        return new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }
}
