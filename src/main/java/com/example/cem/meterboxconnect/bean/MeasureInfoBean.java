/*
 * Holds one sensor reading as a mutable bean whose identity for equals and hashCode is only the
 * pair device_id and measureTime. The measured values, units and status flags play no part. Two
 * readings of the same sensor at the same timestamp are equal even if their numbers differ, so
 * HashSet.add keeps the one added first.
 */
package com.example.cem.meterboxconnect.bean;

/**
 * One reading of a sensor: vibration in vibrateUnit, acceleration in g, temperature in tmpUnit,
 * taken at measureTime ("yyyy/MM/dd HH:mm:ss").
 */
public class MeasureInfoBean {

    /**
     * device_id and measureTime feed hashCode and can be changed through their setters. Changing
     * either while the bean is in a hash set, or is a map key, leaves it filed under its old hash.
     */
    private String device_id;
    private String device_name;
    private String device_state;
    private String measurePoint;
    private boolean onLine;
    private boolean work;
    /**
     * Compared as exact text in equals, so the same moment written in another format counts as a
     * different reading.
     */
    private String measureTime;
    /**
     * The numeric fields default to 0.0 when not set and are ignored by equals.
     */
    private double vibrateX;
    private double vibrateY;
    private double vibrateZ;
    private String vibrateUnit;
    private double accelerationX;
    private double accelerationY;
    private double accelerationZ;
    private double tmp;
    private String tmpUnit;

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

    public boolean isWork() {
        return work;
    }

    public void setWork(boolean work) {
        this.work = work;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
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

    public String getVibrateUnit() {
        return vibrateUnit;
    }

    public void setVibrateUnit(String vibrateUnit) {
        this.vibrateUnit = vibrateUnit;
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

    /**
     * The same reading of the same sensor, so a polled reading already in a list is not added
     * twice.
     */
    @Override
    public boolean equals(Object o) {
        // The same instance is equal to itself without comparing any fields.
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false without a separate check.
        if (!(o instanceof MeasureInfoBean)) return false;
        MeasureInfoBean other = (MeasureInfoBean) o;
        // Nulls are handled by same: two beans that both lack device_id and measureTime are equal.
        return same(device_id, other.device_id) && same(measureTime, other.measureTime);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals uses, counting null as 0, so equal beans always
        // hash alike. With both fields null the result is 31 * 0 + 0 = 0.
        return 31 * (device_id == null ? 0 : device_id.hashCode()) + (measureTime == null ? 0 : measureTime.hashCode());
    }

    /**
     * Null-tolerant string equality: same(null, null) is true, same(null, "a") is false, and
     * otherwise a.equals(b) decides.
     */
    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
