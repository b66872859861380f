/*
 * Holds one page of a device's measuring-run history with the same paging fields as the alarm
 * page: page number and size, total count, a last-page flag and the list of runs. Each
 * DeviceHistoryBean repeats the device's id, name and measuring point beside its own run fields,
 * so a page can be shown row by row without another lookup.
 */
package com.example.cem.meterboxconnect.bean;

import java.util.List;

/**
 * One page of measuring runs.
 */
public class DeviceHistotyDataInfo {

    /**
     * Number of this page; read it together with lastPage to decide whether another page exists.
     */
    private int pageNum;
    private int pageSize;
    private int total;
    /**
     * True on the final page, where a caller paging forward should stop.
     */
    private boolean lastPage;
    /**
     * Stays null until set, so check it before iterating.
     */
    private List<DeviceHistoryBean> list;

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

    public List<DeviceHistoryBean> getList() {
        return list;
    }

    public void setList(List<DeviceHistoryBean> list) {
        this.list = list;
    }

    /**
     * One run: who started it, runState "WORK" while it still runs, start and stop time
     * ("yyyy-MM-dd HH:mm:ss"), readings and alarms counted.
     */
    public static class DeviceHistoryBean {

        private String device_id;
        private String device_name;
        private String measurePoint;
        private String starter;
        /**
         * Compared as text. Any value other than "WORK" means the run has ended.
         */
        private String runState;
        /**
         * Times stay as strings. Parse them with the dash pattern before comparing, because alarm
         * times use slashes instead.
         */
        private String startTime;
        private String stopTime;
        /**
         * Plain counts as received. Nothing here checks that alarms stays at or below dataNum.
         */
        private int dataNum;
        private int alarms;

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

        public String getMeasurePoint() {
            return measurePoint;
        }

        public void setMeasurePoint(String measurePoint) {
            this.measurePoint = measurePoint;
        }

        public String getStarter() {
            return starter;
        }

        public void setStarter(String starter) {
            this.starter = starter;
        }

        public String getRunState() {
            return runState;
        }

        public void setRunState(String runState) {
            this.runState = runState;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStopTime() {
            return stopTime;
        }

        public void setStopTime(String stopTime) {
            this.stopTime = stopTime;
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
    }
}
