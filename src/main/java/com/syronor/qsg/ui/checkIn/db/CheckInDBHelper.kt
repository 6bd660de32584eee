/*
 * Wraps the repository from Utils.getRepository() for check-in records and their per-period repeat
 * records, and follows most local writes with a CheckInHttpHelper call that takes the same
 * check-in ID. Every repository call is null-safe: with no repository, writes are skipped and
 * queries return null, yet the CheckInHttpHelper calls still run. queryAllCheckInWithRepeat builds
 * the list for one day. It loads all check-ins and repeats, indexes the repeats by check-in ID and
 * local midnight, counts finished repeats overall, in the month and in the week, then sorts active
 * check-ins into feasible and finished rows. deleteNoUseDataByUploadedIfNeed runs only on login
 * and removes uploaded local data that the server list no longer names.
 */
package com.syronor.qsg.ui.checkIn.db

import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.bean.CheckInRepeatBean
import com.syronor.qsg.ui.checkIn.CheckInCalculateUtil
import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.http.CheckInHttpHelper
import com.syronor.qsg.util.Utils
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object CheckInDBHelper {

    /**
     * Saves the check-in and then calls addOrUpdateOneCheckIn with isNew. Only when isNew is false
     * and isResetRepeatCount is true are unfinished repeats reset and batchCheckInFinish called.
     */
    fun addOneCheckIn(bean: CheckInBean, isNew: Boolean, isResetRepeatCount: Boolean) {
        val storedBean = queryCheckInWithID(bean.checkInID)
        if (storedBean != null) {
            // Carries over the stored ut so that saving an edited bean does not overwrite the
            // stored value with the bean's own.
            bean.ut = storedBean.ut
        }
        Utils.getRepository()?.addOneCheckIn(bean)
        if (!isNew) {
            if (isResetRepeatCount) {
                Utils.getRepository()?.resetCheckInRepeatWithUnFinishByID(bean.checkInID)
                CheckInHttpHelper.batchCheckInFinish(bean.checkInID, true)
            }
        }

        CheckInHttpHelper.addOrUpdateOneCheckIn(bean.checkInID, isNew)
    }

    fun addOrUpdateOneCheckInRepeat(bean: CheckInRepeatBean, isReset: Boolean) {
        Utils.getRepository()?.addOrUpdateOneCheckInRepeat(bean)
        CheckInHttpHelper.addOrUpdateOneCheckInRepeat(
            bean.checkInID, bean.startRepeatDate, isReset
        )
    }

    /**
     * Same repository write as addOrUpdateOneCheckInRepeat; the only difference is which
     * CheckInHttpHelper method is called.
     */
    fun addOrUpdateOneCheckInRepeatNoIoThread(bean: CheckInRepeatBean, isReset: Boolean) {
        Utils.getRepository()?.addOrUpdateOneCheckInRepeat(bean)
        CheckInHttpHelper.addOrUpdateOneCheckInRepeatNoIoThread(
            bean.checkInID, bean.startRepeatDate, isReset
        )
    }

    fun queryCheckInWithID(checkInID: String): CheckInBean? {
        return Utils.getRepository()?.queryCheckInWithID(checkInID)
    }

    fun queryCheckInRepeatWithID(checkInID: String): MutableList<CheckInRepeatBean>? {
        return Utils.getRepository()?.queryCheckInRepeatWithID(checkInID)?.toMutableList()
    }

    fun queryCheckInRepeatWithID(checkInID: String, startRepeatDate: Long): CheckInRepeatBean? {
        return Utils.getRepository()?.queryCheckInRepeatWithID(checkInID, startRepeatDate)
    }

    /**
     * Switches to Dispatchers.IO, so it must be called from a coroutine.
     */
    suspend fun queryCheckInByStopDate(): List<CheckInBean>? {
        return withContext(Dispatchers.IO) {
            return@withContext Utils.getRepository()?.queryCheckInByStopDate()
        }
    }

    fun updateCheckInUTByID(checkInID: String, ut: Int): Int? {
        return Utils.getRepository()?.updateCheckInUTByID(checkInID, ut)
    }

    fun updateCheckInUTByIDs(checkInIDs: List<String>, ut: Int): Int? {
        return Utils.getRepository()?.updateCheckInUTByIDs(checkInIDs, ut)
    }


    /**
     * month is the zero-based Calendar.MONTH value, so January is 0. Returns feasible rows first,
     * then a title row and the finished rows, but only when at least one row is finished.
     */
    fun queryAllCheckInWithRepeat(
        year: Int, month: Int, day: Int
    ): MutableList<CheckInListMultiBean> {
        // All time fields are cleared, so calendar holds local midnight of the chosen day. This
        // midnight is the reference for the month and week bounds and for the feasibility check.
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val monthStartTime = with(CheckInCalculateUtil) { calendar.time.getMonthStartDate() }
        val monthEndTime = with(CheckInCalculateUtil) { calendar.time.getMonthEndDate() }
        val weekStartTime = with(CheckInCalculateUtil) { calendar.time.getWeekStartDate() }
        val weekEndTime = with(CheckInCalculateUtil) { calendar.time.getWeekEndDate() }
        val finishList = mutableListOf<CheckInListMultiBean>()
        val feasibleList = mutableListOf<CheckInListMultiBean>()
        val list = Utils.getRepository()?.queryAllCheckIn() ?: mutableListOf()
        val repeatList = Utils.getRepository()?.queryAllCheckInRepeat()
        // Keys are the check-in ID plus the repeat's start truncated to local midnight. For
        // example, a repeat that started at 14:30 is found by a lookup at 00:00 of that day. If
        // two repeats of one check-in fall on the same day, the later one in the list replaces the
        // earlier.
        val repeatMap = mutableMapOf<Pair<String, Long>, CheckInRepeatBean>()
        repeatList?.forEach {
            val cal = Calendar.getInstance()
            cal.time = it.startRepeatDate
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.MILLISECOND, 0)
            repeatMap[Pair(it.checkInID, cal.timeInMillis)] = it
        }
        val finishCountMap = mutableMapOf<String, MutableList<CheckInRepeatBean>>()
        repeatList?.forEach {
            // A repeat counts as finished when its total is above zero and its count has reached
            // the total. A total of 0 never counts as finished.
            if (it.checkInTotal > 0 && it.checkInTotal <= it.checkInCount) {
                val repeatBean = finishCountMap.getOrPut(it.checkInID) { ArrayList() }
                repeatBean.add(it)
            }
        }
        val monthFinishCountMap = mutableMapOf<String, MutableList<CheckInRepeatBean>>()
        repeatList?.forEach {
            if (it.checkInTotal > 0 && it.checkInTotal <= it.checkInCount) {
                // Both month bounds are inclusive here.
                if (it.startRepeatDate >= monthStartTime && it.startRepeatDate <= monthEndTime) {
                    val repeatBean = monthFinishCountMap.getOrPut(it.checkInID) { ArrayList() }
                    repeatBean.add(it)
                }
            }
        }
        val weekFinishCountMap = mutableMapOf<String, MutableList<CheckInRepeatBean>>()
        repeatList?.forEach {
            if (it.checkInTotal > 0 && it.checkInTotal <= it.checkInCount) {
                if (it.startRepeatDate >= weekStartTime && it.startRepeatDate <= weekEndTime) {
                    val repeatBean = weekFinishCountMap.getOrPut(it.checkInID) { ArrayList() }
                    repeatBean.add(it)
                }
            }
        }
        list.forEach {
            val checkInID = it.checkInID
            val startDate = it.startDate
            // Check-ins with no start date, or with a stop date set, produce no row.
            if (startDate == null || it.stopDate != null) {
                return@forEach
            }
            // Unlike monthFinishCountMap, this filter also needs checkInCount > 0 and a start
            // before the check-in's startDate. Its upper bound at monthEndTime is also exclusive.
            // So this counts only finished repeats in the month that are dated before the check-in
            // began.
            val finishCheckInMonthRepeatCount = repeatList?.filter { repeatBean ->
                repeatBean.checkInCount > 0 && repeatBean.checkInTotal > 0 && repeatBean.checkInCount >= repeatBean.checkInTotal && repeatBean.startRepeatDate < startDate && repeatBean.startRepeatDate < monthEndTime && repeatBean.startRepeatDate >= monthStartTime && repeatBean.checkInID == checkInID
            } ?: mutableListOf()
            val finishCheckInWeekRepeatCount = repeatList?.filter { repeatBean ->
                repeatBean.checkInCount > 0 && repeatBean.checkInTotal > 0 && repeatBean.checkInCount >= repeatBean.checkInTotal && repeatBean.startRepeatDate < startDate && repeatBean.startRepeatDate < weekEndTime && repeatBean.startRepeatDate >= weekStartTime && repeatBean.checkInID == checkInID
            } ?: mutableListOf()
            val currentMonthFinishCount = monthFinishCountMap[it.checkInID]?.size ?: 0
            val currentWeekFinishCount = weekFinishCountMap[it.checkInID]?.size ?: 0
            val allFinishCount = finishCountMap[it.checkInID]?.size ?: 0
            val monthFinishCount: Int = finishCheckInMonthRepeatCount.size
            val weekFinishCount: Int = finishCheckInWeekRepeatCount.size
            // Every date and time field from startDate is overwritten. dayTime therefore equals
            // the chosen day's midnight, which matches the midnight keys in repeatMap.
            val cal = Calendar.getInstance()
            cal.time = startDate
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, month)
            cal.set(Calendar.DAY_OF_MONTH, day)
            cal.set(Calendar.HOUR_OF_DAY, 0)
            cal.set(Calendar.MINUTE, 0)
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)
            val dayTime = cal.time
            val todayCheckInRepeatBean = repeatMap[Pair(it.checkInID, dayTime.time)]
            // A repeat for the chosen day whose count has reached a positive total puts the
            // check-in in finishList with the finished flag set to true.
            if (todayCheckInRepeatBean != null && todayCheckInRepeatBean.checkInCount > 0 && todayCheckInRepeatBean.checkInTotal > 0 && todayCheckInRepeatBean.checkInTotal <= todayCheckInRepeatBean.checkInCount) {
                finishList.add(
                    CheckInListMultiBean(
                        null,
                        it,
                        todayCheckInRepeatBean,
                        true,
                        allFinishCount,
                        currentMonthFinishCount,
                        currentWeekFinishCount,
                        monthFinishCount,
                        weekFinishCount
                    )
                )
            } else {
                // May be null when the check-in has no finished repeats. That null is passed to
                // isFeasibleCheckInByDate as it is.
                val finishedRepeats = finishCountMap[it.checkInID]
                // Check-ins that this check rejects appear in neither list.
                if (CheckInCalculateUtil.isFeasibleCheckInByDate(
                        it, finishedRepeats, calendar.time
                    )
                ) {
                    // An existing repeat is reused only if it already has progress. Otherwise a
                    // new unsaved bean dated dayTime with count 0 is shown.
                    val checkInRepeatBean = if (todayCheckInRepeatBean != null && todayCheckInRepeatBean.checkInCount > 0) {
                        todayCheckInRepeatBean
                    } else {
                        CheckInRepeatBean(it.checkInID, dayTime).apply { checkInCount = 0 }
                    }
                    feasibleList.add(
                        CheckInListMultiBean(
                            null,
                            it,
                            checkInRepeatBean,
                            false,
                            allFinishCount,
                            currentMonthFinishCount,
                            currentWeekFinishCount,
                            monthFinishCount,
                            weekFinishCount
                        )
                    )
                }
            }
        }
        val resultList = ArrayList<CheckInListMultiBean>()
        resultList.addAll(feasibleList)
        // The title row uses the single-argument constructor. It is added only when there are
        // finished rows, so an empty section never gets a header.
        if (finishList.isNotEmpty()) {
            val finishTitle = MyApp.myApplication.getString(R.string.finished)
            resultList.add(CheckInListMultiBean(finishTitle))
            resultList.addAll(finishList)
        }
        return resultList
    }


    // 登录同步时，把服务器列表中不存在的本地已上传打卡数据删除
    fun deleteNoUseDataByUploadedIfNeed(matchServerList: ArrayList<String>, fromLogin: Boolean) {
        // Calls that are not from login return at once and delete nothing.
        if (!fromLogin) {
            return
        }
        val allCheckIns = Utils.getRepository()?.queryAllCheckIn()
        if (!allCheckIns.isNullOrEmpty()) {
            allCheckIns.forEach { checkInBean ->
                if (!checkContainList(checkInBean.checkInID, matchServerList)) {
                    // Only rows with ut above zero are deleted. Rows with ut 0 stay even when the
                    // server list lacks their ID. Both the check-in and all of its repeats are
                    // removed.
                    if (checkInBean.ut > 0) {
                        // 本地已上传的id刷新过程中没有了就删除掉，保证同步
                        Utils.getRepository()?.deleteOneCheckInByID(checkInBean.checkInID)
                        Utils.getRepository()?.deleteOneCheckInRepeatByID(checkInBean.checkInID)
                    }
                }
            }
        }
    }

    /**
     * Plain linear scan by string equality. It returns true on the first match, and false for an
     * empty list.
     */
    private fun checkContainList(value: String, list: ArrayList<String>): Boolean {
        list.forEach {
            if (value == it) {
                return true
            }
        }
        return false
    }

}
