/*
 * Stores an event's repeat settings in TB_EventRepeatBasic, keyed by eventUUID. A REPLACE insert
 * adds or overwrites them, one read returns the whole row and another returns only its RuleTimes
 * column, and the delete removes every settings row of the event.
 */
package com.syronor.qsg.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syronor.qsg.bean.EventRepeat

/**
 * Both reads return null when the event has no settings row, and the delete returns 0 in that
 * case.
 */
@Dao
interface EventRepeatActionDao {
    /**
     * 查询重复设置
     */
    @Query("select * from TB_EventRepeatBasic where eventUUID = :eventId")
    fun queryOneEventRepeatObjByEventId(eventId: String): EventRepeat?

    /**
     * 查询重复设置
     */
    @Query("select RuleTimes from TB_EventRepeatBasic where eventUUID = :eventId")
    fun queryOneEventRepeatByEventId(eventId: String): String?

    /**
     * 添加重复设置
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addEventRepeat(eventRepeat: EventRepeat): Long

    /**
     * 删除重复事件的设置
     */
    @Query("delete from TB_EventRepeatBasic where eventUUID = :eventId")
    fun deleteEventRepeatByEventID(eventId: String?): Int
}
