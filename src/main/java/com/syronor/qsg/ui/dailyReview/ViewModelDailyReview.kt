/*
 * Loads a daily review on background threads and publishes it through LiveData: today's events
 * split into finished and unfinished, finish counts for repeat events, tomorrow's unfinished
 * events, and today's tomato timer records. initData starts three independent coroutines, so these
 * fields can update in any order and each observer should rely only on its own field. Every query
 * goes through getQueryDate, so before 4 a.m. all results describe the previous day. Values are
 * set with postValue because the work runs off the main thread.
 */
package com.syronor.qsg.ui.dailyReview

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syronor.qsg.bean.Event
import com.syronor.qsg.db.relation_bean.TomatoEventRelationBean
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.sortEventsByCalendar
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ViewModelDailyReview : ViewModel() {

    /** 今日事件列表 */
    val todayEventList = MutableLiveData<List<Event>>(arrayListOf())

    /**
     * 今日已完成事件列表
     */
    val todayFinishEventList = MutableLiveData<List<Event>>(arrayListOf())
    
    /**
     * 今日已完成事件（重复性）统计
     * Map<String, Pair<String, Int>> -> eventID 对应事件的名称和完成次数
     */
    val todayFinishRepeatEventMap = MutableLiveData<Map<String, Pair<String, Int>>>(mutableMapOf())

    /**
     * 今日未完成事件列表
     */
    val todayUnFinishEventList = MutableLiveData<List<Event>>(arrayListOf())

    /** 今日番茄钟事件列表 */
    val todayTomatoEventList = MutableLiveData<List<TomatoEventRelationBean>>(arrayListOf())

    /** 明日未完成事件列表 */
    val tomorrowUnFinishEventList = MutableLiveData<List<Event>>(arrayListOf())

    /**
     * Nothing is loaded until this is called; a repeated call starts fresh queries, and their
     * postValue results simply replace the earlier ones.
     */
    fun initData() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val todayList = queryTodayEventList()
                // 统计今日事件（排除类型为 4 的事件）
                executeEventStatistic(todayList.filter { it.type != 4 }.toMutableList())
            }
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val tomorrowList = queryTomorrowUnFinishEventList()
                tomorrowUnFinishEventList.postValue(tomorrowList)
            }
        }
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val todayTomatoEventList = queryTodayTomatoEventList()
                this@ViewModelDailyReview.todayTomatoEventList.postValue(todayTomatoEventList)
            }
        }

    }

    /**
     * Runs on an IO thread from initData. An event with finishWork 1 is finished and 0 is
     * unfinished; -1 or any other value appears only in the full list.
     */
    private fun executeEventStatistic(allEventList: MutableList<Event>) {
        val todayFinishRepeatList: MutableList<Event> = arrayListOf() // 今日已完成的重复性事件列表
        val todayFinishList: MutableList<Event> = arrayListOf() // 今日已完成的事件列表
        val todayUnFinishList: MutableList<Event> = arrayListOf() // 今日未完成事件列表
        // 分类
        allEventList.forEach { event ->
            when (event.finishWork) {
                -1 -> {
                    // 不做处理
                }
                0 -> {
                    // 未完成
                    todayUnFinishList.add(event)
                }

                1 -> {
                    // 已完成
                    todayFinishList.add(event)
                    // A finished repeat event is kept in both the finished list and the repeat
                    // list.
                    if (Event.isRepeatEvent(event)) {
                        // 重复性事件
                        todayFinishRepeatList.add(event)
                    }
                }
            }
        }
        // 统计今日事件列表
        todayEventList.postValue(allEventList)
        // 刷新今日已完成事件
        todayFinishEventList.postValue(todayFinishList)

        // 将今日未完成事件按照事件开始时间从小到大排序
        sortEventsByCalendar(todayUnFinishList)
        // 刷新今日未完成事件
        todayUnFinishEventList.postValue(todayUnFinishList)

        // 将重复性事件统计成<事件ID，(事件名称，完成次数)>
        val todayFinishRepeatEventMap = mutableMapOf<String, Pair<String, Int>>()
        // Only the first event seen for each eventID is counted, and later events with the same ID
        // are skipped. Events with a null ID or empty finishWorkTimes get no map entry.
        todayFinishRepeatList.forEach { event ->
            val eventId = event.eventID ?: return@forEach
            if (!todayFinishRepeatEventMap.containsKey(eventId)) {
                val finishWorkTimes = event.eventSyn.commonData.finishWorkTimes
                if (finishWorkTimes.isNullOrEmpty()) return@forEach
                // Empty pieces are dropped before counting, so for example "a,,b," splits into
                // four pieces and gives a count of 2.
                val timeArray = finishWorkTimes.split(",")
                if (timeArray.isNotEmpty()) {
                    // 获取只包含有效的时间段的数组
                    val validTimeArray = timeArray.filter { it.isNotEmpty() }
                    todayFinishRepeatEventMap[eventId] = Pair(event.title, validTimeArray.size)
                }
            }
        }
        todayFinishRepeatEventMap.also { this.todayFinishRepeatEventMap.postValue(it) }
    }

    /**
     * 查询今日事件列表
     */
    suspend fun queryTodayEventList(): List<Event> {
        return withContext(Dispatchers.IO) {
            // Differs from the tomorrow query only in the fifth argument. A null result becomes an
            // empty list.
            DBOpenHelper.getInstance().getEvent(null, getQueryDate(), "", 0, 0, -1, false)
                ?: arrayListOf()
        }
    }

    /**
     * 查询明日未完成事件列表
     */
    suspend fun queryTomorrowUnFinishEventList(): List<Event> {
        return withContext(Dispatchers.IO) {
            DBOpenHelper.getInstance().getEvent(null, getQueryDate(), "", 0, 1, -1, false)
                ?: arrayListOf()
        }
    }


    suspend fun queryTodayTomatoEventList(): List<TomatoEventRelationBean> {
        return withContext(Dispatchers.IO) {
            val currentDate = getQueryDate()
            // Queries the span from TimeUtil's start to end of the query date; a null repository
            // or a null result gives an empty list.
            Utils.getRepository()?.queryTomatoEventRelationBeanByDate(
                TimeUtil.getStartDate(
                    currentDate
                ), TimeUtil.getEndDate(currentDate)
            )
                ?: arrayListOf()
        }
    }


    /**
     * 凌晨 4 点前按前一天 8 点查询
     */
    private fun getQueryDate(): Date {
        val calendar = Calendar.getInstance()
        // At 02:30 on the 10th this returns 08:00 on the 9th, and Calendar.add handles month and
        // year rollover. From 04:00 on, the current moment is returned unchanged.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 4) {
            calendar.add(Calendar.DAY_OF_YEAR, -1)
            calendar.set(Calendar.HOUR_OF_DAY, 8)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
        }
        return calendar.time
    }
}
