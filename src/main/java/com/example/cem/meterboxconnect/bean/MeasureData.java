/*
 * Groups one sensor's identity and status with a list of its readings as a plain mutable bean. The
 * getters and setters return and store fields unchanged, with no checks.
 */
package com.example.cem.meterboxconnect.bean;

import java.util.List;

/**
 * A sensor with its readings over a time span, newest first.
 */
public class MeasureData {

    private String device_id;
    private String device_name;
    private String device_state;
    private String measurePoint;
    /**
     * onLine and alarms are primitives, so a bean that was never filled reads as offline with 0
     * alarms.
     */
    private boolean onLine;
    private int alarms;
    /**
     * The setter keeps the caller's list, and the field stays null until set. Its elements compare
     * by device_id and measureTime, so List.contains finds a reading already present even when the
     * stored values differ.
     */
    private List<MeasureInfoBean> values;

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

    public int getAlarms() {
        return alarms;
    }

    public void setAlarms(int alarms) {
        this.alarms = alarms;
    }

    public List<MeasureInfoBean> getValues() {
        return values;
    }

    public void setValues(List<MeasureInfoBean> values) {
        this.values = values;
    }
}
