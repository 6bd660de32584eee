/*
 * Room access to TB_EventRepeatExtensionBasic, which holds per-occurrence rows of repeating events
 * identified by eventUUID together with repeatStartTime. Occurrences are saved through a REPLACE
 * insert, then looked up or deleted by that pair, or deleted all at once by eventUUID. The range
 * queries compare completeTime or postponeTime using BETWEEN, which includes both ends, and list
 * the highest id first. queryEventIDByFinishOrGiveUpTime returns each eventUUID only once because
 * of DISTINCT.
 */
package com.syronor.qsg.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syronor.qsg.bean.EventRepeatExtension

@Dao
interface EventRepeatExtensionActionDao {
    /**
     * Returns the number of occurrence rows removed for the event, which is 0 when it has none.
     */
    @Query("delete from TB_EventRepeatExtensionBasic where eventUUID = :eventId")
    fun deleteRepeatExtensionByEventID(eventId: String?): Int

    /**
     * Deletes only the single occurrence that matches both the event and repeatStartTime. Here
     * repeatStartTime is bound as text, whereas queryRepeatExtensionByEventIDAndStartTime binds it
     * as a Long.
     */
    @Query("delete from TB_EventRepeatExtensionBasic where eventUUID = :eventId and repeatStartTime = :repeatStartTime")
    fun deleteRepeatExtensionByEventIDAndStartTime(eventId: String?, repeatStartTime: String?): Int

    /**
     * Keeps rows whose completeStatus is the text '2' or '3', with no filter on time or event.
     */
    @Query("select * from TB_EventRepeatExtensionBasic where (completeStatus = '2' or completeStatus = '3')")
    fun queryEventRepeatExtensionFinishOrGiveUpAll(): List<EventRepeatExtension>

    /**
     * Returns every occurrence row. Room gives an empty list, not null, when the table has no
     * rows.
     */
    @Query("select * from TB_EventRepeatExtensionBasic")
    fun queryEventRepeatExtensionAll(): List<EventRepeatExtension>?

    /**
     * 完成或者放弃的时间区间
     * @param startTime 格式为 yyyyMMdd
     * @param endTime 格式为 yyyyMMdd
     */
    @Query("select * from TB_EventRepeatExtensionBasic where (completeTime between :startTime and :endTime) order by id DESC")
    fun queryEventRepeatExtensionByFinishOrGiveUpTime(startTime: String?, endTime: String?): List<EventRepeatExtension>?

    /**
     * 完成或者放弃的时间区间
     * @param startTime 格式为 yyyyMMdd
     * @param endTime 格式为 yyyyMMdd
     */
    @Query("select * from TB_EventRepeatExtensionBasic where (completeTime between :startTime and :endTime) order by id DESC")
    fun queryEventRepeatExtensionByFinishOrGiveUpTimeBeforeEventStartTime(startTime: String?, endTime: String?): List<EventRepeatExtension>?

    /**
     * 推迟的时间区间
     * @param startTime 格式为 yyyyMMdd
     * @param endTime 格式为 yyyyMMdd
     */
    @Query("select * from TB_EventRepeatExtensionBasic where (postponeTime between :startTime and :endTime) order by id DESC")
    fun queryEventRepeatExtensionByPostponeTimeBeforeEventStartTime(startTime: String?, endTime: String?): List<EventRepeatExtension>?

    /**
     * 完成或者放弃的时间区间
     * @param startTime 格式为 yyyyMMdd
     * @param endTime 格式为 yyyyMMdd
     */
    @Query("select DISTINCT EventUUID from TB_EventRepeatExtensionBasic where (completeTime between :startTime and :endTime) order by id DESC")
    fun queryEventIDByFinishOrGiveUpTime(startTime: String?, endTime: String?): List<String>?

    @Query("select * from TB_EventRepeatExtensionBasic where eventUUID = :eventId and repeatStartTime = :repeatStartTime")
    fun queryRepeatExtensionByEventIDAndStartTime(eventId: String?, repeatStartTime: Long): EventRepeatExtension?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addEventRepeatExtension(eventRepeatExtension: EventRepeatExtension): Long
}
