/*
 * Holds one calendar day for the date pop-up: a Date and an optional NoteBean, both null until set
 * through the setters after the no-argument constructor.
 */
package com.example.cem.cemview.DatePopWindow;

import java.util.Date;

/**
 * 日历中的一天：日期和当天的标记（可为空）。
 */
public class ClendarInfo {
    private Date date;
    private NoteBean doThing;

    public ClendarInfo() {
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public NoteBean getDoThing() {
        return doThing;
    }

    public void setDoThing(NoteBean doThing) {
        this.doThing = doThing;
    }
}
