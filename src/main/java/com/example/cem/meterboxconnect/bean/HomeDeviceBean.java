/*
 * Holds an overall alarm count and a list of per-device status entries. Each entry has identifying
 * strings, an online flag, its own alarm count and an optional LatestData object. LatestData holds
 * a temperature, vibration and acceleration readings on three axes, their unit strings and a
 * measure time kept as text. The work and error states are not stored: each is worked out on every
 * call by passing the raw device_state string to HubHelp. The two nested classes implement
 * Serializable and the outer class does not.
 */
package com.example.cem.meterboxconnect.bean;

import com.example.cem.meterboxconnect.help.HubHelp;

import java.io.Serializable;
import java.util.List;

public class HomeDeviceBean {

    /**
     * Set separately from the list; nothing here adds up the entries' own alarm counts, so this
     * total and the per-device values can differ.
     */
    private int alarmTotal;
    /**
     * Null until set; the getter returns the stored list itself, so changes made through it show
     * up in this object.
     */
    private List<DeviceStatusBean> deviceStatus;

    public int getAlarmTotal() {
        return alarmTotal;
    }

    public void setAlarmTotal(int alarmTotal) {
        this.alarmTotal = alarmTotal;
    }

    public List<DeviceStatusBean> getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(List<DeviceStatusBean> deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * One device's status entry; it can be serialized on its own even though the class that
     * contains it cannot.
     */
    public static class DeviceStatusBean implements Serializable{

        private String device_id;
        private String device_name;
        private String device_state;
        private String measurePoint;
        /**
         * A stored flag that isWork and isError never read; online status and the state string are
         * kept independently.
         */
        private boolean onLine;

        private String gatewayId;
        /**
         * Null until set, so callers must check it before reading values.
         */
        private LatestData latestData;

        /**
         * This device's own alarm count, separate from the outer alarmTotal.
         */
        private int alarms;

        public int getAlarms() {
            return alarms;
        }

        public void setAlarms(int alarms) {
            this.alarms = alarms;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getDevice_state() {
            return device_state;
        }

        /**
         * Computed on each call from the current device_state by HubHelp.hubIsWork, so changing
         * the state string changes the result right away.
         */
        public boolean isWork(){
            return HubHelp.hubIsWork(device_state);
        }
        /**
         * Also computed from device_state, by HubHelp.hubIsError; whether a state can count as
         * both working and in error depends only on HubHelp.
         */
        public boolean isError(){
            return HubHelp.hubIsError(device_state);
        }

        public void setDevice_state(String device_state) {
            this.device_state = device_state;
        }

        public String getMeasurePoint() {
            return measurePoint;
        }

        public void setMeasurePoint(String measurePoint) {
            this.measurePoint = measurePoint;
        }

        public boolean isOnLine() {
            return onLine;
        }

        public void setOnLine(boolean onLine) {
            this.onLine = onLine;
        }

        public String getGatewayId() {
            return gatewayId;
        }

        public void setGatewayId(String gatewayId) {
            this.gatewayId = gatewayId;
        }

        public LatestData getLatestData() {
            return latestData;
        }

        public void setLatestData(LatestData latestData) {
            this.latestData = latestData;
        }
    }
    /**
     * Readings for one measurement; the double fields default to 0.0 when never set, so a missing
     * reading cannot be told apart from a real zero.
     */
    public static class LatestData implements Serializable{

        private double tmp;
        private String tmpUnit;
        private String vibrateUnit;
        private double vibrateX;
        private double vibrateY;
        private double vibrateZ;
        /**
         * Kept as an unparsed string; no date handling happens in this class.
         */
        private String measureTime;
        private double accelerationX;
        private double accelerationY;
        private double accelerationZ;

        public double getTmp() {
            return tmp;
        }

        public void setTmp(double tmp) {
            this.tmp = tmp;
        }

        public String getTmpUnit() {
            return tmpUnit;
        }

        public void setTmpUnit(String tmpUnit) {
            this.tmpUnit = tmpUnit;
        }

        public String getVibrateUnit() {
            return vibrateUnit;
        }

        public void setVibrateUnit(String vibrateUnit) {
            this.vibrateUnit = vibrateUnit;
        }

        public double getVibrateX() {
            return vibrateX;
        }

        public void setVibrateX(double vibrateX) {
            this.vibrateX = vibrateX;
        }

        public double getVibrateY() {
            return vibrateY;
        }

        public void setVibrateY(double vibrateY) {
            this.vibrateY = vibrateY;
        }

        public double getVibrateZ() {
            return vibrateZ;
        }

        public void setVibrateZ(double vibrateZ) {
            this.vibrateZ = vibrateZ;
        }

        public String getMeasureTime() {
            return measureTime;
        }

        public void setMeasureTime(String measureTime) {
            this.measureTime = measureTime;
        }

        public double getAccelerationX() {
            return accelerationX;
        }

        public void setAccelerationX(double accelerationX) {
            this.accelerationX = accelerationX;
        }

        public double getAccelerationY() {
            return accelerationY;
        }

        public void setAccelerationY(double accelerationY) {
            this.accelerationY = accelerationY;
        }

        public double getAccelerationZ() {
            return accelerationZ;
        }

        public void setAccelerationZ(double accelerationZ) {
            this.accelerationZ = accelerationZ;
        }
    }
}
