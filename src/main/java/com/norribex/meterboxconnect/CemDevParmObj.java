/*
 * Holds one device's parameter settings and turns them into a JSON object through toJson. The
 * settings are an id, collectRate and three groups: vibrate, acceleration and tmp. Each group has
 * four numeric thresholds and three boolean enable flags, and vibrate and tmp also carry a unit
 * string. Getters and setters only read and write the fields with no range checks, so any pairing
 * of low and high values passes through to the JSON as set. Callers fill the object and then call
 * toJson.
 */
package com.norribex.meterboxconnect;

import org.json.JSONObject;

public class CemDevParmObj {

    /**
     * ObjToJson uses each declared field name as the JSON key, so renaming a field here, such as
     * device_id, changes the key that is sent. A null String field is left out, because
     * ObjToJson's array check throws on it and the exception is caught.
     */
    private String device_id;
    /**
     * Primitive fields default to 0 or false and are still emitted, so an unset collectRate goes
     * out as 0.
     */
    private int collectRate;
    /**
     * Thresholds go out as JSON numbers. Android's JSONObject rejects NaN and infinite doubles, so
     * such a value makes ObjToJson skip this key.
     */
    private double vibrateHighAlarm;
    private double vibrateLowAlarm;
    private double vibrateUpLimitAlarm;
    private double vibrateLowLimitAlarm;
    /**
     * Enable flags are independent of the threshold values: setting one leaves the thresholds
     * untouched, and both are sent either way.
     */
    private boolean vibrateHAlarmEnable;
    private boolean vibrateLAlarmEnable;
    private boolean vibrateRAlarmEnable;
    /**
     * vibrateUnit is free text with no check against any set of units.
     */
    private String vibrateUnit;
    /**
     * The acceleration group has no unit field, so its JSON carries no unit key.
     */
    private double accelerationHighAlarm;
    private double accelerationLowAlarm;
    private double accelerationUpLimitAlarm;
    private double accelerationLowLimitAlarm;
    private boolean accelerationHAlarmEnable;
    private boolean accelerationLAlarmEnable;
    private boolean accelerationRAlarmEnable;
    private double tmpHighAlarm;
    private double tmpLowAlarm;
    private double tmpUpLimitAlarm;
    private double tmpLowLimitAlarm;
    /**
     * The tmp flags are declared in the order H, R, L, unlike the other groups. ObjToJson keys
     * fields by name, so this order does not change the keys.
     */
    private boolean tmpHAlarmEnable;
    private boolean tmpRAlarmEnable;
    private boolean tmpLAlarmEnable;
    /**
     * Like vibrateUnit, a null tmpUnit is left out of the JSON rather than sent as null.
     */
    private String tmpUnit;



    public String getDevice_id()
    {
        return device_id;
    }

    public void setDevice_id(String device_id)
    {
        this.device_id = device_id;
    }

    public int getCollectRate()
    {
        return collectRate;
    }

    /**
     * collectRate is an int, so fractional rates cannot be stored, and the setter takes any value,
     * including zero or negative.
     */
    public void setCollectRate(int collectRate)
    {
        this.collectRate = collectRate;
    }

    public double getVibrateHighAlarm()
    {
        return vibrateHighAlarm;
    }

    public void setVibrateHighAlarm(double vibrateHighAlarm)
    {
        this.vibrateHighAlarm = vibrateHighAlarm;
    }

    public double getVibrateLowAlarm()
    {
        return vibrateLowAlarm;
    }

    public void setVibrateLowAlarm(double vibrateLowAlarm)
    {
        this.vibrateLowAlarm = vibrateLowAlarm;
    }

    public double getVibrateUpLimitAlarm()
    {
        return vibrateUpLimitAlarm;
    }

    public void setVibrateUpLimitAlarm(double vibrateUpLimitAlarm)
    {
        this.vibrateUpLimitAlarm = vibrateUpLimitAlarm;
    }

    public double getVibrateLowLimitAlarm()
    {
        return vibrateLowLimitAlarm;
    }

    public void setVibrateLowLimitAlarm(double vibrateLowLimitAlarm)
    {
        this.vibrateLowLimitAlarm = vibrateLowLimitAlarm;
    }

    public boolean isVibrateHAlarmEnable()
    {
        return vibrateHAlarmEnable;
    }

    public void setVibrateHAlarmEnable(boolean vibrateHAlarmEnable)
    {
        this.vibrateHAlarmEnable = vibrateHAlarmEnable;
    }

    public boolean isVibrateLAlarmEnable()
    {
        return vibrateLAlarmEnable;
    }

    public void setVibrateLAlarmEnable(boolean vibrateLAlarmEnable)
    {
        this.vibrateLAlarmEnable = vibrateLAlarmEnable;
    }

    public boolean isVibrateRAlarmEnable()
    {
        return vibrateRAlarmEnable;
    }

    public void setVibrateRAlarmEnable(boolean vibrateRAlarmEnable)
    {
        this.vibrateRAlarmEnable = vibrateRAlarmEnable;
    }

    public String getVibrateUnit()
    {
        return vibrateUnit;
    }

    public void setVibrateUnit(String vibrateUnit)
    {
        this.vibrateUnit = vibrateUnit;
    }

    public double getAccelerationHighAlarm()
    {
        return accelerationHighAlarm;
    }

    public void setAccelerationHighAlarm(double accelerationHighAlarm)
    {
        this.accelerationHighAlarm = accelerationHighAlarm;
    }

    public double getAccelerationLowAlarm()
    {
        return accelerationLowAlarm;
    }

    public void setAccelerationLowAlarm(double accelerationLowAlarm)
    {
        this.accelerationLowAlarm = accelerationLowAlarm;
    }

    public double getAccelerationUpLimitAlarm()
    {
        return accelerationUpLimitAlarm;
    }

    public void setAccelerationUpLimitAlarm(double accelerationUpLimitAlarm)
    {
        this.accelerationUpLimitAlarm = accelerationUpLimitAlarm;
    }

    public double getAccelerationLowLimitAlarm()
    {
        return accelerationLowLimitAlarm;
    }

    public void setAccelerationLowLimitAlarm(double accelerationLowLimitAlarm)
    {
        this.accelerationLowLimitAlarm = accelerationLowLimitAlarm;
    }

    public boolean isAccelerationHAlarmEnable()
    {
        return accelerationHAlarmEnable;
    }

    public void setAccelerationHAlarmEnable(boolean accelerationHAlarmEnable)
    {
        this.accelerationHAlarmEnable = accelerationHAlarmEnable;
    }

    public boolean isAccelerationLAlarmEnable()
    {
        return accelerationLAlarmEnable;
    }

    public void setAccelerationLAlarmEnable(boolean accelerationLAlarmEnable)
    {
        this.accelerationLAlarmEnable = accelerationLAlarmEnable;
    }

    public boolean isAccelerationRAlarmEnable()
    {
        return accelerationRAlarmEnable;
    }

    public void setAccelerationRAlarmEnable(boolean accelerationRAlarmEnable)
    {
        this.accelerationRAlarmEnable = accelerationRAlarmEnable;
    }

    public double getTmpHighAlarm()
    {
        return tmpHighAlarm;
    }

    public void setTmpHighAlarm(double tmpHighAlarm)
    {
        this.tmpHighAlarm = tmpHighAlarm;
    }

    public double getTmpLowAlarm()
    {
        return tmpLowAlarm;
    }

    public void setTmpLowAlarm(double tmpLowAlarm)
    {
        this.tmpLowAlarm = tmpLowAlarm;
    }

    public double getTmpUpLimitAlarm()
    {
        return tmpUpLimitAlarm;
    }

    public void setTmpUpLimitAlarm(double tmpUpLimitAlarm)
    {
        this.tmpUpLimitAlarm = tmpUpLimitAlarm;
    }

    public double getTmpLowLimitAlarm()
    {
        return tmpLowLimitAlarm;
    }

    public void setTmpLowLimitAlarm(double tmpLowLimitAlarm)
    {
        this.tmpLowLimitAlarm = tmpLowLimitAlarm;
    }

    public boolean isTmpHAlarmEnable()
    {
        return tmpHAlarmEnable;
    }

    public void setTmpHAlarmEnable(boolean tmpHAlarmEnable)
    {
        this.tmpHAlarmEnable = tmpHAlarmEnable;
    }

    public boolean isTmpRAlarmEnable()
    {
        return tmpRAlarmEnable;
    }

    public void setTmpRAlarmEnable(boolean tmpRAlarmEnable)
    {
        this.tmpRAlarmEnable = tmpRAlarmEnable;
    }

    public boolean isTmpLAlarmEnable()
    {
        return tmpLAlarmEnable;
    }

    public void setTmpLAlarmEnable(boolean tmpLAlarmEnable)
    {
        this.tmpLAlarmEnable = tmpLAlarmEnable;
    }


    public String getTmpUnit()
    {
        return tmpUnit;
    }

    public void setTmpUnit(String tmpUnit)
    {
        this.tmpUnit = tmpUnit;
    }


    /**
     * Builds a new JSONObject from the current field values on each call, so later setter calls do
     * not change a JSONObject that was already returned.
     */
    public JSONObject toJson(){
        return MyTools.ObjToJson(this);
    }
}
