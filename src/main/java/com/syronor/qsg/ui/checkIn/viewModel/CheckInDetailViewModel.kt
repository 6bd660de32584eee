/*
 * Computes and publishes the statistics shown for one check-in item. It reads the item and its
 * repeat records from CheckInDBHelper on the IO dispatcher, then posts totals, completion rate,
 * streaks and per-month date lists to the LiveData fields. loadData fills every field once by
 * launching each calculation as a child coroutine and joining them; updateDate recomputes only the
 * month figures and pending dates for another month. A repeat record counts as finished only when
 * checkInCount and checkInTotal are both positive and the count has reached the total. repeatType
 * 0 to 3 selects weekly fixed days, weekly any N days, monthly fixed days or monthly any N days,
 * and each calculation branches on it.
 */
package com.syronor.qsg.ui.checkIn.viewModel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.bean.CheckInRepeatBean
import com.syronor.qsg.constant.Constant
import com.syronor.qsg.ui.checkIn.CheckInCalculateUtil
import com.syronor.qsg.ui.checkIn.CheckInCalculateUtil.getMonthEndDate
import com.syronor.qsg.ui.checkIn.CheckInCalculateUtil.getMonthStartDate
import com.syronor.qsg.ui.checkIn.db.CheckInDBHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Results leave only through postValue, so they can be written from the IO coroutines and still
 * reach observers on the main thread.
 */
class CheckInDetailViewModel : ViewModel() {

    companion object {
        /**
         * Sentinel total for cases with no bounded count: a missing start or end date, an empty
         * fixed-day list, a query range ending before the plan starts, or an unknown repeatType.
         * It is negative, so callers compare against it instead of showing it; calculateMonth
         * turns it into 0.
         */
        const val INTEGER_INFINITE_VALUE = -10000
    }

    /**
     * Set only by loadData, and only when the item is found.
     */
    val currentBeanLD = MutableLiveData<CheckInBean>()

    // 需要打卡总数
    val shouldCheckTotalLD = MutableLiveData(INTEGER_INFINITE_VALUE)

    // 已经打卡总数
    val alreadyCheckCountLD = MutableLiveData(0)

    // 上次坚持的天数
    val lastContinuousCountLD = MutableLiveData(0)

    // 最大连续打卡天数
    val maxContinuousCountLD = MutableLiveData(0)

    // 本月完成率
    val monthFinishingRateLD = MutableLiveData(0)

    // 本月打卡总数
    val monthTotalLD = MutableLiveData(0)

    // 本月已完成数
    val monthAlreadyCountLD = MutableLiveData(0)

    // 本月连续记录
    val monthContinuousCountLD = MutableLiveData(0)

    // 本月已打卡日期集
    val monthAlreadyDateListLD = MutableLiveData<List<Date>>()

    // 本月待打卡日期集
    val monthFeasibleDateListLD = MutableLiveData<List<Date>>()

    /**
     * Holds the running updateDate coroutine, so a later call can cancel it before launching work
     * for the next month.
     */
    private var updateDateJob: Job? = null

    /* ---------------------获取数据---------------------- */

    /**
     * 获取数据
     */
    fun loadData(checkInID: String?) {
        // A null or empty id posts nothing and leaves every field at its current value.
        if (checkInID.isNullOrEmpty()) {
            return
        }

        // Both queries and every calculation run off the main thread; the children launched below
        // belong to this coroutine, so clearing the ViewModel cancels them as well.
        viewModelScope.launch(Dispatchers.IO) {
            val checkInBean = CheckInDBHelper.queryCheckInWithID(checkInID)
            val checkInRepeatBeans = CheckInDBHelper.queryCheckInRepeatWithID(checkInID)
            val jobs = mutableListOf<Job>()
            checkInBean?.run {
                currentBeanLD.postValue(this)
            }
            // When the item is missing, only the finished count below is calculated, since every
            // other calculation needs the bean.
            checkInBean?.run { jobs.add(launch(Dispatchers.IO) { calculateShouldCheckTotal(this@run) }) }
            jobs.add(launch(Dispatchers.IO) { calculateAlreadyCheckCount(checkInRepeatBeans) })
            checkInBean?.run { jobs.add(launch(Dispatchers.IO) { calculateContinuousCount(this@run, checkInRepeatBeans) }) }
            // Month figures and pending dates start from the current month.
            checkInBean?.run { jobs.add(launch(Dispatchers.IO) { calculateMonth(Date(), this@run, checkInRepeatBeans) }) }
            checkInBean?.run { jobs.add(launch(Dispatchers.IO) { calculateFeasibleCheckInTotal(Date(), this@run, checkInRepeatBeans) }) }
            // Keeps the parent coroutine alive until every calculation has posted.
            jobs.joinAll()
        }
    }

    /**
     * 更新时间
     */
    fun updateDate(destDate: Date, checkInID: String?) {
        if (checkInID.isNullOrEmpty()) {
            return
        }

        // Any month update still running is cancelled before the new one is launched.
        updateDateJob?.cancel()
        updateDateJob = viewModelScope.launch(Dispatchers.IO) {
            val checkInBean = CheckInDBHelper.queryCheckInWithID(checkInID)
            val checkInRepeatBeans = CheckInDBHelper.queryCheckInRepeatWithID(checkInID)
            val jobs = mutableListOf<Job>()
            // Only the month-dependent fields change; totals and streaks posted by loadData keep
            // their values.
            checkInBean?.run { jobs.add(launch(Dispatchers.IO) { calculateMonth(destDate, this@run, checkInRepeatBeans) }) }
            checkInBean?.run { jobs.add(launch(Dispatchers.IO) { calculateFeasibleCheckInTotal(destDate, this@run, checkInRepeatBeans) }) }
            jobs.joinAll()
        }
    }

    /* ----------------------打卡总数---------------------- */

    /**
     * 获取需要打卡总数
     */
    fun calculateShouldCheckTotal(checkInBean: CheckInBean) {
        val startDate = checkInBean.startDate
        val endDate = checkInBean.endDate
        // A plan open at either end has no finite total, so the sentinel is posted.
        if (startDate == null || endDate == null) {
            shouldCheckTotalLD.postValue(INTEGER_INFINITE_VALUE)
            return
        }
        val shouldCheckInTotal = calculateShouldCheckInTotal(checkInBean, startDate, endDate)
        shouldCheckTotalLD.postValue(shouldCheckInTotal)
    }

    /**
     * 计算已经打卡总数
     */
    fun calculateAlreadyCheckCount(checkInRepeatBeans: List<CheckInRepeatBean>?) {
        if (checkInRepeatBeans == null || checkInRepeatBeans.isEmpty()) {
            alreadyCheckCountLD.postValue(0)
            return
        }
        val finishCheckList = checkInRepeatBeans.filter {
            // A record with checkInTotal 3 counts once checkInCount reaches 3; a record whose
            // total is 0 never counts.
            it.checkInCount > 0 && it.checkInTotal > 0 && it.checkInCount >= it.checkInTotal
        }
        alreadyCheckCountLD.postValue(finishCheckList.size)
    }

    /**
     * 计算最大和上次坚持的天数
     */
    fun calculateContinuousCount(checkInBean: CheckInBean, checkInRepeatBeans: List<CheckInRepeatBean>?) {
        // On empty input only the last streak is reset; maxContinuousCountLD keeps whatever value
        // it held.
        if (checkInRepeatBeans == null || checkInRepeatBeans.isEmpty()) {
            lastContinuousCountLD.postValue(0)
            return
        }
        val finishCheckList = checkInRepeatBeans.filter {
            // Only finished records' start dates are kept; the streak helpers treat the last date
            // in this list as the most recent.
            it.checkInCount > 0 && it.checkInTotal > 0 && it.checkInCount >= it.checkInTotal
        }.map { it.startRepeatDate }
        /* 最大 */
        val maxContinuousTotal = getMaxContinuousDates(checkInBean, finishCheckList)
        maxContinuousCountLD.postValue(maxContinuousTotal)
        /* 上次 */
        val contiguousCountWithToday = getContinuousCountWithToday(checkInBean, finishCheckList, Date())
        lastContinuousCountLD.postValue(contiguousCountWithToday)
    }

    /**
     * 计算本月数据
     * @param destDate 指定月份
     */
    fun calculateMonth(destDate: Date, checkInBean: CheckInBean, checkInRepeatBeans: List<CheckInRepeatBean>?) {
        /* 指定月份时间 */
        val monthStartDate = destDate.getMonthStartDate()
        val monthEndDate = destDate.getMonthEndDate()
        /* 额外数据 */
        val startDate = checkInBean.startDate
        val endDate = checkInBean.endDate
        // A plan start later than the month start moves the counting start into the month.
        val calculateStartDate = startDate?.let { maxOf(monthStartDate, it) } ?: monthStartDate
        val calculateEndDate = endDate?.let { minOf(monthEndDate, it) } ?: monthEndDate
        val stopDate = checkInBean.stopDate
        // A null stop date, or one at or below 1000 ms since the epoch, leaves the plan treated as
        // running.
        val isStopped = stopDate != null && stopDate.time > 1000

        /* 已打卡记录 */
        val alreadyCheckList = checkInRepeatBeans?.filter {
            // Finished records dated inside the displayed month, both ends included. They give the
            // done count, the consecutive-day runs and the month's date list.
            it.checkInCount > 0 && it.checkInTotal > 0 && it.checkInCount >= it.checkInTotal
                    && it.startRepeatDate >= monthStartDate && it.startRepeatDate <= monthEndDate
        }?.map { it.startRepeatDate } ?: listOf()
        val continuousDateList = getContinuousDates(checkInBean, alreadyCheckList)
        val continuousTotalList = continuousDateList.map { it.size }

        /* 打卡时间开始于设定时间之前的记录 */
        val alreadyCheckExcludeList = checkInRepeatBeans?.filter {
            // Finished records in the month dated before the counting start, which means before
            // the plan's start date; they are added to the total below.
            it.checkInCount > 0 && it.checkInTotal > 0 && it.checkInCount >= it.checkInTotal
                    && it.startRepeatDate < calculateStartDate && it.startRepeatDate < monthEndDate && it.startRepeatDate >= monthStartDate
        } ?: listOf()

        /* 已完成数 */
        val alreadyCount = alreadyCheckList.size
        /* 完成率 */
        val totalCount = alreadyCheckExcludeList.size + if (isStopped) alreadyCount else {
            val shouldCount = calculateShouldCheckInTotal(checkInBean, monthStartDate, monthEndDate)
            if (shouldCount == INTEGER_INFINITE_VALUE) 0 else shouldCount
        }
        // Integer percentage truncated toward zero: 7 finished out of 9 gives 700 / 9 = 77. An
        // empty total gives 0 instead of dividing by zero.
        val finishingRate = if (totalCount <= 0) 0 else alreadyCount * 100 / totalCount

        /* 连续打卡 */
        val continuousCount = when (checkInBean.repeatType) {
            // 每周固定日、每月固定日
            0, 2 -> {
                // Fixed-day types count the streak ending at the month's newest finished date, so
                // a scheduled day without a record breaks it. The other types take the longest run
                // of consecutive calendar days.
                if (alreadyCheckList.isNotEmpty())
                    getContinuousCountWithToday(checkInBean, alreadyCheckList, alreadyCheckList.last())
                else 0
            }

            else -> continuousTotalList.maxOrNull() ?: 0
        }
        // monthFeasibleDateListLD is not posted here; calculateFeasibleCheckInTotal posts it
        // separately.
        monthFinishingRateLD.postValue(finishingRate)
        monthTotalLD.postValue(totalCount)
        monthAlreadyCountLD.postValue(alreadyCount)
        monthContinuousCountLD.postValue(continuousCount)
        monthAlreadyDateListLD.postValue(alreadyCheckList)
    }

    /**
     * 计算需要打卡的总数
     */
    private fun calculateShouldCheckInTotal(checkInBean: CheckInBean, startDate: Date, endDate: Date): Int {
        // Each helper further clips both dates to the plan's own start and end.
        return when (checkInBean.repeatType) {
            // 每周固定日
            0 -> calculateShouldCheckTotalForWeekFixed(checkInBean, startDate, endDate)
            // 每周任意几天
            1 -> calculateShouldCheckTotalForWeekRandom(checkInBean, startDate, endDate)
            // 每月固定日
            2 -> calculateShouldCheckTotalForMonthFixed(checkInBean, startDate, endDate)
            // 每月任意几天
            3 -> calculateShouldCheckTotalForMonthRandom(checkInBean, startDate, endDate)
            else -> INTEGER_INFINITE_VALUE
        }
    }

    private fun calculateShouldCheckTotalForWeekFixed(checkInBean: CheckInBean, queryStartDate: Date?, queryEndDate: Date?): Int {
        if (queryStartDate == null || queryEndDate == null)
            return INTEGER_INFINITE_VALUE
        val startDate = checkInBean.startDate
        val endDate = checkInBean.endDate
        // A query range that ends before the plan starts yields the sentinel, not 0.
        if (startDate == null || queryEndDate.before(startDate))
            return INTEGER_INFINITE_VALUE

        val calculateStartDate = maxOf(startDate, queryStartDate)
        // Without a plan end, the query end bounds the count.
        val calculateEndDate = endDate?.let { minOf(endDate, queryEndDate) } ?: queryEndDate
        val fixedArr = checkInBean.fixedArr ?: return INTEGER_INFINITE_VALUE
        if (fixedArr.isEmpty())
            return INTEGER_INFINITE_VALUE

        // fixedArr holds 1-based positions into Constant.WEEK_LIST_MONDAY_FIRST. Each looked-up
        // value is compared with Calendar.DAY_OF_WEEK, so every position must be at least 1 and
        // within the list's size.
        val fixedIntArr = fixedArr.map { Constant.WEEK_LIST_MONDAY_FIRST[it - 1].toInt() }
        val calendar = Calendar.getInstance()
        calendar.time = calculateStartDate
        var count = 0

        // Steps one day at a time, keeping the start's time of day, while the timestamp is not
        // past the end. With mapped values matching Monday and Wednesday, a Monday-to-Sunday range
        // counts 2.
        while (calendar.timeInMillis <= calculateEndDate.time) {
            if (fixedIntArr.contains(calendar.get(Calendar.DAY_OF_WEEK)))
                ++count
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return count
    }

    private fun calculateShouldCheckTotalForWeekRandom(checkInBean: CheckInBean, queryStartDate: Date?, queryEndDate: Date?): Int {
        if (queryStartDate == null || queryEndDate == null)
            return INTEGER_INFINITE_VALUE
        val startDate = checkInBean.startDate
        val endDate = checkInBean.endDate
        if (startDate == null || queryEndDate.before(startDate))
            return INTEGER_INFINITE_VALUE

        val calculateStartDate = maxOf(startDate, queryStartDate)
        val calculateEndDate = endDate?.let { minOf(endDate, queryEndDate) } ?: queryEndDate
        val diff = calculateEndDate.time - calculateStartDate.time
        // Whole days between the clipped ends plus one, so a range that starts and ends on the
        // same day counts 1.
        val dayDiff = (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1).toInt()
        // A random of 0 or less is treated as one check-in per week.
        val random = checkInBean.random.takeIf { it > 0 } ?: 1
        // Full weeks times random, plus the smaller of the leftover days and random. With 31 days
        // and random 3: 4 * 3 + 3 = 15; with 30 days: 4 * 3 + 2 = 14.
        return (dayDiff / 7) * random + if (dayDiff % 7 >= random) random else (dayDiff % 7)
    }

    private fun calculateShouldCheckTotalForMonthFixed(checkInBean: CheckInBean, queryStartDate: Date?, queryEndDate: Date?): Int {
        if (queryStartDate == null || queryEndDate == null)
            return INTEGER_INFINITE_VALUE
        val startDate = checkInBean.startDate
        val endDate = checkInBean.endDate
        if (startDate == null || queryEndDate.before(startDate))
            return INTEGER_INFINITE_VALUE

        val calculateStartDate = maxOf(startDate, queryStartDate)
        val calculateEndDate = endDate?.let { minOf(endDate, queryEndDate) } ?: queryEndDate
        val fixedArr = checkInBean.fixedArr ?: return INTEGER_INFINITE_VALUE
        if (fixedArr.isEmpty())
            return INTEGER_INFINITE_VALUE

        val calendar = Calendar.getInstance()
        calendar.time = calculateStartDate
        var count = 0

        while (calendar.timeInMillis <= calculateEndDate.time) {
            // Values here are days of the month, so a value such as 31 never matches in shorter
            // months.
            if (fixedArr.contains(calendar.get(Calendar.DAY_OF_MONTH)))
                ++count
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return count
    }

    private fun calculateShouldCheckTotalForMonthRandom(checkInBean: CheckInBean, queryStartDate: Date?, queryEndDate: Date?): Int {
        if (queryStartDate == null || queryEndDate == null)
            return INTEGER_INFINITE_VALUE
        val startDate = checkInBean.startDate
        val endDate = checkInBean.endDate
        if (startDate == null || queryEndDate.before(startDate))
            return INTEGER_INFINITE_VALUE

        val calculateStartDate = maxOf(startDate, queryStartDate)
        val calculateEndDate = endDate?.let { minOf(endDate, queryEndDate) } ?: queryEndDate

        val endDayOfMonth = calculateStartDate.getMonthEndDate()
        val diff = endDayOfMonth.time - calculateStartDate.time
        // Whole days, truncated, from the counting start to the end of its month.
        val dayCountFirstMonth = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS).toInt()

        val startDayOfMonth = calculateEndDate.getMonthStartDate()
        val lastMonthDiff = calculateEndDate.time - startDayOfMonth.time
        // Whole days, truncated, from the start of the last month to the counting end.
        val dayCountLastMonth = TimeUnit.DAYS.convert(lastMonthDiff, TimeUnit.MILLISECONDS).toInt()

        val random = checkInBean.random.takeIf { it > 0 } ?: 1
        val monthsBetween = getMonthsBetween(calculateStartDate, calculateEndDate)
        if (monthsBetween <= 0) {
            // When both ends fall in the same calendar month, the count is at most random and no
            // more than the whole days between the ends.
            return minOf(random, (calculateEndDate.time - calculateStartDate.time).let { TimeUnit.DAYS.convert(it, TimeUnit.MILLISECONDS) }.toInt())
        }

        // Each month contributes at most random. With random 5, a January-to-April range whose
        // partial months hold at least 5 days gives 5 + 5 + 5 + 5 = 20; the middle months come
        // from getMonthsBetweenList and getMonthDays.
        val middleMonthCount = if (monthsBetween == 1) minOf(random, dayCountFirstMonth) + minOf(random, dayCountLastMonth)
        else getMonthsBetweenList(calculateStartDate, calculateEndDate).fold(minOf(random, dayCountFirstMonth)) { acc, i -> acc + minOf(random, getMonthDays(i)) } +
                minOf(random, dayCountLastMonth)

        return middleMonthCount
    }

    /**
     * 获取连续打卡日期集
     */
    private fun getContinuousDates(checkInBean: CheckInBean, dates: List<Date>): List<List<Date>> {
        if (dates.isEmpty())
            return listOf()

        val dataList = mutableListOf<List<Date>>()
        val calendar = Calendar.getInstance()
        // Splits the dates into runs where each date equals the previous one plus one calendar
        // day. Full timestamps are compared, so dates join a run only when they share a time of
        // day. Days 1, 2, 3, 5, 6 give runs [1, 2, 3] and [5, 6].
        var currentContinuousDates = mutableListOf(dates[0])
        (1 until dates.size).forEach {
            calendar.time = dates[it - 1]
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            if (dates[it] == calendar.time) {
                currentContinuousDates.add(dates[it])
            } else {
                dataList.add(currentContinuousDates)
                currentContinuousDates = mutableListOf(dates[it])
            }
        }
        // The run still open at the end is added here, so a non-empty input always yields at least
        // one run.
        dataList.add(currentContinuousDates)
        return dataList
    }

    /**
     * 获取历史最大打卡天数
     */
    private fun getMaxContinuousDates(checkInBean: CheckInBean, finishDateList: List<Date>): Int {
        if (finishDateList.isEmpty())
            return 0

        // The loop trims a copy, so the caller's list keeps its contents.
        val dateList = finishDateList.toMutableList()
        var maxIndex = 0

        while (true) {
            if (dateList.isEmpty()) {
                break
            }
            // Each pass measures the streak ending at the newest remaining date and keeps the
            // largest. It then drops that many dates from the end, or one date when the streak is
            // 0, so the list always shrinks and the loop ends. Tail streaks of 2 and then 4 give
            // 4.
            val contiguousCountWithToday = getContinuousCountWithToday(checkInBean, dateList, dateList.last())
            maxIndex = if (contiguousCountWithToday > maxIndex)
                contiguousCountWithToday
            else maxIndex
            (0 until if (contiguousCountWithToday <= 0) 1 else contiguousCountWithToday).forEach {
                if (dateList.isNotEmpty())
                    dateList.removeLast()
            }
        }
        return maxIndex
    }

    /**
     * 获取已经坚持天数
     */
    private fun getContinuousCountWithToday(checkInBean: CheckInBean, finishDateList: List<Date>, destDate: Date): Int {
        if (finishDateList.isEmpty())
            return 0

        // Types 0 to 3 have their own streak rules; any other type counts consecutive days.
        when (checkInBean.repeatType) {
            // 每周固定日
            0 ->
                return getContinuousCountWithTodayForWeekFixed(checkInBean, finishDateList, destDate)

            // 每周任意几天
            1 ->
                return getContinuousCountWithTodayForWeekRandom(checkInBean, finishDateList, destDate)

            // 每月固定日
            2 ->
                return getContinuousCountWithTodayForMonthFixed(checkInBean, finishDateList, destDate)

            // 每月任意几天
            3 ->
                return getContinuousCountWithTodayForMonthRandom(checkInBean, finishDateList, destDate)

            else -> {
                var totalIndex = 0
                val millisOneDay = 24 * 60 * 60 * 1000L
                (finishDateList.size - 1 downTo 0).forEach {
                    // Dates are truncated to whole UTC days since the epoch, and each must equal
                    // destDate's day minus the count so far. A list ending on destDate's day and
                    // the two days before it gives 3; a newest date one day earlier gives 0.
                    if (finishDateList[it].time / millisOneDay * millisOneDay == (destDate.time / millisOneDay - totalIndex) * millisOneDay)
                        ++totalIndex
                    else return totalIndex
                }
                return totalIndex
            }
        }
    }

    private fun getContinuousCountWithTodayForWeekFixed(checkInBean: CheckInBean, finishDateList: List<Date>, today: Date): Int {
        // Yields 0 unless repeatType is 0 and fixed days exist.
        val fixedWeekIntArr = checkInBean.fixedArr?.takeIf { checkInBean.repeatType == 0 }
            ?.map { Constant.WEEK_LIST_MONDAY_FIRST[it - 1].toInt() }
        if (fixedWeekIntArr.isNullOrEmpty())
            return 0

        val lastDate = finishDateList.last()
        // Today counts only when the newest record falls on today's local calendar day.
        // finishDateIndex then points at the next older record still to be matched.
        var totalIndex = if (TimeUtils.date2String(today, "yyyyMMdd") == TimeUtils.date2String(lastDate, "yyyyMMdd")) 1 else 0
        var finishDateIndex = finishDateList.size - if (totalIndex > 0) 2 else 1

        val calendar = Calendar.getInstance()
        calendar.time = today

        var diffDayCount = 0
        // Walks back from yesterday; on each scheduled weekday the next older record must fall on
        // that day, or the walk stops. The gap cap ends the walk after 8 days without a scheduled
        // weekday, which happens only if no mapped value matches a weekday. With Monday, Wednesday
        // and Friday scheduled and today a Friday, records on those three days give 3.
        while (finishDateIndex >= 0 && diffDayCount <= 7) {
            ++diffDayCount
            calendar.add(Calendar.DAY_OF_YEAR, -1)
            if (fixedWeekIntArr.contains(calendar.get(Calendar.DAY_OF_WEEK))) {
                val middleDate = finishDateList[finishDateIndex--]
                if (TimeUtils.date2String(calendar.time, "yyyyMMdd") == TimeUtils.date2String(middleDate, "yyyyMMdd")) {
                    ++totalIndex
                    diffDayCount = 0
                } else break
            }
        }
        return totalIndex
    }

    private fun getContinuousCountWithTodayForMonthFixed(checkInBean: CheckInBean, finishDateList: List<Date>, today: Date): Int {
        val fixedMonthIntArr = checkInBean.fixedArr
        if (fixedMonthIntArr == null || fixedMonthIntArr.isEmpty())
            return 0

        val lastDate = finishDateList.last()
        var totalIndex = if (TimeUtils.date2String(today, "yyyyMMdd") == TimeUtils.date2String(lastDate, "yyyyMMdd")) 1 else 0
        var finishDateIndex = finishDateList.size - if (totalIndex > 0) 2 else 1

        val calendar = Calendar.getInstance()
        calendar.time = today

        var diffDayCount = 0
        // Same walk as the weekly version, but scheduled days are days of the month. The walk
        // stops after 63 days in a row without a scheduled day.
        while (finishDateIndex >= 0 && diffDayCount <= 62) {
            ++diffDayCount
            calendar.add(Calendar.DAY_OF_YEAR, -1)
            // With only the 31st scheduled, walking back from a 31st of March to the 31st of
            // January spans 59 or 60 days, which stays inside the cap.
            if (fixedMonthIntArr.contains(calendar.get(Calendar.DAY_OF_MONTH))) {
                val middleDate = finishDateList[finishDateIndex--]
                if (TimeUtils.date2String(calendar.time, "yyyyMMdd") == TimeUtils.date2String(middleDate, "yyyyMMdd")) {
                    ++totalIndex
                    diffDayCount = 0
                } else break
            }
        }
        return totalIndex
    }

    private fun getContinuousCountWithTodayForWeekRandom(checkInBean: CheckInBean, finishDateList: List<Date>, today: Date): Int {
        if (finishDateList.isEmpty())
            return 0
        if (checkInBean.random <= 0)
            // Without a positive weekly quota there is no streak.
            return 0

        // 按年和周 分组
        val groupDateList = mutableMapOf<Pair<Int, Int>, MutableList<Date>>()
        finishDateList.forEach {
            val calendar = Calendar.getInstance()
            calendar.time = it
            calendar.firstDayOfWeek = Calendar.MONDAY
            // Groups by week-based year and week number with Monday-first weeks; weekKey keeps a
            // week that crosses New Year under one key.
            val pair = calendar.weekKey()
            groupDateList.getOrPut(pair) { mutableListOf() }.add(it)
        }

        val count = groupDateList.size
        val calendarToday = Calendar.getInstance()
        calendarToday.time = today
        calendarToday.firstDayOfWeek = Calendar.MONDAY
        // The current week's records start the total even when there are none, so an empty current
        // week does not break the streak.
        var total = groupDateList[calendarToday.weekKey()]?.size ?: 0
        // Goes back one week at a time and adds each week's whole count whatever random is,
        // stopping at the first week without records. The loop runs at most once per group. This
        // week 0, last week 2, the week before 3, then an empty week gives 5.
        for (i in 0 until count) {
            calendarToday.add(Calendar.WEEK_OF_YEAR, -1)
            val middleList = groupDateList[calendarToday.weekKey()]
            if (middleList.isNullOrEmpty())
                break
            total += middleList.size
        }
        return total
    }

    private fun getContinuousCountWithTodayForMonthRandom(checkInBean: CheckInBean, finishDateList: List<Date>, today: Date): Int {
        if (finishDateList.isEmpty())
            return 0
        if (checkInBean.random <= 0)
            return 0

        // 按年和月 分组
        val groupDateList = mutableMapOf<Pair<Int, Int>, MutableList<Date>>()
        finishDateList.forEach {
            val calendar = Calendar.getInstance()
            calendar.time = it
            calendar.firstDayOfWeek = Calendar.MONDAY
            val pair = Pair(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH))
            groupDateList.getOrPut(pair) { mutableListOf() }.add(it)
        }

        val count = groupDateList.size
        val calendarToday = Calendar.getInstance()
        calendarToday.time = today
        calendarToday.firstDayOfWeek = Calendar.MONDAY
        // Same walk as the weekly version, grouped by calendar year and month: the current month's
        // count first, then earlier months until one has no records.
        var total = groupDateList[Pair(calendarToday.get(Calendar.YEAR), calendarToday.get(Calendar.MONTH))]?.size ?: 0
        for (i in 0 until count) {
            calendarToday.add(Calendar.MONTH, -1)
            val middleList = groupDateList[Pair(calendarToday.get(Calendar.YEAR), calendarToday.get(Calendar.MONTH))]
            if (middleList.isNullOrEmpty())
                break
            total += middleList.size
        }
        return total
    }

    /* --------------------待计划打卡日--------------------- */

    /**
     * 计算预计本月需要打卡的数据
     * @param destDate 指定月份
     */
    fun calculateFeasibleCheckInTotal(destDate: Date, checkInBean: CheckInBean, checkInRepeatBeans: List<CheckInRepeatBean>?) {
        val stopDate = checkInBean.stopDate
        // A stopped plan posts nothing, so monthFeasibleDateListLD keeps its previous list.
        if (stopDate != null && stopDate.time > 1000)
            return
        val planStartDate = checkInBean.startDate
        val planEndDate = checkInBean.endDate
        val startDate = destDate.getMonthStartDate()
        val endDate = destDate.getMonthEndDate()
        val calculateStartDate = planStartDate?.let { maxOf(startDate, it) } ?: startDate
        // With a plan end date, the range is also cut at destDate itself; without one, it runs to
        // the month's end.
        val calculateEndDate = planEndDate?.let { minOf(minOf(endDate, it), destDate) } ?: endDate
        monthFeasibleDateListLD.postValue(calculateFeasibleCheckInTotal(checkInBean, checkInRepeatBeans, calculateStartDate, calculateEndDate))
    }

    private fun calculateFeasibleCheckInTotal(checkInBean: CheckInBean, checkInRepeatBeans: List<CheckInRepeatBean>?, startDate: Date?, endDate: Date?): List<Date> {
        /* 无开始或结束日期无法计算 */
        if (startDate == null || endDate == null)
            return mutableListOf()

        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.time = startDate

        val feasibleCheckDates = mutableListOf<Date>()
        val fixedArr = checkInBean.fixedArr
        val compareCheckInList = checkInRepeatBeans?.filter {
            // Finished records dated inside the range, both ends included.
            it.checkInCount > 0 && it.checkInTotal > 0 && it.checkInCount >= it.checkInTotal
                    && it.startRepeatDate >= startDate && it.startRepeatDate <= endDate
        } ?: listOf()
        val compareCheckInSize = compareCheckInList.size
        val weekDateMap = mutableMapOf<Int, MutableList<Date>>()
        compareCheckInList.forEach {
            val middleCalendar = Calendar.getInstance()
            middleCalendar.firstDayOfWeek = Calendar.MONDAY
            middleCalendar.time = it.startRepeatDate
            // Finished records grouped by Calendar.WEEK_OF_MONTH with Monday-first weeks; only the
            // weekly any-N-days case reads this map.
            val index = middleCalendar.get(Calendar.WEEK_OF_MONTH)
            weekDateMap.getOrPut(index) { mutableListOf() }.add(it.startRepeatDate)
        }

        // The end is exclusive, and each step keeps the start's time of day. Days already finished
        // are not excluded from the list.
        while (calendar.time.before(endDate)) {
            when (checkInBean.repeatType) {
                // 每周固定日
                0 -> {
                    if (fixedArr != null && fixedArr.isNotEmpty()) {
                        val fixedIntArr = fixedArr.map { Constant.WEEK_LIST_MONDAY_FIRST[it - 1].toInt() }
                        val isContains = fixedIntArr.contains(calendar.get(Calendar.DAY_OF_WEEK))
                        if (isContains)
                            feasibleCheckDates.add(calendar.time)
                    }
                }

                // 每周任意几天
                1 -> {
                    val weekDateList = weekDateMap[calendar.get(Calendar.WEEK_OF_MONTH)]
                        ?: mutableListOf()
                    // With random 3, a week of the month holding 3 finished records adds none of
                    // its days, while a week holding 1 adds every day of that week in the range.
                    if (checkInBean.random > weekDateList.size) {
                        feasibleCheckDates.add(calendar.time)
                    }
                }

                // 每月固定日
                2 -> {
                    if (fixedArr != null && fixedArr.isNotEmpty() && fixedArr.contains(calendar[Calendar.DAY_OF_MONTH])) {
                        feasibleCheckDates.add(calendar.time)
                    }
                }

                // 每月任意几天
                3 -> {
                    // Every day in the range is listed while the month's finished count is below
                    // random, and none once it reaches random.
                    if (checkInBean.random > compareCheckInSize) {
                        feasibleCheckDates.add(calendar.time)
                    }
                }
            }
            // Repeat types outside 0 to 3 add no days.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
        }
        return feasibleCheckDates
    }

    /* ------------------获取指定月份的天数------------------ */

    private fun getMonthDays(month: Int): Int {
        // month is used as an index into Constant.DAY_OF_MONTH_SUM; negative values, and values
        // above its size, yield 0.
        return if (month < 0 || month > Constant.DAY_OF_MONTH_SUM.size)
            0 else
            Constant.DAY_OF_MONTH_SUM[month]
    }

    /**
     * 获取两个日期相差的月数
     */
    private fun getMonthsBetween(startDate: Date, endDate: Date): Int {
        val startCal = Calendar.getInstance()
        startCal.time = startDate
        val endCal = Calendar.getInstance()
        endCal.time = endDate
        // Difference in calendar months, ignoring the day: the end of one month to the first of
        // the next gives 1, and December to the following January also gives 1.
        return (endCal[Calendar.YEAR] - startCal[Calendar.YEAR]) * 12 + (endCal[Calendar.MONTH] - startCal[Calendar.MONTH])
    }

    /**
     * 获取两个日期之间所有月份
     *
     * @return 月份列表（两端日期之间的月份，不包括两端日期所在的月份）
     */
    private fun getMonthsBetweenList(startDate: Date, endDate: Date): List<Int> {
        val startCal = Calendar.getInstance()
        startCal.time = startDate.getMonthStartDate()
        val endCal = Calendar.getInstance()
        endCal.time = endDate.getMonthStartDate()
        val dates = mutableListOf<Int>()
        // Both ends are moved to their month starts, then collection begins one month after the
        // start's month and stops before the end's month. Only Calendar.MONTH indices are kept, so
        // January to April gives [1, 2] and the year is dropped.
        startCal.add(Calendar.MONTH, 1)
        while (startCal.before(endCal)) {
            dates.add(startCal[Calendar.MONTH])
            startCal.add(Calendar.MONTH, 1)
        }
        return dates
    }

    private fun Calendar.weekKey(): Pair<Int, Int> {
        val week = get(Calendar.WEEK_OF_YEAR)
        val month = get(Calendar.MONTH)
        // Moves the year to the week's own year: a December day in week 1 is keyed to the next
        // year, and a January day in week 52 or later to the previous year.
        val year = get(Calendar.YEAR) + when {
            month == Calendar.DECEMBER && week == 1 -> 1
            month == Calendar.JANUARY && week >= 52 -> -1
            else -> 0
        }
        return Pair(year, week)
    }
}
