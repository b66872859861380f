/*
 * Holds one day's summary for one sensor as a plain mutable bean. Each getter and setter returns
 * or stores its field unchanged, with no checks and no derived values. The per-axis max, min and
 * avg values are set one by one, and each max or min has its own time string. Keeping a value and
 * its time consistent is therefore up to whoever fills the bean. The day's readings use the same
 * element type as single readings elsewhere in the package.
 */
package com.example.cem.meterboxconnect.bean;

import java.util.List;

/**
 * One day of a sensor: counts, the highest, lowest and mean of each axis (vibration X Y Z,
 * temperature T, acceleration AccX AccY AccZ), when each highest and lowest occurred
 * ("yyyy/MM/dd HH:mm:ss"), and the readings of the day.
 */
public class HistoryDayData {

    /**
     * The label strings stay null until set; nothing here requires them to be filled.
     */
    private String device_name;
    private String measurePoint;
    /**
     * dataNum and alarms are primitive ints that start at 0. A bean that was never filled reads as
     * zero readings and zero alarms rather than as missing.
     */
    private int dataNum;
    private int alarms;
    /**
     * The max, min and avg doubles default to 0.0, so an axis that was never set cannot be told
     * apart from a real reading of 0.0. The setters accept any values, and nothing ties min, avg
     * and max together in any order.
     */
    private double maxX;
    private double maxY;
    private double maxZ;
    private double maxT;
    private double maxAccX;
    private double maxAccY;
    private double maxAccZ;
    private double minX;
    private double minY;
    private double minZ;
    private double minT;
    private double minAccX;
    private double minAccY;
    private double minAccZ;
    private double avgX;
    private double avgY;
    private double avgZ;
    private double avgT;
    private double avgAccX;
    private double avgAccY;
    private double avgAccZ;
    /**
     * Each time string belongs to the value field of the same name without "Time": for example
     * maxXTime goes with maxX and minAccZTime goes with minAccZ. The format is fixed-width and
     * zero-padded, so plain String comparison orders two times from the same day by their clock:
     * "09" sorts before "10" at the hour digits.
     */
    private String maxXTime;
    private String maxYTime;
    private String maxZTime;
    private String maxTTime;
    private String maxAccXTime;
    private String maxAccYTime;
    private String maxAccZTime;
    private String minXTime;
    private String minYTime;
    private String minZTime;
    private String minTTime;
    private String minAccXTime;
    private String minAccYTime;
    private String minAccZTime;
    /**
     * Unlike LoginUserInfo.getTeams, this list is not created on demand and stays null until set.
     */
    private List<MeasureInfoBean> vibrateXyzTmpDTOList;

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getMeasurePoint() {
        return measurePoint;
    }

    public void setMeasurePoint(String measurePoint) {
        this.measurePoint = measurePoint;
    }

    public int getDataNum() {
        return dataNum;
    }

    public void setDataNum(int dataNum) {
        this.dataNum = dataNum;
    }

    public int getAlarms() {
        return alarms;
    }

    public void setAlarms(int alarms) {
        this.alarms = alarms;
    }

    public double getMaxX() {
        return maxX;
    }

    public void setMaxX(double maxX) {
        this.maxX = maxX;
    }

    public double getMaxY() {
        return maxY;
    }

    public void setMaxY(double maxY) {
        this.maxY = maxY;
    }

    public double getMaxZ() {
        return maxZ;
    }

    public void setMaxZ(double maxZ) {
        this.maxZ = maxZ;
    }

    public double getMaxT() {
        return maxT;
    }

    public void setMaxT(double maxT) {
        this.maxT = maxT;
    }

    public double getMaxAccX() {
        return maxAccX;
    }

    public void setMaxAccX(double maxAccX) {
        this.maxAccX = maxAccX;
    }

    public double getMaxAccY() {
        return maxAccY;
    }

    public void setMaxAccY(double maxAccY) {
        this.maxAccY = maxAccY;
    }

    public double getMaxAccZ() {
        return maxAccZ;
    }

    public void setMaxAccZ(double maxAccZ) {
        this.maxAccZ = maxAccZ;
    }

    public double getMinX() {
        return minX;
    }

    public void setMinX(double minX) {
        this.minX = minX;
    }

    public double getMinY() {
        return minY;
    }

    public void setMinY(double minY) {
        this.minY = minY;
    }

    public double getMinZ() {
        return minZ;
    }

    public void setMinZ(double minZ) {
        this.minZ = minZ;
    }

    public double getMinT() {
        return minT;
    }

    public void setMinT(double minT) {
        this.minT = minT;
    }

    public double getMinAccX() {
        return minAccX;
    }

    public void setMinAccX(double minAccX) {
        this.minAccX = minAccX;
    }

    public double getMinAccY() {
        return minAccY;
    }

    public void setMinAccY(double minAccY) {
        this.minAccY = minAccY;
    }

    public double getMinAccZ() {
        return minAccZ;
    }

    public void setMinAccZ(double minAccZ) {
        this.minAccZ = minAccZ;
    }

    public double getAvgX() {
        return avgX;
    }

    public void setAvgX(double avgX) {
        this.avgX = avgX;
    }

    public double getAvgY() {
        return avgY;
    }

    public void setAvgY(double avgY) {
        this.avgY = avgY;
    }

    public double getAvgZ() {
        return avgZ;
    }

    public void setAvgZ(double avgZ) {
        this.avgZ = avgZ;
    }

    public double getAvgT() {
        return avgT;
    }

    public void setAvgT(double avgT) {
        this.avgT = avgT;
    }

    public double getAvgAccX() {
        return avgAccX;
    }

    public void setAvgAccX(double avgAccX) {
        this.avgAccX = avgAccX;
    }

    public double getAvgAccY() {
        return avgAccY;
    }

    public void setAvgAccY(double avgAccY) {
        this.avgAccY = avgAccY;
    }

    public double getAvgAccZ() {
        return avgAccZ;
    }

    public void setAvgAccZ(double avgAccZ) {
        this.avgAccZ = avgAccZ;
    }

    public String getMaxXTime() {
        return maxXTime;
    }

    public void setMaxXTime(String maxXTime) {
        this.maxXTime = maxXTime;
    }

    public String getMaxYTime() {
        return maxYTime;
    }

    public void setMaxYTime(String maxYTime) {
        this.maxYTime = maxYTime;
    }

    public String getMaxZTime() {
        return maxZTime;
    }

    public void setMaxZTime(String maxZTime) {
        this.maxZTime = maxZTime;
    }

    public String getMaxTTime() {
        return maxTTime;
    }

    public void setMaxTTime(String maxTTime) {
        this.maxTTime = maxTTime;
    }

    public String getMaxAccXTime() {
        return maxAccXTime;
    }

    public void setMaxAccXTime(String maxAccXTime) {
        this.maxAccXTime = maxAccXTime;
    }

    public String getMaxAccYTime() {
        return maxAccYTime;
    }

    public void setMaxAccYTime(String maxAccYTime) {
        this.maxAccYTime = maxAccYTime;
    }

    public String getMaxAccZTime() {
        return maxAccZTime;
    }

    public void setMaxAccZTime(String maxAccZTime) {
        this.maxAccZTime = maxAccZTime;
    }

    public String getMinXTime() {
        return minXTime;
    }

    public void setMinXTime(String minXTime) {
        this.minXTime = minXTime;
    }

    public String getMinYTime() {
        return minYTime;
    }

    public void setMinYTime(String minYTime) {
        this.minYTime = minYTime;
    }

    public String getMinZTime() {
        return minZTime;
    }

    public void setMinZTime(String minZTime) {
        this.minZTime = minZTime;
    }

    public String getMinTTime() {
        return minTTime;
    }

    public void setMinTTime(String minTTime) {
        this.minTTime = minTTime;
    }

    public String getMinAccXTime() {
        return minAccXTime;
    }

    public void setMinAccXTime(String minAccXTime) {
        this.minAccXTime = minAccXTime;
    }

    public String getMinAccYTime() {
        return minAccYTime;
    }

    public void setMinAccYTime(String minAccYTime) {
        this.minAccYTime = minAccYTime;
    }

    public String getMinAccZTime() {
        return minAccZTime;
    }

    public void setMinAccZTime(String minAccZTime) {
        this.minAccZTime = minAccZTime;
    }

    /**
     * Returns the stored reference, which may be null, so a caller has to check before iterating.
     */
    public List<MeasureInfoBean> getVibrateXyzTmpDTOList() {
        return vibrateXyzTmpDTOList;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through this bean.
     */
    public void setVibrateXyzTmpDTOList(List<MeasureInfoBean> vibrateXyzTmpDTOList) {
        this.vibrateXyzTmpDTOList = vibrateXyzTmpDTOList;
    }
}
