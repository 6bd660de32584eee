/*
 * Converts, formats and compares java.util.Date and Calendar values. It covers day, week, month
 * and year boundaries, relative day labels for events, and a lookup of days off and make-up
 * workdays. Most methods start from getCalendar, which reads the SUNDAYFIRST preference on every
 * call, so week results follow that setting. The exceptions are methods that take an explicit
 * isSundayFirst flag or build their own Monday-first Calendar. Range helpers return a midnight
 * start and an exclusive end at the next boundary's midnight, in the default time zone. eventDate
 * builds event labels through getTimeString, which picks Chinese or hyphenated wording from
 * LanguageUtils.isZh.
 */
package com.syronor.qsg.util

import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Singleton whose only held values are the constants and the lazily built map, so its methods need
 * no setup before use.
 */
object TimeUtil {
    /**
     * One day is 86,400 seconds or 86,400,000 ms, and THREE_DAY_MILLS is three times that,
     * 259,200,000 ms; the L suffix keeps each product a Long.
     */
    const val ONE_DAY_SECOND = 24 * 60 * 60L
    const val ONE_DAY_MILLS = 24 * 60 * 60 * 1000L

    const val THREE_DAY_MILLS = 72 * 60 * 60 * 1000L
    /**
     * Days off as comma-joined yyyyMMdd keys. isHoliday searches the whole text as one string
     * rather than splitting it into a list.
     */
    const val HOLIDAY =
        "20220101,20220102,20220103,20220131,20220201,20220202,20220203,20220204,20220205,20220206," +
                "20220403,20220404,20220405,20220430,20220501,20220502,20220503," +
                "20220504,20220603,20220604,20220605,20220910,20220911,20220912,20221001,20221002,20221003,20221003,20221004,20221005," +
                "20221006,20221007,20221231," +
                "20230101,20230102,20230121,20230122,20230123,20230124,20230125," +
                "20230126,20230127,20230405,20230429,20230430,20230501,20230502,20230503," +
                "20230622,20230623,20230624,20230929,20230930,20231001,20231002,20231003,20231004,20231005,2023100620231230,20231231," +
                "2024010120240210,20240211,20240212,20240213,20240214,20240215,20240216,20240217"
    /**
     * Make-up workdays, with the same key format and the same substring lookup. isHoliday tests
     * this before HOLIDAY, so a key found in both counts as a workday.
     */
    const val REPLENISH =
        "20220129,20220130,20220402,20220424,20220507,20221008,20221009,20230128,20230129,20230423,20230506,20230625,20231007,20231008,20240204,20240218"

    //节假日日期对应的节日名称
    val HOLIDAY_MAP_DATE: Map<String, String> by lazy {
        // Built once on first access and exposed as a read-only Map. Keys use the yyyyMMdd form of
        // HOLIDAY, and values are festival names.
        mutableMapOf(
            "20221231" to "元旦", "20230101" to "元旦",
            "20230102" to "元旦", "20230121" to "除夕",
            "20230122" to "春节", "20230123" to "春节",
            "20230124" to "春节", "20230125" to "春节",
            "20230126" to "春节", "20230127" to "春节",
            "20230429" to "劳动节", "20230430" to "劳动节",
            "20230501" to "劳动节", "20230502" to "劳动节",
            "20230503" to "劳动节", "20230622" to "端午",
            "20230623" to "端午", "20230624" to "端午",
            "20230929" to "国庆节", "20230930" to "国庆节",
            "20231001" to "国庆节", "20231002" to "国庆节",
            "20231003" to "国庆节", "20231004" to "国庆节",
            "20231005" to "国庆节", "20231006" to "国庆节",
            "20230405" to "清明节", "20231230" to "元旦",
            "20231231" to "元旦", "20240101" to "元旦",
            "20240210" to "春节", "20240211" to "春节",
            "20240212" to "春节", "20240213" to "春节",
            "20240214" to "春节", "20240215" to "春节",
            "20240216" to "春节", "20240217" to "春节"
        )
    }

    /**
     * 判断是否为调休补班日
     */
    fun checkMakeUpClass(time: String): Boolean {
        // time must be in yyyyMMdd form to match, since the lookup is a substring search of
        // REPLENISH.
        return REPLENISH.contains(time)
    }

    /**
     * Parses both strings with pattern yyyy-M-d, which also accepts two-digit months and days. The
     * crossed local names cancel out against isSecondOrThirdDay's parameter order, so the result
     * is true when dateStringToCheck falls one or two calendar days after baseDateString.
     * Unparseable input prints the trace and returns false.
     */
    fun checkSecondOrThirdDay(baseDateString: String, dateStringToCheck: String): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-M-d")
        return try {
            val baseDate = dateFormat.parse(dateStringToCheck)
            val dateToCheck = dateFormat.parse(baseDateString)
            isSecondOrThirdDay(baseDate, dateToCheck)
        } catch (e: ParseException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Formats with yyyy-M-dd, so the month is not padded but the day is; month 3, day 7 gives the
     * year, then -3-07. Any formatting failure becomes an empty string.
     */
    fun getDayStr(date: Date): String {
        val sdf: SimpleDateFormat
        return try {
            sdf = SimpleDateFormat("yyyy-M-dd")
            sdf.format(date)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Adds one month, moves to day 1, then steps back a day, landing on the last day of the
     * input's month. From the 15th of a 30-day month it reaches the 1st of the next month and
     * returns the 30th; time of day is kept.
     */
    fun getMonthLastDay(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.MONTH, 1)
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        return calendar.time
    }

    /**
     * Stepping back one day from day 1 gives the last day of the previous month, not a date a full
     * month earlier; time of day is kept.
     */
    fun getPreviousMonth(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.DAY_OF_MONTH] = 1
        calendar.add(Calendar.DAY_OF_MONTH, -1)
        return calendar.time
    }

    /**
     * Uses a Monday-first Calendar whatever the stored preference is. Setting DAY_OF_WEEK on the
     * clone moves it to the Monday of the same week. The result is true when that Monday is still
     * in the input's month; a Wednesday on the 2nd gives false because its Monday was the 31st of
     * the previous month.
     */
    fun matchWeekFirstSameMonth(date: Date): Boolean {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.time = date
        val newCalendar = calendar.clone() as Calendar
        newCalendar[Calendar.DAY_OF_WEEK] = newCalendar.firstDayOfWeek
        return calendar[Calendar.MONTH] == newCalendar[Calendar.MONTH]
    }

    /**
     * Compares today with date by year, month and Monday-first WEEK_OF_MONTH. The clone keeps
     * firstDayOfWeek, so both sides count weeks the same way; a week split across two months
     * counts as two different weeks here.
     */
    fun checkInCurrentWeek(date: Date): Boolean {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        val newCalendar = calendar.clone() as Calendar
        newCalendar.time = date
        return (calendar[Calendar.YEAR] == newCalendar[Calendar.YEAR]
                && calendar[Calendar.MONTH] == newCalendar[Calendar.MONTH]
                && calendar[Calendar.WEEK_OF_MONTH] == newCalendar[Calendar.WEEK_OF_MONTH])
    }

    /**
     * Moves to Monday as matchWeekFirstSameMonth does, then six days on to Sunday; true when that
     * Sunday is still in the input's month.
     */
    fun matchWeekLastSameMonth(date: Date): Boolean {
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.time = date
        val newCalendar = calendar.clone() as Calendar
        newCalendar[Calendar.DAY_OF_WEEK] = newCalendar.firstDayOfWeek
        newCalendar.add(Calendar.DAY_OF_WEEK, 6)
        return calendar[Calendar.MONTH] == newCalendar[Calendar.MONTH]
    }

    /**
     * Integer division truncates toward zero, so 36 hours gives 1 and an end 36 hours before the
     * start gives -1; calendar-day edges are not considered.
     */
    fun getDiffTime(start: Date, end: Date): Int {
        val millisecond: Long = end.time - start.time
        return (millisecond / (24*60*60*1000)).toInt()
    }

    fun getUmentTimeStr(diffTime: Long): String {
        // Whole seconds come from truncation: 3,999 ms becomes 3 and falls in (1-3s), and 5,000 ms
        // gives 5 and (3-7s). From 8,000 ms upward the result is (7s), while zero and negative
        // values land in the first bucket.
        val diffTimeSecond = diffTime / 1000
        return if (diffTimeSecond <= 3) {

            "(1-3s)"
        } else if (diffTimeSecond <= 7) {

            "(3-7s)"
        } else {

            "(7s)"
        }
    }

    /**
     * Month key in yyyy-MM form with a padded month; any formatting error yields an empty string.
     */
    fun getStatisticsMonthTime(date: Date): String {
        val sdf: SimpleDateFormat
        return try {
            sdf = SimpleDateFormat("yyyy-MM")
            sdf.format(date)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Same parsing and crossed-name pairing as checkSecondOrThirdDay; true when dateStringToCheck
     * is three to six days after baseDateString.
     */
    fun checkFourthToSevenDay(baseDateString: String, dateStringToCheck: String): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-M-d")
        return try {
            val baseDate = dateFormat.parse(dateStringToCheck)
            val dateToCheck = dateFormat.parse(baseDateString)
            isFourthToSeventhDay(baseDate, dateToCheck)
        } catch (e: ParseException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Clears the time of day on both calendars so the division counts calendar days, then
     * subtracts baseDate from dateToCheck. A difference of 1 or 2 means the second or third day,
     * counting baseDate as day one.
     */
    private fun isSecondOrThirdDay(dateToCheck: Date, baseDate: Date): Boolean {
        val baseDateCalendar = Calendar.getInstance()
        val dateToCheckCalendar = Calendar.getInstance()
        baseDateCalendar.time = baseDate
        dateToCheckCalendar.time = dateToCheck
        baseDateCalendar[Calendar.HOUR_OF_DAY] = 0
        baseDateCalendar[Calendar.MINUTE] = 0
        baseDateCalendar[Calendar.SECOND] = 0
        baseDateCalendar[Calendar.MILLISECOND] = 0
        dateToCheckCalendar[Calendar.HOUR_OF_DAY] = 0
        dateToCheckCalendar[Calendar.MINUTE] = 0
        dateToCheckCalendar[Calendar.SECOND] = 0
        dateToCheckCalendar[Calendar.MILLISECOND] = 0

        // Dividing by 86,400,000 truncates; after midnight alignment the difference is normally a
        // whole number of days.
        val date = ((dateToCheckCalendar.timeInMillis -
                baseDateCalendar.timeInMillis) / (24 * 3600 * 1000)).toInt()
        return date == 1 || date == 2
    }

    /**
     * Same midnight alignment and day difference as isSecondOrThirdDay, but checked against 3..6,
     * the fourth to seventh day counting baseDate as day one. Six days later is true, seven is
     * false.
     */
    fun isFourthToSeventhDay(dateToCheck: Date?, baseDate: Date?): Boolean {
        val baseDateCalendar = Calendar.getInstance()
        val dateToCheckCalendar = Calendar.getInstance()
        baseDateCalendar.time = baseDate
        dateToCheckCalendar.time = dateToCheck
        baseDateCalendar[Calendar.HOUR_OF_DAY] = 0
        baseDateCalendar[Calendar.MINUTE] = 0
        baseDateCalendar[Calendar.SECOND] = 0
        baseDateCalendar[Calendar.MILLISECOND] = 0
        dateToCheckCalendar[Calendar.HOUR_OF_DAY] = 0
        dateToCheckCalendar[Calendar.MINUTE] = 0
        dateToCheckCalendar[Calendar.SECOND] = 0
        dateToCheckCalendar[Calendar.MILLISECOND] = 0

        val date = ((dateToCheckCalendar.timeInMillis -
                baseDateCalendar.timeInMillis) / (24 * 3600 * 1000)).toInt()
        return date in 3..6
    }

    /**
     * Reads SUNDAYFIRST on every call, so a change applies from the next call. firstDayOfWeek is
     * set before the time so that later WEEK_OF_YEAR or DAY_OF_WEEK work uses it; the date
     * defaults to now.
     */
    fun getCalendar(data: Date = Date()): Calendar {
        //默认周起始
        val firstDayOfWeek = if (getWeekStartIsSunday()) Calendar.SUNDAY else Calendar.MONDAY
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = firstDayOfWeek
        calendar.time = data
        return calendar
    }

    /**
     * month is 1-based here, unlike Calendar.MONTH: month 3, day 5 become the year followed by 03
     * and 05, parsed with yyyyMMdd into a midnight Date.
     */
    fun getDate(year: Int, month: Int, day: Int): Date {
        return TimeUtils.string2Date(getTime(year, month, day), "yyyyMMdd")
    }

    private fun getTime(year: Int, month: Int, day: Int): String {
        // Joins the year digits with a two-digit month and day to build getDate's input string.
        return year.toString() + timeFormat2(month) + timeFormat2(day)
    }

    /**
     * 设置时间字体个位数格式为 01 02
     */
    fun timeFormat2(value: Int): String {
        // Pads only single-character results: 7 becomes 07, while 12 and -5 stay unchanged.
        var strValue = value.toString()
        if (strValue.length == 1) {
            strValue = "0$strValue"
        }
        return strValue
    }

    /**
     * 设置时间字体个位数格式为 01 02
     */
    fun timeFormat2(value: Long): String {
        // Long overload with the same single-character padding rule.
        var strValue = value.toString()
        if (strValue.length == 1) {
            strValue = "0$strValue"
        }
        return strValue
    }

    /**
     * In the current year, zh gives MM月dd日 and other languages give MM-dd with a trailing space.
     * Any other year gets the year prefixed with 年 or a hyphen, so month 3, day 7 of another year
     * becomes the year then -03-07 in the non-zh form.
     */
    fun judgeDate(date: Date): String {
        val calendar = getCalendar(date)
        val startYear = getCalendar()[Calendar.YEAR]
        val year = calendar[Calendar.YEAR]
        val month = calendar[Calendar.MONTH] + 1
        val day = calendar[Calendar.DAY_OF_MONTH]
        //本年：月日
        var textStr: String
        textStr = if (LanguageUtils.isZh()) {
            timeFormat2(month) + "月" + timeFormat2(day) + "日"
        } else {
            timeFormat2(month) + "-" + timeFormat2(day) + " "
        }
        //上一年
        if (year != startYear) {
            textStr = if (LanguageUtils.isZh()) {
                year.toString() + "年" + textStr
            } else {
                year.toString() + "-" + textStr
            }
        }
        return textStr
    }

    fun getValueByCalendar(date: Date, key: Int): String {
        val calendar = getCalendar(date)
        // key is any Calendar field constant and is returned padded as is. Calendar.MONTH is
        // zero-based, so March comes back as 02.
        return timeFormat2(calendar[key])
    }

    /**
     * Events of type 1, and events whose start or end is null or epoch zero, get an empty label.
     * Otherwise getTimeString turns both ends into day labels and the branches below append times.
     */
    fun eventDate(event: Event): String {
        if (event.type == 1 ||
            event.startDate == null || event.endDate == null ||
            event.startDate == Date(0) || event.endDate == Date(0)
        ) {
            return ""
        }
        val nowCalendar = getCalendar()
        val startCalendar = getCalendar(event.safeStartDate)
        val endCalendar = getCalendar(event.safeEndDate)
        val nowYear = nowCalendar[Calendar.YEAR]
        val nowMonth = nowCalendar[Calendar.MONTH] + 1
        val nowDay = nowCalendar[Calendar.DATE]
        val checkStartYear = startCalendar[Calendar.YEAR]
        val checkStartMonth = startCalendar[Calendar.MONTH] + 1
        val checkStartDay = startCalendar[Calendar.DATE]
        // The weekday name comes from the start date and is passed for both ends. When isKuatian
        // is true getTimeString drops it, so the end label never shows the start's weekday.
        val dayOfWeek: String = MultyLanguageUtil.getDayOfWeek(event.startDate)
        val checkStartHour = startCalendar[Calendar.HOUR_OF_DAY]
        val checkStartMinute = startCalendar[Calendar.MINUTE]
        val checkEndYear = endCalendar[Calendar.YEAR]
        val checkEndMonth = endCalendar[Calendar.MONTH] + 1
        val checkEndDay = endCalendar[Calendar.DATE]
        val checkEndHour = endCalendar[Calendar.HOUR_OF_DAY]
        val checkEndMinute = endCalendar[Calendar.MINUTE]
        var resultStartStr = getTimeString(
            nowYear, event, nowMonth, nowDay,
            checkStartYear, checkStartMonth, checkStartDay, dayOfWeek, event.isKuatian
        )
        val resultEndStr = getTimeString(
            nowYear, event, nowMonth, nowDay,
            checkEndYear, checkEndMonth, checkEndDay, dayOfWeek, event.isKuatian
        )
        // For a single-day event, all-day shows only the day label. A time-period event adds
        // start-end hours such as 09:00-10:30; otherwise only the start time is added.
        if (!event.isKuatian) {
            resultStartStr = if (event.allDay) {
                resultStartStr
            } else if (event.isTimePeriod) {
                "$resultStartStr ${timeFormat2(checkStartHour)}:${timeFormat2(checkStartMinute)}" +
                        "-${timeFormat2(checkEndHour)}:${timeFormat2(checkEndMinute)}"
            } else {
                "$resultStartStr ${timeFormat2(checkStartHour)}:${timeFormat2(checkStartMinute)}"
            }
        } else {
            // For an event spanning days, the labels are joined with " - ". A time-period event
            // puts the start time after the start label and the end time after the end label; the
            // remaining case appends the start hour and minute after the end label.
            if (event.allDay) {
                resultStartStr = "$resultStartStr - $resultEndStr"
            } else if (event.isTimePeriod) {
                resultStartStr = "$resultStartStr ${timeFormat2(checkStartHour)}:${timeFormat2(checkStartMinute)}" +
                        " - $resultEndStr " + "${timeFormat2(checkEndHour)}:" + timeFormat2(
                    checkEndMinute
                )
            } else {
                resultStartStr = "$resultStartStr - " +
                        "$resultEndStr ${timeFormat2(checkStartHour)}:${timeFormat2(checkStartMinute)}"
            }
        }


        return resultStartStr
    }

    /**
     * Relative words (today, tomorrow, the day after, yesterday, the day before) are used only
     * when the event is not multi-day. The day must also be in the current year and month, with a
     * day difference of -2 to 2. Across a month edge the months differ, so the last day of a month
     * viewed on the 1st of the next shows as a numeric date, not yesterday.
     */
    private fun getTimeString(
        nowYear: Int, event: Event, nowMonth: Int, nowDay: Int,
        checkStartYear: Int, checkStartMonth: Int, checkStartDay: Int,
        dayOfWeek: String, kuatian: Boolean
    ): String {
        // Multi-day labels carry no weekday; other labels get a space followed by the weekday
        // name.
        val dayName = if (kuatian) "" else " $dayOfWeek"
        //本年：月日
        return if (nowYear == checkStartYear) {
            if (event.isKuatian) {
                if (LanguageUtils.isZh()) {
                    timeFormat2(checkStartMonth) + "月" + timeFormat2(checkStartDay) + "日$dayName"
                } else {
                    timeFormat2(checkStartMonth) + "-" + timeFormat2(checkStartDay) + " $dayName"
                }
            } else if (nowMonth == checkStartMonth) {
                // This is a difference of day-of-month numbers, which works as a day count only
                // because the year and month already match.
                when (checkStartDay - nowDay) {
                    0 -> {//今天
                        getString(R.string.today2) + dayName
                    }
                    1 -> {//明天
                        getString(R.string.tomorrow) + dayName
                    }
                    2 -> {//后天
                        getString(R.string.tomorrow2) + dayName
                    }
                    -1 -> {//昨天
                        getString(R.string.yesterday) + dayName
                    }
                    -2 -> {//前天
                        getString(R.string.yesterday2) + dayName
                    }
                    else -> if (LanguageUtils.isZh()) {
                        timeFormat2(checkStartMonth) + "月" + timeFormat2(checkStartDay) + "日$dayName"
                    } else {
                        timeFormat2(checkStartMonth) + "-" + timeFormat2(checkStartDay) + " $dayName"
                    }
                }
            } else {
                if (LanguageUtils.isZh()) {
                    timeFormat2(checkStartMonth) + "月" + timeFormat2(checkStartDay) + "日$dayName"
                } else {
                    timeFormat2(checkStartMonth) + "-" + timeFormat2(checkStartDay) + " $dayName"
                }
            }
        } else {
            //非本年
            if (kuatian) {
                // Multi-day labels in another year use dots, year.MM.dd, whatever the language.
                checkStartYear.toString() + "." + timeFormat2(checkStartMonth) + "." + timeFormat2(
                    checkStartDay
                ) + dayName
            } else {
                if (LanguageUtils.isZh()) {
                    checkStartYear.toString() + "年" + timeFormat2(checkStartMonth) + "月" + timeFormat2(
                        checkStartDay
                    ) + "日$dayName"
                } else {
                    checkStartYear.toString() + "-" + timeFormat2(checkStartMonth) + "-" + timeFormat2(
                        checkStartDay
                    ) + " $dayName"
                }
            }
        }
    }

    /**
     * Adds one day to now and keeps the current time of day.
     */
    fun getTomorrowDate(): Date {
        val tomorrowCalendar = getCalendar()
        //今天加一天
        tomorrowCalendar.add(Calendar.DAY_OF_YEAR, 1)
        return tomorrowCalendar.time
    }

    fun getWeekStartIsSunday(): Boolean {
        // The SUNDAYFIRST flag drives getCalendar, getWeekName and the preference-based week
        // ranges.
        return SharedUtil.getInstance().getBoolean("SUNDAYFIRST")

    }

    fun getWeekName(): Array<String> {
        // Picks the weekday-name resource array by the stored week start, so its order can follow
        // the first day of the week.
        return if (getWeekStartIsSunday()) {
            StringUtils.getStringArray(R.array.week)
        } else {
            StringUtils.getStringArray(R.array.week_2)
        }
    }

    /**
     * Midnight of date in the default time zone, as epoch ms; getNowDayDate and getStartDate
     * compute the same instant as a Date.
     */
    fun getNowDayMillis(date: Date = Date()): Long {
        val nowCalendar = getCalendar(date)
        nowCalendar[Calendar.HOUR_OF_DAY] = 0
        nowCalendar[Calendar.SECOND] = 0
        nowCalendar[Calendar.MINUTE] = 0
        nowCalendar[Calendar.MILLISECOND] = 0
        return nowCalendar.timeInMillis
    }

    /**
     * Same midnight as getNowDayMillis, returned as a Date.
     */
    fun getNowDayDate(date: Date = Date()): Date {
        val nowCalendar = getCalendar(date)
        nowCalendar[Calendar.HOUR_OF_DAY] = 0
        nowCalendar[Calendar.SECOND] = 0
        nowCalendar[Calendar.MINUTE] = 0
        nowCalendar[Calendar.MILLISECOND] = 0
        return nowCalendar.time
    }

    /**
     * Same midnight again, used by getStartMillis as a range start.
     */
    fun getStartDate(date: Date = Date()): Date {
        val startCalendar = getCalendar(date)
        startCalendar[Calendar.HOUR_OF_DAY] = 0
        startCalendar[Calendar.SECOND] = 0
        startCalendar[Calendar.MINUTE] = 0
        startCalendar[Calendar.MILLISECOND] = 0
        return startCalendar.time
    }

    /**
     * Converts getStartDate's midnight into epoch ms with TimeUtils.date2Millis.
     */
    fun getStartMillis(date: Date): Long {
        return TimeUtils.date2Millis(getStartDate(date))
    }

    /**
     * Next day's midnight, an exclusive end, so getStartDate up to this value covers exactly one
     * calendar day.
     */
    fun getEndDate(date: Date = Date()): Date {
        val updateCalendar = getCalendar(date)
        updateCalendar[Calendar.HOUR_OF_DAY] = 0
        updateCalendar[Calendar.SECOND] = 0
        updateCalendar[Calendar.MINUTE] = 0
        updateCalendar[Calendar.MILLISECOND] = 0
        updateCalendar.add(Calendar.DAY_OF_YEAR, 1)
        return updateCalendar.time
    }

    /**
     * True when both calendars have minute 0 and each has either hour 0 or second 0. 00:00:30
     * passes on hour 0, while 10:00:30 fails.
     */
    fun equalHourMinuteSecond(sCalendar: Calendar, eCalendar: Calendar): Boolean {
        return (sCalendar[Calendar.MINUTE] == 0 &&
                (sCalendar[Calendar.HOUR_OF_DAY] == 0 || sCalendar[Calendar.SECOND] == 0) &&
                eCalendar[Calendar.MINUTE] == 0 &&
                (eCalendar[Calendar.HOUR_OF_DAY] == 0 || eCalendar[Calendar.SECOND] == 0))
    }

    /**
     * Last whole second of the same day, 23:59:59.000; adding zero days changes nothing.
     */
    fun getEndDateByCurrentDayOfEndTime(date: Date = Date()): Date {
        val updateCalendar = getCalendar(date)
        updateCalendar[Calendar.HOUR_OF_DAY] = 23
        updateCalendar[Calendar.SECOND] = 59
        updateCalendar[Calendar.MINUTE] = 59
        updateCalendar[Calendar.MILLISECOND] = 0
        updateCalendar.add(Calendar.DAY_OF_YEAR, 0)
        return updateCalendar.time
    }

    /**
     * The exclusive day end from getEndDate, in epoch ms.
     */
    fun getEndMillis(date: Date): Long {
        return TimeUtils.date2Millis(getEndDate(date))
    }

    /**
     * Uses the given flag instead of the stored preference. firstDayOfWeek is set before
     * DAY_OF_WEEK so the move stays inside the week that start defines; with Monday first, a
     * Sunday goes back six days to Monday.
     */
    fun getWeekStartDate(date: Date = Date(), isSundayFirst: Boolean): Date {

        val nowCalendar = getCalendar(date)
        nowCalendar[Calendar.HOUR_OF_DAY] = 0
        nowCalendar[Calendar.SECOND] = 0
        nowCalendar[Calendar.MINUTE] = 0
        nowCalendar[Calendar.MILLISECOND] = 0
        if (isSundayFirst) {
            nowCalendar.firstDayOfWeek = Calendar.SUNDAY
            nowCalendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        } else {
            nowCalendar.firstDayOfWeek = Calendar.MONDAY
            nowCalendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        }
        return nowCalendar.time
    }

    /**
     * Moves to the week's last day (Saturday or Sunday), then adds one day, giving midnight at the
     * start of the next week as an exclusive end. With Monday first, a Wednesday yields the
     * following Monday 00:00.
     */
    fun getWeekEndDate(date: Date = Date(), isSundayFirst: Boolean): Date {

        val nowCalendar = getCalendar(date)
        nowCalendar[Calendar.HOUR_OF_DAY] = 0
        nowCalendar[Calendar.SECOND] = 0
        nowCalendar[Calendar.MINUTE] = 0
        nowCalendar[Calendar.MILLISECOND] = 0
        if (isSundayFirst) {
            nowCalendar.firstDayOfWeek = Calendar.SUNDAY
            nowCalendar[Calendar.DAY_OF_WEEK] = Calendar.SATURDAY
        } else {
            nowCalendar.firstDayOfWeek = Calendar.MONDAY
            nowCalendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        }
        nowCalendar.add(Calendar.DAY_OF_YEAR, 1)
        return nowCalendar.time
    }

    /**
     * Same steps as the flagged overload, but the week start comes from SUNDAYFIRST, matching what
     * getCalendar already set.
     */
    fun getWeekStartDate(date: Date = Date()): Date {

        val nowCalendar = getCalendar(date)
        nowCalendar[Calendar.HOUR_OF_DAY] = 0
        nowCalendar[Calendar.SECOND] = 0
        nowCalendar[Calendar.MINUTE] = 0
        nowCalendar[Calendar.MILLISECOND] = 0
        if (getWeekStartIsSunday()) {
            nowCalendar.firstDayOfWeek = Calendar.SUNDAY
            nowCalendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        } else {
            nowCalendar.firstDayOfWeek = Calendar.MONDAY
            nowCalendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
        }
        return nowCalendar.time
    }

    /**
     * Preference-based counterpart of the flagged getWeekEndDate, also returning an exclusive
     * next-week midnight.
     */
    fun getWeekEndDate(date: Date = Date()): Date {

        val nowCalendar = getCalendar(date)
        nowCalendar[Calendar.HOUR_OF_DAY] = 0
        nowCalendar[Calendar.SECOND] = 0
        nowCalendar[Calendar.MINUTE] = 0
        nowCalendar[Calendar.MILLISECOND] = 0
        if (getWeekStartIsSunday()) {
            nowCalendar.firstDayOfWeek = Calendar.SUNDAY
            nowCalendar[Calendar.DAY_OF_WEEK] = Calendar.SATURDAY
        } else {
            nowCalendar.firstDayOfWeek = Calendar.MONDAY
            nowCalendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
        }
        nowCalendar.add(Calendar.DAY_OF_YEAR, 1)
        return nowCalendar.time
    }


    /**
     * Midnight on day 1 of the date's month.
     */
    fun getMonthStartDate(date: Date = Date()): Date {
        val nowCalendar = getCalendar(date)
        nowCalendar[Calendar.HOUR_OF_DAY] = 0
        nowCalendar[Calendar.SECOND] = 0
        nowCalendar[Calendar.MINUTE] = 0
        nowCalendar[Calendar.MILLISECOND] = 0
        nowCalendar[Calendar.DATE] = 1
        return nowCalendar.time
    }

    /**
     * Day 1 is set before the month is added, so the result is midnight on the 1st of the
     * following month, an exclusive end.
     */
    fun getMonthEndDate(date: Date = Date()): Date {
        val nowCalendar = getCalendar(date)
        nowCalendar[Calendar.HOUR_OF_DAY] = 0
        nowCalendar[Calendar.SECOND] = 0
        nowCalendar[Calendar.MINUTE] = 0
        nowCalendar[Calendar.MILLISECOND] = 0
        nowCalendar[Calendar.DATE] = 1
        nowCalendar.add(Calendar.MONTH, 1)
        return nowCalendar.time
    }

    /**
     * Midnight on the first day of the date's year.
     */
    fun getYearStartDate(date: Date = Date()): Date {
        val nowCalendar = getCalendar(date)
        nowCalendar[Calendar.HOUR_OF_DAY] = 0
        nowCalendar[Calendar.SECOND] = 0
        nowCalendar[Calendar.MINUTE] = 0
        nowCalendar[Calendar.MILLISECOND] = 0
        nowCalendar[Calendar.DAY_OF_YEAR] = 1
        return nowCalendar.time
    }

    /**
     * Midnight on the first day of the next year, an exclusive end.
     */
    fun getYearEndDate(date: Date = Date()): Date {
        val nowCalendar = getCalendar(date)
        nowCalendar[Calendar.HOUR_OF_DAY] = 0
        nowCalendar[Calendar.SECOND] = 0
        nowCalendar[Calendar.MINUTE] = 0
        nowCalendar[Calendar.MILLISECOND] = 0
        nowCalendar[Calendar.DAY_OF_YEAR] = 1
        nowCalendar.add(Calendar.YEAR, 1)
        return nowCalendar.time
    }

    /**
     * date日期是周六日
     */
    fun isWeekend(date: Date = Date()): Boolean {
        // A plain Calendar is enough here, since DAY_OF_WEEK does not depend on the week-start
        // setting.
        val calendar = Calendar.getInstance()
        calendar.time = date
        val day = calendar[Calendar.DAY_OF_WEEK]
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY
    }

    /**
     * Order matters. A make-up workday returns false first, even on a Saturday or Sunday; then a
     * listed day off returns true, and otherwise only weekends count.
     */
    fun isHoliday(date: Date): Boolean {
        val key = TimeUtils.date2String(date, "yyyyMMdd")
        if (REPLENISH.contains(key)) {
            return false
        }
        if (HOLIDAY.contains(key)) {
            return true
        }
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY || calendar[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY
    }

    /**
     * 判断是否在同一天
     */
    fun isSameDay(date1: Date, date2: Date): Boolean {
        // YEAR plus DAY_OF_YEAR identifies a calendar day in the default time zone; time of day is
        // ignored.
        val calendar1 = getCalendar(date1)
        val calendar2 = getCalendar(date2)

        return calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR] && calendar1[Calendar.DAY_OF_YEAR] == calendar2[Calendar.DAY_OF_YEAR]
    }

    fun isSameDay(date1: Long, date2: Long): Boolean {
        // Epoch-millisecond overload of isSameDay.
        return isSameDay(Date(date1), Date(date2))
    }

    /**
     * 判断是否是同一周
     */
    fun isSameWeek(date: Date): Boolean {
        // Compares date with now.
        return isSameWeek(date, Date())
    }

    private fun isSameWeek(date1: Date, date2: Date): Boolean {
        return isSameWeek(getCalendar(date1), getCalendar(date2))
    }

    /**
     * Requires the same YEAR and the same WEEK_OF_YEAR; both calendars come from getCalendar, so
     * they share the stored week start.
     */
    private fun isSameWeek(cal1: Calendar, cal2: Calendar): Boolean {
        if (cal1[Calendar.YEAR] != cal2[Calendar.YEAR]) {
            return false
        }
        return if (cal1[Calendar.WEEK_OF_YEAR] != cal2[Calendar.WEEK_OF_YEAR]) {
            false
        } else true
    }

    /**
     * 判断是否是下一周
     */
    fun isNextWeek(data: Date): Boolean {
        // Adds one week to now and compares year and WEEK_OF_YEAR with data, both under the stored
        // week start.
        val nextWeek = getCalendar()
        nextWeek.add(Calendar.WEEK_OF_YEAR, 1)
        val given = getCalendar(data)
        if (nextWeek[Calendar.YEAR] != given[Calendar.YEAR]) {
            return false
        }
        return if (nextWeek[Calendar.WEEK_OF_YEAR] != given[Calendar.WEEK_OF_YEAR]) {
            false
        } else true
    }

    fun isSameMonth(date: Date): Boolean {
        // Compares date with now by year and month.
        return isSameMonth(date, Date())
    }

    private fun isSameMonth(date1: Date, date2: Date): Boolean {
        return isSameMonth(getCalendar(date1), getCalendar(date2))
    }

    /**
     * Requires both YEAR and MONTH to match.
     */
    private fun isSameMonth(cal1: Calendar, cal2: Calendar): Boolean {
        if (cal1[Calendar.YEAR] != cal2[Calendar.YEAR]) {
            return false
        }
        return if (cal1[Calendar.MONTH] != cal2[Calendar.MONTH]) {
            false
        } else true
    }

    /**
     * 获取星期索引（周一为起始）
     *
     * @param cal 日历
     * @return 获取星期,周一 = 0,周日 = 6
     */
    fun getDayOfWeek(cal: Calendar): Int {
        // Monday is 0 through Sunday 6; Monday has no branch and keeps the starting 0.
        var index = 0
        when (cal[Calendar.DAY_OF_WEEK]) {
            Calendar.TUESDAY -> index = 1
            Calendar.WEDNESDAY -> index = 2
            Calendar.THURSDAY -> index = 3
            Calendar.FRIDAY -> index = 4
            Calendar.SATURDAY -> index = 5
            Calendar.SUNDAY -> index = 6
            else -> {
            }
        }
        return index
    }

    /**
     * 获取月份中的天数
     *
     * @param param 日历
     * @return 获取这个月中的天数
     */
    fun getMonthDayCount(param: Calendar): Int {
        // Works on a clone so param is left unchanged. From day 1, rolling by -1 wraps to the
        // month's last day without changing the month, giving 30 in a 30-day month.
        val cal = param.clone() as Calendar
        cal[Calendar.DAY_OF_MONTH] = 1
        cal.roll(Calendar.DAY_OF_MONTH, -1)
        return cal[Calendar.DAY_OF_MONTH]
    }

    fun getDayOfWeekBySundayFirst(cal: Calendar): Int {
        // Sunday is 0 through Saturday 6, one less than Calendar.DAY_OF_WEEK.
        var index = 0
        when (cal[Calendar.DAY_OF_WEEK]) {
            Calendar.SUNDAY -> index = 0
            Calendar.MONDAY -> index = 1
            Calendar.TUESDAY -> index = 2
            Calendar.WEDNESDAY -> index = 3
            Calendar.THURSDAY -> index = 4
            Calendar.FRIDAY -> index = 5
            Calendar.SATURDAY -> index = 6
            else -> {
            }
        }
        return index
    }

    /**
     * 获取几号
     *
     * @param cal 日历
     * @return 获取月份中的第几天
     */
    fun getDayOfMonth(cal: Calendar): Int {
        // The 1-based day of the month.
        return cal[Calendar.DAY_OF_MONTH]
    }

    /**
     * 获取年中月份
     *
     * @param cal 日历
     * @return 获取年中月份,一月 = 0
     */
    fun getMonthOfYear(cal: Calendar): Int {
        // Calendar.MONTH constants are already 0 to 11, so this returns the same number.
        var monthOfYear = 0
        when (cal[Calendar.MONTH]) {
            Calendar.JANUARY -> monthOfYear = 0
            Calendar.FEBRUARY -> monthOfYear = 1
            Calendar.MARCH -> monthOfYear = 2
            Calendar.APRIL -> monthOfYear = 3
            Calendar.MAY -> monthOfYear = 4
            Calendar.JUNE -> monthOfYear = 5
            Calendar.JULY -> monthOfYear = 6
            Calendar.AUGUST -> monthOfYear = 7
            Calendar.SEPTEMBER -> monthOfYear = 8
            Calendar.OCTOBER -> monthOfYear = 9
            Calendar.NOVEMBER -> monthOfYear = 10
            Calendar.DECEMBER -> monthOfYear = 11
            else -> {
            }
        }
        return monthOfYear
    }

    /**
     * 获取这个月有几天，也就是，这月的最后一天是什么时候
     */
    fun getMonthMaxDay(year: Int, month: Int): Int {
        // month is Calendar's 0-based month here, unlike getDate. Setting day 1 keeps the current
        // day of month from pushing into the next month; getActualMaximum then gives, for example,
        // 29 for February in a leap year.
        val calendar = Calendar.getInstance()
        calendar.set(year, month, 1)
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * 获取这个月有几天，也就是，这月的最后一天是什么时候
     */
    fun getMonthMaxDay(cal: Calendar): Int {
        // Days in whichever month cal currently points to.
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH)
    }

    /**
     * 返回星期，周日返回1，周一返回2
     */
    fun getDayOfWeek(index: Int): Int {
        // Maps a 0-based Sunday-first index to Calendar.DAY_OF_WEEK, so 0 gives SUNDAY (1) and 6
        // gives SATURDAY (7); this reverses getDayOfWeekBySundayFirst. Out-of-range values give 1.
        return if (index in 0..6) {
            index + 1
        } else 1
    }


}
