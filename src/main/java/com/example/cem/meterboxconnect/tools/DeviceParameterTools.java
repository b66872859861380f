/*
 * Maps a device's stored parameters to dialog positions. Any unrecognised value, or a null info,
 * lands on position 0, and the sampling rate string is split into its number and its unit.
 */
package com.example.cem.meterboxconnect.tools;

import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;
import com.example.cem.meterboxconnect.help.UnitHelp;

/**
 * 设备参数在设置对话框中的选中项，顺序与 R.array.vabration_unit、temperature_unit、sampling_rate 一致
 */
public class DeviceParameterTools {

    /**
     * vabration_unit: 0 = mm/s, 1 = in/s
     */
    public static int getVabrationUnitSelection(DeviceParametersInfo info) {
        // Only the in/s code "02" selects 1; null and any other code fall back to mm/s.
        if (info != null && UnitHelp.In.getTempHex().equals(info.getVibrateUnit())) {
            return 1;
        }
        return 0;
    }

    /**
     * temperature_unit: 0 = °C, 1 = °F
     */
    public static int getTemperatureUnitSelection(DeviceParametersInfo info) {
        if (info != null && UnitHelp.Fahrenheit.getTempHex().equals(info.getTmpUnit())) {
            return 1;
        }
        return 0;
    }

    /**
     * 采样率的数字部分，如 "2Hour" 为 "2"
     */
    public static String getSamplingRateContent(DeviceParametersInfo info) {
        if (info == null) {
            return "";
        }
        // Every ASCII letter is removed; for example, "30Sec" gives "30".
        return info.getSamplingRate().replaceAll("[A-Za-z]", "");
    }

    /**
     * sampling_rate: 0 = Sec, 1 = Min, 2 = Hour
     */
    public static int getSamplingRateSelection2(DeviceParametersInfo info) {
        if (info == null) {
            return 0;
        }
        String rate = info.getSamplingRate();
        // Only the suffix is checked, so "5Min" gives 1 and any value not ending in Hour or Min
        // gives 0.
        if (rate.endsWith("Hour")) {
            return 2;
        } else if (rate.endsWith("Min")) {
            return 1;
        }
        return 0;
    }
}
