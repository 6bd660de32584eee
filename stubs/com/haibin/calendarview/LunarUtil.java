// Stand-in for com.haibin:calendarview (not on Maven Central): lunar conversions, done by cn.6tail:lunar.
package com.haibin.calendarview;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;
import java.util.List;

public final class LunarUtil {
    private LunarUtil() {
    }

    /** Returns {lunarYear, lunarMonth, lunarDay, 1 if the month is a leap month else 0}. */
    public static int[] solarToLunar(int year, int month, int day) {
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        return new int[]{lunar.getYear(), Math.abs(lunar.getMonth()), lunar.getDay(), lunar.getMonth() < 0 ? 1 : 0};
    }

    /**
     * Returns {year, month, day}. A leap flag for a year without that leap month is ignored, and a day past
     * the month's end runs on into the next month.
     */
    public static int[] lunarToSolar(int year, int month, int day, boolean isLeap) {
        LunarYear lunarYear = LunarYear.fromYear(year);
        LunarMonth lunarMonth = isLeap ? lunarYear.getMonth(-month) : null;
        if (lunarMonth == null) {
            lunarMonth = lunarYear.getMonth(month);
        }
        Solar solar = Solar.fromJulianDay(lunarMonth.getFirstJulianDay()).next(day - 1);
        return new int[]{solar.getYear(), solar.getMonth(), solar.getDay()};
    }

    /** Fills the lunar text and festivals of a day. */
    static void setupLunar(Calendar calendar) {
        Solar solar = Solar.fromYmd(calendar.year, calendar.month, calendar.day);
        Lunar lunar = solar.getLunar();
        calendar.gregorianFestival = first(solar.getFestivals());
        calendar.traditionFestival = first(lunar.getFestivals());
        String text = lunar.getDay() == 1 ? lunar.getMonthInChinese() + "月" : lunar.getDayInChinese();
        if (!lunar.getJieQi().isEmpty()) {
            text = lunar.getJieQi();
        }
        if (!calendar.gregorianFestival.isEmpty()) {
            text = calendar.gregorianFestival;
        }
        if (!calendar.traditionFestival.isEmpty()) {
            text = calendar.traditionFestival;
        }
        calendar.lunar = text;
    }

    private static String first(List<String> list) {
        return list.isEmpty() ? "" : list.get(0);
    }
}
