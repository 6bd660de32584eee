/*
 * Holds one calendar day for display: its year, month and day, a weekday char, a label text and
 * flags for events, selection, weekend and holiday. Values come in through the five-argument
 * constructor or the setters and go out through getters; isHoliday is a public field with no
 * accessor.
 */
package com.syronor.qsg.bean;

public class CalendarDateItem {
    private int year = 0;
    private int mouth = 0;
    /**
     * Defaults to -1, so an item made with the empty constructor has no valid day until setDay is
     * called.
     */
    private int day = -1;
    private char week = '1';
    private String text = "";
    private boolean hasEvent = false;
    private boolean isSelect = false;
    private boolean isWeekend = false;
    public boolean isHoliday = false;

    public CalendarDateItem() {
    }

    /**
     * Leaves week, isSelect, isWeekend and isHoliday at their defaults; those must be set
     * separately.
     */
    public CalendarDateItem(int year, int mouth, int day, String text, boolean hasEvent) {
        super();
        this.year = year;
        this.mouth = mouth;
        this.day = day;
        this.text = text;
        this.hasEvent = hasEvent;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMouth() {
        return mouth;
    }

    public void setMouth(int mouth) {
        this.mouth = mouth;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isHasEvent() {
        return hasEvent;
    }

    public void setHasEvent(boolean hasEvent) {
        this.hasEvent = hasEvent;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public boolean isWeekend() {
        return isWeekend;
    }

    public void setWeekend(boolean weekend) {
        isWeekend = weekend;
    }

    public char getWeek() {
        return week;
    }

    public void setWeek(char week) {
        this.week = week;
    }
}
