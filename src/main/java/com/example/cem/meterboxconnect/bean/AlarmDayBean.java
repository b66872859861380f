/*
 * Holds one day's date text and whether that day shows an alarm mark; accessors only.
 */
package com.example.cem.meterboxconnect.bean;

public class AlarmDayBean {
    /**
     * 日期
     */
    private String date;
    private boolean hasAlarm;   //日期是否显示告警标志

    public AlarmDayBean() {
        //显示日期为空，不显示告警标志
    }

    /**
     * Stores both values as given; a null date stays null.
     */
    public AlarmDayBean(String date, boolean hasAlarm) {
        this.date = date;
        this.hasAlarm = hasAlarm;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isHasAlarm() {
        return hasAlarm;
    }

    public void setHasAlarm(boolean hasAlarm) {
        this.hasAlarm = hasAlarm;
    }
}
