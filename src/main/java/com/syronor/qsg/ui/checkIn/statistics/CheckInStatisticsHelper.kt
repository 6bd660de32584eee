/*
 * Builds per-habit check-in statistics for week, month and year calendar views, supplies fixed
 * sample statistics, and stores the habit IDs picked for the widget and quick check-in screens.
 * The three period methods share one list of check-ins and three result caches keyed by the
 * calendar's exact millisecond value. initData reloads the list at once, while resetData only
 * empties everything and sets a flag so the next period call reloads it lazily. Each period method
 * first keeps the check-ins whose start-to-end span overlaps the period, then walks every day to
 * build a Float? value list plus completed and due counts. Selections are kept as comma-joined ID
 * strings through MmkvUtils, and finishCheckInOnce writes a single check-in through
 * CheckInDBHelper.
 */
package com.syronor.qsg.ui.checkIn.statistics

import com.blankj.utilcode.util.StringUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.db.CheckInDBHelper
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.Utils
import java.util.Calendar
import java.util.Date

/**
 * All state lives in this singleton and is shared by every caller, so cached results stay in place
 * until initData or resetData clears them.
 */
object CheckInStatisticsHelper {

    /**
     * Set to true only by resetData. getWeekCheckInBean, getMonthCheckInBean and
     * getYearCheckInBean test it before computing, reload checkInBeanList from the repository and
     * then clear it again.
     */
    private var needCheckInList = false

    /**
     * Holds every check-in returned by queryAllCheckIn. It is empty when Utils.repository is null,
     * and in that case each period method returns an empty list.
     */
    private val checkInBeanList: ArrayList<CheckInBean> = ArrayList()
    /**
     * The key is calendar.timeInMillis, so two calendars in the same week but at different
     * instants get separate entries. A hit is returned without reading the repository, so changed
     * data shows up only after initData or resetData.
     */
    private val weekCalBeanMap: MutableMap<Long, List<CheckInStatisticsBean>> = mutableMapOf()
    /**
     * Month results use the same exact-millisecond keying and clearing rules as the week cache.
     */
    private val monthCalBeanMap: MutableMap<Long, List<CheckInStatisticsBean>> = mutableMapOf()
    /**
     * Year results use the same exact-millisecond keying and clearing rules as the week cache.
     */
    private val yearCalBeanMap: MutableMap<Long, List<CheckInStatisticsBean>> = mutableMapOf()

    /**
     * Loads at once and clears all three caches so no stale result can be served. needCheckInList
     * is left as it is, so after an earlier resetData the next period call loads the list a second
     * time.
     */
    fun initData() {
        checkInBeanList.clear()
        checkInBeanList.addAll(Utils.repository?.queryAllCheckIn() ?: arrayListOf())
        weekCalBeanMap.clear()
        monthCalBeanMap.clear()
        yearCalBeanMap.clear()
    }

    /**
     * Lazy counterpart of initData: the repository is not queried here, and the first period
     * method called afterwards does the reload.
     */
    fun resetData() {
        checkInBeanList.clear()
        weekCalBeanMap.clear()
        monthCalBeanMap.clear()
        yearCalBeanMap.clear()
        needCheckInList = true
    }

    /**
     * 获取当前周选中的习惯
     * @return MutableList<String>
     */
    fun getSelectWeekHabit(): MutableList<String> {
        // Returns a new ArrayList, so callers can change it without touching storage. There is no
        // empty check: split always yields at least one element, so a stored empty string gives a
        // one-element list holding an empty string.
        return ArrayList(MmkvUtils.appWidgetCheckInWeekSelectHabit.split(","))
    }

    /**
     * 保存当前周选中习惯
     */
    fun putSelectWeekHabit(list: List<String>) {
        // An empty selection is stored as an empty string. getSelectWeekCheckInBeanByWidget reads
        // that as no selection and picks the first four habits again.
        if (list.isEmpty()) {
            MmkvUtils.appWidgetCheckInWeekSelectHabit = ""
            return
        }
        // Joins with commas and no trailing comma, e.g. ["a","b","c"] becomes "a,b,c". IDs must
        // not contain commas, because getSelectWeekHabit splits on them.
        val sb = StringBuilder()
        for (i in list.indices) {
            sb.append(list[i])
            if (i != list.size - 1) {
                sb.append(",")
            }
        }
        MmkvUtils.appWidgetCheckInWeekSelectHabit = sb.toString()
    }

    /**
     * 移除当前保存的单个习惯数据
     * @param checkInId String
     */
    fun removeSelectSingleHabit(checkInId: String) {
        // Reads the stored list, removes the first occurrence of the ID and writes the rest back.
        // If the last ID is removed, an empty string is stored and the widget falls back to its
        // default pick.
        val set = getSelectWeekHabit()
        if (set.isEmpty()) return
        if (set.contains(checkInId)) {
            set.remove(checkInId)
        }
        putSelectWeekHabit(set)
    }

    /**
     * 获取一周的模拟日历活动
     * @return List<CheckInStatisticsBean>
     */
    fun getWeekSimulatedDataByWidget(): List<CheckInStatisticsBean> {
        // Returns four fixed sample habits for the widget preview. Each bean gets a seven-entry
        // value list where 1f is a full day, 0.5f a half day and 0f a missed day. The last two
        // constructor arguments are completed and due counts, passed as literals.
        val returnList: MutableList<CheckInStatisticsBean> = ArrayList()
        val words = CheckInBean("")
        // Titles come from string resources, so the samples follow the app's current locale.
        words.title = MyApp.myApplication.getString(R.string.msg_memorize_words)
        words.icon = "HTLearnNewWorks"
        words.repeatType = 0
        val wordsDays: MutableList<Float?> = mutableListOf(1f, 1f, 1f, 1f, 1f, 1f, 1f)
        // The arguments go in the same order the real statistics use: check-in, daily values,
        // completed count, due count. Seven of seven here matches the seven 1f entries.
        returnList.add(CheckInStatisticsBean(words, wordsDays,7,7))

        val breakfast = CheckInBean("")
        breakfast.title = MyApp.myApplication.getString(R.string.msg_eat_breakfast)
        breakfast.icon = "HTEatBreakfast"
        breakfast.repeatType = 0
        val breakfastDays: MutableList<Float?> = mutableListOf(1f, 1f, 1f, 1f, 1f, 1f, 1f)
        returnList.add(CheckInStatisticsBean(breakfast, breakfastDays,7,7))

        val water = CheckInBean("")
        water.title = MyApp.myApplication.getString(R.string.msg_drink_water)
        water.icon = "HTDrinkWater"
        water.repeatType = 0
        // The final 0f marks one missed day, which matches the completed count of 6 out of 7.
        val waterDays: MutableList<Float?> = mutableListOf(1f, 1f, 1f, 1f, 1f, 1f, 0f)
        returnList.add(CheckInStatisticsBean(water, waterDays,6,7))

        val lessPhone = CheckInBean("")
        lessPhone.title = MyApp.myApplication.getString(R.string.msg_use_mobile_phone_less)
        lessPhone.icon = "HTQuitPhone"
        lessPhone.repeatType = 0
        // The list holds four 1f entries, at indexes 0, 1, 3 and 6, matching the completed count
        // of 4. The two 0.5f days are partial and are not counted.
        val lessPhoneDays: MutableList<Float?> = mutableListOf(1f, 1f, 0.5f, 1f, 0.5f, 0f, 1f)
        returnList.add(CheckInStatisticsBean(lessPhone, lessPhoneDays,4,7))
        return returnList
    }

    /**
     * 获取一周的模拟日历活动
     * @return List<CheckInStatisticsBean>
     */
    fun getWeekSimulatedData(): List<CheckInStatisticsBean> {
        // The first four samples are the same as in the widget version. Three more follow, and
        // their lists contain null entries, which the real views use for days that are not due.
        val returnList: MutableList<CheckInStatisticsBean> = ArrayList()
        val words = CheckInBean("")
        words.title = MyApp.myApplication.getString(R.string.msg_memorize_words)
        words.icon = "HTLearnNewWorks"
        words.repeatType = 0
        val wordsDays: MutableList<Float?> = mutableListOf(1f, 1f, 1f, 1f, 1f, 1f, 1f)
        returnList.add(CheckInStatisticsBean(words, wordsDays,7,7))

        val breakfast = CheckInBean("")
        breakfast.title = MyApp.myApplication.getString(R.string.msg_eat_breakfast)
        breakfast.icon = "HTEatBreakfast"
        breakfast.repeatType = 0
        val breakfastDays: MutableList<Float?> = mutableListOf(1f, 1f, 1f, 1f, 1f, 1f, 1f)
        returnList.add(CheckInStatisticsBean(breakfast, breakfastDays,7,7))

        val water = CheckInBean("")
        water.title = MyApp.myApplication.getString(R.string.msg_drink_water)
        water.icon = "HTDrinkWater"
        water.repeatType = 0
        val waterDays: MutableList<Float?> = mutableListOf(1f, 1f, 1f, 1f, 1f, 1f, 0f)
        returnList.add(CheckInStatisticsBean(water, waterDays,6,7))

        val lessPhone = CheckInBean("")
        lessPhone.title = MyApp.myApplication.getString(R.string.msg_use_mobile_phone_less)
        lessPhone.icon = "HTQuitPhone"
        lessPhone.repeatType = 0
        val lessPhoneDays: MutableList<Float?> = mutableListOf(1f, 1f, 0.5f, 1f, 0.5f, 0f, 1f)
        returnList.add(CheckInStatisticsBean(lessPhone, lessPhoneDays,4,7))

        val meditate = CheckInBean("")
        meditate.title = MyApp.myApplication.getString(R.string.msg_meditate)
        meditate.icon = "HTMeditate"
        meditate.repeatType = 0
        val meditateDays: MutableList<Float?> = mutableListOf(1f, 0.5f, 1f, 1f, 0.5f, 0f, 1f)
        returnList.add(CheckInStatisticsBean(meditate, meditateDays,4,7))

        val exercise = CheckInBean("")
        exercise.title = MyApp.myApplication.getString(R.string.msg_exercise)
        exercise.icon = "HTKeepFit"
        exercise.repeatType = 0
        // The null at index 4 is drawn like a not-due day, as getWeekCheckInBean produces for days
        // filtered out by schedule or quota.
        val exerciseDays: MutableList<Float?> = mutableListOf(1f, 0f, 1f, 1f, null, 0f, 1f)
        returnList.add(CheckInStatisticsBean(exercise, exerciseDays,4,7))

        val keepTemper = CheckInBean("")
        keepTemper.title = MyApp.myApplication.getString(R.string.msg_do_not_lose_temper)
        keepTemper.icon = "HTDailyCheckIn"
        // The counts for this sample are passed as literals and are not derived from its value
        // list.
        keepTemper.repeatType = 1
        val keepTemperDays: MutableList<Float?> = mutableListOf(1f, 0f, 1f, 1f, null, 0f, 1f)
        returnList.add(CheckInStatisticsBean(keepTemper, keepTemperDays,2,2))

        val fruits = CheckInBean("")
        fruits.title = MyApp.myApplication.getString(R.string.msg_eat_fruits)
        fruits.icon = "HTEatFruits"
        fruits.repeatType = 1
        val fruitsDays: MutableList<Float?> = mutableListOf(1f, 0f, 1f, 1f, null, 0f, 1f)
        returnList.add(CheckInStatisticsBean(fruits, fruitsDays,5,7))
        return returnList
    }

    /**
     * 获取一月的模拟日历活动
     * @return List<CheckInStatisticsBean>
     */
    fun getMonthSimulatedData(): List<CheckInStatisticsBean> {
        // Month samples have 35 entries: two -1f cells, then 31 day values (the loop over 2..32
        // adds 31), then two more -1f cells. This copies the layout of getMonthCheckInBean, where
        // -1f marks grid cells outside the month.
        val returnList: MutableList<CheckInStatisticsBean> = ArrayList()
        val words = CheckInBean("")
        words.title = MyApp.myApplication.getString(R.string.msg_memorize_words)
        words.icon = "HTLearnNewWorks"
        words.repeatType = 2
        val wordsDays: MutableList<Float?> = mutableListOf(-1f, -1f)
        for (i in 2..32) {
            wordsDays.add(1f)
        }
        wordsDays.add(-1f)
        wordsDays.add(-1f)
        returnList.add(CheckInStatisticsBean(words, wordsDays,31,31))

        val breakfast = CheckInBean("")
        breakfast.title = MyApp.myApplication.getString(R.string.msg_eat_breakfast)
        breakfast.icon = "HTEatBreakfast"
        breakfast.repeatType = 2
        // Eleven, twelve and twelve values make the 35 cells. The null entries show days that are
        // not due inside the month.
        val breakfastDays: MutableList<Float?> = mutableListOf(
            -1f, -1f, 0f, 1f, 1f, 1f, null, 1f, 1f, 1f, null,
            0f, 1f, 1f, 1f, null, 1f, 1f, 1f, 1f, null, 1f, 1f,
            1f, 1f, null, 0f, 1f, 1f, 1f, null, 1f, 1f, -1f, -1f)
        returnList.add(CheckInStatisticsBean(breakfast, breakfastDays,22,31))

        val water = CheckInBean("")
        water.title = MyApp.myApplication.getString(R.string.msg_drink_water)
        water.icon = "HTDrinkWater"
        water.repeatType = 2
        val waterDays: MutableList<Float?> = mutableListOf(
            -1f, -1f, 0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0.5f,
            1f, 1f, 1f, 1f, 1f, 1f, 1f, 0f, 0f, 1f, 0f, 1f, 1f,
            1f, 1f, 1f, 1f, 1f, 0f, 0.5f, 1f, 1f, -1f, -1f)
        returnList.add(CheckInStatisticsBean(water, waterDays,26,31))

        val exercise = CheckInBean("")
        exercise.title = MyApp.myApplication.getString(R.string.msg_exercise)
        exercise.icon = "HTKeepFit"
        exercise.repeatType = 0
        val exerciseDays: MutableList<Float?> = mutableListOf(
            -1f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f, 1f, 1f,
            0.5f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 0f,
            1f, 1f, 0f, 1f, 1f, 1f, 1f, 0f, 1f, 1f, 1f, -1f, -1f)
        returnList.add(CheckInStatisticsBean(exercise, exerciseDays,28,31))
        return returnList
    }

    /**
     * 获取一年的模拟日历活动
     * @return List<CheckInStatisticsBean>
     */
    fun getYearSimulatedData(): List<CheckInStatisticsBean> {
        // Year samples hold 366 entries, one per day of a leap year. Indexes named in each when
        // branch get null (not due) or 0f (missed), and every other day gets 1f.
        val returnList: MutableList<CheckInStatisticsBean> = ArrayList()
        val words = CheckInBean("")
        words.title = MyApp.myApplication.getString(R.string.msg_memorize_words)
        words.icon = "HTLearnNewWorks"
        words.repeatType = 2
        // The due and completed counts below are literals and are not computed from these lists.
        val wordsDays: MutableList<Float?> = mutableListOf()
        for (i in 0 until 366) {
            wordsDays.add(1f)
        }
        returnList.add(CheckInStatisticsBean(words, wordsDays,365,365))

        val breakfast = CheckInBean("")
        breakfast.title = MyApp.myApplication.getString(R.string.msg_eat_breakfast)
        breakfast.icon = "HTEatBreakfast"
        breakfast.repeatType = 2
        val breakfastDays: MutableList<Float?> = mutableListOf()
        for (i in 0 until 366) {
            when (i) {
                45,87,145,189,245,276,291 -> breakfastDays.add(null)
                5,23,34,68,78,90,111,134,178,356 -> breakfastDays.add(0f)
                else -> breakfastDays.add(1f)
            }
        }
        returnList.add(CheckInStatisticsBean(breakfast, breakfastDays,348,365))

        val water = CheckInBean("")
        water.title = MyApp.myApplication.getString(R.string.msg_drink_water)
        water.icon = "HTDrinkWater"
        water.repeatType = 2
        val waterDays: MutableList<Float?> = mutableListOf()
        for (i in 0 until 366) {
            // The in-listOf condition has the same effect as the comma-separated branch values
            // used for the other samples.
            when (i) {
                in listOf(13,99,143,178,200,254,267,300,355) -> waterDays.add(0f)
                else -> waterDays.add(1f)
            }
        }
        returnList.add(CheckInStatisticsBean(water, waterDays,356,365))

        val exercise = CheckInBean("")
        exercise.title = MyApp.myApplication.getString(R.string.msg_exercise)
        exercise.icon = "HTKeepFit"
        exercise.repeatType = 2
        val exerciseDays: MutableList<Float?> = mutableListOf()
        for (i in 0 until 366) {
            when (i) {
                5,55,87,142,145,159,178,236,246,326,328,330,352 -> exerciseDays.add(0f)
                else -> exerciseDays.add(1f)
            }
        }
        returnList.add(CheckInStatisticsBean(exercise, exerciseDays,352,365))
        return returnList
    }

    /**
     * 获取当前选中的习惯数据
     * @param list List<CheckInStatisticsBean>
     * @return List<CheckInStatisticsBean>
     */
    fun getSelectWeekCheckInBeanByWidget(list: List<CheckInStatisticsBean>): List<CheckInStatisticsBean> {
        // If nothing is stored, takes the first habits in list order, up to four, and saves their
        // IDs so later calls return the same set. For example, six habits give the first four and
        // two habits give both.
        val returnList: MutableList<CheckInStatisticsBean> = ArrayList()

        // utilcode's StringUtils.isEmpty is true for null or zero length, which is the state
        // putSelectWeekHabit writes for an empty selection.
        if (StringUtils.isEmpty(MmkvUtils.appWidgetCheckInWeekSelectHabit)) {
            val ids = ArrayList<String>()
            for (i in 0 until list.size.coerceAtMost(4)) {
                returnList.add(list[i])
                ids.add(list[i].checkInBean.checkInID)
            }
            putSelectWeekHabit(ids)
        } else {
            // Keeps list order rather than stored order. Stored IDs missing from the list are
            // dropped, and the result can be empty.
            val ids = getSelectWeekHabit()
            for (bean in list) {
                if (ids.contains(bean.checkInBean.checkInID)) {
                    returnList.add(bean)
                }
            }
        }
        return returnList
    }

    /**
     * 获取当前周选中习惯的标题
     * @param data List<CheckInBean>
     * @return String
     */
    fun getSelectWeekCheckInStrByWidget(data: List<CheckInBean>): String {
        // The nested loops make the output follow data's order, not the stored order. For example,
        // data [A(id1), B(id2)] with stored "2,1" gives "A,B", and an ID stored twice adds its
        // title twice.
        if (data.isEmpty()) return ""
        val list = getSelectWeekHabit()
        val sb = StringBuilder()
        for (i in data.indices) {
            list.forEach { id ->
                if (id == data[i].checkInID) {
                    sb.append(data[i].title).append(",")
                }
            }
        }
        var titles = sb.toString()
        // Each match appends a trailing comma, and this strips the last one, so one match gives
        // just the title.
        if (titles.endsWith(",")) {
            titles = titles.substring(0, titles.length - 1)
        }
        return titles
    }

    /**
     * 获取当前选中的单个签到事件标题
     * @param data List<CheckInBean>
     * @return String
     */
    fun getQuickCheckInMiniByWidget(data: List<CheckInBean>): String {
        // Appends every title whose ID equals the stored quick check-in ID. With unique IDs the
        // result is one title, or an empty string when nothing matches.
        if (data.isEmpty()) return ""
        val sb = StringBuilder()
        val id = getCurrentCheckInSingleStr()
        for (i in data.indices) {
            if (id == data[i].checkInID) {
                sb.append(data[i].title)
            }
        }
        return sb.toString()
    }

    /**
     * 获取今天选中的签到事件标题
     * @param data List<CheckInBean>
     * @return String
     */
    fun getQuickCheckInMidByWidget(data: List<CheckInBean>): String {
        if (data.isEmpty()) return ""
        val sb = StringBuilder()
        // Unlike getSelectWeekHabit, getSelectTodayHabit returns an empty list when nothing is
        // stored, so this size check skips the loops. The ordering and trailing-comma handling
        // match the week version.
        val ids = getSelectTodayHabit()
        if (ids.size > 0) {
            for (i in data.indices) {
                ids.forEach { id ->
                    if (id == data[i].checkInID) {
                        sb.append(data[i].title).append(",")
                    }
                }
            }
        }
        var titles = sb.toString()
        if (titles.endsWith(",")) {
            titles = titles.substring(0, titles.length - 1)
        }
        return titles
    }

    /**
     * 获取单位
     */
    fun getSimpleDay(): String {
        // Chooses the unit suffix from LanguageUtils.isZh: the Chinese day unit when it returns
        // true, English otherwise.
        return if (LanguageUtils.isZh()) "天" else "days"
    }

    /**
     * 获取单位
     */
    fun getSimpleCount(): String {
        // Same language test as getSimpleDay, used for count units.
        return if (LanguageUtils.isZh()) "次" else "times"
    }

    /**
     * 获取一周的习惯签到信息
     */
    fun getWeekCheckInBean(calendar: Calendar): List<CheckInStatisticsBean> {
        // A cached result is returned at once, even if the repository has changed since it was
        // stored.
        if (weekCalBeanMap.containsKey(calendar.timeInMillis)) {
            return weekCalBeanMap[calendar.timeInMillis] ?: emptyList()
        }
        // Runs only after resetData. It reloads all check-ins once and then clears the flag, so
        // the month and year methods do not reload again.
        if (needCheckInList) {
            checkInBeanList.clear()
            checkInBeanList.addAll(Utils.repository?.queryAllCheckIn() ?: ArrayList())
            needCheckInList = false
        }
        // [1] 找到在本周内的活动
        val selectWeekBean: MutableList<CheckInBean> = ArrayList()
        checkInBeanList.forEach { checkBean ->
            val start = (calendar.clone() as Calendar).apply {
                // start is midnight on the firstDayOfWeek of the calendar's week. end is one
                // millisecond before the next week's start. With Monday as the first day and a
                // Wednesday calendar, the range runs Monday 00:00:00.000 to Sunday 23:59:59.999.
                this.set(Calendar.HOUR_OF_DAY, 0)
                this.set(Calendar.SECOND, 0)
                this.set(Calendar.MINUTE, 0)
                this.set(Calendar.MILLISECOND, 0)
                this.set(Calendar.DAY_OF_WEEK, this.firstDayOfWeek)
            }.timeInMillis
            val end = (calendar.clone() as Calendar).apply {
                this.set(Calendar.HOUR_OF_DAY, 0)
                this.set(Calendar.SECOND, 0)
                this.set(Calendar.MINUTE, 0)
                this.set(Calendar.MILLISECOND, 0)
                this.set(Calendar.DAY_OF_WEEK, this.firstDayOfWeek)
                this.add(Calendar.WEEK_OF_YEAR, 1)
                this.timeInMillis = this.timeInMillis - 1
            }.timeInMillis
            // Check-ins with no startDate are skipped here, so they never appear in the result.
            val startDate = checkBean.startDate?.time
            if (startDate != null) {
                // The effective end is the earlier of endDate and stopDate. With neither set it is
                // Long.MAX_VALUE, so the check-in is open-ended.
                val endDate = (checkBean.endDate?.time ?: Long.MAX_VALUE).coerceAtMost(checkBean.stopDate?.time ?: Long.MAX_VALUE)
                // The four tests cover a check-in spanning the week start, starting inside the
                // week, ending inside it, or spanning the week end. Together they accept any
                // overlap; for example, a check-in from Tuesday to Thursday passes the second
                // test.
                if ((startDate <= start && start <= endDate) ||
                    start <= startDate && startDate <= end ||
                    start <= endDate && endDate <= end ||
                    startDate <= end && end <= endDate) {
                    selectWeekBean.add(checkBean)
                }
            }
        }
        // [2] 计算本周内每个活动每天的签到情况（不含按月随机的活动）
        val returnList = selectWeekBean.filter { it.repeatType != 3 }.mapNotNull { checkInBean ->
            val contentList: MutableList<Float?> = arrayListOf()
            // 年内周次 -> 已完成次数
            val weekBooleanList: MutableMap<Int, Int> = mutableMapOf()
            // 应签到次数
            var totalCount = 0
            // 已完成次数
            var currentCount = 0
            // Repeat records for this check-in, matched to days by startRepeatDate below. A null
            // repository gives an empty list, and then every due day becomes 0f.
            val childrenBeanList = Utils.repository?.queryCheckInRepeatWithID(checkInBean.checkInID) ?: emptyList()
            // 获取本周的七天
            val mWeekDay: MutableList<Calendar> = mutableListOf()
            // Seven consecutive copies starting on the week's first day. They keep the calendar's
            // time of day, and the isSameDay tests below make that time irrelevant on the start
            // and end days.
            val dayCal = calendar.clone() as Calendar
            dayCal.set(Calendar.DAY_OF_WEEK, dayCal.firstDayOfWeek)
            while (mWeekDay.size < 7) {
                mWeekDay.add(dayCal.clone() as Calendar)
                dayCal.add(Calendar.DAY_OF_WEEK, 1)
            }
            // 年内周次 -> 应签到次数，不超过随机次数
            val yearWeekBooleanList: MutableMap<Int, Int> = mutableMapOf()
            // One calendar reused to read WEEK_OF_YEAR: its time is set to each due day before the
            // field is taken.
            val weekCal = TimeUtil.getCalendar()
            mWeekDay.forEach { calItem ->
                val startTime = checkInBean.startDate?.time
                // endTime is null when neither endDate nor stopDate is set, so endRange is true
                // for every day.
                val endTime = (checkInBean.endDate?.time ?: Long.MAX_VALUE).coerceAtMost(checkInBean.stopDate?.time ?: Long.MAX_VALUE).takeIf { it != Long.MAX_VALUE }
                // 不能早于活动开始日期
                val startRange = startTime == null || TimeUtil.isSameDay(calItem.timeInMillis, startTime) || calItem.timeInMillis >= startTime
                // 不能晚于活动结束日期
                val endRange = endTime == null || TimeUtil.isSameDay(calItem.timeInMillis, endTime) || calItem.timeInMillis <= endTime
                // 判断是否是指定星期几
                // 判断是否是指定天
                val tag = when (checkInBean.repeatType) {
                    // For repeatType 0, a day is due only if fixedArr holds
                    // TimeUtil.getDayOfWeek(calItem) + 1. A null fixedArr gives no tag, so no day
                    // is due.
                    0 -> checkInBean.fixedArr?.firstOrNull { it == TimeUtil.getDayOfWeek(calItem) + 1 }
                    1 -> null
                    // For repeatType 2, fixedArr is matched against the day of month. Types 0 and
                    // 2 are the only ones that need a tag (see the state formula below).
                    2 -> checkInBean.fixedArr?.firstOrNull { it == TimeUtil.getDayOfMonth(calItem) }
                    else -> null
                }
                val stopDate = checkInBean.stopDate
                // The stopDate day itself is never due, even though endRange would accept it
                // through isSameDay. This needs startTime to be set as well.
                val isLastDay = startTime != null && stopDate != null && TimeUtil.isSameDay(calItem.timeInMillis, stopDate.time)
                var state = if (isLastDay) {
                    false
                } else {
                    startRange && endRange && (if (checkInBean.repeatType == 0 || checkInBean.repeatType == 2) tag != null else true)
                }
                val count = weekBooleanList[calItem.get(Calendar.WEEK_OF_YEAR)] ?: 0
                // For repeatType 1, random is the weekly quota. Once weekBooleanList holds random
                // completions for this WEEK_OF_YEAR, the rest of that week is not due. The count
                // is read before today's completion is added, so the day that reaches the quota
                // still counts.
                val checkCount = checkInBean.repeatType == 1 && count >= checkInBean.random
                // 本周完成次数已达到随机次数
                state = if (state) {
                    // Only repeatType 1 can switch a due day off here, once its weekly quota is
                    // met. Every other type keeps the date-based result.
                    when (checkInBean.repeatType) {
                        0 -> state
                        1 -> !checkCount
                        2 -> state
                        else -> state
                    }
                } else {
                    false
                }
                if (state) {
                    // Counts every due day. For repeatType 1 this value is replaced after the loop
                    // by the quota-capped weekly sum.
                    totalCount++
                    weekCal.time = calItem.time
                    val weekOfYear = weekCal.get(Calendar.WEEK_OF_YEAR)
                    // Counts due days per week but stops at random. For example, random 3 with
                    // five eligible days gives 3. The tally is kept for every type, and its sum is
                    // used only for repeatType 1.
                    val yearWeekCount = yearWeekBooleanList[weekOfYear]
                    if (yearWeekCount == null) {
                        yearWeekBooleanList[weekOfYear] = 1
                    } else if (yearWeekCount < checkInBean.random) {
                        yearWeekBooleanList[weekOfYear] = yearWeekCount + 1
                    }
                    // Takes the first record on the same day. A record with checkInCount 0 is
                    // handled like no record and produces 0f.
                    val item = childrenBeanList.firstOrNull { TimeUtil.isSameDay(calItem.time, it.startRepeatDate) }
                    if (item != null && item.checkInCount > 0) {
                        // A day counts as completed only when count equals total. A partial day
                        // such as 2 of 3 adds about 0.667 to the list but does not raise
                        // currentCount.
                        if (item.checkInTotal == item.checkInCount) {
                            currentCount++
                            if (checkInBean.repeatType == 1) {
                                // 超过总签到次数，本周前面未完成的数据也要无效
                                val key = calItem.get(Calendar.WEEK_OF_YEAR)
                                // Completion tally per WEEK_OF_YEAR for repeatType 1. It feeds the
                                // quota test at the next day and the clearing step below.
                                val monthCount = weekBooleanList[key]
                                if (monthCount == null) {
                                    weekBooleanList[key] = 1
                                } else {
                                    weekBooleanList[key] = monthCount + 1
                                }
                                // Once the completions in this week reach random, the earlier
                                // missed days (0f) of the same week turn to null and stop counting
                                // as due. dayIndex starts at contentList.size because today's value is
                                // not yet added, so each step back points to the previous day.
                                // getOrNull returns null for an index before the first entry
                                // instead of throwing.
                                if ((weekBooleanList[key] ?: 0) >= checkInBean.random) {
                                    val backCal = calItem.clone() as Calendar
                                    var tempRange = backCal.firstDayOfWeek
                                    var dayIndex = contentList.size
                                    // Walks back from today to the first day of the week, one list
                                    // index per day. For example, if the fourth day (index 3)
                                    // brings completions up to random, indexes 2, 1 and 0 are
                                    // checked and each 0f becomes null.
                                    while (backCal.get(Calendar.DAY_OF_WEEK) != tempRange) {
                                        backCal.add(Calendar.DAY_OF_WEEK, -1)
                                        dayIndex--
                                        if (contentList.getOrNull(dayIndex) == 0f) {
                                            totalCount--
                                            contentList[dayIndex] = null
                                        }
                                    }
                                    if (backCal.get(Calendar.DAY_OF_WEEK) == tempRange) {
                                        backCal.add(Calendar.DAY_OF_WEEK, -1)
                                        dayIndex--
                                        if (contentList.getOrNull(dayIndex) == 0f) {
                                            totalCount--
                                            contentList[dayIndex] = null
                                        }
                                    }
                                }
                            }
                        }
                        // Stores the completed fraction, e.g. 1 of 2 gives 0.5. It is appended
                        // after the clearing step so today's value is never cleared.
                        contentList.add(item.checkInCount.toFloat() / item.checkInTotal)
                    } else {
                        // Due with no record, or with a record whose count is 0: shown as 0f, a
                        // missed day.
                        contentList.add(0f)
                    }
                } else {
                    // null means the day is not due: it is outside the date range, not a scheduled
                    // weekday, the stop day, or past a met weekly quota.
                    contentList.add(null)
                }
            }
            // A check-in with no due day in this week is left out of the result, for example a
            // type 0 check-in whose weekdays all fall before its startDate.
            if (contentList.all { it == null }) {
                return@mapNotNull null
            }
            if (checkInBean.repeatType == 1) {
                // For repeatType 1 the due count becomes the sum of capped weekly due days. For
                // example, random 3 with seven eligible days reports 3 instead of 7.
                totalCount = yearWeekBooleanList.values.sum()
            }
            CheckInStatisticsBean(checkInBean, contentList, currentCount, totalCount)
        }
        // Empty results are cached too, so a week with no matching check-ins is not computed
        // again.
        weekCalBeanMap[calendar.timeInMillis] = returnList
        return returnList
    }

    /**
     * 获取月份习惯
     * @return List<CheckInStatisticsBean>
     */
    fun getMonthCheckInBean(calendar: Calendar): List<CheckInStatisticsBean> {
        // Cache hit for this exact calendar instant; otherwise the month is computed below.
        if (monthCalBeanMap.containsKey(calendar.timeInMillis)) {
            return monthCalBeanMap[calendar.timeInMillis] ?: emptyList()
        }
        // Same lazy reload as in getWeekCheckInBean; whichever period method runs first after
        // resetData does it.
        if (needCheckInList) {
            checkInBeanList.clear()
            checkInBeanList.addAll(Utils.repository?.queryAllCheckIn() ?: ArrayList())
            needCheckInList = false
        }
        // [1] 找到在本月内的活动
        val selectWeekBean: MutableList<CheckInBean> = ArrayList()
        checkInBeanList.forEach { checkBean ->
            val start = (calendar.clone() as Calendar).apply {
                // start is midnight on the 1st. end is one millisecond before the next month's
                // 1st; for a February in a non-leap year that is Feb 28 23:59:59.999. The overlap
                // test that follows matches the week view.
                this.set(Calendar.HOUR_OF_DAY, 0)
                this.set(Calendar.SECOND, 0)
                this.set(Calendar.MINUTE, 0)
                this.set(Calendar.MILLISECOND, 0)
                this.set(Calendar.DAY_OF_MONTH, 1)
            }.timeInMillis
            val end = (calendar.clone() as Calendar).apply {
                this.set(Calendar.HOUR_OF_DAY, 0)
                this.set(Calendar.SECOND, 0)
                this.set(Calendar.MINUTE, 0)
                this.set(Calendar.MILLISECOND, 0)
                this.set(Calendar.DAY_OF_MONTH, 1)
                this.add(Calendar.MONTH, 1)
                this.timeInMillis = this.timeInMillis - 1
            }.timeInMillis
            val startDate = checkBean.startDate?.time
            if (startDate != null) {
                val endDate = (checkBean.endDate?.time ?: Long.MAX_VALUE).coerceAtMost(checkBean.stopDate?.time ?: Long.MAX_VALUE)
                if ((startDate <= start && start <= endDate) ||
                    start <= startDate && startDate <= end ||
                    start <= endDate && endDate <= end ||
                    startDate <= end && end <= endDate) {
                    selectWeekBean.add(checkBean)
                }
            }
        }
        // [2] 计算本月内每个活动每天的签到情况
        val returnList = selectWeekBean.mapNotNull { checkInBean ->
            val contentList: MutableList<Float?> = arrayListOf()
            // 月内周次 -> 已完成次数
            val weekBooleanList: MutableMap<Int, Int> = mutableMapOf()
            // 应签到次数
            var totalCount = 0
            // 已完成次数
            var currentCount = 0
            // Unlike the week view, repeatType 3 check-ins are not filtered out, since this view
            // handles their monthly quota.
            val childrenBeanList = Utils.repository?.queryCheckInRepeatWithID(checkInBean.checkInID) ?: emptyList()

            val mMonthDay: MutableList<Calendar?> = mutableListOf()
            // Starts at the 1st of the month, keeping the calendar's time of day.
            val dayCal = (calendar.clone() as Calendar).apply {
                this.set(Calendar.DAY_OF_MONTH, 1)
            }
            // 当前月第一天是星期几，前面补空位
            val surplusNum = TimeUtil.getDayOfWeek(dayCal)
            if (surplusNum < 7) {
                for (i in 0 until surplusNum) {
                    mMonthDay.add(null)
                }
            }
            // 当前月份
            val originMonth = dayCal.get(Calendar.MONTH)
            // Adds one calendar per day until MONTH changes, e.g. 30 entries for April, after the
            // leading cells.
            while (dayCal.get(Calendar.MONTH) == originMonth) {
                mMonthDay.add(dayCal.clone() as Calendar)
                dayCal.add(Calendar.DAY_OF_MONTH, 1)
            }
            // 月内周次 -> 应签到次数，不超过随机次数
            val yearWeekBooleanList: MutableMap<Int, Int> = mutableMapOf()
            // Reused to read WEEK_OF_MONTH for the capped due-day tally of repeatType 1.
            val weekCal = TimeUtil.getCalendar()
            mMonthDay.forEach { calItem ->
                if (calItem != null) {
                    val startTime = checkInBean.startDate?.time
                    val endTime = (checkInBean.endDate?.time ?: Long.MAX_VALUE).coerceAtMost(checkInBean.stopDate?.time ?: Long.MAX_VALUE).takeIf { it != Long.MAX_VALUE }
                    // 不能早于活动开始日期
                    val startRange = startTime == null || TimeUtil.isSameDay(calItem.timeInMillis, startTime) || calItem.timeInMillis >= startTime
                    // 不能晚于活动结束日期
                    val endRange = endTime == null || TimeUtil.isSameDay(calItem.timeInMillis, endTime) || calItem.timeInMillis <= endTime
                    // 判断是否是指定星期几
                    // 判断是否是指定天
                    val tag = when (checkInBean.repeatType) {
                        // Day-matching rules are the same as in the week view: weekday for type 0,
                        // day of month for type 2, and no tag for other types.
                        0 -> checkInBean.fixedArr?.firstOrNull { it == TimeUtil.getDayOfWeek(calItem) + 1 }
                        1 -> null
                        2 -> checkInBean.fixedArr?.firstOrNull { it == TimeUtil.getDayOfMonth(calItem) }
                        else -> null
                    }
                    val stopDate = checkInBean.stopDate
                    // As in the other views, the stopDate day is not due.
                    val isLastDay = startTime != null && stopDate != null && TimeUtil.isSameDay(calItem.timeInMillis, stopDate.time)
                    var state = if (isLastDay) {
                        false
                    } else {
                        startRange && endRange && (if (checkInBean.repeatType == 0 || checkInBean.repeatType == 2) tag != null else true)
                    }
                    // Weekly completions here are keyed by WEEK_OF_MONTH, so a week that spans two
                    // months is counted separately in each month.
                    val count = weekBooleanList[calItem.get(Calendar.WEEK_OF_MONTH)] ?: 0
                    val checkCount = checkInBean.repeatType == 1 && count >= checkInBean.random
                    // For repeatType 3, once completions in the month reach random, every later
                    // day of the month stops being due. For example, with random 5, the days after
                    // the fifth completion become null.
                    val monthCheckCount = checkInBean.repeatType == 3 && currentCount >= checkInBean.random
                    // 完成次数已达到随机次数
                    state = if (state) {
                        // Types 1 and 3 can switch a due day off because of a met quota; types 0
                        // and 2 keep the date-based result.
                        when (checkInBean.repeatType) {
                            0 -> state
                            1 -> !checkCount
                            2 -> state
                            3 -> !monthCheckCount
                            else -> state
                        }
                    } else {
                        false
                    }
                    if (state) {
                        totalCount++
                        if (checkInBean.repeatType == 1) {
                            // Only repeatType 1 keeps the capped due-day tally here, per
                            // WEEK_OF_MONTH; its sum replaces totalCount after the loop.
                            weekCal.time = calItem.time
                            val key = weekCal.get(Calendar.WEEK_OF_MONTH)
                            val weekNum = yearWeekBooleanList[key]
                            if (weekNum == null) {
                                yearWeekBooleanList[key] = 1
                            } else if (weekNum < checkInBean.random) {
                                yearWeekBooleanList[key] = weekNum + 1
                            }
                        }
                        // Unlike the week view, any same-day record enters this branch, even one
                        // with checkInCount 0.
                        val item = childrenBeanList.firstOrNull { TimeUtil.isSameDay(calItem.time, it.startRepeatDate) }
                        if (item != null) {
                            // A record with both checkInCount and checkInTotal at 0 also passes
                            // this test. It counts as completed and is stored as 0f by the guard
                            // below.
                            if (item.checkInTotal == item.checkInCount) {
                                currentCount++
                                // 超过总签到次数，前面未完成的数据也要无效
                                when (checkInBean.repeatType) {
                                    1 -> {
                                        // Completion tally per WEEK_OF_MONTH, which later days
                                        // read through checkCount.
                                        val key = calItem.get(Calendar.WEEK_OF_MONTH)
                                        val monthCount = weekBooleanList[key]
                                        if (monthCount == null) {
                                            weekBooleanList[key] = 1
                                        } else {
                                            weekBooleanList[key] = monthCount + 1
                                        }
                                        if ((weekBooleanList[key] ?: 0) >= checkInBean.random) {
                                            val backCal = calItem.clone() as Calendar
                                            var tempRange = backCal.firstDayOfWeek
                                            // contentList includes the leading -1f cells, so
                                            // indexes line up with mMonthDay positions. Those
                                            // cells are never 0f, so walking back never changes
                                            // them.
                                            var dayIndex = contentList.size
                                            while (backCal.get(Calendar.DAY_OF_WEEK) != tempRange) {
                                                backCal.add(Calendar.DAY_OF_WEEK, -1)
                                                dayIndex--
                                                if (contentList.getOrNull(dayIndex) == 0f) {
                                                    totalCount--
                                                    contentList[dayIndex] = null
                                                }
                                            }
                                            if (backCal.get(Calendar.DAY_OF_WEEK) == tempRange) {
                                                backCal.add(Calendar.DAY_OF_WEEK, -1)
                                                dayIndex--
                                                if (contentList.getOrNull(dayIndex) == 0f && backCal.get(Calendar.WEEK_OF_YEAR) == calItem.get(Calendar.WEEK_OF_YEAR)) {
                                                    totalCount--
                                                    contentList[dayIndex] = null
                                                }
                                            }
                                        }
                                    }
                                    // When completions reach random, every earlier 0f in the month
                                    // becomes null and leaves totalCount. With random 2, days 1–3
                                    // missed and days 4–5 done, the three 0f turn null on day 5.
                                    3 -> {
                                        if (currentCount >= checkInBean.random) {
                                            contentList.forEachIndexed {  index, f ->
                                                if (f == 0f)  {
                                                    totalCount--
                                                    contentList[index] = null
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The total > 0 guard avoids dividing by zero and stores 0f instead.
                            contentList.add(if (item.checkInTotal > 0) item.checkInCount.toFloat() / item.checkInTotal else 0f)
                        } else {
                            // Due but with no record for that day: shown as 0f.
                            contentList.add(0f)
                        }
                    } else {
                        contentList.add(null)
                    }
                } else {
                    // Grid padding before the 1st, drawn as an empty cell. It is kept apart from
                    // null, which marks real days that are not due.
                    contentList.add(-1f)
                }
            }
            // Left out when no real day is due, since the -1f padding alone does not count.
            if (contentList.all { it == null || it < 0f }) {
                return@mapNotNull null
            }
            if (checkInBean.repeatType == 3) {
                // For repeatType 3 the due count is fixed to random. For example, random 10 always
                // reports completions out of 10, however many days were eligible.
                totalCount = checkInBean.random
            }
            if (checkInBean.repeatType == 1) {
                // For repeatType 1 the due count is the sum of the weekly due days, each week
                // capped at random.
                totalCount = yearWeekBooleanList.values.sum()
            }
            CheckInStatisticsBean(checkInBean, contentList, currentCount, totalCount)
        }
        // Stored under the exact calendar instant, as in the other views.
        monthCalBeanMap[calendar.timeInMillis] = returnList
        return returnList
    }

    /**
     * 获取年份习惯
     * @return List<CheckInStatisticsBean>
     */
    fun getYearCheckInBean(calendar: Calendar): List<CheckInStatisticsBean> {
        // Cache hit for this exact calendar instant; otherwise the year is computed below.
        if (yearCalBeanMap.containsKey(calendar.timeInMillis)) {
            return yearCalBeanMap[calendar.timeInMillis] ?: emptyList()
        }
        // Same lazy reload as in the week and month views.
        if (needCheckInList) {
            checkInBeanList.clear()
            checkInBeanList.addAll(Utils.repository?.queryAllCheckIn() ?: ArrayList())
            needCheckInList = false
        }
        // [1] 找到在所选日期当年内的活动
        val selectWeekBean: MutableList<CheckInBean> = ArrayList()
        checkInBeanList.forEach { checkBean ->
            val start = (calendar.clone() as Calendar).apply {
                // start is midnight on January 1st. end is one millisecond before next January
                // 1st. The overlap test that follows matches the other views.
                this.set(Calendar.HOUR_OF_DAY, 0)
                this.set(Calendar.SECOND, 0)
                this.set(Calendar.MINUTE, 0)
                this.set(Calendar.MILLISECOND, 0)
                this.set(Calendar.DAY_OF_YEAR, 1)
            }.timeInMillis
            val end = (calendar.clone() as Calendar).apply {
                this.set(Calendar.HOUR_OF_DAY, 0)
                this.set(Calendar.SECOND, 0)
                this.set(Calendar.MINUTE, 0)
                this.set(Calendar.MILLISECOND, 0)
                this.set(Calendar.DAY_OF_YEAR, 1)
                this.add(Calendar.YEAR, 1)
                this.timeInMillis = this.timeInMillis - 1
            }.timeInMillis
            val startDate = checkBean.startDate?.time
            if (startDate != null) {
                val endDate = (checkBean.endDate?.time ?: Long.MAX_VALUE).coerceAtMost(checkBean.stopDate?.time ?: Long.MAX_VALUE)
                if ((startDate <= start && start <= endDate) ||
                    start <= startDate && startDate <= end ||
                    start <= endDate && endDate <= end ||
                    startDate <= end && end <= endDate) {
                    selectWeekBean.add(checkBean)
                }
            }
        }
        // [2] 计算全年内每个活动每天的签到情况
        val returnList = selectWeekBean.mapNotNull { checkInBean ->
            val contentList: MutableList<Float?> = arrayListOf()
            // 月份 -> 已完成次数
            val monthBooleanList: MutableMap<Int, Int> = mutableMapOf()
            // 年内周次 -> 已完成次数
            val yearWeekBooleanList: MutableMap<Int, Int> = mutableMapOf()
            // 应签到次数
            var totalCount = 0
            // 已完成次数
            var currentCount = 0
            // Repeat records for this check-in; one is looked up per due day below.
            val childrenBeanList = Utils.repository?.queryCheckInRepeatWithID(checkInBean.checkInID) ?: emptyList()
            // Gets one entry per day of the selected year, 365 or 366, with no padding. A list
            // index is therefore the day of year minus one.
            val mMonthDay: MutableList<Calendar> = ArrayList()
            val dayCal = calendar.clone() as Calendar
            dayCal.set(Calendar.DAY_OF_YEAR, 1)
            // 当前年份
            val originYear = dayCal.get(Calendar.YEAR)
            while (dayCal.get(Calendar.YEAR) == originYear) {
                mMonthDay.add(dayCal.clone() as Calendar)
                dayCal.add(Calendar.DAY_OF_YEAR, 1)
            }
            mMonthDay.forEach { calItem ->
                val startTime = checkInBean.startDate?.time
                val endTime = (checkInBean.endDate?.time ?: Long.MAX_VALUE).coerceAtMost(checkInBean.stopDate?.time ?: Long.MAX_VALUE).takeIf { it != Long.MAX_VALUE }
                // 不能早于活动开始日期
                val startRange = startTime == null || TimeUtil.isSameDay(calItem.timeInMillis, startTime) || calItem.timeInMillis >= startTime
                // 不能晚于活动结束日期
                val endRange = endTime == null || TimeUtil.isSameDay(calItem.timeInMillis, endTime) || calItem.timeInMillis <= endTime
                // 判断是否是指定星期几
                // 判断是否是指定天
                val tag = when (checkInBean.repeatType) {
                    // Day-matching rules are the same as in the week and month views.
                    0 -> checkInBean.fixedArr?.firstOrNull { it == TimeUtil.getDayOfWeek(calItem) + 1 }
                    1 -> null
                    2 -> checkInBean.fixedArr?.firstOrNull { it == TimeUtil.getDayOfMonth(calItem) }
                    else -> null
                }
                val stopDate = checkInBean.stopDate
                // As in the other views, the stopDate day is not due.
                val isLastDay = startTime != null && stopDate != null && TimeUtil.isSameDay(calItem.timeInMillis, stopDate.time)
                var state = if (isLastDay) {
                    false
                } else {
                    startRange && endRange && (if (checkInBean.repeatType == 0 || checkInBean.repeatType == 2) tag != null else true)
                }
                // The year and week views key weekly counts by WEEK_OF_YEAR, while the month view
                // uses WEEK_OF_MONTH.
                val weekCount = yearWeekBooleanList[calItem.get(Calendar.WEEK_OF_YEAR)] ?: 0
                // Here yearWeekBooleanList counts completions, which is the role weekBooleanList
                // plays in the week view. A week that reaches random makes its later days not due.
                val checkCount = checkInBean.repeatType == 1 && weekCount >= checkInBean.random
                // Completions for repeatType 3 are tallied per Calendar.MONTH (0-based) in
                // monthBooleanList, so the quota restarts each month.
                val monthCheckCount = checkInBean.repeatType == 3 && (monthBooleanList[calItem.get(Calendar.MONTH)] ?: 0) >= checkInBean.random
                // 完成次数已达到随机次数
                state = if (state) {
                    // Only types 1 and 3 can switch a due day off for a met quota.
                    when (checkInBean.repeatType) {
                        0 -> state
                        1 -> !checkCount
                        2 -> state
                        3 -> !monthCheckCount
                        else -> state
                    }
                } else {
                    false
                }
                if (state) {
                    // Unlike the other views, totalCount is never replaced later. For types 1 and
                    // 3 it is only reduced by the clearing steps below.
                    totalCount++
                    val dataItem = childrenBeanList.firstOrNull { TimeUtil.isSameDay(calItem.time, it.startRepeatDate) }
                    if (dataItem != null) {
                        // Completion needs count equal to total; partial days add a fraction
                        // without raising currentCount.
                        if (dataItem.checkInTotal == dataItem.checkInCount) {
                            currentCount++
                            // 超过总签到次数，前面未完成的数据也要无效
                            when (checkInBean.repeatType) {
                                1 -> {
                                    // Completion tally per WEEK_OF_YEAR. Once it reaches random,
                                    // the walk below turns the week's earlier 0f into null.
                                    val key = (calItem).get(Calendar.WEEK_OF_YEAR)
                                    val count = yearWeekBooleanList[key]
                                    if (count == null) {
                                        yearWeekBooleanList[key] = 1
                                    } else {
                                        yearWeekBooleanList[key] = count + 1
                                    }
                                    if ((yearWeekBooleanList[key] ?: 0) >= checkInBean.random) {
                                        val backCal = (calItem).clone() as Calendar
                                        var tempRange = backCal.firstDayOfWeek
                                        var dayIndex = contentList.size
                                        // Steps back to the week's first day. The index counts
                                        // down from today's position, which is the day of year
                                        // minus one, so each step hits the previous day's entry.
                                        while (backCal.get(Calendar.DAY_OF_WEEK) != tempRange) {
                                            backCal.add(Calendar.DAY_OF_WEEK, -1)
                                            dayIndex--
                                            if (contentList.getOrNull(dayIndex) == 0f) {
                                                totalCount--
                                                contentList[dayIndex] = null
                                            }
                                        }
                                        if (backCal.get(Calendar.DAY_OF_WEEK) == tempRange) {
                                            backCal.add(Calendar.DAY_OF_WEEK, -1)
                                            dayIndex--
                                            if (contentList.getOrNull(dayIndex) == 0f && backCal.get(Calendar.WEEK_OF_YEAR) == calItem.get(Calendar.WEEK_OF_YEAR)) {
                                                totalCount--
                                                contentList[dayIndex] = null
                                            }
                                        }
                                    }
                                }
                                3 -> {
                                    // Completion tally per month for repeatType 3, read for later
                                    // days through monthCheckCount.
                                    val key = (calItem).get(Calendar.MONTH)
                                    val count = monthBooleanList[key]
                                    if (count == null) {
                                        monthBooleanList[key] = 1
                                    } else {
                                        monthBooleanList[key] = count + 1
                                    }
                                    // When a month's completions reach random, the walk goes back
                                    // to the 1st and clears 0f entries. For example, reaching
                                    // random 2 on the 10th checks the 9th down to the 1st, each 0f
                                    // becomes null, and totalCount drops by one for each.
                                    if ((monthBooleanList[key] ?: 0) >= checkInBean.random) {
                                        val backCal = calItem.clone() as Calendar
                                        var dayIndex = contentList.size
                                        while (backCal.get(Calendar.DAY_OF_MONTH) != 1) {
                                            backCal.add(Calendar.DAY_OF_MONTH, -1)
                                            dayIndex--
                                            if (contentList.getOrNull(dayIndex) == 0f) {
                                                totalCount--
                                                contentList[dayIndex] = null
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Same guarded fraction as in the month view, so a zero total stores 0f.
                        contentList.add(if (dataItem.checkInTotal > 0) dataItem.checkInCount.toFloat() / dataItem.checkInTotal else 0f)
                    } else {
                        contentList.add(0f)
                    }
                } else {
                    // null marks a day in the year that is not due.
                    contentList.add(null)
                }
            }
            // Left out when no day of the year is due.
            if (contentList.all { it == null }) {
                return@mapNotNull null
            }
            CheckInStatisticsBean(checkInBean, contentList, currentCount, totalCount)
        }
        // Stored under the exact calendar instant, as in the other views.
        yearCalBeanMap[calendar.timeInMillis] = returnList
        return returnList
    }

    fun finishCheckInOnce(bean: CheckInListMultiBean) {
        // Nothing happens unless both the check-in and its repeat record are present.
        val checkInBean = bean.bean
        val repeatBean = bean.repeatBean
        if (checkInBean != null && repeatBean != null) {
            // Works as a toggle: an item already marked finished has its count reset to 0.
            // Otherwise the count goes up by one, e.g. from 1 to 2 when unitFre is 3.
            val reset = if (bean.isFinish) {
                repeatBean.checkInCount = 0
                true
            } else {
                repeatBean.checkInCount = repeatBean.checkInCount + 1
                false
            }
            // The target is overwritten with the check-in's current unitFre on every call, so a
            // changed frequency applies to this record.
            repeatBean.checkInTotal = checkInBean.unitFre
            repeatBean.updateDate = Date()
            // The reset flag tells CheckInDBHelper which branch ran. The statistics caches are not
            // cleared here, so callers need initData or resetData to see the change.
            CheckInDBHelper.addOrUpdateOneCheckInRepeatNoIoThread(repeatBean, reset)
        }
    }

    /**
     * 查询所有未停止的打卡项目
     * @return List<CheckInBean>
     */
    fun getAllCheckInEvents(filterMonthRandom: Boolean = false): List<CheckInBean> {
        // Keeps only check-ins with no stopDate. When filterMonthRandom is true, repeatType 3 is
        // dropped as well.
        val list: List<CheckInBean> = Utils.repository?.queryAllCheckIn() ?: ArrayList()
        // An empty query result is returned as it is.
        if (list.size == 0) return list
        var persist = list.filter { it.stopDate == null }
        if (filterMonthRandom) {
            persist = persist.filter { it.repeatType != 3 }
        }
        // Sorts by string comparison of checkInID, so "10" comes before "9".
        return persist.sortedWith { o1, o2 ->  o1.checkInID.compareTo(o2.checkInID)}
    }

    /**
     * 查询所有当天该完成的打卡项目
     * @return List<CheckInListMultiBean>
     */
    fun getCurrentCheckInEvents(): List<CheckInListMultiBean> {
        // Uses the device's current date. Calendar.MONTH is passed 0-based, as Calendar gives it.
        val calendar = Calendar.getInstance()
        // Items without a bean are removed, so the !! in the sort below and in callers that use
        // this result do not throw.
        val list = CheckInDBHelper.queryAllCheckInWithRepeat(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).filter { it.bean != null }
        if (list.isEmpty()) return list
        return list.sortedWith { o1, o2 ->  o1.bean!!.checkInID.compareTo(o2.bean!!.checkInID)}
    }

    /**
     * 返回当前选中的项目
     * @param list List<CheckInListMultiBean>
     * @return CheckInListMultiBean
     */
    fun getCurrentCheckInSingle(list: List<CheckInListMultiBean>): CheckInListMultiBean? {
        // Returns null for an empty list. When nothing is stored, the first item is chosen and
        // saved, which needs list[0].bean to be non-null.
        if (list.isEmpty()) return null
        val selectedId = MmkvUtils.quickCheckInSelectCheckId
        if (StringUtils.isEmpty(selectedId)) {
            val firstItem = list[0]
            MmkvUtils.quickCheckInSelectCheckId = firstItem.bean!!.checkInID
            return firstItem
        }
        // Returns null when the stored ID is not in the list, for example after that check-in was
        // stopped. There is no fallback to the first item.
        return list.filter { it.bean != null }.firstOrNull { it.bean!!.checkInID == selectedId }
    }

    /**
     * 保存当前点击的项目
     * @param selectCheckId String
     */
    fun putCurrentCheckInSingle(selectCheckId: String) {
        // Overwrites the stored quick check-in ID that getCurrentCheckInSingle and
        // getQuickCheckInMiniByWidget read.
        MmkvUtils.quickCheckInSelectCheckId = selectCheckId
    }

    /**
     * 获取当前点击的项目
     * @return String
     */
    fun getCurrentCheckInSingleStr(): String {
        // Returns the stored ID as it is, with no check that it still exists.
        return MmkvUtils.quickCheckInSelectCheckId
    }


    /**
     * 返回当前选中的项目
     * @param list List<CheckInListMultiBean>
     */
    fun getCurrentCheckInMulty(list: List<CheckInListMultiBean>): List<CheckInListMultiBean> {
        // Mirrors getSelectWeekCheckInBeanByWidget for today's items. It needs non-null beans, as
        // provided by getCurrentCheckInEvents.
        val returnList = ArrayList<CheckInListMultiBean>()
        if (list.isEmpty()) return returnList
        // With no stored selection, the first items in list order, up to four, are chosen and
        // their IDs saved.
        if (StringUtils.isEmpty(MmkvUtils.quickCheckInSelectMultyCheckId)) {
            val ids = ArrayList<String>()
            for (i in 0 until list.size.coerceAtMost(4)) {
                returnList.add(list[i])
                ids.add(list[i].bean!!.checkInID)
            }
            putSelectTodayHabit(ids)
        } else {
            // Keeps list order. Stored IDs that match no item are ignored, and the result can be
            // empty.
            val ids = getSelectTodayHabit()
            for (bean in list) {
                if (ids.any { it == bean.bean!!.checkInID }) {
                    returnList.add(bean)
                }
            }
        }
        return returnList
    }

    /**
     * 获取今天选中的习惯
     * @return MutableList<String>
     */
    fun getSelectTodayHabit(): MutableList<String> {
        // Returns an empty list when nothing is stored, so callers can test size instead of
        // finding an empty-string element.
        val checkIdStr = MmkvUtils.quickCheckInSelectMultyCheckId
        if (StringUtils.isEmpty(checkIdStr)) return ArrayList()
        return ArrayList(checkIdStr.split(","))
    }

    /**
     * 保存今天选中习惯
     * @param list List<String>
     */
    fun putSelectTodayHabit(list: List<String>) {
        // Same joining rule as putSelectWeekHabit: commas between IDs, an empty string for an
        // empty list.
        if (list.isEmpty()) {
            MmkvUtils.quickCheckInSelectMultyCheckId = ""
            return
        }
        val sb = StringBuilder()
        for (i in list.indices) {
            sb.append(list[i])
            if (i != list.size - 1) {
                sb.append(",")
            }
        }
        MmkvUtils.quickCheckInSelectMultyCheckId = sb.toString()
    }

    /**
     * 移除当前保存的单个习惯数据
     * @param checkInId String
     */
    fun removeTodaySelectSingleHabit(checkInId: String) {
        // The isEmpty guard does apply here, because getSelectTodayHabit returns an empty list for
        // empty storage.
        val set = getSelectTodayHabit()
        if (set.isEmpty()) return
        if (set.contains(checkInId)) {
            set.remove(checkInId)
        }
        putSelectTodayHabit(set)
    }

    /**
     * 获取今天选中习惯的标题
     * @param data List<CheckInListMultiBean>
     * @return String
     */
    fun getSelectTodayCheckInStrByWidget(data: List<CheckInListMultiBean>): String {
        // Joins the titles of the given items in the given order. It does not look at the stored
        // selection, and it needs every bean to be non-null.
        if (data.isEmpty()) return ""
        val sb = StringBuilder()
        for (i in data.indices) {
            sb.append(data[i].bean!!.title)
            if (i != data.size -1) {
                sb.append(",")
            }
        }
        return sb.toString()
    }
}
