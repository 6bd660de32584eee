package com.syronor.qsg.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group header of the schedule list, followed there by its events. type is the grouping (0 by
 * date, 1 by classification, 2 by tag, 3 by importance) and mark the group's key, e.g. a
 * yyyyMMdd date, an ID, "finish" or "outOfTime".
 */
public class ScheduleListHeadBean {
    private String title;
    private int type;
    private String mark;
    public List<Event> events = new ArrayList<>();
    public boolean isSelect = false;

    public ScheduleListHeadBean(String title, int type, String mark) {
        this.title = title;
        this.type = type;
        this.mark = mark;
    }

    public String getTitle() {
        return title;
    }

    public String getMark() {
        return mark;
    }
}
