/*
 * Pulls a date, a time or time range, and a repeat rule out of Chinese free text by running a
 * fixed chain of regex matchers over one input string. dealWith resets the shared state and then
 * calls the matchers in order: relative day, month-day or else weekday, day period, one of four
 * clock-time forms, then repeat words. Each matcher accepts only a match that lies next to what
 * was already accepted. It grows index, appends the text to outPutStr, and writes calendar fields
 * into sTimeMap, or into eTimeMap for a range end, through string2Time. Callers read string,
 * index, startDate, endDate, isAllDay and repeat after dealWith; all of it lives in the companion
 * and is replaced by the next call.
 */
package com.syronor.qsg.util.timeNlp.nlp

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.bean.EventRepeat
import com.syronor.qsg.util.timeNlp.nlp.CalU.DAY
import com.syronor.qsg.util.timeNlp.nlp.CalU.HOUR
import com.syronor.qsg.util.timeNlp.nlp.CalU.MINUTE
import com.syronor.qsg.util.timeNlp.nlp.CalU.MONTH
import com.syronor.qsg.util.timeNlp.nlp.CalU.YEAR
import java.util.Calendar
import java.util.Date

/**
 * Has no instance state; every member is in the companion object.
 */
class String2TimeUnit {

    /**
     * All parse state lives here, so it is shared by every caller, and each dealWith replaces the
     * previous result. Read the results before the next call.
     */
    companion object {
        private val stringPreHandlingModule = StringPreHandlingModule

        /**
         * Reference "now" used for defaults and for rolling past values forward. It is refreshed
         * at the start of every dealWith, with the minute forced to 0.
         * Seconds and milliseconds are left as they were.
         */
        private val cal by lazy {
            Calendar.getInstance().apply { set(Calendar.MINUTE, 0) }
        }

        /**
         * Start-time fields keyed by CalU. A missing key means the field was not stated, and
         * string2Time and getDate then fill it from cal. The lazy initial contents are cleared by
         * dealWith before startDate can expose them, because getDate returns null until something
         * has matched.
         */
        private val sTimeMap by lazy {
            mutableMapOf(
                YEAR to cal[Calendar.YEAR],
                MONTH to cal[Calendar.MONTH],
                DAY to cal[Calendar.DATE],
                HOUR to cal[Calendar.HOUR_OF_DAY],
                MINUTE to cal[Calendar.MINUTE]
            )
        }

        /**
         * End time of a range. Only the range branches of matchClockTime, matchChineseHourMinute
         * and matchHour write it, always with changeHour. Its year, month and day therefore come
         * only from the hour roll in string2Time, which starts from cal's date.
         */
        private val eTimeMap by lazy {
            mutableMapOf(
                YEAR to cal[Calendar.YEAR],
                MONTH to cal[Calendar.MONTH],
                DAY to cal[Calendar.DATE],
                HOUR to cal[Calendar.HOUR_OF_DAY],
                MINUTE to cal[Calendar.MINUTE]
            )
        }
        /**
         * Public flag that this class only ever sets to true, at the end of dealWith when nothing
         * matched; nothing here sets it to false.
         */
        var enable = true

        /**
         * null when no period word was accepted, true after 早上 or 上午, false after 下午, 傍晚 or 晚上.
         * string2Time's hour branch reads it, so matchDayPeriod must run before the hour matchers
         * for 下午3点 to become 15:00.
         */
        private var isAm: Boolean? = null

        /**
         * Set only when two times joined by a single separator were accepted; endDate returns null
         * unless it is true.
         */
        private var isNotAllDay = false

        /**
         * Reset to true by dealWith and cleared by any string2Time call that writes an hour or
         * minute, so it stays true only when no time of day was stored.
         */
        var isAllDay = true

        /**
         * While true, string2Time moves a month-day or a bare day that lies before cal into the
         * next year or month. Only a 上 prefix on a weekday clears it.
         */
        private var isPutOff = true

        /**
         * The accepted pieces of input in match order, with " - " between the two ends of a range.
         * A repeat word is appended only when it is the sole match. Empty means nothing matched,
         * which makes startDate and endDate null.
         */
        private var outPutStr = StringBuffer()

        /**
         * Half-open span [first, second) of input covered by the accepted matches. second == 0
         * means nothing is accepted yet, so the next matcher may take a match anywhere; otherwise
         * a match must start exactly at second. Example: in 明天下午3点, 明天 gives 0 to 2, 下午 gives 0 to
         * 4 and 3点 gives 0 to 6.
         */
        var index: Pair<Int, Int> = 0 to 0
            private set

        /**
         * Set by matchRepeat with type 0, 1, 2 or 3 for 每天, 每周, 每月 or 每年; stays null when no
         * repeat word is found.
         */
        var repeat: EventRepeat? = null

        /**
         * Matched text of the last dealWith; empty when no date or time was found.
         */
        val string: String get() = outPutStr.toString()

        /**
         * Rebuilt from sTimeMap by getDate on every read; null when nothing matched.
         */
        val startDate get() = getDate(sTimeMap)

        val endDate: Date?
            get() {
                // Only a matched range yields an end, and a null start also gives a null end.
                return if (isNotAllDay) {
                    val s = startDate
                    var e = getDate(eTimeMap)
                    if (s != null) {
                        // push the end forward by half days until it is not before the start
                        while (e != null && e < s) {
                            // Example: start 22:00 and end 09:00 on the same day. One step gives
                            // 21:00, which is still earlier; a second step gives 09:00 on the next
                            // day.
                            val tmp = Calendar.getInstance().apply { time = e }
                                .apply { add(Calendar.HOUR_OF_DAY, 12) }
                            e = tmp.time
                        }
                        e
                    } else null
                } else {
                    null
                }
            }


        /**
         * Builds a Date from timeMap and fills each missing field with cal's value. A stored year
         * of 1970 or below, or a stored minute of 0, is also replaced from cal. cal's minute is 0
         * after dealWith, so a stored 0 still yields minute 0. Seconds and milliseconds are always
         * zeroed.
         */
        private fun getDate(timeMap: Map<CalU, Int>): Date? {
            // Nothing matched: no date, even if the maps hold values.
            if (outPutStr.isEmpty()) return null
            val cc = Calendar.getInstance()
            val year = timeMap[YEAR]
            cc[Calendar.YEAR] =
                if (year == null || year <= 1970) cal[Calendar.YEAR] else year
            cc[Calendar.MONTH] = timeMap[MONTH] ?: cal[Calendar.MONTH]
            cc[Calendar.DATE] = timeMap[DAY] ?: cal[Calendar.DATE]
            cc[Calendar.HOUR_OF_DAY] = timeMap[HOUR] ?: cal[Calendar.HOUR_OF_DAY]
            val minute = timeMap[MINUTE]
            cc[Calendar.MINUTE] =
                if (minute == null || minute == 0) cal[Calendar.MINUTE] else minute
            cc[Calendar.SECOND] = 0
            cc[Calendar.MILLISECOND] = 0
            return cc.time
        }

        /**
         * Parses one input into the companion state. The reset block must run first, because every
         * matcher appends to the shared state and tests contiguity against index. Day words are
         * matched before period words, and period words before hours, so string2Time finds the day
         * already chosen and isAm already set when it places the hour.
         */
        fun dealWith(input: String) {
            // cal becomes the reference for this parse: the current time with minute 0. Every
            // roll-forward comparison in string2Time and endDate is made against it.
            cal.timeInMillis = System.currentTimeMillis()
            cal[Calendar.MINUTE] = 0
            sTimeMap.clear()
            eTimeMap.clear()
            outPutStr = StringBuffer()
            index = 0 to 0
            isAm = null
            isNotAllDay = false
            isAllDay = true
            repeat = null
            isPutOff = true
            // Runs first, so a chosen day is already in sTimeMap before any hour is placed.
            matchRelativeDay(input) //今天
            // matchMonthDay returns true whenever one of its patterns is found, and then no weekday
            // is looked for.
            if (!matchMonthDay(input)) //日期
                matchWeekday(input) //周
            matchDayPeriod(input) //上下午
            // The four clock-time forms are tried in order, and the first one that records a match
            // ends the chain. A matcher that finds its pattern away from index.second returns
            // false, so the next form is still tried.
            if (!matchClockTime(input) //时:分
                && !matchChineseHourMinute(input) //中文 时:分
                && !matchWholeHour(input) //时
            ) matchHour(input) //中文 时
            // Runs last so it can see the span built by the other matchers and attach a repeat
            // word that ends at or inside it.
            matchRepeat(input) //重复
            LogUtils.wTag("phh", string, index, startDate, endDate)
            // When something matched, enable keeps whatever value it had.
            if (string.isEmpty()) enable = true
        }

        //全数字匹配 23:59
        private fun matchClockTime(input: String): Boolean {
            // find returns the leftmost time in input, and only that one is tested for contiguity.
            val regex = Regex("([01]?[0-9]|2[0-3])([:：])([0-5][0-9])")
            regex.find(input)?.let {
                // Contiguity rule used by the matchers: accept when nothing is recorded yet, or
                // when the match begins where the span ends.
                if (index.second == 0 || index.second == it.range.first) {
                    index = index.copy(
                        first = if (index.second == 0) it.range.first else index.first,
                        second = it.range.last + 1
                    )
                    outPutStr.append(it.value)
                    // TimeUtils.string2Date parses with the given pattern; the full-width colon is
                    // swapped out so the HH:mm pattern fits.
                    val timeStr = it.value.replace("：", ":")
                    string2Time(
                        TimeUtils.string2Date(timeStr, "HH:mm"),
                        sTimeMap,
                        changeHour = true,
                        changeMinute = true
                    )
                    // A range end is taken only when the next match begins two characters after
                    // the first one ends, so exactly one separator lies between them, and that
                    // separator is 至, 到, - or ~. 9:00 - 11:00 with spaces is therefore not a
                    // range.
                    regex.find(input, index.second)?.let { second ->
                        if (second.range.first == it.range.last + 2
                            && (input.getOrNull(second.range.first - 1) == '至' || input.getOrNull(
                                second.range.first - 1
                            ) == '到' || input.getOrNull(second.range.first - 1) == '-'
                                    || input.getOrNull(second.range.first - 1) == '~')
                        ) {
                            index = index.copy(second = second.range.last + 1)
                            outPutStr.append(" - ")
                            outPutStr.append(second.value)
                            isNotAllDay = true
                            // The start is stored again with the same arguments. The end goes into
                            // the empty eTimeMap, so its day comes from cal and is rolled by
                            // string2Time.
                            string2Time(
                                TimeUtils.string2Date(
                                    it.value.replace(
                                        "：",
                                        ":"
                                    ),
                                    "HH:mm"
                                ),
                                sTimeMap,
                                changeHour = true,
                                changeMinute = true
                            )
                            string2Time(
                                TimeUtils.string2Date(
                                    second.value.replace(
                                        "：",
                                        ":"
                                    ),
                                    "HH:mm"
                                ),
                                eTimeMap,
                                changeHour = true,
                                changeMinute = true
                            )
                        }
                    }
                } else return false
            } ?: return false
            return true
        }

        //中文分钟匹配(几十几点几?分)
        private fun matchChineseHourMinute(input: String): Boolean {
            val regex =
                Regex("((([01]?[0-9]|2[0-3])|([十]?[一二三四五六七八九])|[零十]|二十|二十一|二十二|二十三|两)点)((([0-5]?[0-9])|[二三四五]?[十]?[一二三四五六七八九]|[二三四五]?十|零)分)")
            regex.find(input)?.let {
                if (index.second == 0 || index.second == it.range.first) {
                    index = index.copy(
                        first = if (index.second == 0) it.range.first else index.first,
                        second = it.range.last + 1
                    )
                    outPutStr.append(it.value)
                    string2Time(
                        TimeUtils.string2Date(
                            stringPreHandlingModule.numberTranslator(
                                it.value
                            ),
                            "HH点mm分"
                        ),
                        sTimeMap,
                        changeHour = true,
                        changeMinute = true
                    )
                    regex.find(input, index.second)?.let { second ->
                        if (second.range.first == it.range.last + 2
                            && (input.getOrNull(second.range.first - 1) == '至' || input.getOrNull(
                                second.range.first - 1
                            ) == '到' || input.getOrNull(second.range.first - 1) == '-'
                                    || input.getOrNull(second.range.first - 1) == '~')
                        ) {
                            index = index.copy(second = second.range.last + 1)
                            outPutStr.append(" - ")
                            outPutStr.append(second.value)
                            isNotAllDay = true
                            string2Time(
                                TimeUtils.string2Date(
                                    stringPreHandlingModule.numberTranslator(
                                        it.value
                                    ),
                                    "HH点mm分"
                                ),
                                sTimeMap,
                                changeHour = true,
                                changeMinute = true
                            )
                            string2Time(
                                TimeUtils.string2Date(
                                    stringPreHandlingModule.numberTranslator(
                                        second.value
                                    ),
                                    "HH点mm分"
                                ),
                                eTimeMap,
                                changeHour = true,
                                changeMinute = true
                            )
                        }
                    }
                } else return false
            } ?: return false
            return true
        }

        //整点匹配
        private fun matchWholeHour(input: String): Boolean {
            val regex =
                Regex("(([01]?[0-9]|2[0-3])|([十]?[一二三四五六七八九])|[零十]|二十|二十一|二十二|二十三|两)点整")
            regex.find(input)?.let {
                if (index.second == 0 || index.second == it.range.first) {
                    index = index.copy(
                        first = if (index.second == 0) it.range.first else index.first,
                        second = it.range.last + 1
                    )
                    outPutStr.append(it.value)
                    val c = Calendar.getInstance()
                    c.time =
                        TimeUtils.string2Date(
                            stringPreHandlingModule.numberTranslator(
                                it.value
                            ),
                            "HH点整"
                        )
                    string2Time(c.time, sTimeMap, changeHour = true)
                    return true
                }
            }
            val regex1 =
                Regex("(([01]?[0-9]|2[0-3])|([十]?[一二三四五六七八九])|[零十]|二十|二十一|二十二|二十三|两)点半")
            regex1.find(input)?.let {
                if (index.second == 0 || index.second == it.range.first) {
                    index = index.copy(
                        first = if (index.second == 0) it.range.first else index.first,
                        second = it.range.last + 1
                    )
                    outPutStr.append(it.value)
                    val c =
                        Calendar.getInstance().apply {
                            time =
                                TimeUtils.string2Date(
                                    stringPreHandlingModule.numberTranslator(it.value),
                                    "HH点半"
                                )
                            set(Calendar.MINUTE, 30)
                        }
                    string2Time(c.time, sTimeMap, changeHour = true, changeMinute = true)
                    return true
                }
            }
            return false
        }

        //中|阿拉伯数字点
        private fun matchHour(input: String): Boolean {
            val regex =
                Regex("(([01]?[0-9]|2[0-3])|([十]?[一二三四五六七八九])|[零十]|二十|二十一|二十二|二十三|两)点")
            regex.find(input)?.let {
                // 一点 is accepted only when it starts exactly at index.second. A bare 一点 away from
                // the current span, or anywhere but position 0 when nothing has matched, is never
                // read as one o'clock.
                if (it.value == "一点") if (it.range.first != index.second) return false
                if (index.second == 0 || index.second == it.range.first) {
                    index = index.copy(
                        first = if (index.second == 0) it.range.first else index.first,
                        second = it.range.last + 1
                    )
                    outPutStr.append(it.value)
                    string2Time(
                        TimeUtils.string2Date(
                            stringPreHandlingModule.numberTranslator(
                                it.value
                            ),
                            "HH点"
                        ),
                        sTimeMap,
                        changeHour = true
                    )
                    // Same single-separator range rule as matchClockTime; both ends carry only an
                    // hour.
                    regex.find(input, index.second)?.let { second ->
                        if (second.range.first == it.range.last + 2
                            && (input.getOrNull(second.range.first - 1) == '至' || input.getOrNull(
                                second.range.first - 1
                            ) == '到' || input.getOrNull(second.range.first - 1) == '-'
                                    || input.getOrNull(second.range.first - 1) == '~')
                        ) {
                            index = index.copy(second = second.range.last + 1)
                            outPutStr.append(" - ")
                            outPutStr.append(second.value)
                            isNotAllDay = true
                            string2Time(
                                TimeUtils.string2Date(
                                    stringPreHandlingModule.numberTranslator(
                                        it.value
                                    ),
                                    "HH点"
                                ),
                                sTimeMap,
                                changeHour = true
                            )
                            string2Time(
                                TimeUtils.string2Date(
                                    stringPreHandlingModule.numberTranslator(
                                        second.value
                                    ),
                                    "HH点"
                                ),
                                eTimeMap,
                                changeHour = true
                            )
                        }
                    }
                } else return false
            } ?: return false
            return true
        }

        //上下午 早中晚
        private fun matchDayPeriod(input: String): Boolean {
            val regex = Regex("早上|上午|中午|下午|傍晚|晚上")
            regex.find(input)?.let {
                if (index.second == 0 || index.second == it.range.first) {
                    index = index.copy(
                        first = if (index.second == 0) it.range.first else index.first,
                        second = it.range.last + 1
                    )
                    outPutStr.append(it.value)
                    val c = Calendar.getInstance()
                    // A later hour match in the same span overwrites HOUR, so these default hours
                    // stand only when no clock time follows.
                    when (it.value) {
                        "早上" -> {
                            c.set(Calendar.HOUR_OF_DAY, 8)
                            isAm = true
                        }
                        "上午" -> {
                            c.set(Calendar.HOUR_OF_DAY, 8)
                            isAm = true
                        }
                        "中午" -> c.set(Calendar.HOUR_OF_DAY, 12)
                        "下午" -> {
                            c.set(Calendar.HOUR_OF_DAY, 18)
                            isAm = false
                        }
                        "傍晚" -> {
                            c.set(Calendar.HOUR_OF_DAY, 18)
                            isAm = false
                        }
                        "晚上" -> {
                            c.set(Calendar.HOUR_OF_DAY, 20)
                            isAm = false
                        }
                        else -> isAm = false
                    }
                    // Only the hour is written; the current minute held in c is not stored.
                    string2Time(c.time, sTimeMap, changeHour = true)
                } else return false
            } ?: return false
            return true
        }

        //今天
        private fun matchRelativeDay(input: String): Boolean {
            val regex = Regex("今天|明天|后天|大后天|昨天|前天|大前天")
            regex.find(input)?.let {
                // index.second is 0 here, so the word must begin the input, and the check on the
                // next line then always passes.
                if (it.range.first != index.second) return false
                if (index.second == 0 || index.second == it.range.first) {
                    index = index.copy(
                        first = if (index.second == 0) it.range.first else index.first,
                        second = it.range.last + 1
                    )
                    outPutStr.append(it.value)
                    val c = Calendar.getInstance()
                    // 今天 leaves c at now. find looks for the leftmost match, so 大后天 at position 0
                    // matches as a whole rather than 后天 at position 1.
                    when (it.value) {
                        "今天" -> {
                        }
                        "明天" -> c.add(Calendar.DATE, 1)
                        "后天" -> c.add(Calendar.DATE, 2)
                        "大后天" -> c.add(Calendar.DATE, 3)
                        "昨天" -> c.add(Calendar.DATE, -1)
                        "前天" -> c.add(Calendar.DATE, -2)
                        "大前天" -> c.add(Calendar.DATE, -3)
                    }
                    // changeYear stores YEAR first, so the month and day branches skip their
                    // roll-forward, and a past date such as 昨天 is kept as it is.
                    string2Time(c.time, sTimeMap, changeYear = true, changeMonth = true, changeDay = true)
                } else return false
            } ?: return false
            return true
        }

        //月-日 和 日
        private fun matchMonthDay(input: String): Boolean {
            val regex =
                Regex("(([1-9]|10|11|12)|([十][一二])|[一二三四五六七八九])月(([12]?[1-9]|[1-3]0|31)|([一二三]?十)?[一二三四五六七八九]?)日")
            regex.find(input)?.let {
                // The let result is Unit even when the contiguity test fails, so the elvis
                // fallbacks below run only when this regex finds nothing at all.
                if (index.second == 0 || index.second == it.range.first) {
                    index = index.copy(
                        first = if (index.second == 0) it.range.first else index.first,
                        second = it.range.last + 1
                    )
                    outPutStr.append(it.value)
                    // Parsed with a pattern that has no year. string2Time then puts the month and
                    // day in cal's year, or in the next year when that moment is already before
                    // cal and isPutOff holds. Example: with cal in June, 3月5日 lands in March of
                    // the next year.
                    string2Time(
                        TimeUtils.string2Date(
                            stringPreHandlingModule.numberTranslator(it.value),
                            "MM月dd日"
                        ),
                        sTimeMap,
                        changeMonth = true,
                        changeDay = true
                    )
                }
            } ?: run {
                val regex1 = Regex("月(([12]?[1-9]|[1-3]0|31)|([一二三]?十)?[一二三四五六七八九]?)日")
                regex1.find(input)?.let {
                    if (index.second == 0 || index.second == it.range.first) {
                        index = index.copy(
                            first = if (index.second == 0) it.range.first else index.first,
                            second = it.range.last + 1
                        )
                        outPutStr.append(it.value)
                        // Only the day is known, so string2Time uses cal's month, or the following
                        // month when that day has passed, and derives the year from the result.
                        // Example: with cal on the 20th, 月10日 becomes the 10th of next month.
                        string2Time(
                            TimeUtils.string2Date(
                                stringPreHandlingModule.numberTranslator(
                                    it.value
                                ),
                                "月dd日"
                            ),
                            sTimeMap,
                            changeDay = true
                        )
                    }
                } ?: run {
                    val regex2 =
                        Regex("(([1-9]|10|11|12)|([十][一二])|[一二三四五六七八九])月(([12]?[1-9]|[1-3]0|31)|([一二三]?十)?[一二三四五六七八九]?)号")
                    regex2.find(input)?.let {
                        if (index.second == 0 || index.second == it.range.first) {
                            index = index.copy(
                                first = if (index.second == 0) it.range.first else index.first,
                                second = it.range.last + 1
                            )
                            outPutStr.append(it.value)
                            string2Time(
                                TimeUtils.string2Date(
                                    stringPreHandlingModule.numberTranslator(
                                        it.value
                                    ),
                                    "MM月dd号"
                                ),
                                sTimeMap,
                                changeMonth = true,
                                changeDay = true
                            )
                        }
                    } ?: run {
                        val regex2 = Regex("月(([12]?[1-9]|[1-3]0|31)|([一二三]?十)?[一二三四五六七八九]?)号")
                        regex2.find(input)?.let {
                            if (index.second == 0 || index.second == it.range.first) {
                                index = index.copy(
                                    first = if (index.second == 0) it.range.first else index.first,
                                    second = it.range.last + 1
                                )
                                outPutStr.append(it.value)
                                string2Time(
                                    TimeUtils.string2Date(
                                        stringPreHandlingModule.numberTranslator(
                                            it.value
                                        ),
                                        "月dd号"
                                    ),
                                    sTimeMap,
                                    changeDay = true
                                )
                            }
                        } ?: run {
                            // Suffix-less forms such as 3月5 or 十二月三十一; the day part also accepts a
                            // bare 十, 二十 or 三十一, and 十 alone is accepted as month 10.
                            val regex3 =
                                Regex("(([1-9]|10|11|12)|([十][一二]?)|[一二三四五六七八九])月(([12]?[1-9]|[1-3]0|31)|([一二]?十)?[一二三四五六七八九]|([一二]?十)|三十[一]?)")
                            regex3.find(input)?.let {
                                if (index.second == 0 || index.second == it.range.first) {
                                    index = index.copy(
                                        first = if (index.second == 0) it.range.first else index.first,
                                        second = it.range.last + 1
                                    )
                                    outPutStr.append(it.value)
                                    string2Time(
                                        TimeUtils.string2Date(
                                            stringPreHandlingModule.numberTranslator(
                                                it.value
                                            ),
                                            "MM月dd"
                                        ),
                                        sTimeMap,
                                        changeMonth = true,
                                        changeDay = true
                                    )
                                }
                            } ?: run {
                                // Last resort: 月 followed by a day, where the trailing + lets
                                // several Chinese digits in a row enter the match.
                                val regex3 =
                                    Regex("月(([12]?[1-9]|[1-3]0|31)|([一二三]?十)?[一二三四五六七八九]+)")
                                regex3.find(input)?.let {
                                    if (index.second == 0 || index.second == it.range.first) {
                                        index = index.copy(
                                            first = if (index.second == 0) it.range.first else index.first,
                                            second = it.range.last + 1
                                        )
                                        outPutStr.append(it.value)
                                        string2Time(
                                            TimeUtils.string2Date(
                                                stringPreHandlingModule.numberTranslator(
                                                    it.value
                                                ),
                                                "月dd"
                                            ),
                                            sTimeMap,
                                            changeDay = true
                                        )
                                    }
                                } ?: return false
                            }
                        }
                    }
                }
            }
            return true
        }

        //周几/星期几
        private fun matchWeekday(input: String): Boolean {
            val regex = Regex("(周|星期)([1-7]|[一二三四五六七日天])")
            regex.find(input)?.let {
                if (index.second == 0 || index.second == it.range.first) {
                    index = index.copy(
                        first = if (index.second == 0) it.range.first else index.first,
                        second = it.range.last + 1
                    )
                    outPutStr.append(it.value)
                    val c = Calendar.getInstance()
                    // With Monday as first day, setting DAY_OF_WEEK below picks the day inside the
                    // Monday-to-Sunday week that holds today.
                    c.firstDayOfWeek = Calendar.MONDAY
                    // Sunday counts as the last day of the week
                    val oldDW =
                        c[Calendar.DAY_OF_WEEK].let { week -> if (week == Calendar.SUNDAY) Calendar.SATURDAY + 1 else week }
                    when {
                        // The first matching branch wins, checked from 1 or 一 up to 7, 七, 日 or 天.
                        it.value.contains("1")
                                || it.value.contains("一") -> c[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                        it.value.contains("2")
                                || it.value.contains("二") -> c[Calendar.DAY_OF_WEEK] = Calendar.TUESDAY
                        it.value.contains("3")
                                || it.value.contains("三") -> c[Calendar.DAY_OF_WEEK] = Calendar.WEDNESDAY
                        it.value.contains("4")
                                || it.value.contains("四") -> c[Calendar.DAY_OF_WEEK] = Calendar.THURSDAY
                        it.value.contains("5")
                                || it.value.contains("五") -> c[Calendar.DAY_OF_WEEK] = Calendar.FRIDAY
                        it.value.contains("6")
                                || it.value.contains("六") -> c[Calendar.DAY_OF_WEEK] = Calendar.SATURDAY
                        it.value.contains("7")
                                || it.value.contains("七")
                                || it.value.contains("日")
                                || it.value.contains("天") -> c[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
                    }
                    val newDW =
                        c[Calendar.DAY_OF_WEEK].let { week -> if (week == Calendar.SUNDAY) Calendar.SATURDAY + 1 else week }
                    // A 上 or 下 just before the span moves the date one week back or forward and
                    // widens the span to take in that character; 上 also clears isPutOff.
                    if (input.getOrNull(index.first - 1) == '上') {
                        c.add(Calendar.WEEK_OF_MONTH, -1)
                        index = index.copy(first = index.first - 1)
                        isPutOff = false
                    } else if (input.getOrNull(index.first - 1) == '下') {
                        c.add(Calendar.WEEK_OF_MONTH, 1)
                        index = index.copy(first = index.first - 1)
                    } else {
                        // Without a prefix, a day already past this week moves to next week.
                        // Example: on Wednesday (4), 周一 (2) is smaller and becomes next Monday, 周五
                        // (6) stays this Friday, 周日 (8) is this Sunday, and today's own weekday
                        // stays today.
                        if (newDW < oldDW)
                            c.add(Calendar.WEEK_OF_MONTH, 1)
                    }
                    // changeYear is set, so the weekday's date is stored as it is, with no
                    // roll-forward in string2Time.
                    string2Time(c.time, sTimeMap, changeYear = true, changeMonth = true, changeDay = true)
                }
            } ?: return false
            return true
        }

        //重复
        private fun matchRepeat(input: String): Boolean {
            val regex = Regex("每天|每周|每月|每年")
            regex.find(input)?.let {
                // A word that ends at or inside the span extends index.first back to its own start
                // without being appended to outPutStr. Example: in 每周一9点, 周一 and 9点 give 1 to 5,
                // and 每周 ends at 2, so the span becomes 0 to 5.
                if (it.range.last + 1 in index.first..index.second) {
                    index = index.copy(first = it.range.first)
                    repeat = EventRepeat()
                    when (it.value) {
                        "每天" -> repeat?.type = 0
                        "每周" -> repeat?.type = 1
                        "每月" -> repeat?.type = 2
                        "每年" -> repeat?.type = 3
                    }
                } else {
                    // When no other match was recorded, the repeat word alone forms the span, and
                    // the start is cal's now with minute 0, marked all-day. When another span
                    // exists but the word is not attached to it, nothing changes.
                    if (index.second == 0) {
                        index = index.copy(
                            first = it.range.first,
                            second = it.range.last + 1
                        )
                        outPutStr.append(it.value)
                        repeat = EventRepeat()
                        when (it.value) {
                            "每天" -> repeat?.type = 0
                            "每周" -> repeat?.type = 1
                            "每月" -> repeat?.type = 2
                            "每年" -> repeat?.type = 3
                        }
                        sTimeMap.putAll(
                            mutableMapOf(
                                YEAR to cal[Calendar.YEAR],
                                MONTH to cal[Calendar.MONTH],
                                DAY to cal[Calendar.DATE],
                                HOUR to cal[Calendar.HOUR_OF_DAY],
                                MINUTE to cal[Calendar.MINUTE]
                            )
                        )
                        isAllDay = true
                    }
                }
            } ?: return false
            return true
        }

        /**
         * Copies the chosen fields of date into timeMap. Each step reads fields stored by earlier
         * steps, so the order year, month, day, hour, minute matters, and missing higher fields
         * are taken from cal or from the rolled value. A null date leaves timeMap untouched.
         */
        private fun string2Time(
            date: Date?,
            timeMap: MutableMap<CalU, Int>,
            changeYear: Boolean = false,
            changeMonth: Boolean = false,
            changeDay: Boolean = false,
            changeHour: Boolean = false,
            changeMinute: Boolean = false
        ) {
            if (date == null) return
            val c = Calendar.getInstance()
            c.time = date

            if (changeYear) timeMap[YEAR] = c[Calendar.YEAR]

            // A year is chosen only when none is stored. c is set to cal's year with the parsed
            // month and day, moved on one year when it is earlier than cal and isPutOff holds, and
            // its year is saved. A stored year is kept as given.
            if (changeMonth) {
                val tmp = c[Calendar.MONTH]
                if (timeMap[YEAR] == null) {
                    // This is Calendar.set(year, month, date), and the year operand is cal's,
                    // because the branch runs only when YEAR is missing.
                    c[timeMap[YEAR] ?: cal[Calendar.YEAR], tmp] = c[Calendar.DATE]
                    if (isPutOff) if (c < cal) c.add(Calendar.YEAR, 1)
                    timeMap[YEAR] = c[Calendar.YEAR]
                }
                timeMap[MONTH] = tmp
            }

            if (changeDay) {
                val tmp = c[Calendar.DATE]
                // With no month stored, the day is placed in cal's month, or in the next month
                // when that moment is before cal. The month, and the year when missing, are then
                // taken from that result.
                if (timeMap[MONTH] == null) {
                    c[timeMap[YEAR] ?: cal[Calendar.YEAR], timeMap[MONTH] ?: cal[Calendar.MONTH]] = tmp
                    if (isPutOff) if (c < cal) c.add(Calendar.MONTH, 1)
                    timeMap[MONTH] = c[Calendar.MONTH]
                    if (timeMap[YEAR] == null) timeMap[YEAR] = c[Calendar.YEAR]
                }
                timeMap[DAY] = tmp
            }

            if (changeHour) {
                isAllDay = false
                // c is moved onto the stored day, or onto cal's date when there is none, while
                // keeping the parsed hour, so the roll below compares the real target moment with
                // cal.
                c[timeMap[YEAR] ?: cal[Calendar.YEAR], timeMap[MONTH] ?: cal[Calendar.MONTH]] =
                    timeMap[DAY] ?: cal[Calendar.DATE]
                val tmp = c[Calendar.HOUR_OF_DAY]
                if (isAm == null) {
                    // With no period word, the hour is rolled forward until it is not before cal:
                    // by 12 hours for hours below 12, and by 24 for 12 and later. With cal at 15:00,
                    // "9点" becomes 21:00 today and "14点" becomes 14:00 tomorrow. When DAY is
                    // already set, only the hour is kept, so "今天14点" stays today at 14.
                    while (c < cal) {
                        when {
                            tmp >= 12 -> c.add(Calendar.HOUR_OF_DAY, 24)
                            else -> c.add(Calendar.HOUR_OF_DAY, 12)
                        }
                    }
                } else if (isAm == true && tmp > 12) {
                    c.add(Calendar.HOUR_OF_DAY, -12)
                } else if (isAm == false && tmp < 12) {
                    c.add(Calendar.HOUR_OF_DAY, 12)
                }
                // Date fields are written only when still missing, so a day chosen by an earlier
                // matcher is never changed by the hour roll.
                if (timeMap[DAY] == null) {
                    timeMap[DAY] = c[Calendar.DATE]
                    if (timeMap[MONTH] == null) {
                        timeMap[MONTH] = c[Calendar.MONTH]
                        if (timeMap[YEAR] == null) timeMap[YEAR] = c[Calendar.YEAR]
                    }
                }
                timeMap[HOUR] = c[Calendar.HOUR_OF_DAY]
            }

            // Every call that sets changeMinute also sets changeHour, so the minute always arrives
            // together with its hour.
            if (changeMinute) {
                isAllDay = false
                timeMap[MINUTE] = c[Calendar.MINUTE]
            }
        }
    }
}
