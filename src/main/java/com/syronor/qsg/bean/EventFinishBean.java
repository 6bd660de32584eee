/*
 * Pairs a date with a total count and a finished count; the constructor sets all three public
 * fields.
 */
package com.syronor.qsg.bean;

import java.util.Date;

public class EventFinishBean {
    public Date date;
    public int total;
    public int finish;

    public EventFinishBean(Date date, int total, int finish) {
        this.date = date;
        this.total = total;
        this.finish = finish;
    }
}
