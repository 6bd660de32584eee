/*
 * Builds grouped lists of finished and given-up events for the UI, grouped by the day each event's
 * finishTs falls on. updateAllData runs on a private single-thread dispatcher, starts a loader
 * coroutine on the IO dispatcher and waits for it. The loader reads events through DBEventHelper,
 * passes them through sortEvents and sortByDateForFinishGiveUp, and posts the two results to
 * LiveData. The shared isRunning flag makes a call end at once while an earlier update is still in
 * progress.
 */
package com.syronor.qsg.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.db.helper.DBEventHelper
import com.syronor.qsg.ui.schedule.adapter.AdapterFinishGiveUp.ListItem
import com.syronor.qsg.util.MultyLanguageUtil
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.sortEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import java.util.Calendar
import java.util.concurrent.Executors

class GlobalEventViewModel (application: Application): AndroidViewModel(application) {
    companion object {
        @Volatile
        private var instance: GlobalEventViewModel? = null

        // 在自己类内部提供一个获取全局实例的方法，也可以提供别的方法
        fun getInstance(): GlobalEventViewModel {
            // Double-checked locking: the unlocked check skips the monitor once the instance
            // exists, and the second check inside synchronized stops two threads that both saw
            // null from each creating an instance.
            if (instance == null) {
                // 防止多个线程第一次同时访问时，多次创建
                synchronized(this) {
                    if (instance == null) {
                        LogUtils.wTag("geolo", "******** GlobalEventViewModel create Application:" + MyApp.myApplication + " ********")
                        // The factory is called directly with the application from MyApp, so the
                        // instance lives in the companion field rather than in a ViewModelStore.
                        instance = ViewModelProvider.AndroidViewModelFactory(MyApp.myApplication).create(GlobalEventViewModel::class.java)
                    }
                }
            }
            return instance!!
        }
    }
    /**
     * Every coroutine launched by updateAllData starts on this one thread, so their checks and
     * writes of isRunning happen one after another.
     */
    private val coroutineDispatcher = Executors.newSingleThreadExecutor { r ->
        Thread(r, "MySingleThreadForEventViewModel").apply {
            // A daemon thread does not keep the JVM from exiting.
            isDaemon = true
        }
    }.asCoroutineDispatcher()

    /**
     * 当前是否正在更新
     * 需要加volatile也不需要加同步锁
     */
    @Volatile
    var isRunning: Boolean = false


    /**
     * Holds the headed groups for finishWork value 1, while eventAllGiveUpListData holds those for
     * value 2; both start as empty lists.
     */
    val eventAllFinishListData = MutableLiveData<MutableList<ListItem>>( mutableListOf())
    val eventAllGiveUpListData = MutableLiveData<MutableList<ListItem>>( mutableListOf())

    /**
     * 更新所有计划时间数据
     */
    @Synchronized
    fun updateAllData(){
        viewModelScope.launch(coroutineDispatcher) {
            // joinAll below suspends and frees the single thread, so a call launched meanwhile
            // reaches this check, sees true and ends without reloading.
            if (isRunning) return@launch
            isRunning = true
            val jobContract = arrayOf(
                updateAllFinishOrGiveUpList()
            )
            val jobList = mutableListOf<Job>(*jobContract)
            jobList.joinAll()
            // Cleared only after the loader job has completed, so the next call can start a new
            // update.
            isRunning = false
        }
    }

    /**
     * 更新计划完成和放弃时间数据
     */
    private suspend fun updateAllFinishOrGiveUpList(): Job{
        // Database reads and grouping run on the IO dispatcher; the returned Job lets
        // updateAllData wait for them.
        return viewModelScope.launch(Dispatchers.IO){
            // postValue is needed because this runs off the main thread; observers receive the
            // list on the main thread.
            eventAllFinishListData.postValue(
                sortByDateForFinishGiveUp(
                    sortEvents(DBEventHelper.getAllFinishOrGiveUpEvent().toMutableList()), 1
                )
            )
            // Same query and sort as above, but grouped for finishWork 2 instead of 1.
            eventAllGiveUpListData.postValue(
                sortByDateForFinishGiveUp(
                    sortEvents(DBEventHelper.getAllFinishOrGiveUpEvent().toMutableList()), 2
                )
            )
        }
    }

    /**
     * 计划完成和放弃 根据时间排序
     * @param events 计划对象
     * @param finishWorkValue 完成或放弃
     * @return 排序后的数据
     */
    private fun sortByDateForFinishGiveUp(events : List<Event>, finishWorkValue: Int): MutableList<ListItem>{
        // Fixed buckets for the current day, the next day and the day after; each title gets its
        // weekday name appended below.
        val today2Item = ListItem(getString(R.string.today2))
        val tomorrowItem = ListItem(getString(R.string.tomorrow))
        val tomorrow2Item = ListItem(getString(R.string.tomorrow2))
        val resultList = mutableListOf<ListItem>()

        val todayCalendar = Calendar.getInstance()

        // 今天的星期文字
        var weekDay = MultyLanguageUtil.getDayOfWeek(todayCalendar.time)
        today2Item.title = "${getString(R.string.today2)} ${weekDay}"

        // 明天的星期文字
        todayCalendar.add(Calendar.DAY_OF_MONTH, 1)
        weekDay = MultyLanguageUtil.getDayOfWeek(todayCalendar.time)
        tomorrowItem.title = "${getString(R.string.tomorrow)} ${weekDay}"

        // 明后天的星期文字
        todayCalendar.add(Calendar.DAY_OF_MONTH, 1)
        weekDay = MultyLanguageUtil.getDayOfWeek(todayCalendar.time)
        tomorrow2Item.title = "${getString(R.string.tomorrow2)} ${weekDay}"

        // Gives today's year and day-of-year first, then is reused to hold each event's time.
        val someDayCalendar = Calendar.getInstance()

        val todayYear = someDayCalendar.get(Calendar.YEAR)
        val todayDayOfYear = someDayCalendar.get(Calendar.DAY_OF_YEAR)
        // Separate calendars for the next two days make the match work across a month or year
        // boundary.
        val tomorrowCalendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        val tomorrow2Calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }

        for (event in events){
            // Events with finishTs of zero or less, or with another finishWork value, are skipped.
            if (event.finishTs > 0 && event.finishWork == finishWorkValue){
                // finishTs holds seconds, for example 100 becomes 100000 milliseconds.
                someDayCalendar.timeInMillis = event.finishTs * 1000
                val yearOfSomeDay = someDayCalendar.get(Calendar.YEAR)
                val dayOfYearOfSomeDay = someDayCalendar.get(Calendar.DAY_OF_YEAR)
                // Both year and day-of-year must match, so the same day-of-year in another year
                // falls through.
                if (todayYear == yearOfSomeDay && todayDayOfYear == dayOfYearOfSomeDay){
                    today2Item.items.add(event)
                }
                else if (tomorrowCalendar.get(Calendar.YEAR) == yearOfSomeDay && tomorrowCalendar.get(Calendar.DAY_OF_YEAR) == dayOfYearOfSomeDay){
                    tomorrowItem.items.add(event)
                }
                else if (tomorrow2Calendar.get(Calendar.YEAR) == yearOfSomeDay && tomorrow2Calendar.get(Calendar.DAY_OF_YEAR) == dayOfYearOfSomeDay){
                    tomorrow2Item.items.add(event)
                }
                else {
                    // Other days get a date key that includes the year only when it differs from
                    // the current year; the key also starts the group title.
                    val time = TimeUtils.date2String(
                        someDayCalendar.time, if (todayYear == yearOfSomeDay) {
                            "MM-dd "
                        } else {
                            "yyyy-MM-dd "
                        }
                    )
                    // Groups are found by title prefix, so events on the same date share one entry
                    // even when they are not adjacent in the input.
                    val existingItem = resultList.find { item -> item.title!!.startsWith(time.toString()) }
                    if (existingItem != null) {
                        existingItem.items.add(event)
                    } else {
                        // The title is the date key, a space, the next-week string when
                        // TimeUtil.isNextWeek returns true, and the weekday name.
                        val weekDay =
                            "${if (TimeUtil.isNextWeek(someDayCalendar.time)) MyApp.myApplication.getString(
                                R.string.msg_simple_next
                            ) else ""}${MultyLanguageUtil.getDayOfWeek(someDayCalendar.time)}"

                        val newWeek: ListItem = ListItem("$time $weekDay")
                        newWeek.items.add(event)
                        resultList.add(newWeek)

                    }
                }
            }
        }

        // Output order is current day, next day, day after, then other dated groups in order of
        // their first event; empty buckets are left out, so an empty input gives an empty list.
        val tmpResultList = mutableListOf<ListItem>()

        if (today2Item.items.isNotEmpty()){
            tmpResultList.add(today2Item)
        }
        if (tomorrowItem.items.isNotEmpty()){
            tmpResultList.add(tomorrowItem)
        }
        if (tomorrow2Item.items.isNotEmpty()){
            tmpResultList.add(tomorrow2Item)
        }
        if (resultList.isNotEmpty()){
            tmpResultList.addAll(resultList)
        }
        return tmpResultList
    }
}
