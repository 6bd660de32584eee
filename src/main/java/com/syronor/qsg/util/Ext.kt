/*
 * Expands a repeating Event into one Event per occurrence inside a query window, and adds String
 * checks that treat placeholder text as empty. getEvents reads the sync record's postpone, finish,
 * delete, give-up, notes and focus data. It calls checkStartDate to find the first occurrence at
 * or after the window start, then steps forward with nextDayNodeByRepeatType until the window end.
 * Each cycle type has its own recursive check* search for that first date. getNextDayOfWeek,
 * getNextDayOfMonth, getNextEbbinghausDate and getNextYearDate serve both the first-date search
 * and the stepping, so a change to one of them affects both paths.
 */
package com.syronor.qsg.util

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.haibin.calendarview.LunarUtil
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.EventRepeat
import com.syronor.qsg.bean.Subtask
import java.util.Calendar
import java.util.Date

/**
 * String类扩展 - 判断字符串是否可取
 */
val String.tagIsEmpty: Boolean
    get() = this.isEmpty() || this == "null" || this == "NULL" || this == "[\"\"]"

/**
 * True for any text other than empty, "null", "NULL" or the literal [""], so callers can filter
 * placeholder values stored as strings.
 */
val String.tagIsNotEmpty: Boolean
    get() = !this.tagIsEmpty

/**
 * 计算循环事件在一段时间内所有的位置
 */
fun Event.getEvents(leftDate: Date, rightDate: Date, showAll: Boolean = false): List<Event> {

    // type为1时不处理
    if (type == 1) return mutableListOf()


    // Without a start date there is nothing to anchor the repetition on, so no occurrences are
    // produced; an Event of type 1 has already been excluded above regardless of its repeat
    // settings.
    if (startDate == null) {
        return mutableListOf()
    }

    //取eventsyn对象，如果event上没有，就从手机里找
    val eventSyn = eventSyn ?: DBOpenHelper.getInstance()?.getEventSynByID(eventID)

    // All occurrence data hangs off commonData; when it is missing the final else returns an empty
    // list even for a valid repeat rule.
    if (eventSyn?.commonData != null) {
        val postponeTimes = eventSyn.commonData
            ?.postponeTimes?.split(",") ?: listOf()
        // postponeTimes is a comma list of key:value pairs; the key is compared with each
        // occurrence's yyyyMMdd key and the value is parsed below as a yyyyMMdd day. Entries
        // without a colon are dropped and a repeated key keeps the last value.
        val postponeDate = mutableMapOf<String, String>()
        postponeTimes.forEach {
            val nodes = it.split(":")
            if (nodes.size > 1) {
                postponeDate[nodes[0]] = nodes[1]
            }
        }

        val finishDataArr = eventSyn.commonData
            ?.finishData?.split(",") ?: listOf()
        val completeDate = mutableMapOf<String, String>()
        finishDataArr.forEach {
            val nodes = it.split(":")
            if (nodes.size > 1) {
                try {
                    // finishData keys are epoch seconds, so they are multiplied by 1000 before
                    // becoming a yyyyMMdd key; a key that is not a number is logged and skipped,
                    // and two entries on the same day leave the later one.
                    val date = TimeUtils.millis2String(nodes[0].toLong()*1000, "yyyyMMdd")
                    completeDate[date] = nodes[1]
                } catch (e: Exception) {
                    LogUtils.e(e)
                }
            }
        }

        // From here on the local type is the repeat cycle type, not the Event's own type. With no
        // parsed repeat settings the cycle falls back to 0 (daily) with interval 1 and no holiday
        // skipping.
        val eventRepeat = EventRepeat.getEventRepeat(repeatEvent)
        //true智能避开节假日
        val isSkipHolidays = eventRepeat?.isSkipHolidays ?: false
        //获取循环事件的循环周期类型
        val type = eventRepeat?.type ?: 0
        //如果type<0说明没有设置循环周期
        if (type <= -1) {
            // Any negative cycle type means no repetition was configured, so there are no
            // occurrences.
            return mutableListOf()
        }

        //获取循环间隔
        val repeatDistance = if (eventRepeat != null && eventRepeat.repeatDistance > 0) eventRepeat.repeatDistance else 1

        //设置的结束日
        val finishTSLong = eventRepeat?.finishTime?.time


        //返回数据列表
        val eventList = mutableListOf<Event>()

        //先取到设置的时间范围，min为查询开始日加上事件开始的时分秒，且不早于事件开始时间
        val min = Calendar.getInstance().apply {
            // min keeps the day of leftDate but takes the clock time of the event start, so
            // candidates compare at the same time of day; the max() stops a window that opens
            // before the event from yielding earlier dates. Example: a 09:30 start three days
            // after leftDate makes min the start itself.
            time = leftDate
            val setting = Calendar.getInstance().apply {
                time = safeStartDate
            }
            set(Calendar.HOUR_OF_DAY, setting.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, setting.get(Calendar.MINUTE))
            set(Calendar.SECOND, setting.get(Calendar.SECOND))
            set(Calendar.MILLISECOND, setting.get(Calendar.MILLISECOND))
        }.timeInMillis.let {
            //这里取路过当前区间得最小值还是 循环事件的开始时间
            Math.max(it, safeStartDate.time)
        }

        //循环事件的结束时间不止有设定的时间，还需要拿结束日期和设定的时间做最小值。循环事件设定的结束时间为空的时候是不循环的情况
        val max = when {
            //如果循环事件设定的结束时间不大于1000000000，说明没有结束时间
            finishTSLong!=null && finishTSLong > 1000000000 -> {
                // The repeat end only narrows the window when it is above 1000000000 ms; otherwise
                // rightDate alone bounds the range. max is exclusive in every check below.
                Math.min(rightDate.time, finishTSLong)
            }
            else -> rightDate.time
        }

        // 结束时间小于1000000000，说明有问题，直接返回空
        if (max < 1000000000) {
            // A window end at or below the same threshold cannot hold valid occurrences, so the
            // list is empty.
            return mutableListOf()
        } else {
            //拿到循环事件的开始时间和结束时间的时间差 === 每个子事件的结束时间到开始时间之间时间差都相同
            val time = safeEndDate.time -safeStartDate.time
            // 重复事件不能超过设置的结束日期，也不能超过选择的结束日期（rightTime），且结束日期要超过选择的开始日期（leftdate）
            val fixedArr2 = eventRepeat?.fixedArr2
            // start begins at min and may be moved forward for fixed-day rules before the first
            // occurrence is searched for.
            val start = TimeUtil.getCalendar(Date(min))
            // For fixed weekdays the window start must itself be a listed weekday, otherwise it
            // moves to the next listed one; a null result, or one that does not move forward, ends
            // the expansion with no occurrences.
            if(type == 8){
                // 原有周循环设置 + 当前点击日期星期不在设置列表里
                val dayOfWeek = TimeUtil.getDayOfWeek(start) + 1
                if(fixedArr2?.contains(dayOfWeek) != true){
                    val current = start.timeInMillis
                    getNextDayOfWeek(start.time, repeatDistance, fixedArr2)?.apply {
                        start.time = this
                        if (start.timeInMillis <= current)
                            return mutableListOf() // 设置的循环增量 导致时间往回 直接返回空
                    }?:return mutableListOf()
                }
            }
            // Same adjustment for fixed days of the month, compared on DAY_OF_MONTH directly.
            if(type == 9){
                val dayOfMonth = start.get(Calendar.DAY_OF_MONTH)
                if(fixedArr2?.contains(dayOfMonth) != true){
                    val current = start.timeInMillis
                    getNextDayOfMonth(start.time, repeatDistance, fixedArr2)?.apply {
                        start.time = this
                        if (start.timeInMillis <= current)
                            return mutableListOf() // 设置的循环增量 导致时间往回 直接返回空
                    }?:return mutableListOf()
                }
            }
            // A start that falls in the year 1970 produces no occurrences.
            if(start.get(Calendar.YEAR) == 1970)return mutableListOf()

            // The window end goes into the parameter named min, which checkStartDate treats as the
            // exclusive upper bound; null means no occurrence lies between start and max.
            val finalStart = checkStartDate(
                start.time,   // 范围开始日期
                max, // 结束时间
                type, // 循环类型
                repeatDistance,// 循环间隔
                safeStartDate,     // 事件循环开始时间
                fixedArr2 // 固定循环日期
            )?:return mutableListOf()
            // startDate and endDate shadow the Event's properties and carry the current
            // occurrence, each keeping the original duration time. startTime holds the start
            // tested before the step so the loop can tell whether the step moved forward.
            var  startDate = finalStart
            var endDate = Date(startDate.time + time)
            var startTime = 0L
            var nextTime: Long = 0L
            // The also() records the start under test, and the loop runs while the occurrence lies
            // in [min, max).
            while (min <= (startDate.time.also { startTime = it }) && startDate.time <  max) {
                // A skipped holiday occurrence is not added, but the stepping below still moves
                // past it.
                val isSkip = isSkipHolidays && TimeUtil.isHoliday(startDate) // isSkip是是否避开节日
                if (!isSkip) {   // 不避开节假日，或者避开节假日但是不是节假日的日子

                    //拿一个不带时分秒的日期当做key
                    val key = TimeUtils.date2String(startDate, "yyyyMMdd")
                    //如果删除日期列表里有这个日期，就跳过这次循环，这个删除日期是每个子事件对应的原事件开始日期
                    val isDeleted = eventSyn.commonData?.deleteStartTimes?.contains(key) == true
                    if (!isDeleted) {

                        //复制一份event对象加上开始和结束日期
                        val newEvent = this.clone()
                        newEvent.startDate = startDate
                        newEvent.endDate = endDate

                        //完成列表包含这个key则为1，放弃列表包含则为2，否则为0
                        if (eventSyn.commonData!!.finishWorkTimes?.contains(key) == true) {
                            // Finished and given-up occurrences record their start in epoch
                            // seconds as finishTs; a key found in both lists counts as finished.
                            newEvent.finishWork = 1
                            newEvent.finishTs = startDate.time/1000
                        } else if (eventSyn.commonData!!.giveUpWorkTimes?.contains(key) == true) {
                            newEvent.finishWork = 2
                            newEvent.finishTs = startDate.time/1000
                        } else {
                            newEvent.finishWork = 0
                            newEvent.finishTs = 0
                        }

                        //记录子事件的开始和结束时间
                        newEvent.repeatEventStartDate = newEvent.safeStartDate
                        newEvent.repeatEventEndDate = newEvent.safeEndDate
                        //如果完成的日期组里有这个key
                        if(completeDate.isNotEmpty()){
                            // An explicit completion value for this day replaces finishTs; a value
                            // that is not a number is logged and the earlier finishTs stays.
                            val completedDateKey = completeDate[key]
                            // 如果设置了完成时间
                            if(completedDateKey?.isNotEmpty() == true){
                                try {
                                    newEvent.finishTs = completedDateKey.toLong()
                                } catch (e: Exception) {
                                    LogUtils.e(e)
                                }
                            }
                        }

                        /**
                         * 延期处理 1.更新事件时间段 2.处理完成过时间判断
                         */
                        val isNormal =  if(postponeDate.isNotEmpty()){
                            val postponeDateKey = postponeDate[key]
                            // 如果设置了延期 改变事件时间
                            if(postponeDateKey?.isNotEmpty() == true){

                                // A postponed occurrence moves to the postponed day, parsed with
                                // day precision so its start is midnight, and keeps the original
                                // duration.
                                newEvent.startDate = TimeUtils.string2Date(postponeDateKey, "yyyyMMdd")
                                newEvent.endDate = Date(newEvent.safeStartDate.time + time)
                                // It is kept only with showAll or when the new start still lies in
                                // [min, max); the stepping continues from the original date either
                                // way.
                                showAll || (newEvent.safeStartDate.time in min until max)
                            } else true
                        } else true
                        // 数据正式有效
                        if(isNormal){
                            // Only the first notes entry whose day equals the key is used.
                            for (notesData in eventSyn.notesDataList) {
                                if(notesData.day == key){
                                    newEvent.subtasks = Subtask.setSubtask(notesData.subtasks)
                                    break
                                }
                            }
                            //循环专注的时间 按日期匹配数据
                            for(tomatoData in eventSyn.tomatoDataList){
                                val day = tomatoData.day
                                // Focus records store their day with hyphens, which are removed so
                                // it matches the yyyyMMdd key.
                                if(day.replace("-","") == key){
                                    newEvent.tomatoTotalTimes= tomatoData.finish
                                    newEvent.tomatoTotalSeconds= tomatoData.duration
                                    break
                                }
                            }
                            newEvent.eventSyn = eventSyn
                            eventList.add(newEvent)
                            //新增判断（需放在判断是否在界内逻辑之后）
                            // 如果返回值不带已完成 且 循环事件开始日期不早于今天，则直接返回
                            if(!showAll && newEvent.finishWork == 0 && bigOfToday(startDate)){
                                // Without showAll the list stops at the first unfinished
                                // occurrence dated today or later, so it holds past and finished
                                // occurrences plus one upcoming one. Example: daily event,
                                // week-long window, today its third day, nothing finished: the
                                // list holds days one to three.
                                return eventList
                            }
                        }
                    }

                }

                // A fresh Calendar is set from the current start and advanced in place by the
                // repeat rule.
                val calendar = Calendar.getInstance()
                calendar.time = startDate

                //根据循环类型计算下一个时间
                nextDayNodeByRepeatType(calendar, type, repeatDistance, safeStartDate.time, fixedArr2)
                startDate = calendar.time
                nextTime = startDate.time
                endDate = Date(startDate.time + time)

                // 统一校验下一次是否增加了时间
                if (!(nextTime > startTime)) {
                    break
                }

            }
        }
        return eventList
    } else {
        // No sync data with commonData means no occurrences.
        return mutableListOf()
    }


}

/**
 * 获取开始时间和结束时间之间的步进时间
 * @param startDate 记录开始时间
 * @param min 范围结束时间
 * @param type 循环周期
 * @param repeatDistance 循环间隔
 * @param safeStartDate 重复第一次开始时间
 * @param fixedArr 固定循环参数
 * @return 在范围时间内的事件的开始时间，没有则为null
 */
private fun checkStartDate(
    startDate: Date,   // 范围开始日期
    min: Long, // 结束时间
    type: Int, // 循环类型
    repeatDistance: Int,// 循环间隔
    safeStartDate: Date,     // 事件循环开始时间
    fixedArr: IntArray?, // 固定循环日期
): Date? {
    // 范围开始时间
    val next = startDate.time
    // Each branch searches for the first matching date in [startDate, min), with min here the
    // window end. Daily, weekly, monthly, yearly and workday branches test from the window start;
    // Ebbinghaus, lunar and fixed-day branches walk forward from the event's first start, since
    // each of their steps is derived from the previous one. Unknown types give null.
    return when (type) {
        // 天，直接根据每天的00:00开始之间天数差
        0 -> {
            // The anchor is the first start's day number in whole UTC days since the epoch, which
            // checkDaily compares with each candidate's day number.
            checkDaily(min, next, safeStartDate.time / (24 * 60 * 60 * 1000), repeatDistance, startDate)
        }
        // 周
        1 -> {

            // 获取设定的日期结果为周几,如此周几能被设定值整除，说明符合要求
            val targetDayOfWeek = TimeUtils.getValueByCalendarField(safeStartDate, Calendar.DAY_OF_WEEK)       // 星期几
            // 获取从纪元起的第几周
            val targetWeekOfYear = weekIndex(Calendar.getInstance().apply { time = safeStartDate }) // 第几周

            // A match needs the first start's weekday and a week index that differs by a multiple
            // of repeatDistance.
            checkWeekly(min, next, targetDayOfWeek, targetWeekOfYear, repeatDistance, startDate)
        }
        // 月
        2 -> {
            // 获取步进起始参数
            val targetDayOfMonth = TimeUtils.getValueByCalendarField(safeStartDate, Calendar.DAY_OF_MONTH)         // 几号 初始参数
            // targetMonth uses the same year*12+month numbering that checkMonthly applies to each
            // candidate.
            val targetMonth = TimeUtils.getValueByCalendarField(safeStartDate, Calendar.YEAR) * 12 + TimeUtils.getValueByCalendarField(safeStartDate, Calendar.MONTH)           // 几月 初始参数
            checkMonthly(min, next, targetDayOfMonth, targetMonth, repeatDistance, startDate)
        }

        // 年
        3 -> {
            val targetMonth = TimeUtils.getValueByCalendarField(safeStartDate, Calendar.MONTH)           // 几月 初始参数
            val targetDayOfMonth = TimeUtils.getValueByCalendarField(safeStartDate, Calendar.DAY_OF_MONTH)         // 几号 初始参数
            val targetYear = TimeUtils.getValueByCalendarField(safeStartDate, Calendar.YEAR)         // 年 初始参数
            // A match needs the first start's month and day and a year gap that is a multiple of
            // repeatDistance.
            checkYearly(min,next, targetMonth, targetDayOfMonth,targetYear ,repeatDistance, startDate)
        }

        // 艾宾浩斯
        4 -> {
            // Ebbinghaus points are offsets from the first start, so a start at or before the
            // epoch is rejected.
            if (safeStartDate.time <= 0) {
                return null
            }
            // The walk begins at the first start and uses the window start as its lower bound.
            checkEbbinghaus(min, next, safeStartDate.time, safeStartDate)
        }

        // 工作日
        5 -> {
            // Workday uses the same whole-day numbering as daily.
            checkWorkday(min, next, safeStartDate.time / (24 * 60 * 60 * 1000), repeatDistance, startDate)
        }

        // 农历
        6 -> {
            // A fresh Calendar is handed in and reused across the recursive lunar steps.
            checkLunarMonthly(min,next, Calendar.getInstance(),safeStartDate)
        }
        7 -> {
            checkLunarYearly(min,next,safeStartDate)
        }

        // Fixed-day types walk with the same helpers getEvents steps with, so the first match
        // follows the listed days and interval.
        8 -> {
            // 固定logic
            checkFixedWeekly(min, next,repeatDistance, fixedArr,safeStartDate)

        }

        9 -> {
            checkFixedMonthly(min, next,repeatDistance, fixedArr,safeStartDate)

        }

        else -> null

    }
}


/**
 * 检查每日时间安排
 *
 * @param max 事件结束时间戳
 * @param min 事件开始时间戳
 * @param start 起始日的天数
 * @param repeatDistance 重复初始化间隔
 * @param checkDate 当前检查时间
 * @return 返回下一个符合条件的日期，如果当前日期超出范围则返回null
 */
private fun checkDaily(
    max: Long,
    min: Long,
    start: Long,
    repeatDistance: Int,
    checkDate: Date
): Date? {

    // 判断当前日期是否超出范围，超出则直接返回null
    if (checkDate.time >= max || checkDate.time < min) {
        // From checkStartDate, min is the first candidate's own time, so only the upper bound ends
        // the recursion. Each call moves one day until the day gap from start divides by
        // repeatDistance: start day 100, interval 3, candidate day 104 tries 105 and returns day
        // 106.
        return null
    }

    // 转义 当前日期转化为天
    val checkDistance = checkDate.time / (24 * 60 * 60 * 1000)
    // 如果当前日期符合重复间隔要求，则返回当前日期
    return if ((checkDistance - start) % repeatDistance == 0L) checkDate else checkDaily(
        max, // 结束时间
        min, // 开始时间
        start,  // 起始日天数
        repeatDistance,    // 重复间隔
        Date(checkDate.time + 24 * 60 * 60 * 1000L)  // 下一天
    )
}


private fun checkWeekly(
    max: Long,
    min: Long,
    targetDayOfWeek: Int,
    targetWeekOfYear: Int,
    repeatDistance: Int,
    checkDate: Date
): Date? {

    // 如果当前日期超出范围，返回null
    if (checkDate.time >= max || checkDate.time < min) {
        return null
    }
    // 获取当前天是星期几
    val checkCalendar = Calendar.getInstance()
    checkCalendar.time = checkDate
    val currentDayOfWeek = checkCalendar.get(Calendar.DAY_OF_WEEK)       // 星期几
    // weekIndex gives an absolute week number, so the difference stays consistent across year
    // ends.
    val currentWeekOfYear = weekIndex(checkCalendar) // 第几周

    // 判断是否 当天符合初设计
    return if (currentDayOfWeek == targetDayOfWeek && (currentWeekOfYear - targetWeekOfYear) % repeatDistance == 0) {
        checkDate
    } else {
        // 如果当前日期不符合要求，则计算下一个合适的日期
        checkCalendar.set(Calendar.DAY_OF_WEEK, targetDayOfWeek)
        // Setting DAY_OF_WEEK moves within the Calendar's current week; if that is not later than
        // the candidate, the next week's same weekday is used. Example: interval 2, first start in
        // week 10, a target weekday in week 11 fails and moves to week 12, which matches.
        if (checkCalendar.timeInMillis <= checkDate.time) {
            checkCalendar.add(Calendar.WEEK_OF_YEAR, 1)
        }
        // 使用设置好的日期再次尝试
        val checkDate = checkCalendar.time
        checkWeekly(
            max, // 结束时间
            min,
            targetDayOfWeek,   // 星期 1 到 7
            targetWeekOfYear,      // 起始周
            repeatDistance,    // 重复间隔
            checkDate  // 下一个检查日期
        )
    }
}


/**
 * Counts whole weeks since the epoch on local wall-clock time by adding zone and DST offsets, and
 * floors negative values: local -1 ms gives (-1 - week + 1) / week = -1, not 0. Two dates on the
 * same weekday are whole weeks apart, so their indices differ by exactly that many weeks.
 */
private fun weekIndex(calendar: Calendar): Int {
    val local = calendar.timeInMillis + calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)
    val week = 7 * 24 * 60 * 60 * 1000L
    return (if (local >= 0) local / week else (local - week + 1) / week).toInt()
}


private fun checkMonthly(
    max: Long,
    min: Long,
    targetDayOfMonth: Int,
    targetMonth: Int,
    repeatDistance: Int,
    checkDate: Date
): Date? {

    // 如果当前日期超出范围，返回null
    if (checkDate.time >= max || checkDate.time < min) {
        return null
    }

    // 获取当前天是几号、几月
    val checkCalendar = Calendar.getInstance()
    checkCalendar.time = checkDate
    val currentDayOfMonth = checkCalendar.get(Calendar.DAY_OF_MONTH) // 一个月中的一天
    // Months are counted as year * 12 + month on both sides, so the difference keeps its phase
    // across years.
    val currentMontOfYear = checkCalendar.get(Calendar.YEAR) * 12 + checkCalendar.get(Calendar.MONTH) // 第几月

    // 判断是否 当天符合初设计
    return if (currentDayOfMonth == targetDayOfMonth && (currentMontOfYear - targetMonth) % repeatDistance == 0) {
        checkDate
    } else {
        // 如果当前日期不符合要求，则计算下一个合适的日期
        checkCalendar.set(Calendar.DAY_OF_MONTH, targetDayOfMonth)
        // Calendar is lenient, so a target day past the month's end rolls into the next month;
        // that date no longer matches and the recursion moves on to a month that has the day. When
        // the day already equals the target, the time is not later and a month is added.
        if (checkCalendar.timeInMillis <= checkDate.time) {
            checkCalendar.add(Calendar.MONTH, 1)
        }
        // 使用设置好的日期再次尝试
        val checkDate = checkCalendar.time
        checkMonthly(
            max, // 结束时间
            min,
            targetDayOfMonth, // 月份的日期，从 1 到 31
            targetMonth,   // 起始月份
            repeatDistance,    // 重复间隔
            checkDate  // 下一个检查日期
        )
    }
}


private fun checkYearly(
    max: Long,
    min:Long,
    targetMonth: Int,
    targetDayOfMonth: Int,
    targetYear: Int,
    repeatDistance: Int,
    checkDate: Date
): Date? {

    // 如果当前日期超出范围，返回null
    if (checkDate.time >= max || checkDate.time < min) {
        return null
    }

    // 获取当前天的年、月、日
    val checkCalendar = Calendar.getInstance()
    checkCalendar.time = checkDate
    val currentMonth = checkCalendar.get(Calendar.MONTH) // 月
    val currentDayOfMonth = checkCalendar.get(Calendar.DAY_OF_MONTH) // 一个月中的一天
    val currentYear = checkCalendar.get(Calendar.YEAR) // 年

    // 判断是否 当天符合初设计
    return if (targetMonth == currentMonth && targetDayOfMonth == currentDayOfMonth && (currentYear - targetYear) % repeatDistance == 0) {
        checkDate
    } else {
        // 如果当前日期不符合要求，则计算下一个合适的日期
        checkCalendar.set(Calendar.MONTH, targetMonth)
        checkCalendar.set(Calendar.DAY_OF_MONTH, targetDayOfMonth)
        // A day missing from the target month in some years, such as day 29 of month 2, rolls into
        // the next month through the lenient Calendar, so the recursion keeps adding years until
        // one has the day.
        if (checkCalendar.timeInMillis <= checkDate.time) {
            checkCalendar.add(Calendar.YEAR, 1)
        }
        // 使用设置好的日期再次尝试
        val checkDate = checkCalendar.time
        checkYearly(
            max, // 结束时间
            min,
            targetMonth, // 起始月份
            targetDayOfMonth,   // 月份的日期，从 1 到 31
            targetYear,
            repeatDistance,    // 重复间隔
            checkDate  // 下一个检查日期
        )
    }
}





private fun checkEbbinghaus(
    max: Long,
    min: Long,
    start: Long, // date time
    checkDate: Date,
): Date? {
    // 如果当前日期超出结束时间，直接返回null
    if (checkDate.time >= max) {
        return null
    }

    // Walks the Ebbinghaus sequence from the first start until it reaches the window start; the
    // first point at or after it is returned.
    if (checkDate.time < min) {
        // 重新进入 更新下次的日期
        return checkEbbinghaus(max, min,start,getNextEbbinghausDate(checkDate, start))
    } else {
        return checkDate
    }
}


private fun checkWorkday(
    max: Long,
    min: Long,
    start: Long, // 起始日天数
    repeatDistance: Int,
    checkDate: Date
): Date? {
    // 如果当前日期超出范围，直接返回null
    if (checkDate.time >= max || checkDate.time < min) {
        // A candidate matches when its day number fits the interval and TimeUtil.isHoliday is
        // false; otherwise the next day is tried.
        return null
    }

    //判断两个事件的天数间隔是否符合 间隔要求和不是节假日，这个方法里，开始日期会自动增加一天
    return if ((checkDate.time / (24 * 60 * 60 * 1000) - start) % repeatDistance == 0L && !TimeUtil.isHoliday(checkDate)) checkDate else checkWorkday(
        max, // 结束时间
        min, // 开始时间
        start,  // 起始日天数
        repeatDistance,    // 重复间隔
        Date(checkDate.time + 24 * 60 * 60 * 1000L)  // 当前时间添加一天
    )
}


private fun checkLunarMonthly(
    max:Long,
    min:Long,
    calendar: Calendar,
    checkDate: Date,
): Date? {

    // 如果当前日期超出结束时间，直接返回null
    if (checkDate.time >= max)  {
        return null
    }

    if (checkDate.time < min) { // 当前日期早于范围开始时间
        // 更新成下一个农历月的日期，循环获取一个
        calendar.time = checkDate
        // solarToLunar takes a 1-based month and returns year, month, day and, at index 3, a flag
        // where 1 marks a leap month.
        val lunarDate = LunarUtil.solarToLunar(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )

        val element = ChineseCalendar.getNextMonthLunarElement(
            ChineseCalendar.SimpleLunarElement(
                lunarDate[0],
                lunarDate[1],
                lunarDate[2],
                lunarDate[3] == 1
            ), true
        )


        // The following lunar month's element is converted back to a solar date with its leap flag
        // passed through.
        val solarDate = LunarUtil.lunarToSolar(
            element.lunarYear,
            element.lunarMonth,
            element.lunarDay,
            element.isLeapMonth
        )

        // Only year, month and day are replaced, so the candidate keeps its time of day.
        calendar.set(Calendar.YEAR, solarDate[0])
        calendar.set(Calendar.MONTH, solarDate[1] - 1)
        calendar.set(Calendar.DAY_OF_MONTH, solarDate[2])
        val checkDate = calendar.time
        return checkLunarMonthly(
            max,
            min,
            calendar,
            checkDate,
        )
    } else {
        return checkDate
    }

}


private fun checkLunarYearly(
    max:Long,
    min: Long,
    checkDate: Date,
): Date? {
    // 如果当前日期超出结束时间，直接返回null
    if (checkDate.time >= max)  {
        return null
    }

    // Steps one lunar year at a time from the first start until reaching the window start.
    return if (checkDate.time < min) {// 当前日期早于范围开始时间
        // 更新成下一个农历年的日期，循环获取一个
        val checkDate = getNextYearDate(checkDate)
        return checkLunarYearly(max, min, checkDate)
    } else {
        checkDate
    }
}


private fun checkFixedWeekly(
    max:Long,
    min: Long,
    repeatDistance: Int,
    fixedDate: IntArray?,
    checkDate: Date
): Date? {
    // 如果当前日期超出结束时间，直接返回null
    if (checkDate.time >= max)  {
        return null
    }

    // Before the window start the walk follows getNextDayOfWeek; a null from it, such as for an
    // empty day list, means no occurrence.
    return if (checkDate.time < min) {// 当前日期早于范围开始时间

        // 更新成下一个固定日期，循环获取一个
        val checkDate = getNextDayOfWeek(checkDate, repeatDistance, fixedDate)?: return null
        return checkFixedWeekly(max,min, repeatDistance, fixedDate,checkDate)
    } else {
        checkDate
    }
}


private fun checkFixedMonthly(
    max:Long,
    min: Long,
    repeatDistance: Int,
    fixedDate: IntArray?,
    checkDate: Date
): Date? {
    // 如果当前日期超出结束时间，直接返回null
    if (checkDate.time >= max)  {
        return null
    }

    // Same walk with getNextDayOfMonth for fixed days of the month.
    return if (checkDate.time < min) {// 当前日期早于范围开始时间

        // 更新成下一个固定日期，循环获取一个
        val checkDate = getNextDayOfMonth(checkDate, repeatDistance, fixedDate)?: return null
        return checkFixedMonthly(max,min, repeatDistance, fixedDate,checkDate)
    } else {
        checkDate
    }
}

/**
 * 通过不同的循环方式 获取下一个循环时间
 * @param calendar 当前日程事件的开始时间
 * @param type 重复周期类型
 * @param distance 重复间隔
 * @param startTem 原始的循环事件开始时间
 * @param fixedArr 固定循环日期
 */
private fun nextDayNodeByRepeatType(calendar:Calendar,type:Int,distance: Int=1, startTem: Long, fixedArr: IntArray?) {
    // calendar在上级函数getEvents中被初始化，其值为事件的开始日期，因此，该方法的功能根据事件的开始日期和重复设置获取下一次事件的开始日期
    when(type){
        //日
        0 -> calendar.add(Calendar.DAY_OF_YEAR, distance)
        //周
        1 -> calendar.add(Calendar.WEEK_OF_YEAR, distance)
        //月
        2 -> calendar.add(Calendar.MONTH, distance)
        //年
        3 -> calendar.add(Calendar.YEAR, distance)
        //艾宾浩斯，distance不起作用
        4 -> calendar.time = getNextEbbinghausDate(calendar.time, startTem)
        //工作日
        5 -> {
            // The interval is added repeatedly until the date is not a holiday, so a run of
            // holidays is skipped whole.
            do {
                calendar.add(Calendar.DAY_OF_YEAR, distance) // 工作日跳过假期
            } while (TimeUtil.isHoliday(calendar.time))
        }
        //农历
        6 -> {
            // Works on a copy and writes back only the result; year, month and day are replaced so
            // the time of day is kept.
            val newCal = Calendar.getInstance()
            newCal.time = calendar.time
            val lunarDate = LunarUtil.solarToLunar(
                newCal.get(Calendar.YEAR),
                newCal.get(Calendar.MONTH) + 1,
                newCal.get(Calendar.DAY_OF_MONTH)
            )
            val element = ChineseCalendar.getNextMonthLunarElement(
                ChineseCalendar.SimpleLunarElement(
                    lunarDate[0],
                    lunarDate[1],
                    lunarDate[2],
                    lunarDate[3] == 1
                ), true
            )
            val checkDate = LunarUtil.lunarToSolar(
                element.lunarYear,
                element.lunarMonth,
                element.lunarDay,
                element.isLeapMonth
            )
            newCal.set(Calendar.YEAR, checkDate[0])
            newCal.set(Calendar.MONTH, checkDate[1] - 1)
            newCal.set(Calendar.DAY_OF_MONTH, checkDate[2])
            calendar.time = newCal.time
        }
        7 -> calendar.time = getNextYearDate(calendar.time)
        //周 && 日
        8 -> {
            // With no later listed day, such as an empty list, the rule falls back to a plain
            // weekly step by the interval so the loop in getEvents still advances.
            val newDate = getNextDayOfWeek(calendar.time, distance, fixedArr)?:run {
                calendar.add(Calendar.WEEK_OF_YEAR, distance)
                return
            }
            calendar.time = newDate
        }
        9 -> {
            // Same fallback with a monthly step.
            val newDate = getNextDayOfMonth(calendar.time, distance, fixedArr)?:run {
                calendar.add(Calendar.MONTH, distance)
                return
            }
            calendar.time = newDate
        }
    }
}

/**
 * Maps the whole-day gap from the first start to the next point: 0 to day 1, 1 to 3, 3 to 6, 6 to
 * 14, and any other gap adds 15 days, giving 0, 1, 3, 6, 14, 29, 44 and so on. Points keep the
 * first start's time of day, and every Int product stays below Int.MAX_VALUE.
 */
private fun getNextEbbinghausDate(date: Date, startTs: Long): Date {
    val difDay = (date.time - startTs) / (24 * 60 * 60 * 1000)

    return when (difDay) {
        0L -> {
            Date(startTs + (1 * 24 * 60 * 60 * 1000))
        }

        1L -> {
            Date(startTs + (3 * 24 * 60 * 60 * 1000))
        }

        3L -> {
            Date(startTs + (6 * 24 * 60 * 60 * 1000))
        }

        6L -> {

            Date(startTs + (14 * 24 * 60 * 60 * 1000))
        }

        else -> {

            Date(date.time + (15 * 24 * 60 * 60 * 1000))
        }
    }
}


private fun getNextYearDate(date: Date): Date {
    // 获取农历转换
    val lunarDate = SimpleCalendarUtil.getCalendarDetail(date)
    val simpleCalendarUtil = SimpleCalendarUtil()
    val monthInterval: Int = if (lunarDate.isLeap) {
        simpleCalendarUtil.leapDays(lunarDate.lYear)
    } else {
        simpleCalendarUtil.monthDays(lunarDate.lYear, lunarDate.lMonth)
    }

    // The step is the day count from this date to the same lunar month and day of the next
    // lunar year.
    val calendar = Calendar.getInstance()
    calendar.time = date
    // The next-year target is built with the leap flag false, so it is the ordinary month of that
    // number.
    val lunar = LunarUtil.solarToLunar(calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
    val solar = LunarUtil.lunarToSolar(lunar[0] + 1, lunar[1], lunar[2], false)
    calendar[Calendar.YEAR] = solar[0]
    calendar[Calendar.MONTH] = solar[1] - 1
    calendar[Calendar.DAY_OF_MONTH] = solar[2]
    // Dividing by a day as a double and rounding absorbs hour shifts from daylight saving.
    var interval: Long = Math.round((calendar.timeInMillis - date.time) / 86400000.0)
    val yearLeapMonth = SimpleCalendarUtil().leapMonth(lunarDate.lYear)
    // When the date sits in the ordinary month whose number is this lunar year's leap month, the
    // step becomes that month's day count, landing on the same day of the leap month that follows
    // instead of next year.
    if (!lunarDate.isLeap && lunarDate.lMonth.toLong() == yearLeapMonth) {
        interval = monthInterval.toLong()
    }
    return Date(date.time + (interval * (24 * 60 * 60 * 1000L)))
}


// 此日期 大于 今日的 年 且年度天数大于 今日处于年中的天数
private fun bigOfToday(check: Date):Boolean{
    val todayCal = Calendar.getInstance()
    val todayYear = todayCal.get(Calendar.YEAR)
    val todayDay = todayCal.get(Calendar.DAY_OF_YEAR)
    val checkCal = Calendar.getInstance()
    checkCal.time = check
    val checkYear = checkCal.get(Calendar.YEAR)
    val checkDay = checkCal.get(Calendar.DAY_OF_YEAR)
    // Compares calendar days only, ignoring time: any later year counts, and in the same year the
    // day of year must be today's or later. Example: with today on day 100, day 40 of next year
    // gives true and day 99 of this year gives false.
    return (checkYear >= todayYear && checkDay>=todayDay) || checkYear > todayYear
}

/**
 * @param date 当前的日期
 * @param distance 传入的循环间隔，每周有用周设置的日期从date的周往下递推
 * @param fixedArr 每周固定循环的星期值
 */
private fun getNextDayOfWeek(date:Date, distance: Int = 1, fixedArr: IntArray?): Date?{
    // 数组中的值为周的具体天数，其值为TimeUtil.getDayOfWeek的结果加1
    if(fixedArr == null || fixedArr.isEmpty()) return null
    val newCal = TimeUtil.getCalendar(date)
    // The values run Monday 1 to Sunday 7, so the week searched starts on Monday.
    newCal.firstDayOfWeek = Calendar.MONDAY
    val currentDay = TimeUtil.getDayOfWeek(newCal) + 1
    // Array order is taken as day order, so values are expected ascending; when the current day is
    // listed, the element after it is the next day.
    val lastIndex = fixedArr.indexOf(currentDay)
    val newDay = when (lastIndex) {
        // 如果当前的日期不在数组里，遍历查找比当前日期大的值。
        -1 -> {
            fixedArr.firstOrNull { element ->
                element > currentDay
            }
        }
        // 只要下一个（当前节点没啥用）
        else -> {
            fixedArr.getOrNull(lastIndex+1)
        }
    }

    if(newDay != null){
        // Example with [1, 3, 5] and interval 2: from day 3 the result is day 5 of the same week;
        // from day 5 nothing follows, so day 1 is set in this Monday-based week and two weeks are
        // added.
        newCal.set(Calendar.DAY_OF_WEEK, TimeUtil.getDayOfWeek(newDay))
    }else{
        // 取当前日的下一周的arr第一个
        newCal.set(Calendar.DAY_OF_WEEK, TimeUtil.getDayOfWeek(fixedArr[0]))
        newCal.add(Calendar.WEEK_OF_YEAR, distance)
    }
    // A result not later than date gives null, which callers treat as the end of the series or as
    // a cue for a plain step.
    return if (newCal.time > date) {
        newCal.time
    } else {
        // 返回时间不晚于当前时间的 直接返回空
        null
    }
}
/**
 * @param date 当前的日期
 * @param distance 传入的循环间隔，每月有用月设置的日期从date的月往下递推
 * @param fixedArr 每月固定循环的日期
 */
private fun getNextDayOfMonth(date: Date, distance:Int = 1, fixedArr: IntArray?): Date?{
    if(fixedArr == null || fixedArr.isEmpty()) return null
    val newCal = TimeUtil.getCalendar(date)
    val currentDay = newCal.get(Calendar.DAY_OF_MONTH)
    // Same ordering rule as the weekly helper: the element after the current day, or the first
    // larger one.
    val lastIndex = fixedArr.indexOf(currentDay)
    val newDay = when (lastIndex) {
        // 如果当前的日期不在数组里，遍历查找比当前日期大的值。
        -1 -> {
            fixedArr.firstOrNull { element ->
                element > currentDay
            }
        }
        // 只要下一个（当前节点没啥用）
        else -> {
            fixedArr.getOrNull(lastIndex+1)
        }
    }
    // 判断当前是否有下一个值
    var next = newDay?: run {
        //如果没有则按间隔跳到下一个月，获取设置的第一个设置
        newCal.add(Calendar.MONTH, distance)
        // Wrapping to the first listed day moves distance months first.
        fixedArr[0]
    }

    // 如果目标月没有这一天，改用第一个设置值继续往后找
    var stack = 10 // 防止卡死，最多尝试10次
    // monthDays is read after any month jump above, so it is the length of the month the result
    // will fall in.
    val monthDays = TimeUtil.getMonthMaxDay(newCal) // 跳过当前月不符合来循环
    var maxDays = monthDays
    // If that month lacks the chosen day, the first listed day is used and months are added by the
    // interval until one is long enough. Example: [15, 31] on day 15 of a 30-day month gives 31,
    // which does not fit, so day 15 of the next month is chosen.
    if(maxDays < next){
        next = fixedArr[0]
        do {
            newCal.add(Calendar.MONTH, distance)
            maxDays = TimeUtil.getMonthMaxDay(newCal)
            stack--
        } while (maxDays < next && stack >0)
        // After ten month jumps without a long enough month, no next day is returned.
        if(stack<=0) return null  // 尝试次数用完 直接返回null
    }
    newCal.set(Calendar.DAY_OF_MONTH, next)
    // 新时间不能小于当前时间
    return if (newCal.time > date) {
        newCal.time
    } else {
        null
    }
}
