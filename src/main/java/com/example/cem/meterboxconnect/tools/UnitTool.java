/*
 * Looks up a device's stored vibration and temperature units through the record that DaoHelp
 * returns for a MAC id. An empty id, a missing record or an empty stored unit all fall back to the
 * millimetre or Centigrade value from UnitHelp.
 */
package com.example.cem.meterboxconnect.tools;

import android.text.TextUtils;

import com.example.cem.meterboxconnect.bean.DeviceParametersInfo;
import com.example.cem.meterboxconnect.greendao.DaoHelp;
import com.example.cem.meterboxconnect.help.UnitHelp;

public class UnitTool {
    //GET方法
    public static String getVibrationUnit(String macId) {
        // Each of the three failure paths returns the same millimetre default, so a caller never
        // gets null or an empty string.
        if (!TextUtils.isEmpty(macId)) {
            DeviceParametersInfo deviceparametersInfo = DaoHelp.getInstance().getDeviceparametersInfo(macId);
            if (deviceparametersInfo != null) {
                String vibrate_unit = deviceparametersInfo.getVibrateUnit();
                if (!TextUtils.isEmpty(vibrate_unit)) {
                    return vibrate_unit;
                } else {
                    return UnitHelp.mm.getTempHex();//默认毫米
                }
            } else {
                return UnitHelp.mm.getTempHex();//默认毫米
            }
        } else {
            return UnitHelp.mm.getTempHex();//默认毫米
        }
    }

    public static String getTempUnit(String macId){

        // Same fallback chain as getVibrationUnit, with Centigrade as the default.
        if (!TextUtils.isEmpty(macId)) {
            DeviceParametersInfo deviceparametersInfo = DaoHelp.getInstance().getDeviceparametersInfo(macId);
            if (deviceparametersInfo != null) {
                String tmp_unit = deviceparametersInfo.getTmpUnit();
                if (!TextUtils.isEmpty(tmp_unit)) {
                    return tmp_unit;
                } else {
                    return UnitHelp.Centigrade.getTempHex();//默认摄氏度
                }
            } else {
                return UnitHelp.Centigrade.getTempHex();//默认摄氏度
            }
        } else {
            return UnitHelp.Centigrade.getTempHex();//默认摄氏度
        }
    }

}
