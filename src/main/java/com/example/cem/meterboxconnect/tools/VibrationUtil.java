/*
 * Converts vibration values from millimetres to inches by dividing by 25.4, in double and float
 * overloads.
 */
package com.example.cem.meterboxconnect.tools;

/**
 * 振动单位毫米和英寸转换
 */

public class VibrationUtil {
    public static double mm2in(double mm){
        return mm / 25.4f;
    }
    public static float mm2in(float mm){
        return mm / 25.4f;
    }
}
