package com.syronor.qsg.bean;

import java.util.Date;
import java.util.List;

/**
 * One day column of the week view's hour grid. inEvents are lanes of non-overlapping timed events
 * drawn as blocks, events are the entries counted in their start hour, and allEvents is everything
 * shown for the day.
 */
public class CalendarEventWholeDay {
    private Date date;
    private List<List<Event>> inEvents;
    private List<Event> events;
    private List<Event> allEvents;

    public CalendarEventWholeDay(Date date, List<List<Event>> inEvents, List<Event> events, List<Event> allEvents) {
        this.date = date;
        this.inEvents = inEvents;
        this.events = events;
        this.allEvents = allEvents;
    }

    public Date getDate() {
        return date;
    }

    public List<List<Event>> getInEvents() {
        return inEvents;
    }

    public List<Event> getEvents() {
        return events;
    }

    public List<Event> getAllEvents() {
        return allEvents;
    }
}
