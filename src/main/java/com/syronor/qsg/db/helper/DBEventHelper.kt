/*
 * Builds lists of Event objects for date ranges by merging non-repeating events from the
 * repository with repeat-event copies from DBEventRepeatHelper, then filtering them by finish
 * state and type. getEventList is the main path: it derives the query, finish and period ranges
 * from the current time and a rangePoint, gathers rows through getEventListByDateAll, appends
 * repeat events finished or given up before their start time, and applies a filter chosen by
 * rangePoint. Millisecond bounds are divided by 1000 wherever they are compared with finishTs or
 * passed to the repeat helper. When Utils.getRepository() returns null, repository lookups fall
 * back to empty lists, and queryAllEventUTByID returns null.
 */
package com.syronor.qsg.db.helper

import com.syronor.qsg.bean.Event
import com.syronor.qsg.db.QsgDBDateUtils
import com.syronor.qsg.db.sql.QsgDBSqlProvider
import com.syronor.qsg.util.Utils
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * 大事件数据管理器
 */
object DBEventHelper {

    /**
     * 获取大事件集合
     */
    fun getEventList(
        rangePoint: Int,
        classifyID: String,
        tagID: String,
        important: Int
    ): List<Event> {
        // All three ranges are derived from this single instant, so they stay consistent with one
        // another.
        val baseDate = Date()
        val queryDate = QsgDBDateUtils.queryDateRange(baseDate, rangePoint)
        //起始date
        val startQueryDate = Date(queryDate.first)
        //结束date
        val endQueryDate = Date(queryDate.second)
        //完成和放弃时间
        val finishTime = QsgDBDateUtils.queryFinishTimeRange(baseDate, rangePoint)
        // A rangePoint of 5 sets isInfiniteDate, and repeat events are searched from the
        // period-range start rather than from startQueryDate.
        val eventListByDateAll = getEventListByDateAll(
            startQueryDate, endQueryDate, finishTime.first, finishTime.second,
            classifyID, tagID, important, rangePoint == 5,
            Date(QsgDBDateUtils.queryPeriodRange(baseDate, rangePoint).first)
        )
        //在eventStartTime前发生的【完成和放弃】数据获取
        eventListByDateAll.addAll(
            DBEventRepeatHelper.getRepeatFinishOrGiveUpEventBeforeEventStartTime(
                finishTime.first / 1000,
                finishTime.second / 1000
            )
        )
        // Every value below 5 except 1, including 0 and negatives, goes through the finish-range
        // check; 1 keeps only open events; 5 and above are returned unfiltered.
        return if (rangePoint != 1 && rangePoint < 5) {
            //需要将不符合要求的【完成和放弃】数据去除
            eventListByDateAll.filter {
                !isRemoveFinishWithoutRange(
                    finishTime,
                    endQueryDate,
                    it,
                    rangePoint
                )
            }
        } else if (rangePoint == 1) {
            //只保留未完成且未放弃的大事件
            eventListByDateAll.filter {
                // finishWork values 1 and 2 are treated as finished and given up, so only open
                // events of type 0 remain.
                it.finishWork != 1 && it.finishWork != 2 && it.type == 0
            }
        } else {
            eventListByDateAll
        }
    }

    private fun isRemoveFinishWithoutRange(
        finishTime: Pair<Long, Long>,
        endQueryDate: Date,
        event: Event?,
        rangePoint: Int,
    ): Boolean {
        if (event != null) {
            // Because && binds tighter than ||, any event with type other than 0 is removed
            // regardless of its finish state. Example: a finishTime of (1_000_000, 2_000_000) ms
            // gives bounds of 1000..2000 s, so an event with finishWork 1 and finishTs 2500 is
            // removed, while an open event with the same finishTs is kept.
            val removeFinish = (event.finishWork == 1 || event.finishWork == 2)
                    && (event.finishTs < finishTime.first / 1000 || event.finishTs > finishTime.second / 1000)
                    || event.type != 0
            // For rangePoint 0, an event is kept only if it passes the finish-range check and
            // either starts no later than endQueryDate or is finished or given up. Any other value uses
            // the finish-range check alone.
            return if (rangePoint != 0) {
                removeFinish
            } else !(!removeFinish && (!event.safeStartDate
                .after(endQueryDate) || event.finishWork == 1 || event.finishWork == 2))
        }
        // A null event is always removed.
        return true
    }


    /**
     * 获取大事件
     *
     * @param startQueryDate 请求Date开始 >=
     * @param endQueryDate   请求Date结束 <
     */
    fun getEventListByDateFilterNoTime(
        startQueryDate: Date,
        endQueryDate: Date
    ): MutableList<Event> {
        // Defaults apply here: the finish bounds are 0, the classify and tag IDs are empty,
        // important is -1, isInfiniteDate is false, and repeat events are searched from
        // startQueryDate.
        val list = getEventListByDateAll(startQueryDate, endQueryDate)
        //只保留开始时间>=startQueryDate且结束时间<endQueryDate的数据
        val repeatFinishOrGiveUpEvent = DBEventRepeatHelper
            .getRepeatFinishOrGiveUpEventBeforeEventStartTime(
                startQueryDate.time / 1000, endQueryDate.time / 1000
            )
            .filter {
                // This window check matches the one getEventListByDateAll applies to its repeat
                // rows, so the appended copies follow the same >= start and < end rule.
                it.safeStartDate >= startQueryDate && it.safeEndDate < endQueryDate
            }
        list.addAll(repeatFinishOrGiveUpEvent)
        // The type filter runs after the merge, so it also covers the rows returned by
        // getEventListByDateAll.
        return list.filter {
            it.type == 0
        }.toMutableList()
    }

    /**
     * 根据时间、分类、标签、重要程度筛选大事件
     *
     * @param startQueryDate 开始date
     * @param endQueryDate   结束date
     * @param finishMinTime  完成时间查询条件范围
     * @param finishMaxTime  完成时间查询条件范围
     * @param classifyID     类型
     * @param tagID          标签
     * @param important      重要程度
     * @param isInfiniteDate 是否无限循环
     * @param repeatStartDate 重复大事件的开始date: the period's start, so past copies are not overdue
     * @return 大事件集合
     */
    private fun getEventListByDateAll(
        startQueryDate: Date = Date(0),
        endQueryDate: Date = Date(0),
        finishMinTime: Long = 0,
        finishMaxTime: Long = 0,
        classifyID: String = "",
        tagID: String = "",
        important: Int = -1,
        isInfiniteDate: Boolean = false,
        repeatStartDate: Date = startQueryDate
    ): MutableList<Event> = runBlocking {
        // The list is synchronized because it is filled from a Dispatchers.IO coroutine rather
        // than the calling thread. The three addAll calls inside run one after another, in this
        // order.
        val resultList = Collections.synchronizedList(arrayListOf<Event>())
        launch(Dispatchers.IO) {
            //不重复数据
            resultList.addAll(
                getBasicEventList(
                    startQueryDate,
                    endQueryDate,
                    finishMinTime,
                    finishMaxTime,
                    classifyID = classifyID,
                    tagID = tagID,
                    important = important
                )
            )
            //重复大事件 规则+各个时间
            resultList.addAll(
                DBEventRepeatHelper.getRepeatEvent(
                    repeatStartDate,
                    endQueryDate,
                    important,
                    classifyID,
                    tagID,
                    isInfiniteDate
                ).filter {
                    //只保留开始时间>=repeatStartDate且结束时间<endQueryDate的数据
                    it.safeStartDate >= repeatStartDate && it.safeEndDate < endQueryDate
                }
            )
            //按延期时间查询到的、在查询时间范围内的重复大事件数据
            resultList.addAll(
                DBEventRepeatHelper.queryEventRepeatExtensionByPostponeTimeBeforeEventStartTime(
                    repeatStartDate.time / 1000, endQueryDate.time / 1000
                ).filter { it.safeStartDate >= repeatStartDate && it.safeEndDate < endQueryDate }
            )
        }
        // runBlocking waits for the launched child job to finish, so the list is fully populated
        // when it is returned; if a query throws, the exception propagates to the caller.
        resultList
    }

    fun queryEventListByClassifyID(classifyID: String): List<Event> {
        // Returns an empty list when no repository is available.
        return Utils.getRepository()?.queryEventListByClassifyID(classifyID) ?: arrayListOf()
    }

    /**
     * 获取大事件
     *
     * @param startQueryDate 开始date
     * @param endQueryDate   结束date
     * @param finishMinTime  完成时间查询条件范围
     * @param finishMaxTime  完成时间查询条件范围
     * @param isHasRepeat    是否包含重复的数据，false是查询不重复数据
     * @param classifyID     类型
     * @param tagID          标签
     * @param important      重要程度
     */
    fun getBasicEventList(
        startQueryDate: Date = Date(0),
        endQueryDate: Date = Date(0),
        finishMinTime: Long = 0,
        finishMaxTime: Long = 0,
        isHasRepeat: Boolean = false,
        classifyID: String = "",
        tagID: String = "",
        important: Int = -1,
    ): MutableList<Event> {
        // The start and end dates are passed to the SQL provider as epoch milliseconds, while the
        // finish bounds are passed exactly as the caller supplied them.
        return Utils.getRepository()?.queryEventList(
            QsgDBSqlProvider.querySQLEventWithoutRepeat(
                startQueryDate.time,
                endQueryDate.time,
                finishMinTime,
                finishMaxTime,
                isHasRepeat,
                important,
                classifyID,
                tagID
            )
        )?.toMutableList() ?: arrayListOf()
    }

    /**
     * 获取全部已完成或已放弃的大事件（含重复大事件）
     */
    suspend fun getAllFinishOrGiveUpEvent(): List<Event> = withContext(Dispatchers.IO) {
        // With no repository, this returns early and the repeat-event lookup is skipped entirely.
        val repository = Utils.getRepository() ?: return@withContext arrayListOf()
        val list = repository.queryEventListByFinishOrGiveUp() ?: arrayListOf()
        val repeatFinishOrGiveUpEvent = DBEventRepeatHelper.getRepeatFinishOrGiveUpEvent()
        ArrayList<Event>().apply {
            addAll(list)
            addAll(repeatFinishOrGiveUpEvent)
        }
    }

    /**
     * Returns null, not an empty map, when no repository is available.
     */
    fun queryAllEventUTByID(): Map<String, Event>? = Utils.getRepository()?.queryAllEventUTByID()
}
