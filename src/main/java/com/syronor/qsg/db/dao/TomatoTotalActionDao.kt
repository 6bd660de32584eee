/*
 * Reads totals from TB_TomatoTotal by event uuid, and reads reminders from TB_EventTip whose
 * repeatKeyTime is before the given startDate.
 */
package com.syronor.qsg.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.syronor.qsg.bean.EventTip
import com.syronor.qsg.bean.TomatoTotal

/**
 * queryTomatoTotalByEventIDAndStartTime selects from both TB_EventTip and TB_TomatoTotal and maps
 * the result row onto TomatoTotal. Both single-row reads return null when no row matches.
 */
@Dao
interface TomatoTotalActionDao {
    /**
     * 通过事件Id查询番茄钟
     */
    @Query("select * from TB_TomatoTotal where uuid=:eventId")
    fun queryTomatoTotalByEventID(eventId: String?): TomatoTotal?

    /**
     * 通过事件Id查询番茄钟
     */
    @Query("select * from TB_EventTip,TB_TomatoTotal where startTime=:startTime and uuid=:eventId")
    fun queryTomatoTotalByEventIDAndStartTime(eventId: String?, startTime: String?): TomatoTotal?

    /**
     * 查询开始时间之前的提醒
     */
    @Query("select * from TB_EventTip where repeatKeyTime < :startDate")
    fun queryEventTipByEventID(eventId: String?, startDate: Long): List<EventTip>?
}
