/*
 * Plain data holder that ties a timed record to an event ID, with a start Date, an interval also
 * stored as a Date, and three integer values, each behind a getter and setter.
 */
package com.syronor.qsg.bean;

import java.util.Date;

/**
 * GeoloTomatoID is public and has no accessor, unlike the other fields; startTime and TimeInterval
 * stay null until set.
 */
public class TomatoRecord {
    // ID
    public int GeoloTomatoID = 0;
    // 绑定EventID
    private String eventID = "";
    // 开始时间
    private Date startTime = null;
    // 区间
    private Date TimeInterval;
    private int o = 0;
    private int r = 0;
    private int f = 0;

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public int getO() {
        return o;
    }

    public void setO(int o) {
        this.o = o;
    }

    public int getR() {
        return r;
    }

    public void setR(int r) {
        this.r = r;
    }

    public Date getTimeInterval() {
        return TimeInterval;
    }

    public void setTimeInterval(Date timeInterval) {
        TimeInterval = timeInterval;
    }

    public int getF() {
        return f;
    }

    public void setF(int f) {
        this.f = f;
    }
}
