/*
 * Expands repeating events into concrete occurrences, and turns stored per-occurrence records
 * (finish, give-up, delete, postpone) into event objects, working on lists loaded in full from the
 * repository. getRepeatEvent loads the parent events, all extension records and the sync data. It
 * keys the extensions by event ID plus occurrence start in seconds and runs generateRepeatEvent
 * for each parent. That method aligns the start, jumps to the first point inside the query window
 * through getDistStartQueryTime, then walks forward with nextDayNodeByRepeatType, applying any
 * matching extension to each clone. The three query methods instead start from extension records
 * and build one event each through ext2EventObj. Extension times are in seconds while Date and
 * Calendar values are in milliseconds, so each crossing multiplies or divides by 1000.
 */
package com.syronor.qsg.db.helper

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.haibin.calendarview.LunarUtil
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.EventRepeat
import com.syronor.qsg.bean.EventRepeatExtension
import com.syronor.qsg.bean.EventSyn
import com.syronor.qsg.bean.Subtask
import com.syronor.qsg.db.sql.QsgDBSqlProvider
import com.syronor.qsg.util.ChineseCalendar
import com.syronor.qsg.util.SimpleCalendarUtil
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.Utils
import java.util.Calendar
import java.util.Collections
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 重复事件处理类
 * 【提醒】目前是先一次全量读取到内存中来处理的
 */
object DBEventRepeatHelper {

    /**
     * 查询重复事件中的完成或放弃数据
     */
    fun getRepeatFinishOrGiveUpEvent(): List<Event> {
        // A missing repository gives an empty list, and each query that returns null falls back to
        // an empty collection, so absent data gives an empty result rather than null.
        val repo = Utils.getRepository() ?: return ArrayList()
        val repeatExtensionList = repo.queryEventRepeatExtensionFinishOrGiveUpAll() ?: ArrayList()
        val eventMap = repo.queryEventMapWithRepeatAll() ?: LinkedHashMap()
        val eventSynMap = repo.queryEventSynMapWithTomatoOrNote() ?: LinkedHashMap()
        val eventList = ArrayList<Event>()
        // Each extension record is matched to its parent event and sync data by eventID; when the
        // parent is missing from the map, ext2EventObj returns null and the record is dropped.
        for (repeatExtensionItem in repeatExtensionList) {
            val temEvent = eventMap[repeatExtensionItem.eventID]
            val temEventSyn = eventSynMap[repeatExtensionItem.eventID]
            // Only records with a positive finish or give-up time are converted. ext2EventObj
            // gives finish priority, so a record with both times becomes finishWork 1.
            if ((repeatExtensionItem.finishWorkTime != null && repeatExtensionItem.finishWorkTime!! > 0) || (repeatExtensionItem.giveUpWorkTime != null && repeatExtensionItem.giveUpWorkTime!! > 0)) {
                val event = ext2EventObj(repeatExtensionItem, temEvent, temEventSyn)
                // The status check on the built event keeps only finished (1) or given-up (2)
                // occurrences.
                if (event != null && (event.finishWork == 1 || event.finishWork == 2)) {
                    eventList.add(event)
                }
            }

        }
        return eventList
    }

    /**
     * 查询重复事件中的完成或放弃数据，并按重复起始时间与 endTime、重复截止时间的关系进行筛选
     */
    fun getRepeatFinishOrGiveUpEventBeforeEventStartTime(startTime: Long, endTime: Long): List<Event> {
        // endTime is compared with repeatStartTime and with the parent's deadline, both in seconds
        // here, so it has to be passed in seconds.
        val repo = Utils.getRepository() ?: return ArrayList()
        //先查询 所有的重复事件
        val eventMap = repo.queryEventMapWithRepeatAll()?: LinkedHashMap()
        val eventSynMap = repo.queryEventSynMapWithTomatoOrNote() ?: LinkedHashMap()
        val repeatExtensionListTem = repo.queryEventRepeatExtensionFinishOrGiveUpAll() ?: ArrayList()

        val repeatExtensionList = ArrayList<EventRepeatExtension>()
        for (repeatExtensionItem in repeatExtensionListTem) {
            val temEvent = eventMap[repeatExtensionItem.eventID]
            //重复事件的截止时间（秒）
            var timestamp: Long = 0
            if (temEvent != null && temEvent.repeatEvent != null) {
                // The parent's repeat rule is parsed from its repeatEvent field; a missing rule or
                // missing deadline leaves the deadline at 0, which the check below treats as no
                // deadline.
                val eventRepeat = EventRepeat.getEventRepeat(temEvent.repeatEvent)
                timestamp = if (eventRepeat != null && eventRepeat.finishTime != null) {
                    eventRepeat.finishTime.time
                } else {
                    0
                }
                // finishTime is a Date in milliseconds and is divided down to seconds so it can be
                // compared with repeatStartTime.
                timestamp /= 1000
            }
            var isAdd = true
            val repeatStartTime = repeatExtensionItem.repeatStartTime
            //有截止时间的，同时判断截止时间
            if (timestamp > 10000000) {
                if (repeatStartTime < endTime && timestamp >= repeatStartTime) {
                    isAdd = false
                }
            } else {//没有截止时间的，只判断起始
                // Without a deadline, only records starting at or after endTime survive.
                if (repeatStartTime < endTime) {
                    isAdd = false
                }
            }
            if (isAdd) {
                repeatExtensionList.add(repeatExtensionItem)
            }
        }
        //拼到内存
        val eventList = ArrayList<Event>()
        // The second pass applies the same conversion and status filter as
        // getRepeatFinishOrGiveUpEvent, but only to the records kept above.
        for (repeatExtensionItem in repeatExtensionList) {
            val temEvent = eventMap[repeatExtensionItem.eventID]
            val temEventSyn = eventSynMap[repeatExtensionItem.eventID]
            if ((repeatExtensionItem.finishWorkTime != null && repeatExtensionItem.finishWorkTime!! > 0) || (repeatExtensionItem.giveUpWorkTime != null && repeatExtensionItem.giveUpWorkTime!! > 0)) {
                val event = ext2EventObj(repeatExtensionItem, temEvent, temEventSyn)
                if (event != null && (event.finishWork == 1 || event.finishWork == 2)) {
                    eventList.add(event)
                }
            }
        }
        return eventList
    }

    /**
     * 查询指定起始时间内的，重复事件中的推迟数据（已删除的不要）
     */
    fun queryEventRepeatExtensionByPostponeTimeBeforeEventStartTime(startTime: Long, endTime: Long): List<Event> {
        // The time bounds are handed to the repository as strings, and the result is not filtered
        // by time again here.
        val repo = Utils.getRepository() ?: return ArrayList()
        //先查询 所有的重复事件
        val eventMap = repo.queryEventMapWithRepeatAll() ?: LinkedHashMap()
        val eventSynMap = repo.queryEventSynMapWithTomatoOrNote() ?: LinkedHashMap()
        val repeatExtensionList =
            repo.queryEventRepeatExtensionByPostponeTimeBeforeEventStartTime(
                startTime.toString(),
                endTime.toString()
            ) ?: ArrayList()

        val eventList = ArrayList<Event>()
        for (repeatExtensionItem in repeatExtensionList) {
            // Deleted records are skipped before the lookup; ext2EventObj would also return null
            // for them.
            if(repeatExtensionItem.deleteStartTime != null && repeatExtensionItem.deleteStartTime!! > 0){
                continue
            }
            val temEvent = eventMap[repeatExtensionItem.eventID]
            val temEventSyn = eventSynMap[repeatExtensionItem.eventID]
            // No status filter applies here, so pending, finished and given-up occurrences are all
            // returned.
            val event = ext2EventObj(repeatExtensionItem, temEvent, temEventSyn)
            if (event != null) {
                eventList.add(event)
            }
        }
        return eventList
    }

    /**
     * 重复事件表数据转换成对象
     */
    private fun ext2EventObj(repeatExtension: EventRepeatExtension, parentEvent: Event?, eventSynTemp: EventSyn?) : Event? {
        // Builds one occurrence from a clone of the parent. Its status comes from the extension,
        // its start from repeatStartTime or postponeTime, and its subtasks and tomato data from
        // the sync entry for the occurrence's day. Returns null when eventID is empty, the record
        // is deleted, or the parent is missing.
        var eventSyn = eventSynTemp
        if (repeatExtension.eventID.isNotEmpty()) {
            if (repeatExtension.deleteStartTime != null && repeatExtension.deleteStartTime!! > 0) {
                return null
            }
            if (parentEvent != null) {
                val event = parentEvent.clone()
                //原事件持续时间(毫秒)
                val duration = parentEvent.safeEndDate.time - parentEvent.safeStartDate.time
                //给 repeatEventStartDate repeatEventEndDate 赋值
                event.repeatEventStartDate = parentEvent.safeStartDate
                event.repeatEventEndDate = parentEvent.safeEndDate
                // Finish takes priority over give-up. When neither time is positive, the status
                // resets to 0 (pending) with finishTs 0, so the clone never keeps the parent's own
                // status.
                if (repeatExtension.finishWorkTime != null && repeatExtension.finishWorkTime!! > 0) {
                    event.finishWork = 1
                    event.finishTs = repeatExtension.finishWorkTime!!
                } else if (repeatExtension.giveUpWorkTime != null && repeatExtension.giveUpWorkTime!! > 0) {
                    event.finishWork = 2
                    event.finishTs = repeatExtension.giveUpWorkTime!!
                } else {
                    event.finishWork = 0    //未完成/待完成
                    event.finishTs = 0
                }
                //重复数据的起始时间是秒级时间戳
                var startDate = Date(repeatExtension.repeatStartTime * 1000)
                //给 startDate endDate 赋值
                if (repeatExtension.postponeTime != null && repeatExtension.postponeTime!! > 0) {
                    // For a postponed record, the day comes from postponeTime (in seconds), but
                    // the hour, minute and second come from the parent's start. Example: a parent
                    // running 09:30 to 10:30, postponed to a day given at 00:00, runs 09:30 to
                    // 10:30 on that day; milliseconds stay 0 because postponeTime holds whole
                    // seconds.
                    val iniCalendar = Calendar.getInstance()
                    iniCalendar.time = parentEvent.safeStartDate

                    val startHour = iniCalendar.get(Calendar.HOUR_OF_DAY)
                    val startMin = iniCalendar.get(Calendar.MINUTE)
                    val startSec = iniCalendar.get(Calendar.SECOND)

                    //推迟到的日期，沿用原事件的时分秒
                    val postponedCalendar = Calendar.getInstance()
                    postponedCalendar.timeInMillis = repeatExtension.postponeTime!! * 1000
                    postponedCalendar.set(Calendar.HOUR_OF_DAY, startHour)
                    postponedCalendar.set(Calendar.MINUTE, startMin)
                    postponedCalendar.set(Calendar.SECOND, startSec)

                    event.startDate = postponedCalendar.time
                    event.endDate = Date(postponedCalendar.timeInMillis + duration)
                    // repeatEventStartDate keeps the scheduled occurrence start while startDate
                    // holds the postponed one, so both values remain available on the event.
                    event.repeatEventStartDate = startDate
                    event.repeatEventEndDate = event.safeEndDate
                } else {
                    // When not postponed, the occurrence starts at repeatStartTime and keeps the
                    // parent's duration, so both start pairs are equal.
                    event.startDate = startDate
                    event.endDate = Date(startDate.time + duration)
                    event.repeatEventStartDate = event.safeStartDate
                    event.repeatEventEndDate = event.safeEndDate
                }
                if (eventSynTemp != null) {
                    //Subtask,tomato 处理，如果都不存在，则不用查后边这两项
                    if (eventSynTemp.notesDataList != null || eventSynTemp.tomatoDataList != null) {
                        //起始时间转换成 yyyyMMdd 格式的日期，用来匹配 Subtask 和 tomato
                        val day = TimeUtils.date2String(event.safeStartDate, "yyyyMMdd")
                        //Subtask
                        if (eventSynTemp.notesDataList != null) {
                            // Sync entries are matched by the displayed start day, which for a
                            // postponed record is the postponed day; when several entries match,
                            // the last one wins.
                            for (noteItem in eventSynTemp.notesDataList!!) {
                                if (noteItem != null && noteItem.day == day) {
                                    //赋值子任务
                                    event.subtasks = Subtask.setSubtask(noteItem.subtasks)
                                }
                            }
                        }
                        if (eventSynTemp.tomatoDataList != null) {
                            //tomato
                            for (tomatoDataItem in eventSynTemp.tomatoDataList!!) {
                                // Tomato days may be stored with dashes, which are stripped before
                                // comparing against the yyyyMMdd key.
                                if (tomatoDataItem != null && tomatoDataItem.day?.replace("-", "") == day) {
                                    //赋值番茄时间
                                    event.tomatoTotalTimes = tomatoDataItem.finish
                                    event.tomatoTotalSeconds = tomatoDataItem.duration
                                }
                            }
                        }
                    }
                } else {
                    eventSyn = null
                }
                event.eventSyn = eventSyn
                return event
            }
        }
        return null
    }

    /**
     * 查询出符合条件的原重复事件（parent），并生成指定时间段内的重复事件
     */
    fun getRepeatEvent(startDate: Date, endDate: Date
                       , important: Int
                       , classifyID: String
                       , tags: String, isInfiniteDate: Boolean = false): List<Event> {
        try {
            val repo = Utils.getRepository() ?: return ArrayList()
            //先查询 所有的重复事件
            val repeatList = repo.queryEventListWithRepeat(QsgDBSqlProvider.querySQLEventWithRepeat(important, classifyID, tags))?: ArrayList()

            //重复扩展数据的时间戳是秒
            val repeatExtensionAll = repo.queryEventRepeatExtensionAll() ?: ArrayList()
            val eventSynMap = repo.queryEventSynMapWithTomatoOrNote()?: LinkedHashMap()
            //以 (eventID, 重复起始时间) 为 key
            val repeatExtensionMap = LinkedHashMap<Pair<String, Long>, EventRepeatExtension>()
            // A later record with the same eventID and repeatStartTime replaces an earlier one in
            // the map; records with an empty eventID are left out.
            for (repeatExtensionItem in repeatExtensionAll) {
                if (repeatExtensionItem.eventID.isNotEmpty()) {
                    repeatExtensionMap[repeatExtensionItem.eventID to repeatExtensionItem.repeatStartTime] = repeatExtensionItem
                }
            }
            //每个原重复事件开一个协程生成
            return runBlocking {
                // runBlocking blocks the calling thread until every launched job has been joined.
                val repeatEventList = Collections.synchronizedList(ArrayList<Event>())
                var taskList = ArrayList<Job>()
                for (eventRepeatItem in repeatList) {
                    val job = launch(Dispatchers.IO) {
                        // Each job holds the list's lock for its whole generation, so parents are
                        // processed one at a time and each parent's occurrences are appended as
                        // one batch. The order of the batches follows which job takes the lock
                        // first.
                        synchronized(repeatEventList) {
                            val generateRepeatEvent = generateRepeatEvent(
                                eventRepeatItem,
                                startDate,
                                endDate,
                                repeatExtensionMap,
                                eventSynMap[eventRepeatItem.eventID]
                                ,isInfiniteDate
                            )
                            repeatEventList.addAll(generateRepeatEvent)
                        }
                    }
                    taskList.add(job)
                }
                //等待线程结束
                taskList.joinAll()
                repeatEventList
            }
        } catch (e: java.lang.Exception) {
            // Any exception while querying or generating is logged and turns into an empty result.
            LogUtils.e(e)
            return ArrayList()
        }
    }

    /**
     * 生成指定时间段内的重复事件
     */
    fun generateRepeatEvent(sourceEvent: Event, originalStartQueryDate: Date, originalEndQueryDate: Date
                            , allRepeatExtensionMap: Map<Pair<String, Long>, EventRepeatExtension>, eventSyn: EventSyn?, isInfiniteDate: Boolean = false): List<Event> {
        // Events of type 1 produce no occurrences, and neither do parents that start after the end
        // of the query.
        if(sourceEvent.type == 1){
            return ArrayList()
        }
        if(originalEndQueryDate.before(sourceEvent.safeStartDate)){
            return ArrayList()
        }
        //原事件持续时间(毫秒)
        val duration = sourceEvent.safeEndDate.time - sourceEvent.safeStartDate.time

        // A missing repeat rule falls back to type 0 with distance 1, no holiday skipping and no
        // deadline.
        val eventRepeat = EventRepeat.getEventRepeat(sourceEvent.repeatEvent)
        val isSkipHoliday = eventRepeat?.isSkipHolidays ?: false
        val repeatType: Int = eventRepeat?.type ?: 0
        // Only types 0 to 9 have a step in nextDayNodeByRepeatType; any other type yields nothing.
        if(repeatType < 0 || repeatType >= 10){
            return ArrayList()
        }
        //重复间隔，小于等于 0 的按 1 处理
        val repeatDistance = if(eventRepeat == null){
            1
        }else{
            if(eventRepeat.repeatDistance <= 0) 1 else eventRepeat.repeatDistance
        }
        //该重复事件的 截止时间
        val finishTimeTimestamp = eventRepeat?.finishTime?.time ?: 0L

        //是否有截止时间
        val repeatHasFinishTime = finishTimeTimestamp > 1000000000

        val queryStartTime = originalStartQueryDate.time
        var queryEndTime = originalEndQueryDate.time
        // The deadline, in milliseconds, only counts above 1000000000. It clamps the window: with
        // a query end 100 days out and a deadline 20 days out, generation stops at day 20.
        if (repeatHasFinishTime) {
            //有截止时间的，查询结束时间取两者中较小的
            queryEndTime = Math.min(queryEndTime, finishTimeTimestamp)
        }
        // An end below the same threshold yields nothing.
        if (queryEndTime < 1000000000) {
            return ArrayList()
        }

        val list = ArrayList<Event>()
        //重复事件的 起始时间
        val originalEventStartTime = sourceEvent.safeStartDate.time

        // todayDateStart is only used by the isInfiniteDate stop rule below.
        val iniTodayCalendar = Calendar.getInstance()
        //将时分秒，清0.
        iniTodayCalendar[Calendar.HOUR_OF_DAY] = 0
        iniTodayCalendar[Calendar.MINUTE] = 0
        iniTodayCalendar[Calendar.SECOND] = 0
        iniTodayCalendar[Calendar.MILLISECOND] = 0
        val todayDateStart = iniTodayCalendar.time//今天日期的0点

        val calendar = Calendar.getInstance()
        // calendar starts at the parent's own start and carries its time of day into every
        // occurrence.
        calendar.time = sourceEvent.safeStartDate

        //只有 按周固定、按月固定 这两种，用到了 fixedArr2
        var fixedArr = eventRepeat?.fixedArr2
        when (repeatType) {
            8 -> {//周 需要判断起始日是否在固定的星期里
                // For a weekly-fixed rule whose start weekday is not one of the chosen days, the
                // start first moves to the next chosen day. A null fixedArr sends
                // nextDayNodeByRepeatType to its plain add-weeks fallback instead.
                var sourceWeekDayInt = TimeUtil.getDayOfWeek(calendar)+1
                if (fixedArr == null || !fixedArr.contains(sourceWeekDayInt)){
                    var timeBefore= calendar.timeInMillis
                    nextDayNodeByRepeatType(calendar,repeatType,repeatDistance,originalEventStartTime,fixedArr)
                    //日期没有往后推进，就不继续了，防止死循环
                    if (timeBefore>=calendar.timeInMillis){
                        return list
                    }
                }
            }
            9 -> {//月 需要判断起始日是否在固定的日期里
                // A monthly-fixed rule works the same way: if the start's day of month is not a
                // chosen day, the start moves to the next chosen one.
                var sourceDayInt = calendar[Calendar.DAY_OF_MONTH]
                if (fixedArr == null || !fixedArr.contains(sourceDayInt)) {
                    var timeBefore= calendar.timeInMillis
                    nextDayNodeByRepeatType(calendar,repeatType,repeatDistance,originalEventStartTime,fixedArr)
                    if (timeBefore>=calendar.timeInMillis){
                        return list
                    }
                }
            }
        }
        // A start that falls in the year 1970 is treated as having no occurrences.
        if (calendar[Calendar.YEAR] == 1970) {
            return list
        }

        //直接计算出查询范围内第一个符合条件的点
        var distStartQueryTime: Date? = getDistStartQueryTime(
            calendar, queryStartTime, queryEndTime,repeatType,repeatDistance,fixedArr
        )
        if (distStartQueryTime == null) {
            return list
        }
        calendar.time = distStartQueryTime
        //开始逐个生成重复事件
        do {
            // The window is half-open: a point at queryStartTime is generated, a point at
            // queryEndTime is not.
            if (calendar.timeInMillis < queryStartTime || calendar.timeInMillis >= queryEndTime) {
                return list
            }
            //跳过节假日的，节假日不生成
            if (!isSkipHoliday || !calendar.isHoliday()) {
                //查询是否有 完成、放弃、删除、推迟 的操作
                val extensionItem = allRepeatExtensionMap[sourceEvent.eventID to (calendar.timeInMillis / 1000)]
                // Deleted occurrences are dropped entirely, while finished or given-up ones are
                // still listed with their status.
                val isDeleted = extensionItem?.deleteStartTime != null && extensionItem.deleteStartTime!! > 100000000
                if (!isDeleted) {//没有删除的，才显示。
                    val event = sourceEvent.clone()
                    if (extensionItem != null) {
                        if (extensionItem.finishWorkTime != null && extensionItem.finishWorkTime!! > 0) {//完成
                            event.finishWork = 1
                            event.finishTs = extensionItem.finishWorkTime!!
                        } else if (extensionItem.giveUpWorkTime != null && extensionItem.giveUpWorkTime!! > 0) {//放弃
                            event.finishWork = 2
                            event.finishTs = extensionItem.giveUpWorkTime!!
                        }else{
                            event.finishWork = 0
                            event.finishTs = 0
                        }
                    }else{
                        event.finishWork = 0    //未完成/待完成
                        event.finishTs = 0
                    }

                    // Here the postponed start is taken from postponeTime as is, and the end adds
                    // the parent's duration; repeatEventStartDate keeps the scheduled point.
                    if (extensionItem != null && extensionItem.postponeTime != null && extensionItem.postponeTime!! > 0) {
                        //推迟的，起始时间和截止时间按推迟时间重新赋值
                        event.startDate = Date(extensionItem.postponeTime!! * 1000)
                        event.endDate = Date(extensionItem.postponeTime!! * 1000 + duration)
                        event.repeatEventStartDate = calendar.time
                        event.repeatEventEndDate = event.safeEndDate
                    } else {//未推迟的，按正常时间生成就行了
                        event.startDate = calendar.time
                        event.endDate = Date(calendar.timeInMillis + duration)
                        event.repeatEventStartDate = event.safeStartDate
                        event.repeatEventEndDate = event.safeEndDate
                    }
                    //Subtask,tomato 处理，如果都不存在，则不用查后边这两项
                    if (eventSyn?.notesDataList != null || eventSyn?.tomatoDataList != null) {
                        //当前日期转换成 yyyyMMdd 格式，用来匹配 Subtask 和 tomato
                        val day = TimeUtils.date2String(calendar.time, "yyyyMMdd")
                        //Subtask
                        if (eventSyn!!.notesDataList != null) {
                            for (noteItem in eventSyn.notesDataList!!) {
                                if (noteItem != null && noteItem.day == day) {
                                    //赋值子任务
                                    event.subtasks = Subtask.setSubtask(noteItem.subtasks)
                                }
                            }
                        }
                        if (eventSyn.tomatoDataList != null) {
                            //tomato
                            for (tomatoDataItem in eventSyn.tomatoDataList!!) {
                                if (tomatoDataItem != null && tomatoDataItem.day?.replace("-", "") == day) {
                                    //赋值番茄时间
                                    event.tomatoTotalTimes = tomatoDataItem.finish
                                    event.tomatoTotalSeconds = tomatoDataItem.duration
                                }
                            }
                        }
                    }
                    event.eventSyn = eventSyn
                    list.add(event)

                    //不限日期时，生成到今天及以后第一个未完成的就结束
                    if (isInfiniteDate && event.finishWork == 0 && calendar.timeInMillis >= todayDateStart.time) {
                        return list
                    }
                }
            }
            //记录推进前的值
            val iniCalendarTimeBefore = calendar.timeInMillis
            //推进到下一个重复点
            nextDayNodeByRepeatType(calendar,repeatType,repeatDistance,originalEventStartTime,fixedArr)
            //日期没有往后推进，就跳出，防止死循环
        } while (calendar.timeInMillis > iniCalendarTimeBefore)
        // Reached when a step fails to move the calendar forward.
        return list
    }

    //返回 null 表示查询范围内没有符合条件的点
    private fun getDistStartQueryTime(calendar: Calendar,startQueryTime:Long,endQueryTime:Long,repeatType:Int,repeatDistance:Int = 1,fixedArr: IntArray?): Date? {
        // The calendar's current time becomes the Ebbinghaus base; generateRepeatEvent never
        // realigns type 4, so for that type it equals the parent start.
        val calendarTimeBeforeInit = calendar.timeInMillis
        return checkDistStartQueryTime(endQueryTime,startQueryTime,repeatType,repeatDistance,calendarTimeBeforeInit,fixedArr, calendar,0
        )
    }

    /**
     * 递归推进 calendar，直到进入查询范围
     */
    private fun checkDistStartQueryTime(endQueryTime:Long,startQueryTime:Long,repeatType:Int,repeatDistance:Int,originalEventStartTime:Long,fixedArr: IntArray?,calendar: Calendar,depth:Int): Date? {
        // Recurses once per rule point, so the depth equals the number of points before
        // queryStartTime. Example: a daily rule starting exactly 9 days before queryStartTime
        // returns after 9 steps, at queryStartTime itself. A point at or past endQueryTime, or a
        // step that does not move forward, returns null.
        if (calendar.timeInMillis < endQueryTime) {
            if (calendar.timeInMillis < startQueryTime) {
                //保存推进前的值
                val  beforeLastCalendarTime = calendar.timeInMillis
                nextDayNodeByRepeatType(
                    calendar,repeatType,repeatDistance,originalEventStartTime,fixedArr
                )
                //日期没有往后推进，说明无法继续生成
                if (beforeLastCalendarTime >= calendar.timeInMillis) {
                    return null
                }
            }else{//已经大于起始了，可以赋值了，
                return calendar.time
            }
            return checkDistStartQueryTime(endQueryTime,startQueryTime,repeatType,repeatDistance,originalEventStartTime,fixedArr,calendar,depth + 1)

        } else {
            return null
        }
    }

    /**
     * 按重复类型，把 calendar 推进到下一个重复点
     */
    private fun nextDayNodeByRepeatType(calendar: Calendar, repeatType: Int, distance: Int = 1, originalEventStartTime: Long, fixedArr: IntArray? = null) {
        // Changes the calendar in place. Example for type 2: a start on day 31 plus one month
        // lands on the last day of a shorter month, and later steps continue from that clamped
        // day.
        when (repeatType) {
            0 -> calendar.add(Calendar.DAY_OF_YEAR, distance)//天
            1 -> calendar.add(Calendar.WEEK_OF_YEAR, distance)//周
            2 -> calendar.add(Calendar.MONTH, distance)//月
            3 -> calendar.add(Calendar.YEAR, distance)//年
            // The Ebbinghaus step ignores distance; the next point depends on the days elapsed
            // since originalEventStartTime.
            4 -> calendar.time = Date(getNextEbbinghausTime(calendar.timeInMillis, originalEventStartTime))//艾宾浩斯
            // distance applies to each step, and holidays are skipped through isHoliday.
            5 -> getNextHolidayDate(calendar, distance)//工作日
            6 -> calendar.time = getNextLunarMonthDate(calendar.time, distance)//农历月
            7 -> calendar.time = getNextLunarYearDate(calendar.time, distance)//农历年
            8 -> {//每周固定星期
                val nextDayOfWeek = getNextDayOfWeek(calendar.time, distance, fixedArr)
                if (nextDayOfWeek != null) {
                    calendar.time = nextDayOfWeek
                } else {
                    // Falls back to plain week steps when fixedArr is null or empty.
                    calendar.add(Calendar.WEEK_OF_YEAR, distance)
                }
            }
            9 -> {//每月固定日期
                val nextDayOfMonth = getNextDayOfMonth(calendar.time, distance, fixedArr)
                if (nextDayOfMonth != null) {
                    calendar.time = nextDayOfMonth
                } else {
                    // Falls back to plain month steps when fixedArr is null or empty, or when no
                    // month within ten tries has the chosen day.
                    calendar.add(Calendar.MONTH, distance)
                }
            }
        }
    }

    /**
     * 艾宾浩斯记忆：第 1、3、6、14 天，之后每 15 天
     */
    private fun getNextEbbinghausTime(currentTime: Long, originalEventStartTime: Long): Long {
        // Whole days since the base pick the next offset: 0 days goes to the base plus 1 day, 1 to
        // plus 3, 3 to plus 6 and 6 to plus 14; any other count adds 15 days to the current point.
        // Trace from base B: B, B+1, B+3, B+6, B+14, B+29, B+44 days.
        val days = (currentTime - originalEventStartTime) / TimeConstants.DAY
        return when (days) {
            0L -> originalEventStartTime + 86400000L
            1L -> originalEventStartTime + 259200000L
            3L -> originalEventStartTime + 518400000L
            6L -> originalEventStartTime + 1209600000L
            else -> currentTime + 1296000000L
        }
    }

    /**
     * 往后推进，跳过节假日
     */
    private fun getNextHolidayDate(calendar: Calendar, distance: Int = 1) {
        // This always moves at least one distance step and repeats while the day is a holiday, so
        // every move is a multiple of distance days. If 366 steps find no workday, the calendar
        // stays where it was, which the callers take as no further occurrence.
        val before = calendar.timeInMillis
        var steps = 0
        do {
            calendar.add(Calendar.DAY_OF_YEAR, distance)
        } while (calendar.isHoliday() && ++steps < 366)
        if (calendar.isHoliday()) calendar.timeInMillis = before
    }

    /**
     * Each of the distance steps converts the date to lunar (lunar[3] equal to 1 marks a leap
     * month), asks ChineseCalendar for the following month element and converts back. Only year,
     * month and day are reset on a calendar that holds the old date, so the time of day is kept.
     */
    private fun getNextLunarMonthDate(date: Date, distance: Int = 1): Date {
        var nextDate = date
        val eventStartCalendar = Calendar.getInstance()
        for (i in 0 until distance) {
            eventStartCalendar.time = nextDate
            val lunar = LunarUtil.solarToLunar(
                eventStartCalendar[Calendar.YEAR],
                eventStartCalendar[Calendar.MONTH] + 1,
                eventStartCalendar[Calendar.DAY_OF_MONTH]
            )
            val nextMonthLunarElement = ChineseCalendar.getNextMonthLunarElement(
                ChineseCalendar.SimpleLunarElement(lunar[0], lunar[1], lunar[2], lunar[3] == 1), true
            )
            val solar = LunarUtil.lunarToSolar(
                nextMonthLunarElement.lunarYear,
                nextMonthLunarElement.lunarMonth,
                nextMonthLunarElement.lunarDay,
                nextMonthLunarElement.isLeapMonth
            )
            eventStartCalendar[Calendar.YEAR] = solar[0]
            eventStartCalendar[Calendar.MONTH] = solar[1] - 1
            eventStartCalendar[Calendar.DAY_OF_MONTH] = solar[2]
            nextDate = eventStartCalendar.time
        }
        return nextDate
    }

    private fun getNextLunarYearDate(date: Date, distance: Int = 1): Date {
        var nextDate = date
        for (i in 0 until distance) {
            val calendarDetail = SimpleCalendarUtil.getCalendarDetail(nextDate)
            val util = SimpleCalendarUtil()
            //当前农历月的天数（闰月取闰月天数）
            val leapDays = if (calendarDetail.isLeap) {
                util.leapDays(calendarDetail.lYear)
            } else {
                util.monthDays(calendarDetail.lYear, calendarDetail.lMonth)
            }
            var yearDay = SimpleCalendarUtil().lYearDays(calendarDetail.lYear)
            val nextYearDay = SimpleCalendarUtil().lYearDays(calendarDetail.lYear + 1)
            val leapMonth = SimpleCalendarUtil().leapMonth(calendarDetail.lYear)
            if (calendarDetail.lMonth > leapMonth) {
                yearDay -= leapDays
            }
            // The step is the day count from this date to the same lunar month and day of the
            // next lunar year.
            val nextYearCalendar = Calendar.getInstance()
            nextYearCalendar.time = nextDate
            val lunar = LunarUtil.solarToLunar(
                nextYearCalendar[Calendar.YEAR],
                nextYearCalendar[Calendar.MONTH] + 1,
                nextYearCalendar[Calendar.DAY_OF_MONTH]
            )
            // lunarToSolar is called with false, so the target is the regular month of that number
            // in the next lunar year, even when the current date is in a leap month.
            val solar = LunarUtil.lunarToSolar(lunar[0] + 1, lunar[1], lunar[2], false)
            nextYearCalendar[Calendar.YEAR] = solar[0]
            nextYearCalendar[Calendar.MONTH] = solar[1] - 1
            nextYearCalendar[Calendar.DAY_OF_MONTH] = solar[2]
            // The difference is rounded to whole days, so an hour gained or lost to daylight
            // saving does not change the step.
            var days = Math.round((nextYearCalendar.timeInMillis - nextDate.time) / 86400000.0)
            // When the current month is regular and the same lunar year has a leap month of that
            // number, the step becomes the current month's day count, which moves the date by one
            // lunar month instead of a year.
            if (!calendarDetail.isLeap && calendarDetail.lMonth.toLong() == SimpleCalendarUtil().leapMonth(calendarDetail.lYear)) {
                days = leapDays.toLong()
            }
            // Adding whole days to the millisecond time keeps the time of day, apart from daylight
            // saving shifts.
            nextDate = Date(nextDate.time + days * TimeConstants.DAY)
        }
        return nextDate
    }

    /**
     * 固定星期的下一个日期，fixedArr 为空时返回 null
     */
    private fun getNextDayOfWeek(date: Date, distance: Int = 1, fixedArr: IntArray?): Date? {
        if (fixedArr == null || fixedArr.isEmpty()) {
            return null
        }
        val calendar = TimeUtil.getCalendar(date)
        // The values run Monday 1 to Sunday 7, so the week searched starts on Monday.
        calendar.firstDayOfWeek = Calendar.MONDAY
        // Example with fixedArr [1,3,5]: a Wednesday moves to Friday of the same week; a Friday
        // moves to Monday and then distance weeks ahead, so distance 2 gives the Monday two weeks
        // later. The lookups expect fixedArr in ascending order.
        val dayOfWeek = TimeUtil.getDayOfWeek(calendar) + 1
        val index = fixedArr.indexOf(dayOfWeek)
        val nextDay = if (index == -1) {
            // A day not in the list takes the first chosen day after it; a day in the list takes
            // the next entry.
            fixedArr.firstOrNull { it > dayOfWeek }
        } else {
            fixedArr.getOrNull(index + 1)
        }
        if (nextDay != null) {
            // set(DAY_OF_WEEK) stays inside the Calendar's current (Monday-first) week.
            calendar.set(Calendar.DAY_OF_WEEK, TimeUtil.getDayOfWeek(nextDay))
        } else {
            //本周没有了，跳到下个周期的第一个
            calendar.set(Calendar.DAY_OF_WEEK, TimeUtil.getDayOfWeek(fixedArr[0]))
            calendar.add(Calendar.WEEK_OF_YEAR, distance)
        }
        return calendar.time
    }

    /**
     * 固定日期的下一个日期，fixedArr 为空或找不到时返回 null
     */
    private fun getNextDayOfMonth(date: Date, distance: Int = 1, fixedArr: IntArray?): Date? {
        // A null or empty fixedArr returns null, so the caller adds plain months.
        if (fixedArr == null || fixedArr.isEmpty()) {
            return null
        }
        val calendar = TimeUtil.getCalendar(date)
        val dayOfMonth = calendar[Calendar.DAY_OF_MONTH]
        val index = fixedArr.indexOf(dayOfMonth)
        // As with weekdays, the lookups expect fixedArr in ascending order.
        var nextDay: Int? = if (index == -1) {
            fixedArr.firstOrNull { it > dayOfMonth }
        } else {
            fixedArr.getOrNull(index + 1)
        }
        if (nextDay == null) {
            //本月没有了，跳到下个周期的第一个
            calendar.add(Calendar.MONTH, distance)
            nextDay = fixedArr[0]
        }
        // If the target day lies past this month's end, the search restarts from the first chosen
        // day and advances distance months at a time, up to 10 tries. Example: fixedArr [5,31]
        // from day 5 of a 30-day month: day 31 does not fit, so the result is day 5 one month
        // later.
        if (TimeUtil.getMonthMaxDay(calendar) < nextDay) {
            //该月没有这一天，往后找有这一天的月份，最多找 10 次
            var tryCount = 10
            nextDay = fixedArr[0]
            var monthMaxDay: Int
            do {
                calendar.add(Calendar.MONTH, distance)
                monthMaxDay = TimeUtil.getMonthMaxDay(calendar)
                tryCount--
            } while (monthMaxDay < nextDay && tryCount > 0)
            if (tryCount <= 0) {
                return null
            }
        }
        // set keeps the time of day from the input date.
        calendar.set(Calendar.DAY_OF_MONTH, nextDay)
        return calendar.time
    }

    /**
     * 是否节假日：法定假日为 true，调休上班日为 false，其余按周末判断
     */
    fun Calendar.isHoliday(): Boolean {
        // The date is formatted as yyyyMMdd and looked up with String.contains in comma-joined
        // lists. The first list forces true and the second forces false; only dates in neither
        // list fall back to a Saturday or Sunday check.
        val date = TimeUtils.date2String(time, "yyyyMMdd")
        if ("20220101,20220102,20220103,20220131,20220201,20220202,20220203,20220204,20220205,20220206,20220403,20220404,20220405,20220430,20220501,20220502,20220503,20220504,20220603,20220604,20220605,20220910,20220911,20220912,20221001,20221002,20221003,20221003,20221004,20221005,20221006,20221007,20221231,20230101,20230102,20230121,20230122,20230123,20230124,20230125,20230126,20230127,20230405,20230429,20230430,20230501,20230502,20230503,20230622,20230623,20230624,20230929,20230930,20231001,20231002,20231003,20231004,20231005,2023100620231230,20231231,2024010120240210,20240211,20240212,20240213,20240214,20240215,20240216,20240217".contains(date)) {
            return true
        }
        if ("20220129,20220130,20220402,20220424,20220507,20221008,20221009,20230128,20230129,20230423,20230506,20230625,20231007,20231008,20240204,20240218".contains(date)) {
            return false
        }
        return this[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY || this[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY
    }
}
