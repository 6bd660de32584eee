package com.syronor.qsg.bean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The events of one calendar day (a month cell or a week column). The constructor that takes a
 * list copies it, so removing events from one item leaves other items built from the same list
 * untouched.
 */
public class CalendarEventItem {
    private List<Event> events = new ArrayList<>();
    private Date date;

    public CalendarEventItem() {
    }

    public CalendarEventItem(Date date) {
        this.date = date;
    }

    public CalendarEventItem(List<Event> events, Date date) {
        this.events = new ArrayList<>(events);
        this.date = date;
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
