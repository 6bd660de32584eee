/*
 * Picks display strings based on whether LanguageUtils.isZh() reports a Chinese locale: Chinese
 * weekday characters, English short day and month names, and random encouraging phrases. Two
 * weekday numberings meet here. One is Calendar-style, 1 = Sunday … 7 = Saturday (getWeekWhich,
 * getDayOfWeekIndex). The other is a string form, "1" = Monday … "7" = Sunday (getEnDayOfWeek,
 * checkWeekend). getDayOfWeekIndex turns the first into a 0–6 column index, which
 * getChineseWeekWhich and getDayOfWeekStr read back in Sunday-first or Monday-first order. The
 * locale is checked on every call, so results follow a language change at once.
 */
package com.syronor.qsg.util;

import com.blankj.utilcode.util.TimeUtils;
import com.syronor.qsg.MyApp;
import com.syronor.qsg.R;
import com.syronor.qsg.constant.EncourageConstant;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class MultyLanguageUtil {

    /**
     * Outside Chinese the holiday line is always hidden; in Chinese the stored "SHOWHOLIDAY" flag
     * is returned as is, so true means hidden.
     */
    public static boolean isHiddenHoliday() {

        if (!LanguageUtils.isZh()) {
            return true;
        }
        return SharedUtil.getInstance(MyApp.myApplication).getBoolean("SHOWHOLIDAY");

    }


    /**
     * Same rule as isHiddenHoliday, using the "SHOWCHINESECALENDAR" flag instead.
     */
    public static boolean isHiddenChineseCalendar() {

        if (!LanguageUtils.isZh()) {
            return true;
        }
        return SharedUtil.getInstance(MyApp.myApplication).getBoolean("SHOWCHINESECALENDAR");

    }

    /**
     * The expected form of weekStr depends on the locale, so callers must pass the label that
     * matches the current language.
     */
    public static boolean checkWeekend(String weekStr) {

        boolean isZh = LanguageUtils.isZh();
        if (isZh) {
            // Chinese labels must be exactly the single character for Saturday or for Sunday; a
            // null weekStr throws here.
            return weekStr.equals("六") || weekStr.equals("日");
        } else {
            // Other labels are matched by substring, so "6" (Saturday) and "7" (Sunday) both
            // count, as would any text containing those digits.
            return weekStr.contains("6") || weekStr.contains("7");
        }

    }


    /**
     * Chinese uses the utility library's Chinese week name; otherwise the "E" pattern gives the
     * short name in the default locale, e.g. "Mon".
     */
    public static String getDayOfWeek(Date date) {
        if (LanguageUtils.isZh()) {
            return TimeUtils.getChineseWeek(date);
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("E");
        return dateFormat.format(date);
    }


    /**
     * Rewrites the list in place and returns the same object, so an unmodifiable list throws on
     * set; in Chinese the list is returned untouched. Entries "1"–"7" become Mon … Sun, and
     * anything else is kept as is.
     */
    public static List<String> changeEnWeekList(List<String> list) {

        if (LanguageUtils.isZh()) {
            return list;
        }
        for (int i = 0; i < list.size(); i++) {
            String englishDay = getEnDayOfWeek(list.get(i));
            list.set(i, englishDay);
        }
        return list;

    }

    /**
     * Array form of the list version, with the same in-place rewrite and the same Chinese
     * short-circuit.
     */
    public static String[] changeEnWeekList(String[] list) {

        if (LanguageUtils.isZh()) {
            return list;
        }
        for (int i = 0; i < list.length; i++) {
            String englishDay = getEnDayOfWeek(list[i]);
            list[i] = englishDay;
        }
        return list;

    }

    /**
     * Maps "1" … "7" to Mon … Sun; the labels, including "Wen", are the same strings that
     * getWeekWhich and getDayOfWeekStr produce.
     */
    private static String getEnDayOfWeek(String weekNumber) {
        String dayOfWeek = "";
        switch (weekNumber) {
            case "7":
                dayOfWeek = "Sun";
                break;
            case "1":
                dayOfWeek = "Mon";
                break;
            case "2":
                dayOfWeek = "Tue";
                break;
            case "3":
                dayOfWeek = "Wen";
                break;
            case "4":
                dayOfWeek = "Thu";
                break;
            case "5":
                dayOfWeek = "Fri";
                break;
            case "6":
                dayOfWeek = "Sat";
                break;
            default:
                // Unknown input is passed through, so labels that are already translated survive a
                // second call.
                dayOfWeek = weekNumber;
                break;
        }
        return dayOfWeek;
    }

    /**
     * Reverses getSimpleMonth, including its "Sept"; any other text, such as "Sep", falls back to
     * 1. A null month throws at the switch.
     */
    public static int getNumberMonthByStr(String month) {
        int monthNumber = 1;
        switch (month) {
            case "Jan":
                monthNumber = 1;
                break;
            case "Feb":
                monthNumber = 2;
                break;
            case "Mar":
                monthNumber = 3;
                break;
            case "Apr":
                monthNumber = 4;
                break;
            case "May":
                monthNumber = 5;
                break;
            case "Jun":
                monthNumber = 6;
                break;
            case "Jul":
                monthNumber = 7;
                break;
            case "Aug":
                monthNumber = 8;
                break;
            case "Sept":
                monthNumber = 9;
                break;
            case "Oct":
                monthNumber = 10;
                break;
            case "Nov":
                monthNumber = 11;
                break;
            case "Dec":
                monthNumber = 12;
                break;
            default:
                monthNumber = 1;
                break;
        }
        return monthNumber;
    }


    /**
     * Accepts months 1–9 with or without a leading zero, so "3" and "03" both give "Mar"; anything
     * else gives "".
     */
    public static String getSimpleMonth(String month) {
        String monthS = "";
        switch (month) {
            case "1":
            case "01":
                monthS = "Jan";
                break;
            case "2":
            case "02":
                monthS = "Feb";
                break;
            case "3":
            case "03":
                monthS = "Mar";
                break;
            case "4":
            case "04":
                monthS = "Apr";
                break;
            case "5":
            case "05":
                monthS = "May";
                break;
            case "6":
            case "06":
                monthS = "Jun";
                break;
            case "7":
            case "07":
                monthS = "Jul";
                break;
            case "8":
            case "08":
                monthS = "Aug";
                break;
            case "9":
            case "09":
                monthS = "Sept";
                break;
            case "10":
                monthS = "Oct";
                break;
            case "11":
                monthS = "Nov";
                break;
            case "12":
                monthS = "Dec";
                break;
            default:
                monthS = "";
                break;
        }


        return monthS;
    }


    /**
     * Same input rules as getSimpleMonth, but returns full English month names.
     */
    public static String getEnglishMonth(String month) {
        String monthS = "";
        switch (month) {
            case "1":
            case "01":
                monthS = "January";
                break;
            case "2":
            case "02":
                monthS = "February";
                break;
            case "3":
            case "03":
                monthS = "March";
                break;
            case "4":
            case "04":
                monthS = "April";
                break;
            case "5":
            case "05":
                monthS = "May";
                break;
            case "6":
            case "06":
                monthS = "June";
                break;
            case "7":
            case "07":
                monthS = "July";
                break;
            case "8":
            case "08":
                monthS = "August";
                break;
            case "9":
            case "09":
                monthS = "September";
                break;
            case "10":
                monthS = "October";
                break;
            case "11":
                monthS = "November";
                break;
            case "12":
                monthS = "December";
                break;
            default:
                monthS = "";
                break;
        }


        return monthS;
    }


    /**
     * type follows Calendar.DAY_OF_WEEK, 1 = Sunday to 7 = Saturday. In Chinese, isSimple chooses
     * between the bare character and the 周-prefixed form; other locales ignore it and get the
     * short English name. Values outside 1–7 give "".
     */
    public static String getWeekWhich(int type, boolean isSimple) {

        switch (type) {
            case 1:
                if (LanguageUtils.isZh()) {
                    if (isSimple) {
                        return "日";
                    } else {
                        return "周日";
                    }
                } else {
                    return "Sun";
                }
            case 2:
                if (LanguageUtils.isZh()) {
                    if (isSimple) {
                        return "一";
                    } else {
                        return "周一";
                    }
                } else {
                    return "Mon";
                }

            case 3:
                if (LanguageUtils.isZh()) {
                    if (isSimple) {
                        return "二";
                    } else {
                        return "周二";
                    }
                } else {
                    return "Tue";
                }

            case 4:
                if (LanguageUtils.isZh()) {
                    if (isSimple) {
                        return "三";
                    } else {
                        return "周三";
                    }
                } else {
                    return "Wen";
                }

            case 5:
                if (LanguageUtils.isZh()) {
                    if (isSimple) {
                        return "四";
                    } else {
                        return "周四";
                    }
                } else {
                    return "Thu";
                }


            case 6:
                if (LanguageUtils.isZh()) {
                    if (isSimple) {
                        return "五";
                    } else {
                        return "周五";
                    }
                } else {
                    return "Fri";
                }

            case 7:
                if (LanguageUtils.isZh()) {
                    if (isSimple) {
                        return "六";
                    } else {
                        return "周六";
                    }
                } else {
                    return "Sat";
                }
            default:
                return "";

        }

    }

    /**
     * In Chinese, returns a random entry from EncourageConstant's say list. An empty or null list,
     * a non-Chinese locale, or any exception all return the same string resource instead.
     */
    public static String sayListItem() {
        try {
            if (LanguageUtils.isZh()) {
                List<String> sayList = EncourageConstant.INSTANCE.getSayList();
                if (sayList == null || sayList.size() == 0) {
                    return MyApp.myApplication.getString(R.string.msg_plants_flowers_hearts_not_be_barren);

                } else {
                    // nextInt is bounded by the list size, so the index always falls inside the
                    // list.
                    int i = new Random().nextInt(sayList.size());
                    return sayList.get(i);
                }

            } else {
                return MyApp.myApplication.getString(R.string.msg_plants_flowers_hearts_not_be_barren);

            }
        } catch (Exception e) {

            return MyApp.myApplication.getString(R.string.msg_plants_flowers_hearts_not_be_barren);

        }

    }


    /**
     * Same selection and fallbacks as sayListItem, but draws from the daily list.
     */
    public static String dailyListItem() {
        try {
            if (LanguageUtils.isZh()) {
                List<String> sayList = EncourageConstant.INSTANCE.getDailySayList();
                if (sayList == null || sayList.size() == 0) {
                    return MyApp.myApplication.getString(R.string.msg_plants_flowers_hearts_not_be_barren);

                } else {
                    int i = new Random().nextInt(sayList.size());
                    return sayList.get(i);
                }

            } else {
                return MyApp.myApplication.getString(R.string.msg_plants_flowers_hearts_not_be_barren);

            }
        } catch (Exception e) {

            return MyApp.myApplication.getString(R.string.msg_plants_flowers_hearts_not_be_barren);

        }

    }


    /**
     * type is a 0–6 column index, not a Calendar day. Sunday-first puts Sunday at 0; Monday-first
     * puts Monday at 0 and Sunday at 6. The result is always Chinese, whatever the locale, and
     * out-of-range indexes give "".
     */
    public static String getChineseWeekWhich(int type, boolean isSimple, boolean isSunDayFirst) {

        switch (type) {
            case 0:
                if (isSunDayFirst) {
                    if (isSimple) {
                        return "日";
                    } else {
                        return "周日";
                    }
                } else {
                    if (isSimple) {
                        return "一";
                    } else {
                        return "周一";
                    }
                }

            case 1:
                if (isSunDayFirst) {
                    if (isSimple) {
                        return "一";
                    } else {
                        return "周一";
                    }
                } else {
                    if (isSimple) {
                        return "二";
                    } else {
                        return "周二";
                    }
                }
            case 2:
                if (isSunDayFirst) {
                    if (isSimple) {
                        return "二";
                    } else {
                        return "周二";
                    }
                } else {
                    if (isSimple) {
                        return "三";
                    } else {
                        return "周三";
                    }
                }
            case 3:
                if (isSunDayFirst) {
                    if (isSimple) {
                        return "三";
                    } else {
                        return "周三";
                    }
                } else {
                    if (isSimple) {
                        return "四";
                    } else {
                        return "周四";
                    }
                }

            case 4:
                if (isSunDayFirst) {
                    if (isSimple) {
                        return "四";
                    } else {
                        return "周四";
                    }
                } else {
                    if (isSimple) {
                        return "五";
                    } else {
                        return "周五";
                    }
                }
            case 5:
                if (isSunDayFirst) {
                    if (isSimple) {
                        return "五";
                    } else {
                        return "周五";
                    }
                } else {
                    if (isSimple) {
                        return "六";
                    } else {
                        return "周六";
                    }
                }
            case 6:
                if (isSunDayFirst) {
                    if (isSimple) {
                        return "六";
                    } else {
                        return "周六";
                    }
                } else {
                    if (isSimple) {
                        return "日";
                    } else {
                        return "周日";
                    }
                }
            default:
                return "";

        }

    }

    /**
     * Converts a Calendar-style day (1 = Sunday) to a 0–6 column index. Sunday-first subtracts 1;
     * Monday-first shifts back one more and wraps, so Sunday (1) → 6 and Monday (2) → 0. Values
     * outside 1–7 give 0.
     */
    public static int getDayOfWeekIndex(int originWeek, boolean weekFristIsSunDay) {
        int weekIndex = 0;
        switch (originWeek) {
            case 1:
                if (weekFristIsSunDay) {
                    weekIndex = 0;
                } else {
                    weekIndex = 6;
                }
                break;
            case 2:
                if (weekFristIsSunDay) {
                    weekIndex = 1;
                } else {
                    weekIndex = 0;
                }
                break;
            case 3:
                if (weekFristIsSunDay) {
                    weekIndex = 2;
                } else {
                    weekIndex = 1;
                }
                break;
            case 4:
                if (weekFristIsSunDay) {
                    weekIndex = 3;
                } else {
                    weekIndex = 2;
                }
                break;

            case 5:
                if (weekFristIsSunDay) {
                    weekIndex = 4;
                } else {
                    weekIndex = 3;
                }
                break;
            case 6:
                if (weekFristIsSunDay) {
                    weekIndex = 5;
                } else {
                    weekIndex = 4;
                }
                break;
            case 7:
                if (weekFristIsSunDay) {
                    weekIndex = 6;
                } else {
                    weekIndex = 5;
                }
                break;

        }

        return weekIndex;
    }

    /**
     * Inverse of getDayOfWeekIndex, returning English short names: in a Monday-first week, index 0
     * gives "Mon" and index 6 gives "Sun". Indexes outside 0–6 give "".
     */
    public static String getDayOfWeekStr(int index, boolean weekFristIsSunDay) {
        String weekValue = "";
        switch (index) {
            case 0:
                if (weekFristIsSunDay) {
                    weekValue = "Sun";
                } else {
                    weekValue = "Mon";
                }
                break;
            case 1:
                if (weekFristIsSunDay) {
                    weekValue = "Mon";
                } else {
                    weekValue = "Tue";
                }
                break;
            case 2:
                if (weekFristIsSunDay) {
                    weekValue = "Tue";
                } else {
                    weekValue = "Wen";
                }
                break;

            case 3:
                if (weekFristIsSunDay) {
                    weekValue = "Wen";
                } else {
                    weekValue = "Thu";
                }
                break;

            case 4:
                if (weekFristIsSunDay) {
                    weekValue = "Thu";
                } else {
                    weekValue = "Fri";
                }
                break;

            case 5:
                if (weekFristIsSunDay) {
                    weekValue = "Fri";
                } else {
                    weekValue = "Sat";
                }
                break;

            case 6:
                if (weekFristIsSunDay) {
                    weekValue = "Sat";
                } else {
                    weekValue = "Sun";
                }
                break;
        }
        return weekValue;
    }
}
