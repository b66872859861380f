/*
 * Holds one sensor's settings: a sampling interval in seconds, temperature and vibration unit
 * codes, L, H and R enable flags and threshold and limit values for vibration, acceleration and
 * temperature, plus device and gateway ids, names and versions. The sampling interval has a second
 * view: getSamplingRate and setSamplingRate convert between seconds and a count with a Sec, Min or
 * Hour unit. The unit fields have two views as well: getTemperatureUnit and getVibrateUnitString
 * pass the stored value through UnitHelp, while getTmpUnit and getVibrateUnit return it as stored.
 * toParmObj copies the sampling, unit and alarm fields with the device id into a CemDevParmObj for
 * use elsewhere.
 */
package com.example.cem.meterboxconnect.bean;

import com.norribex.meterboxconnect.CemDevParmObj;
import com.example.cem.meterboxconnect.help.UnitHelp;

public class DeviceParametersInfo {
    /**
     * The only identity field that toParmObj copies.
     */
    private String device_id;
    private String device_name;//传感器名称
    /**
     * Always seconds; the Min and Hour forms exist only in getSamplingRate's text and
     * setSamplingRate's arguments.
     */
    private int collectRate;//采样率
    /**
     * Holds UnitHelp.getHex's result when set through setTemperatureUnit, but the constructor and
     * setTmpUnit store their argument unchanged.
     */
    private String tmpUnit;//温度单位
    /**
     * Same storage rule as tmpUnit, with setVibrateUnitString as the converting setter and
     * setVibrateUnit as the raw one.
     */
    private String vibrateUnit;//振动单位
    //报警参数
    private boolean vibrateLAlarmEnable;//振动低报使能
    private boolean vibrateHAlarmEnable;//振动高报使能
    private boolean vibrateRAlarmEnable;//振动恢复使能
    private boolean accelerationLAlarmEnable;//加速度低报使能
    private boolean accelerationHAlarmEnable;//加速度高报使能
    private boolean accelerationRAlarmEnable;//加速度恢复使能
    private boolean tmpLAlarmEnable;//温度低报使能
    private boolean tmpHAlarmEnable;//温度高报使能
    private boolean tmpRAlarmEnable;//温度恢复使能
    /**
     * Every threshold and limit is a double; the int setter overloads further down widen into
     * these same fields.
     */
    private double vibrateLowAlarm;//振动低报值
    private double vibrateHighAlarm;//振动高报值
    private double vibrateLowLimitAlarm;//振动低限值
    private double vibrateUpLimitAlarm;//振动上限值
    private double tmpHighAlarm;//温度高报值
    private double tmpLowAlarm;//温度低报值
    private double tmpUpLimitAlarm;//温度上限值
    private double tmpLowLimitAlarm;//温度低限值
    private double accelerationHighAlarm;//加速度高报值
    private double accelerationLowAlarm;//加速度低报值
    private double accelerationUpLimitAlarm;//加速度上限值
    private double accelerationLowLimitAlarm;//加速度下限值
    //设备信息
    private String deviceVersion;//传感器版本号
    private String measurePoint;//采样点
    private String gatewayId;//网关ID
    private String gatewayVersion;//网关版本号
    /**
     * Leaves numbers at 0, flags false and strings null; getSamplingRate then returns 0Sec.
     */
    public DeviceParametersInfo() {
    }

    /**
     * Picks the largest unit whose integer quotient is at least 1, and the division drops
     * remainders. So 7200 gives 2Hour, 90 gives 1Min with the extra 30 seconds lost, and 45 gives
     * 45Sec. Negative values pass neither test and come back in seconds, so -120 gives -120Sec.
     * There is no space between number and unit.
     */
    public String getSamplingRate() {
        String unit;
        int rate;
        if (collectRate / 3600 > 0) {//为小时
            unit = "Hour";
            rate = collectRate / 3600;
        } else if (collectRate / 60 > 0) {//为分
            unit = "Min";
            rate = collectRate / 60;
        } else {
            unit = "Sec";
            rate = collectRate;
        }
        return rate + unit;
    }

    //按单位换算为秒
    public void setSamplingRate(int time, String unit) {
        // Units are compared case-sensitively, so 5 with Min stores 300. Any other unit leaves
        // collectRate unchanged, and a null unit throws NullPointerException. The products are int
        // arithmetic: Hour overflows above 596523 and Min above 35791394.
        if (unit.equals("Sec")) {
            collectRate = time;
        } else if (unit.equals("Min")) {
            collectRate = time * 60;
        } else if (unit.equals("Hour")) {
            collectRate = time * 60 * 60;
        }

    }

    /**
     * Returns the stored code passed through UnitHelp.getUnit; getTmpUnit returns it unconverted.
     */
    public String getTemperatureUnit() {
        return UnitHelp.getUnit(this.tmpUnit);
    }

    /**
     * Converts with UnitHelp.getHex before storing, so pair this with getTemperatureUnit, not
     * getTmpUnit.
     */
    public void setTemperatureUnit(String tmpUnit) {
        this.tmpUnit = UnitHelp.getHex(tmpUnit);
    }

    /**
     * Same UnitHelp read path as getTemperatureUnit, applied to the vibration unit.
     */
    public String getVibrateUnitString() {
        return UnitHelp.getUnit(this.vibrateUnit);
    }

    /**
     * Converts with UnitHelp.getHex before storing; setVibrateUnit stores the raw value instead.
     */
    public void setVibrateUnitString(String vibrateUnit) {
        this.vibrateUnit = UnitHelp.getHex(vibrateUnit);
    }

    /**
     * Arguments are positional and not in field order, so callers must match this list exactly.
     * The two unit strings are stored as given, without the UnitHelp conversion that the string
     * unit setters apply.
     */
    public DeviceParametersInfo(String device_id, double vibrateHighAlarm, double tmpHighAlarm, double accelerationLowAlarm, boolean tmpHAlarmEnable, String measurePoint, double tmpLowAlarm, boolean tmpRAlarmEnable, double accelerationHighAlarm,
                                String device_name, double tmpUpLimitAlarm, double vibrateLowLimitAlarm, double accelerationUpLimitAlarm, double accelerationLowLimitAlarm, boolean vibrateLAlarmEnable,
                                boolean vibrateHAlarmEnable, double tmpLowLimitAlarm, String tmpUnit, int collectRate, boolean accelerationRAlarmEnable, boolean accelerationHAlarmEnable,
                                boolean vibrateRAlarmEnable, String deviceVersion, boolean tmpLAlarmEnable, String vibrateUnit, String gatewayVersion, double vibrateLowAlarm, String gatewayId,
                                boolean accelerationLAlarmEnable, double vibrateUpLimitAlarm) {
        this.device_id = device_id;
        this.vibrateHighAlarm = vibrateHighAlarm;
        this.tmpHighAlarm = tmpHighAlarm;
        this.accelerationLowAlarm = accelerationLowAlarm;
        this.tmpHAlarmEnable = tmpHAlarmEnable;
        this.measurePoint = measurePoint;
        this.tmpLowAlarm = tmpLowAlarm;
        this.tmpRAlarmEnable = tmpRAlarmEnable;
        this.accelerationHighAlarm = accelerationHighAlarm;
        this.device_name = device_name;
        this.tmpUpLimitAlarm = tmpUpLimitAlarm;
        this.vibrateLowLimitAlarm = vibrateLowLimitAlarm;
        this.accelerationUpLimitAlarm = accelerationUpLimitAlarm;
        this.accelerationLowLimitAlarm = accelerationLowLimitAlarm;
        this.vibrateLAlarmEnable = vibrateLAlarmEnable;
        this.vibrateHAlarmEnable = vibrateHAlarmEnable;
        this.tmpLowLimitAlarm = tmpLowLimitAlarm;
        this.tmpUnit = tmpUnit;
        this.collectRate = collectRate;
        this.accelerationRAlarmEnable = accelerationRAlarmEnable;
        this.accelerationHAlarmEnable = accelerationHAlarmEnable;
        this.vibrateRAlarmEnable = vibrateRAlarmEnable;
        this.deviceVersion = deviceVersion;
        this.tmpLAlarmEnable = tmpLAlarmEnable;
        this.vibrateUnit = vibrateUnit;
        this.gatewayVersion = gatewayVersion;
        this.vibrateLowAlarm = vibrateLowAlarm;
        this.gatewayId = gatewayId;
        this.accelerationLAlarmEnable = accelerationLAlarmEnable;
        this.vibrateUpLimitAlarm = vibrateUpLimitAlarm;
    }
    /**
     * Copies the sampling interval in seconds and both unit fields in stored form. It also copies
     * all nine enable flags, all twelve threshold and limit values and the device id into a new
     * object. Device name, measure point, device version, gateway id and gateway version are not
     * copied.
     */
    public CemDevParmObj toParmObj() {
        CemDevParmObj obj = new CemDevParmObj();
        obj.setCollectRate(collectRate);
        obj.setVibrateUnit(vibrateUnit);
        obj.setTmpUnit(tmpUnit);
        obj.setVibrateHAlarmEnable(isVibrateHAlarmEnable());
        obj.setVibrateLAlarmEnable(isVibrateLAlarmEnable());
        obj.setVibrateRAlarmEnable(isVibrateRAlarmEnable());
        obj.setTmpHAlarmEnable(isTmpHAlarmEnable());
        obj.setTmpLAlarmEnable(isTmpLAlarmEnable());
        obj.setTmpRAlarmEnable(isTmpRAlarmEnable());
        obj.setVibrateHighAlarm(vibrateHighAlarm);
        obj.setVibrateLowAlarm(vibrateLowAlarm);
        obj.setVibrateLowLimitAlarm(vibrateLowLimitAlarm);
        obj.setVibrateUpLimitAlarm(vibrateUpLimitAlarm);
        obj.setTmpHighAlarm(tmpHighAlarm);
        obj.setTmpLowAlarm(tmpLowAlarm);
        obj.setTmpLowLimitAlarm(tmpLowLimitAlarm);
        obj.setTmpUpLimitAlarm(tmpUpLimitAlarm);
        obj.setDevice_id(device_id);
        obj.setAccelerationHighAlarm(accelerationHighAlarm);
        obj.setAccelerationLowAlarm(accelerationLowAlarm);
        obj.setAccelerationUpLimitAlarm(accelerationUpLimitAlarm);
        obj.setAccelerationLowLimitAlarm(accelerationLowLimitAlarm);
        obj.setAccelerationHAlarmEnable(accelerationHAlarmEnable);
        obj.setAccelerationLAlarmEnable(accelerationLAlarmEnable);
        obj.setAccelerationRAlarmEnable(accelerationRAlarmEnable);
       return  obj;
    }




    /**
     * These get-prefixed boolean accessors return the same fields as the is-prefixed ones further
     * down, so both naming forms read identical values.
     */
    public boolean getTmpHAlarmEnable() {
        return tmpHAlarmEnable;
    }

    public boolean getTmpLAlarmEnable() {
        return tmpLAlarmEnable;
    }

    public boolean getTmpRAlarmEnable() {
        return tmpRAlarmEnable;
    }

    public boolean getVibrateHAlarmEnable() {
        return vibrateHAlarmEnable;
    }

    public boolean getVibrateLAlarmEnable() {
        return vibrateLAlarmEnable;
    }

    public boolean getVibrateRAlarmEnable() {
        return vibrateRAlarmEnable;
    }

    /**
     * Int overload of the double setter further down; an int argument picks this one by exact
     * match and is widened on storage, so both leave the field in the same state.
     */
    public void setVibrateHighAlarm(int vibrateHighAlarm) {
        this.vibrateHighAlarm = vibrateHighAlarm;
    }

    /**
     * Int overload; widens like setVibrateHighAlarm(int).
     */
    public void setTmpHighAlarm(int tmpHighAlarm) {
        this.tmpHighAlarm = tmpHighAlarm;
    }

    /**
     * Int overload; widens into the same double field as the double setter.
     */
    public void setAccelerationLowAlarm(int accelerationLowAlarm) {
        this.accelerationLowAlarm = accelerationLowAlarm;
    }

    public boolean isTmpHAlarmEnable() {
        return tmpHAlarmEnable;
    }

    public void setTmpHAlarmEnable(boolean tmpHAlarmEnable) {
        this.tmpHAlarmEnable = tmpHAlarmEnable;
    }

    public String getMeasurePoint() {
        return measurePoint;
    }

    public void setMeasurePoint(String measurePoint) {
        this.measurePoint = measurePoint;
    }

    /**
     * Int overload; widens into the same double field as the double setter.
     */
    public void setTmpLowAlarm(int tmpLowAlarm) {
        this.tmpLowAlarm = tmpLowAlarm;
    }

    public boolean isTmpRAlarmEnable() {
        return tmpRAlarmEnable;
    }

    public void setTmpRAlarmEnable(boolean tmpRAlarmEnable) {
        this.tmpRAlarmEnable = tmpRAlarmEnable;
    }

    /**
     * Int overload; widens into the same double field as the double setter.
     */
    public void setAccelerationHighAlarm(int accelerationHighAlarm) {
        this.accelerationHighAlarm = accelerationHighAlarm;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    /**
     * Int overload; widens into the same double field as the double setter.
     */
    public void setTmpUpLimitAlarm(int tmpUpLimitAlarm) {
        this.tmpUpLimitAlarm = tmpUpLimitAlarm;
    }

    public double getVibrateLowLimitAlarm() {
        return vibrateLowLimitAlarm;
    }

    public void setVibrateLowLimitAlarm(double vibrateLowLimitAlarm) {
        this.vibrateLowLimitAlarm = vibrateLowLimitAlarm;
    }

    public double getAccelerationUpLimitAlarm() {
        return accelerationUpLimitAlarm;
    }

    public void setAccelerationUpLimitAlarm(double accelerationUpLimitAlarm) {
        this.accelerationUpLimitAlarm = accelerationUpLimitAlarm;
    }

    public double getAccelerationLowLimitAlarm() {
        return accelerationLowLimitAlarm;
    }

    public void setAccelerationLowLimitAlarm(double accelerationLowLimitAlarm) {
        this.accelerationLowLimitAlarm = accelerationLowLimitAlarm;
    }

    public boolean isVibrateLAlarmEnable() {
        return vibrateLAlarmEnable;
    }

    public void setVibrateLAlarmEnable(boolean vibrateLAlarmEnable) {
        this.vibrateLAlarmEnable = vibrateLAlarmEnable;
    }

    public boolean isVibrateHAlarmEnable() {
        return vibrateHAlarmEnable;
    }

    public void setVibrateHAlarmEnable(boolean vibrateHAlarmEnable) {
        this.vibrateHAlarmEnable = vibrateHAlarmEnable;
    }

    /**
     * Int overload; widens into the same double field as the double setter.
     */
    public void setTmpLowLimitAlarm(int tmpLowLimitAlarm) {
        this.tmpLowLimitAlarm = tmpLowLimitAlarm;
    }

    /**
     * Raw stored code, the form that toParmObj passes on; getTemperatureUnit gives the
     * UnitHelp-converted form.
     */
    public String getTmpUnit() {
        return tmpUnit;
    }

    /**
     * Stores the argument unchanged, bypassing the UnitHelp.getHex step of setTemperatureUnit.
     */
    public void setTmpUnit(String tmpUnit) {
        this.tmpUnit = tmpUnit;
    }

    /**
     * Seconds; getSamplingRate gives the unit-scaled text.
     */
    public int getCollectRate() {
        return collectRate;
    }

    /**
     * Takes seconds directly, with none of setSamplingRate's unit scaling.
     */
    public void setCollectRate(int collectRate) {
        this.collectRate = collectRate;
    }

    public boolean isAccelerationRAlarmEnable() {
        return accelerationRAlarmEnable;
    }

    public void setAccelerationRAlarmEnable(boolean accelerationRAlarmEnable) {
        this.accelerationRAlarmEnable = accelerationRAlarmEnable;
    }

    public boolean isAccelerationHAlarmEnable() {
        return accelerationHAlarmEnable;
    }

    public void setAccelerationHAlarmEnable(boolean accelerationHAlarmEnable) {
        this.accelerationHAlarmEnable = accelerationHAlarmEnable;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public boolean isVibrateRAlarmEnable() {
        return vibrateRAlarmEnable;
    }

    public void setVibrateRAlarmEnable(boolean vibrateRAlarmEnable) {
        this.vibrateRAlarmEnable = vibrateRAlarmEnable;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public boolean isTmpLAlarmEnable() {
        return tmpLAlarmEnable;
    }

    public void setTmpLAlarmEnable(boolean tmpLAlarmEnable) {
        this.tmpLAlarmEnable = tmpLAlarmEnable;
    }

    /**
     * Raw stored vibration unit code, unlike getVibrateUnitString.
     */
    public String getVibrateUnit() {
        return vibrateUnit;
    }

    /**
     * Stores the argument unchanged, bypassing UnitHelp.getHex.
     */
    public void setVibrateUnit(String vibrateUnit) {
        this.vibrateUnit = vibrateUnit;
    }

    public String getGatewayVersion() {
        return gatewayVersion;
    }

    public void setGatewayVersion(String gatewayVersion) {
        this.gatewayVersion = gatewayVersion;
    }

    /**
     * Int overload; widens into the same double field as the double setter.
     */
    public void setVibrateLowAlarm(int vibrateLowAlarm) {
        this.vibrateLowAlarm = vibrateLowAlarm;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public boolean isAccelerationLAlarmEnable() {
        return accelerationLAlarmEnable;
    }

    public void setAccelerationLAlarmEnable(boolean accelerationLAlarmEnable) {
        this.accelerationLAlarmEnable = accelerationLAlarmEnable;
    }

    public double getVibrateUpLimitAlarm() {
        return vibrateUpLimitAlarm;
    }

    public void setVibrateUpLimitAlarm(double vibrateUpLimitAlarm) {
        this.vibrateUpLimitAlarm = vibrateUpLimitAlarm;
    }

    /**
     * More get-prefixed duplicates, here for the acceleration flags, matching their is-prefixed
     * forms.
     */
    public boolean getAccelerationRAlarmEnable() {
        return accelerationRAlarmEnable;
    }

    public boolean getAccelerationHAlarmEnable() {
        return accelerationHAlarmEnable;
    }

    public boolean getAccelerationLAlarmEnable() {
        return accelerationLAlarmEnable;
    }

    /**
     * Double form; the int overload further up writes the same field.
     */
    public void setVibrateHighAlarm(double vibrateHighAlarm) {
        this.vibrateHighAlarm = vibrateHighAlarm;
    }

    public double getTmpHighAlarm() {
        return tmpHighAlarm;
    }

    public void setTmpHighAlarm(double tmpHighAlarm) {
        this.tmpHighAlarm = tmpHighAlarm;
    }

    public double getAccelerationLowAlarm() {
        return accelerationLowAlarm;
    }

    public void setAccelerationLowAlarm(double accelerationLowAlarm) {
        this.accelerationLowAlarm = accelerationLowAlarm;
    }

    public double getTmpLowAlarm() {
        return tmpLowAlarm;
    }

    public void setTmpLowAlarm(double tmpLowAlarm) {
        this.tmpLowAlarm = tmpLowAlarm;
    }

    public double getAccelerationHighAlarm() {
        return accelerationHighAlarm;
    }

    public void setAccelerationHighAlarm(double accelerationHighAlarm) {
        this.accelerationHighAlarm = accelerationHighAlarm;
    }

    public double getTmpUpLimitAlarm() {
        return tmpUpLimitAlarm;
    }

    public void setTmpUpLimitAlarm(double tmpUpLimitAlarm) {
        this.tmpUpLimitAlarm = tmpUpLimitAlarm;
    }

    public double getTmpLowLimitAlarm() {
        return tmpLowLimitAlarm;
    }

    public void setTmpLowLimitAlarm(double tmpLowLimitAlarm) {
        this.tmpLowLimitAlarm = tmpLowLimitAlarm;
    }

    public double getVibrateLowAlarm() {
        return vibrateLowAlarm;
    }

    public void setVibrateLowAlarm(double vibrateLowAlarm) {
        this.vibrateLowAlarm = vibrateLowAlarm;
    }

    /**
     * Returns the stored double, whichever setter overload wrote it.
     */
    public double getVibrateHighAlarm() {
        return vibrateHighAlarm;
    }
}
