/*
 * Holds the note for one calendar day. ClendarView shows the alarm icon when isAlarm is set and
 * uses itemBack as the cell's background resource only when it is greater than 0.
 */
package com.example.cem.cemview.DatePopWindow;

public class NoteBean {
    private boolean isAlarm;
    private String someThing;
    /**
     * Defaults to 0, which ClendarView treats as no background.
     */
    private int itemBack;

    public NoteBean() {
    }

    public NoteBean(boolean isAlarm, String someThing) {
        this.isAlarm = isAlarm;
        this.someThing = someThing;
    }

    public NoteBean(boolean isAlarm, String someThing, int itemBack) {
        this.isAlarm = isAlarm;
        this.someThing = someThing;
        this.itemBack = itemBack;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public void setAlarm(boolean alarm) {
        isAlarm = alarm;
    }

    public String getSomeThing() {
        return someThing;
    }

    public void setSomeThing(String someThing) {
        this.someThing = someThing;
    }

    public int getItemBack() {
        return itemBack;
    }

    public void setItemBack(int itemBack) {
        this.itemBack = itemBack;
    }
}
