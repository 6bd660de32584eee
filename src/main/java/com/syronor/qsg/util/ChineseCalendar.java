package com.syronor.qsg.util;

import com.nlf.calendar.LunarMonth;

/**
 * Steps between lunar dates for lunar monthly repeats. The lunar calendar math is done by
 * cn.6tail:lunar.
 */
public class ChineseCalendar {

    public static class SimpleLunarElement {
        public int lunarYear;
        public int lunarMonth;
        public int lunarDay;
        public boolean isLeapMonth;

        public SimpleLunarElement(int lunarYear, int lunarMonth, int lunarDay, boolean isLeapMonth) {
            this.lunarYear = lunarYear;
            this.lunarMonth = lunarMonth;
            this.lunarDay = lunarDay;
            this.isLeapMonth = isLeapMonth;
        }
    }

    /**
     * The same lunar day in the next lunar month that has that day. A month of 29 days is passed
     * over for day 30, as the "same lunar day" repeat check asks for an equal day. Leap months count
     * as months of their own when includeLeapMonth is true and are passed over otherwise.
     */
    public static SimpleLunarElement getNextMonthLunarElement(SimpleLunarElement element, boolean includeLeapMonth) {
        LunarMonth month = LunarMonth.fromYm(element.lunarYear, element.isLeapMonth ? -element.lunarMonth : element.lunarMonth);
        do {
            month = month.next(1);
        } while ((!includeLeapMonth && month.isLeap()) || month.getDayCount() < element.lunarDay);
        return new SimpleLunarElement(month.getYear(), Math.abs(month.getMonth()), element.lunarDay, month.isLeap());
    }
}
