/*
 * Pairs a date with an int concentrate-time value for an event's tomato data.
 */
package com.syronor.qsg.bean;

import java.util.Date;

/**
 * 活动番茄钟数据
 */
public class EventTomatoBean {
    public Date date;
    public int concentrateTime;

    public EventTomatoBean() {
    }

    public EventTomatoBean(Date date, int concentrateTime) {
        this.date = date;
        this.concentrateTime = concentrateTime;
    }
}
