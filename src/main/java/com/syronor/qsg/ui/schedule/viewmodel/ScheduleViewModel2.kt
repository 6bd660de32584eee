/*
 * Loads events for the schedule page chosen by MmkvUtils.currentPageStyle, groups them under
 * ScheduleListHeadBean2 heads and publishes the rows through LiveData. updateEvents sets the
 * title, picks the query for the page style and runs the read and grouping off the main thread. It
 * then publishes on the main thread only if the page style is unchanged, so a late result for a
 * page the user has left is dropped. eventsAddHeader picks sortByDate, sortByCat, sortByTag or
 * sortByFour from MmkvUtils.eventSortType, read against an option list that depends on the page
 * style. Each grouping routine points every event it lists at its head and posts isHaveFinish.
 */
package com.syronor.qsg.ui.schedule.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.ScheduleListHeadBean2
import com.syronor.qsg.db.helper.DBEventHelper
import com.syronor.qsg.ui.GlobalEventViewModel
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.MultyLanguageUtil
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.runUIThread
import com.syronor.qsg.util.sortEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Builds the grouped rows for the schedule screen according to MmkvUtils.currentPageStyle.
 * Quadrant pages publish four lists to getEventsFour. Pages 4 and 5 delegate loading. Every other
 * page publishes one flat list of heads and events to getEvents.
 */
class ScheduleViewModel2 : ViewModel() {
    /**
     * Guards the default branch of updateEvents. It is set true before the query and false after
     * publishing, and any default-branch call made while it is true returns without loading.
     */
    var isLoadingTodayData = false
    /**
     * Rows in display order: each ScheduleListHeadBean2 head followed by the Event rows listed
     * under it. It is null until the first publish.
     */
    val getEvents = MutableLiveData<List<Any>?>(null)
    /**
     * Used only by page style 3. It always holds four lists; index 0 comes from the getEvent query
     * whose sixth argument is 3, down to index 3 from the query with 0.
     */
    val getEventsFour = MutableLiveData<List<List<Any>>?>(null)
    val title = MutableLiveData("")
    val selectAll = MutableLiveData(false)
    val scrollEvent: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val longClick: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    /**
     * Posted on the main thread by every grouping routine. It is true when the grouped events
     * include any with finishWork == 1, even when isShowFinishEvent hides that group.
     */
    val isHaveFinish: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val miniEventEdit: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    /**
     * Used only by page styles 4 and 5, which leave loading to updateAllData instead of filling
     * getEvents here.
     */
    private var mGlobalEventViewModel: GlobalEventViewModel? = GlobalEventViewModel.getInstance()

    /**
     * Assigning the current value makes LiveData dispatch to observers again without changing the
     * text, so it must run on the main thread.
     */
    fun refreshTitle() {
        title.value = title.value
    }

    /**
     * Must be called on the main thread, because every branch assigns title.value directly and
     * branches 1 and 2 read the category or tag on the calling thread. Branches 1, 2, 3 and the
     * default branch call DialogHelper.disLoading only when they publish. Branches 0, 4 and 5
     * never call it.
     */
    fun updateEvents(context: Context) {
        // Assigned inside the worker lambdas of branches 0, 1 and 2 before it is read there.
        lateinit var events: MutableList<Event>
        when (MmkvUtils.currentPageStyle) {
            0 -> {
                title.value = MyApp.myApplication.getString(R.string.box)
                viewModelScope.launch(Dispatchers.IO) {
                    var sortEvents: List<Any>? = null
                    synchronized(ScheduleViewModel2::class) {
                        // Style 0 removes events of type 4 and events with showOnList off, then
                        // groups what remains. sortEvents runs first, and each grouping routine
                        // appends events in iteration order, so that order holds inside every
                        // head.
                        events =
                            DBEventHelper.getEventList(5, "0", "", -1).filter { it.type != 4 }
                                .filter { it.showOnList == true }.toMutableList()
                        sortEvents = eventsAddHeader(context, sortEvents(events))
                    }
                    withContext(Dispatchers.Main) {
                        // Re-checks the page style after the background read, because the user may
                        // have switched pages meanwhile.
                        if (MmkvUtils.currentPageStyle == 0 && sortEvents != null) {
                            getEvents.value = sortEvents
                        }
                    }
                }

            }

            1 -> {//清单
                val catId = MmkvUtils.currentPageId
                // If no category matches catId, the method returns before touching the title, and
                // nothing is published.
                val category =
                    DBOpenHelper.getInstance(context).getClassficationByID(catId, 1) ?: return
                title.value = category.name
                val listItems = mutableListOf<Any>()
                // The first lambda fills listItems and the second publishes it, so the second must
                // run after the first finishes.
                runIoThread({
                    events =
                        DBOpenHelper.getInstance(context).getEvent(null, Date(), catId, 0, 5, -1, false)
                            .filter { it.showOnList }.toMutableList()
                    // simpleMode is true for categories of type 1. Only sortByDate reads it: the
                    // overdue head then keeps its default state instead of the stored expanded
                    // state.
                    val eventsAddHeader = eventsAddHeader(context, sortEvents(events), category.type == 1)
                    listItems.addAll(eventsAddHeader)
                }, {
                    if (MmkvUtils.currentPageStyle == 1) {
                        getEvents.value = listItems
                        DialogHelper.disLoading()
                    }
                })
            }

            2 -> {//标签
                val tagId = MmkvUtils.currentPageId
                val tag = DBOpenHelper.getInstance(context).getTagByID(tagId)
                // When the tag is missing, the page still loads under the no_tag title.
                val name = tag?.name ?: MyApp.myApplication.getString(R.string.no_tag)
                title.value = name
                runIoThread({
                    events =
                        DBOpenHelper.getInstance(context).getEvent(null, Date(), tagId, 1, 5, -1, false)
                            .filter { it.showOnList }.toMutableList()
                    val eventsAddHeader = eventsAddHeader(context, sortEvents(events))
                    runUIThread {
                        if (MmkvUtils.currentPageStyle == 2) {
                            getEvents.value = eventsAddHeader
                            DialogHelper.disLoading()
                        }
                    }
                })
            }

            3 -> {//四象限
                // userSelectTimeRangeFour indexes range_schedule. An index outside the array, such
                // as 7 for a five-item array, falls back to the no_time string.
                val range_schedule = StringUtils.getStringArray(R.array.range_schedule)
                val value = MmkvUtils.userSelectTimeRangeFour
                title.value =
                    range_schedule.getOrNull(value) ?: MyApp.myApplication.getString(R.string.no_time)

                runIoThread({
                    //年内和全部要显示已完成和已放弃的
                    val shouldDisplayFinished =
                        value == 2 || value == 3 || value == 4
                    // The four queries differ only in the sixth argument, 0 to 3. Each result is
                    // grouped by eventsAddHeader while the style is 3, so the options are time,
                    // lists and tag.
                    val notCompletedFour =
                        DBOpenHelper.getInstance(context)
                            .getEvent(null, Date(), "", 0, value, 0, shouldDisplayFinished)
                    val notCompletedThird =
                        DBOpenHelper.getInstance(context)
                            .getEvent(null, Date(), "", 0, value, 1, shouldDisplayFinished)
                    val notCompletedSecond =
                        DBOpenHelper.getInstance(context)
                            .getEvent(null, Date(), "", 0, value, 2, shouldDisplayFinished)
                    val notCompletedFirst =
                        DBOpenHelper.getInstance(context)
                            .getEvent(null, Date(), "", 0, value, 3, shouldDisplayFinished)

                    val quadrantLists = mutableListOf<List<Any>>()
                    val headList0 = eventsAddHeader(context, sortEvents(notCompletedFirst))
                    val headList1 = eventsAddHeader(context, sortEvents(notCompletedSecond))
                    val headList2 = eventsAddHeader(context, sortEvents(notCompletedThird))
                    val headList3 = eventsAddHeader(context, sortEvents(notCompletedFour))
                    // Adding exactly four entries in fixed order keeps each quadrant at its index,
                    // even when a quadrant is empty.
                    quadrantLists.add(if (headList0.isEmpty()) mutableListOf() else headList0)
                    quadrantLists.add(if (headList1.isEmpty()) mutableListOf() else headList1)
                    quadrantLists.add(if (headList2.isEmpty()) mutableListOf() else headList2)
                    quadrantLists.add(if (headList3.isEmpty()) mutableListOf() else headList3)
                    runUIThread {
                        if (MmkvUtils.currentPageStyle == 3) {
                            getEventsFour.value = quadrantLists
                            DialogHelper.disLoading()
                        }
                    }
                })
            }

            4 -> {//已完成
                title.value = MyApp.myApplication.getString(R.string.finished)
                // No list is built here. The title changes, but getEvents is left to the global
                // view model's refresh.
                mGlobalEventViewModel?.updateAllData()
            }

            5 -> {//已放弃
                title.value = MyApp.myApplication.getString(R.string.give_up)
                mGlobalEventViewModel?.updateAllData()
            }

            else -> {//今日，明日，年内
                // Handles -1 and every style value not matched above. The result is published only
                // while the style is -1.
                val range_schedule: Array<String> =
                    StringUtils.getStringArray(R.array.range_schedule)
                val days = MmkvUtils.userSelectTimeRangeToday
                // Falls back to the today string when userSelectTimeRangeToday is outside
                // range_schedule.
                title.value = range_schedule.getOrNull(days) ?: MyApp.myApplication.getString(R.string.today)
                viewModelScope.launch(Dispatchers.IO) {
                    // A request that arrives while a load is running is dropped, not queued. A
                    // range changed mid-load is reloaded once the running load ends.
                    if (isLoadingTodayData) return@launch
                    isLoadingTodayData = true
                    val startTime = System.currentTimeMillis()
                    // Unlike style 0, type 4 events are kept here, and sortByDate lists them first
                    // under head_others.
                    val listMutableList =
                        DBEventHelper.getEventList(days, "", "", -1).filter { it.showOnList == true }
                            .toMutableList()
                    val eventsAddHeader = eventsAddHeader(context, sortEvents(listMutableList))
                    withContext(Dispatchers.Main) {
                        if (MmkvUtils.currentPageStyle == -1) {
                            getEvents.value = eventsAddHeader
                            DialogHelper.disLoading()
                        }
                    }
                    isLoadingTodayData = false
                    // days holds the range captured when this load started. isLoadingTodayData is
                    // cleared first so the new call is not dropped, and the call runs on Main
                    // because updateEvents assigns title.value.
                    if (days != MmkvUtils.userSelectTimeRangeToday && MmkvUtils.currentPageStyle == -1) {
                        withContext(Dispatchers.Main) { updateEvents(context) }
                    }
                }
            }
        }

    }

    /**
     * 根据sort value创建头部数据
     */
    private fun eventsAddHeader(context: Context, events: List<Event>, simpleMode: Boolean = false): MutableList<Any> {


        // eventSortType indexes a list that depends on the page style. For example, index 1 gives
        // msg_follow_tag on styles 0 and 1 but msg_follow_lists on styles 2 and 3.
        val sortArray: Array<String?> = when (MmkvUtils.currentPageStyle) {
            0, 1 -> {
                arrayOf(
                    context.getString(R.string.msg_follow_time),
                    context.getString(R.string.msg_follow_tag),
                    context.getString(R.string.msg_follow_quadrants)
                )
            }

            2 -> {
                arrayOf(
                    context.getString(R.string.msg_follow_time),
                    context.getString(R.string.msg_follow_lists),
                    context.getString(R.string.msg_follow_quadrants)
                )
            }

            3 -> {
                arrayOf(
                    context.getString(R.string.msg_follow_time),
                    context.getString(R.string.msg_follow_lists),
                    context.getString(R.string.msg_follow_tag)
                )
            }

            else -> {
                arrayOf(
                    context.getString(R.string.msg_follow_time),
                    context.getString(R.string.msg_follow_lists),
                    context.getString(R.string.msg_follow_tag),
                    context.getString(R.string.msg_follow_quadrants)
                )
            }
        }
        // The choice compares localized strings. An out-of-range eventSortType gives null and
        // falls through to sortByDate, as does msg_follow_time.
        val value = sortArray.getOrNull(MmkvUtils.eventSortType)
        return if (value == context.getString(R.string.msg_follow_lists)) {
            sortByCat(context, events)
        } else if (value == context.getString(R.string.msg_follow_tag)) {
            sortByTag(context, events)
        } else if (value == context.getString(R.string.msg_follow_quadrants)) {
            sortByFour(events)
        } else {
            sortByDate(events, simpleMode)
        }
    }

    /**
     * Each event lands in exactly one head, tested in this order: type 4, finishWork 1, finishWork
     * 2, type 1, isTimeOverDay, today, tomorrow, the day after, and finally a head for its start
     * date. Output order is head_others, overdue, today, tomorrow, day after, dated heads,
     * no-time, finished, then given up.
     */
    private fun sortByDate(events: List<Event>, simpleMode: Boolean): MutableList<Any> {
        val head_yipinglun = ScheduleListHeadBean2(getString(R.string.finished))
        val head_yifangqi = ScheduleListHeadBean2(getString(R.string.give_up))
        val head_guoqi = if (simpleMode) {
            ScheduleListHeadBean2(getString(R.string.overdue))
        } else {
            // In full mode the overdue head takes its expanded state from
            // scheduleTodayEventExpiredShowState. When that state is false, addDataEvent lists the
            // head without its events.
            ScheduleListHeadBean2(getString(R.string.overdue), state = MmkvUtils.scheduleTodayEventExpiredShowState)
        }

        val head_buxianshi = ScheduleListHeadBean2(getString(R.string.no_time))

        val head_jinri = ScheduleListHeadBean2(getString(R.string.today2))
        val head_mingri = ScheduleListHeadBean2(getString(R.string.tomorrow))
        val head_houri = ScheduleListHeadBean2(getString(R.string.tomorrow2))


        // Holds every type 4 event, whatever its finishWork value. It has an empty title and is
        // listed first when non-empty.
        val head_others = ScheduleListHeadBean2("")

        //其他时间的head，按时间正序排列
        val listHeadOthers: MutableList<ScheduleListHeadBean2> = ArrayList<ScheduleListHeadBean2>()
        val calendar = Calendar.getInstance()
        var dataStr = MultyLanguageUtil.getDayOfWeek(calendar.time)
        head_jinri.title = getString(R.string.today2) + " " + dataStr
        calendar.add(Calendar.DATE, 1)
        dataStr = MultyLanguageUtil.getDayOfWeek(calendar.time)
        head_mingri.title = getString(R.string.tomorrow) + " " + dataStr
        calendar.add(Calendar.DATE, 1)
        dataStr = MultyLanguageUtil.getDayOfWeek(calendar.time)
        head_houri.title = getString(R.string.tomorrow2) + " " + dataStr
        // Day-of-year and year for tomorrow and the day after come from these calendars, so month
        // and year boundaries follow Calendar's rules.
        val tomorrowCalendar = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        val tomorrow2Calendar = Calendar.getInstance().apply { add(Calendar.DATE, 2) }

        events.forEach {
            if (it.type == 4) {
                head_others.events.add(it)
            } else {
                if (it.finishWork == 1) {
                    head_yipinglun.events.add(it)
                } else if (it.finishWork == 2) {//已放弃
                    head_yifangqi.events.add(it)
                } else if (it.type == 1) {
                    //无时间
                    head_buxianshi.events.add(it)
                } else if (it.isTimeOverDay) {
                    //时间已过
                    head_guoqi.events.add(it)
                } else {
                    // An event counts as today when its startDate year is the current year and
                    // today's day of year lies between the days of safeStartDate and safeEndDate.
                    // For example, start day 100, end day 102 and today 101 gives today.
                    val todayYear = TimeUtils.getValueByCalendarField(Calendar.YEAR)
                    val checkYear =
                        TimeUtils.getValueByCalendarField(it.startDate, Calendar.YEAR)
                    val todayDay = TimeUtils.getValueByCalendarField(Calendar.DAY_OF_YEAR)
                    val checkDayStart = TimeUtils.getValueByCalendarField(
                        it.safeStartDate,
                        Calendar.DAY_OF_YEAR
                    )
                    val checkDayEnd = TimeUtils.getValueByCalendarField(
                        it.safeEndDate,
                        Calendar.DAY_OF_YEAR
                    )
                    if (todayYear == checkYear && checkDayStart <= todayDay && todayDay <= checkDayEnd) {
                        //今日
                        head_jinri.events.add(it)
                    } else if (tomorrowCalendar.get(Calendar.YEAR) == checkYear && checkDayStart <= tomorrowCalendar.get(Calendar.DAY_OF_YEAR) && tomorrowCalendar.get(Calendar.DAY_OF_YEAR) <= checkDayEnd) {
                        //明日
                        head_mingri.events.add(it)
                    } else if (tomorrow2Calendar.get(Calendar.YEAR) == checkYear && checkDayStart <= tomorrow2Calendar.get(Calendar.DAY_OF_YEAR) && tomorrow2Calendar.get(Calendar.DAY_OF_YEAR) <= checkDayEnd) {
                        //后日
                        head_houri.events.add(it)
                    } else {
                        //其它日期
                        //其他时间的按日分组
                        val headTitle = TimeUtils.date2String(
                            it.startDate,
                            if (todayYear == checkYear) "MM-dd " else "yyyy-MM-dd "
                        )
                        // This local value shadows the class name inside the block. It is the
                        // existing head whose title begins with headTitle, or null.
                        val ScheduleListHeadBean2 = listHeadOthers.firstOrNull {
                            it.title.startsWith(headTitle)
                        }
                        if (null != ScheduleListHeadBean2) {
                            ScheduleListHeadBean2.events.add(it)
                        } else {
                            val dataStrWeek = MultyLanguageUtil.getDayOfWeek(it.safeStartDate)
                            // The title becomes the date, a space, an optional msg_simple_next
                            // prefix when TimeUtil.isNextWeek holds, and the weekday text.
                            val nextWeek = if (TimeUtil.isNextWeek(it.safeStartDate)) {
                                MyApp.myApplication.getString(R.string.msg_simple_next)
                            } else {
                                ""
                            }

                            val newHead2 = ScheduleListHeadBean2(headTitle + " " + nextWeek + dataStrWeek)
                            newHead2.events.add(it)
                            listHeadOthers.add(newHead2)
                        }
                    }
                }
            }
        }


        val dataList = mutableListOf<Any>()

        if (head_others.events.isNotEmpty()) {
            addDataEvent(dataList, head_others)
        }


        // When isShowOverdueEvent is false, overdue events are dropped from the page rather than
        // moved to another head.
        if (head_guoqi.events.isNotEmpty() && MmkvUtils.isShowOverdueEvent) {
            addDataEvent(dataList, head_guoqi)
        }
        //今明日后日
        if (head_jinri.events.isNotEmpty()) {
            addDataEvent(dataList, head_jinri)
        }

        if (head_mingri.events.isNotEmpty()) {
            addDataEvent(dataList, head_mingri)
        }

        if (head_houri.events.isNotEmpty()) {
            addDataEvent(dataList, head_houri)
        }
        //其他时间按照，正序
        if (listHeadOthers.size > 1) {
            // Sorting compares title strings. For current-year heads this orders by month then
            // day, so "03-09 …" comes before "11-02 …".
            listHeadOthers.sortBy { it.title }
        }
        // Each dated head is created holding one event, so none of them is empty here.
        for (it in listHeadOthers) {
            if (it.events.isNotEmpty()) {
                addDataEvent(dataList, it)
            }
        }


        if (head_buxianshi.events.isNotEmpty()) {
            addDataEvent(dataList, head_buxianshi)
        }

        if (head_yipinglun.events.isNotEmpty()) {
            // Posted through runUIThread because grouping runs on a worker thread. The flag is set
            // even when isShowFinishEvent hides the finished head.
            runUIThread { isHaveFinish.value = true }
            if (MmkvUtils.isShowFinishEvent) {
                addDataEvent(dataList, head_yipinglun)
            }
        } else {
            runUIThread { isHaveFinish.value = false }
        }

        if (head_yifangqi.events.isNotEmpty() && MmkvUtils.isShowFinishEvent) {
            addDataEvent(dataList, head_yifangqi)
        }

        return dataList
    }

    /**
     * Always lists the head. Its events, and their head link, are added only when head.state is
     * true, so a collapsed head shows as a single row.
     */
    private fun addDataEvent(dataList: MutableList<Any>, scheduleListHeadBean2: ScheduleListHeadBean2) {
        dataList.add(scheduleListHeadBean2)
        //仅在展开的情况下再添加
        if (scheduleListHeadBean2.state) {
            scheduleListHeadBean2.events.forEach {
                it.head = scheduleListHeadBean2
                dataList.add(it)
            }
        }
    }

    /**
     * One head is built per classification from getAllClassifications(true), ordered by idx.
     * listSortId holds the IDs in the same order, so an index found in it addresses the matching
     * head in listCat.
     */
    private fun sortByCat(context: Context, events: List<Event>): MutableList<Any> {
        val head_yipinglun = ScheduleListHeadBean2(getString(R.string.finished))
        val head_yifangqi = ScheduleListHeadBean2(getString(R.string.give_up))
        val head_no = ScheduleListHeadBean2(context.getString(R.string.msg_no_lists))

        val listCat = mutableListOf<ScheduleListHeadBean2>()
        val listCategory = DBOpenHelper.getInstance(context).getAllClassifications(true)
        // Sorting must happen before the IDs are collected, or listSortId and listCat would
        // disagree on positions.
        listCategory.sortBy { it.idx }
        val listSortId = mutableListOf<String>()
        listCategory.forEach {
            listSortId.add(it.id)
            val head_cat = ScheduleListHeadBean2(it.name)

            listCat.add(head_cat)
        }
        events.forEach {
            if (it.finishWork == 1) {
                head_yipinglun.events.add(it)
            } else if (it.finishWork == 2) {//已放弃
                head_yifangqi.events.add(it)
            } else {
                // Matches on classifyID. With duplicate IDs, indexOf picks the first. An ID with
                // no classification, or no ID at all, goes to the no-list head.
                val index = listSortId.indexOf(it.classifyID)
                if (index >= 0) {
                    listCat[index].events.add(it)
                } else {
                    head_no.events.add(it)

                }
            }
        }


        //先添加有清单和没清单的，再添加已完成和已放弃的
        val listData = mutableListOf<Any>()
        // Overdue events are removed after bucketing and only from active heads. A head left empty
        // is then skipped below, while finished and given-up events stay whatever their dates.
        if (MmkvUtils.isShowOverdueEvent.not()) {
            listCat.forEach {
                removeOverdueByCat(it)
            }
            removeOverdueByCat(head_no)
        }
        listCat.forEach {
            if (it.events.isNotEmpty()) {
                listData.add(it)
                // onEach returns the same list after pointing each event at this head, so the rows
                // and their head links are added in one step.
                listData.addAll(it.events.onEach { e -> e.head = it })
            }
        }
        if (head_no.events.isNotEmpty()) {
            listData.add(head_no)
            listData.addAll(head_no.events.onEach { e -> e.head = head_no })
        }
        if (head_yipinglun.events.isNotEmpty()) {
            runUIThread { isHaveFinish.value = true }
            if (MmkvUtils.isShowFinishEvent) {
                listData.add(head_yipinglun)
                listData.addAll(head_yipinglun.events.onEach { it.head = head_yipinglun })
            }
        } else {
            runUIThread { isHaveFinish.value = false }
        }
        if (head_yifangqi.events.isNotEmpty() && MmkvUtils.isShowFinishEvent) {
            listData.add(head_yifangqi)
            listData.addAll(head_yifangqi.events.onEach { it.head = head_yifangqi })
        }
        return listData

    }

    /**
     * Matches are collected first and removed afterwards, because removing from head.events while
     * iterating it with forEach would throw ConcurrentModificationException.
     */
    private fun removeOverdueByCat(head: ScheduleListHeadBean2) {
        if (!MmkvUtils.isShowOverdueEvent) {
            val listRemove = mutableListOf<Event>()
            head.events.forEach {
                if (it.isTimeOverDay) {
                    listRemove.add(it)
                }
            }
            listRemove.forEach {
                head.events.remove(it)
            }
        }
    }

    /**
     * One head is built per tag, ordered by idx, with listSortId aligned to listTag as in
     * sortByCat. An empty tags string sends the event to the no-tag head without parsing.
     */
    private fun sortByTag(context: Context, events: List<Event>): MutableList<Any> {
        val head_yipinglun = ScheduleListHeadBean2(getString(R.string.finished))
        val head_yifangqi = ScheduleListHeadBean2(getString(R.string.give_up))
        val head_no = ScheduleListHeadBean2(MyApp.myApplication.getString(R.string.no_tag))

        val listTag = mutableListOf<ScheduleListHeadBean2>()
        val tags = DBOpenHelper.getInstance(context).tags
        tags.sortBy { it.idx }
        val listSortId = mutableListOf<String>()
        tags.forEach {
            listSortId.add(it.id)
            val head_cat = ScheduleListHeadBean2(it.name)
            listTag.add(head_cat)
        }
        events.forEach {
            if (it.finishWork == 1) {
                head_yipinglun.events.add(it)
            } else if (it.finishWork == 2) {//已放弃
                head_yifangqi.events.add(it)
            } else {
                if (it.tags.isNotEmpty()) {
                    // tags is parsed as a JSON array of tag IDs, and a malformed string throws
                    // JSONException. An event is added under every tag it matches, so one event
                    // can appear under several heads. It goes under the no-tag head once, and
                    // only when none of its IDs match a tag.
                    val tagIds = JSONArray(it.tags)
                    if (tagIds.length() == 0) {//没标签
                        head_no.events.add(it)
                    } else {
                        var matched = false
                        for (tpos in 0 until tagIds.length()) {
                            // Each parsed ID is compared as a string against the tag IDs. An ID
                            // with no tag simply leaves matched unchanged.
                            val index = listSortId.indexOf(tagIds.getString(tpos))
                            if (index >= 0) {
                                listTag[index].events.add(it)
                                matched = true
                            }
                        }
                        if (!matched) {
                            head_no.events.add(it)
                        }
                    }
                } else {//没标签
                    head_no.events.add(it)
                }

            }
        }
        //先添加有标签和没标签的，再添加已完成和已放弃的
        val listData = mutableListOf<Any>()
        if (MmkvUtils.isShowOverdueEvent.not()) {
            listTag.forEach {
                removeOverdueByTag(it)
            }
            removeOverdueByTag(head_no)
        }
        // An event listed under several tags gets its head set once per head, so in the end it
        // points at the last of those heads in idx order.
        listTag.forEach {
            if (it.events.isNotEmpty()) {
                listData.add(it)
                listData.addAll(it.events.onEach { e -> e.head = it })
            }
        }
        if (head_no.events.isNotEmpty()) {
            listData.add(head_no)
            listData.addAll(head_no.events.onEach { it.head = head_no })
        }
        if (head_yipinglun.events.isNotEmpty()) {
            runUIThread { isHaveFinish.value = true }
            if (MmkvUtils.isShowFinishEvent) {
                listData.add(head_yipinglun)
                listData.addAll(head_yipinglun.events.onEach { it.head = head_yipinglun })
            }
        } else {
            runUIThread { isHaveFinish.value = false }
        }
        if (head_yifangqi.events.isNotEmpty() && MmkvUtils.isShowFinishEvent) {
            listData.add(head_yifangqi)
            listData.addAll(head_yifangqi.events.onEach { it.head = head_yifangqi })
        }
        return listData
    }

    /**
     * Same two-pass removal as removeOverdueByCat, applied to tag heads and the no-tag head.
     */
    private fun removeOverdueByTag(head: ScheduleListHeadBean2) {
        if (!MmkvUtils.isShowOverdueEvent) {
            val listRemove = mutableListOf<Event>()
            head.events.forEach {
                if (it.isTimeOverDay) {
                    listRemove.add(it)
                }
            }
            listRemove.forEach {
                head.events.remove(it)
            }
        }
    }

    /**
     * Active events are bucketed by importantState: 3 to head_first, 2 to head_sencond, 1 to
     * head_third and 0 to head_four. Any other value, such as -1, goes to head_no. Only these five
     * heads lose overdue events when isShowOverdueEvent is false.
     */
    private fun sortByFour(events: List<Event>): MutableList<Any> {
        val head_yipinglun = ScheduleListHeadBean2(getString(R.string.finished))
        val head_yifangqi = ScheduleListHeadBean2(getString(R.string.give_up))
        val head_first = ScheduleListHeadBean2(getString(R.string.important_4))
        val head_sencond = ScheduleListHeadBean2(getString(R.string.important_3))
        val head_third = ScheduleListHeadBean2(getString(R.string.important_2))
        val head_four = ScheduleListHeadBean2(getString(R.string.important_1))
        val head_no = ScheduleListHeadBean2(getString(R.string.important_0_alias))
        events.forEach {
            if (it.finishWork == 1) {
                head_yipinglun.events.add(it)
            } else if (it.finishWork == 2) {//已放弃
                head_yifangqi.events.add(it)
            } else {//四象限
                when (it.importantState) {
                    3 -> head_first.events.add(it)
                    2 -> head_sencond.events.add(it)
                    1 -> head_third.events.add(it)
                    0 -> head_four.events.add(it)
                    else -> head_no.events.add(it)
                }
            }
        }


        //先添加各象限的，再添加已完成和已放弃的
        val listData = mutableListOf<Any>()
        if (MmkvUtils.isShowOverdueEvent.not()) {
            removeOverdueByFour(head_first)
            removeOverdueByFour(head_sencond)
            removeOverdueByFour(head_third)
            removeOverdueByFour(head_four)
            removeOverdueByFour(head_no)
        }
        if (head_first.events.isNotEmpty()) {
            addHead(listData, head_first)
        }
        if (head_sencond.events.isNotEmpty()) {
            addHead(listData, head_sencond)
        }
        if (head_third.events.isNotEmpty()) {
            addHead(listData, head_third)
        }
        if (head_four.events.isNotEmpty()) {
            addHead(listData, head_four)
        }
        if (head_no.events.isNotEmpty()) {
            addHead(listData, head_no)
        }
        if (head_yipinglun.events.isNotEmpty()) {
            runUIThread { isHaveFinish.value = true }
            if (MmkvUtils.isShowFinishEvent) {
                addHead(listData, head_yipinglun)
            }
        } else {
            runUIThread { isHaveFinish.value = false }
        }
        if (head_yifangqi.events.isNotEmpty() && MmkvUtils.isShowFinishEvent) {
            addHead(listData, head_yifangqi)
        }
        return listData

    }

    /**
     * Unlike addDataEvent, this ignores head.state and always lists every event after its head.
     */
    private fun addHead(listData: MutableList<Any>, head: ScheduleListHeadBean2) {
        listData.add(head)
        listData.addAll(head.events.onEach { it.head = head }
        )
    }

    /**
     * Same two-pass removal as removeOverdueByCat, used on each quadrant head.
     */
    private fun removeOverdueByFour(head: ScheduleListHeadBean2) {
        if (!MmkvUtils.isShowOverdueEvent) {
            val listRemove = mutableListOf<Event>()
            head.events.forEach {
                if (it.isTimeOverDay) {
                    listRemove.add(it)
                }
            }
            listRemove.forEach {
                head.events.remove(it)
            }
        }
    }
}
