// Stand-in for com.haibin:calendarview (not on Maven Central): one day of the calendar, with only the members the app reads.
package com.haibin.calendarview;

public final class Calendar {
    int year, month, day;
    /** 0 = Sunday ... 6 = Saturday. */
    int week;
    boolean currentDay, currentMonth;
    String lunar, traditionFestival, gregorianFestival;

    public int getYear() { return year; }

    /** 1-based. */
    public int getMonth() { return month; }

    public int getDay() { return day; }

    public int getWeek() { return week; }

    public boolean isCurrentDay() { return currentDay; }

    public boolean isCurrentMonth() { return currentMonth; }

    public boolean isWeekend() { return week == 0 || week == 6; }

    /** Lunar text shown under the day: festival, solar term, lunar month (on day one) or lunar day. */
    public String getLunar() { return lunar; }

    public String getTraditionFestival() { return traditionFestival; }

    public String getGregorianFestival() { return gregorianFestival; }

    /** Start of this day in the default time zone. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).year == year && ((Calendar) o).month == month
                && ((Calendar) o).day == day;
    }

    @Override
    public int hashCode() { return (year * 12 + month) * 31 + day; }
}
