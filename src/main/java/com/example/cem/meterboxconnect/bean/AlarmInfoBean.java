/*
 * Holds one page of alarms: paging counters, a last-page flag and the alarms themselves.
 * AlarmActivity reads pageNum and lastPage to request the next page and appends list, checking it
 * for null first. The id of each AlarmDetailBean is what gets sent back to mark that alarm read.
 */
package com.example.cem.meterboxconnect.bean;

import java.util.List;

/**
 * One page of alarms.
 */
public class AlarmInfoBean {

    /**
     * Number of this page. AlarmActivity requests pageNum + 1 next, so after page 2 arrives the
     * following request is for page 3.
     */
    private int pageNum;
    /**
     * Page size; AlarmActivity requests pages of 10.
     */
    private int pageSize;
    /**
     * Count across all pages. AlarmActivity stops paging on lastPage and does not use this count.
     */
    private int total;
    /**
     * When true, AlarmActivity's load-more sends no request and only ends the loading animation.
     */
    private boolean lastPage;
    /**
     * Stays null until set; AlarmActivity checks it before it appends items or marks them read.
     */
    private List<AlarmDetailBean> list;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public List<AlarmDetailBean> getList() {
        return list;
    }

    public void setList(List<AlarmDetailBean> list) {
        this.list = list;
    }

    /**
     * One alarm of a sensor; alarmTime is "yyyy/MM/dd HH:mm:ss", readed tells whether the user has
     * seen it.
     */
    public static class AlarmDetailBean {

        /**
         * Collected by AlarmActivity into the Long array that the presenter sends to mark these
         * alarms read.
         */
        private long id;
        private String device_id;
        private String device_name;
        private String gatewayId;
        private String measurePoint;
        private String type;
        private String alarmType;
        /**
         * Kept as text. Parse it with the slash pattern before comparing times, because run times
         * in DeviceHistotyDataInfo use dashes.
         */
        private String alarmTime;
        /**
         * The value and its unit are separate strings, so a caller joins them for display.
         */
        private String alarmValue;
        private String alarmUnit;
        private boolean readed;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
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

        public String getGatewayId() {
            return gatewayId;
        }

        public void setGatewayId(String gatewayId) {
            this.gatewayId = gatewayId;
        }

        public String getMeasurePoint() {
            return measurePoint;
        }

        public void setMeasurePoint(String measurePoint) {
            this.measurePoint = measurePoint;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAlarmType() {
            return alarmType;
        }

        public void setAlarmType(String alarmType) {
            this.alarmType = alarmType;
        }

        public String getAlarmTime() {
            return alarmTime;
        }

        public void setAlarmTime(String alarmTime) {
            this.alarmTime = alarmTime;
        }

        public String getAlarmValue() {
            return alarmValue;
        }

        public void setAlarmValue(String alarmValue) {
            this.alarmValue = alarmValue;
        }

        public String getAlarmUnit() {
            return alarmUnit;
        }

        public void setAlarmUnit(String alarmUnit) {
            this.alarmUnit = alarmUnit;
        }

        public boolean isReaded() {
            return readed;
        }

        public void setReaded(boolean readed) {
            this.readed = readed;
        }
    }
}
