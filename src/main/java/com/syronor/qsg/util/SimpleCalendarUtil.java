package com.syronor.qsg.util;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

/**
 * Solar and lunar details of a day, and lengths of lunar years and months. The lunar calendar
 * math is done by cn.6tail:lunar.
 */
public class SimpleCalendarUtil {

    public static class Element {
        // Solar date, month 1-12.
        public int sYear;
        public int sMonth;
        public int sDay;
        // Weekday: 日 and 一 to 六 in Chinese, otherwise '1' (Monday) to '7' (Sunday), as
        // MultyLanguageUtil.checkWeekend expects.
        public char week;
        // Lunar date, month 1-12; isLeap marks a leap month.
        public int lYear;
        public int lMonth;
        public int lDay;
        public boolean isLeap;
        // Lunar month name (正, 二 ... 冬, 腊, with 闰 before a leap month) and day name (初一 ... 三十).
        public String lMonthChinese;
        public String lDayChinese;
        public String cDay;
        // The day's festivals and solar term, "" when there is none.
        public String solarFestival;
        public String lunarFestival;
        public String solarTerms;
    }

    /**
     * Details of the day of date in the default time zone. ParseException is declared for the
     * callers' handling; the conversion itself does not parse text.
     */
    public static Element getCalendarDetail(Date date) throws ParseException {
        Solar solar = Solar.fromDate(date);
        Lunar lunar = solar.getLunar();
        Element element = new Element();
        element.sYear = solar.getYear();
        element.sMonth = solar.getMonth();
        element.sDay = solar.getDay();
        element.week = (LanguageUtils.isZh() ? "日一二三四五六" : "7123456").charAt(solar.getWeek());
        element.lYear = lunar.getYear();
        element.lMonth = Math.abs(lunar.getMonth());
        element.lDay = lunar.getDay();
        element.isLeap = lunar.getMonth() < 0;
        element.lMonthChinese = lunar.getMonthInChinese();
        element.lDayChinese = lunar.getDayInChinese();
        element.cDay = lunar.getDayInChinese();
        element.solarFestival = first(solar.getFestivals());
        element.lunarFestival = first(lunar.getFestivals());
        element.solarTerms = lunar.getJieQi();
        return element;
    }

    private static String first(List<String> list) {
        return list.isEmpty() ? "" : list.get(0);
    }

    /**
     * Days in lunar year y, its leap month included.
     */
    public long lYearDays(int y) {
        return LunarYear.fromYear(y).getDayCount();
    }

    /**
     * The leap month of lunar year y, 0 when it has none.
     */
    public long leapMonth(int y) {
        return LunarYear.fromYear(y).getLeapMonth();
    }

    /**
     * Days in the leap month of lunar year y, 0 when it has none.
     */
    public int leapDays(int y) {
        int leap = LunarYear.fromYear(y).getLeapMonth();
        return leap == 0 ? 0 : LunarMonth.fromYm(y, -leap).getDayCount();
    }

    /**
     * Days in the (non-leap) lunar month m of lunar year y.
     */
    public int monthDays(int y, int m) {
        return LunarMonth.fromYm(y, m).getDayCount();
    }
}
