/*
 * Room access to TB_EventBasic, the main event table. Events are written whole through a REPLACE
 * insert, while single columns (bg, subtk, ut) are changed by updates keyed on uuid that return
 * the number of rows changed. Reads separate one-off schedule tasks, whose repeat is empty, from
 * repeating events, whose repeat is non-empty. Most list queries hide rows with completeStatus 2
 * and return the highest id first. Two raw-query methods accept caller-built SQL for filters that
 * the fixed queries do not cover.
 */
package com.syronor.qsg.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import com.syronor.qsg.bean.Event

@Dao
interface EventBasicActionDao {
    /**
     * 插入或更新事件
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addOneEvent(event: Event): Long

    /**
     * The caller's SupportSQLiteQuery must select columns that map onto Event. Room cannot check
     * this SQL at compile time, so a mismatch only shows up when the query runs.
     */
    @RawQuery
    fun queryEventList(sql: SupportSQLiteQuery): List<Event>

    /**
     * The generated code is the same as for queryEventList; only the SQL that the caller passes in
     * differs.
     */
    @RawQuery
    fun queryEventListWithRepeat(sql: SupportSQLiteQuery): List<Event>

    /**
     * Narrows eventIDs to the repeating events whose specifyStartTime is before destStartDate. The
     * comparison is done on bound text, so both sides need the same fixed-width format for the
     * ordering to follow time. An empty eventIDs list returns no rows.
     */
    @Query("select uuid from TB_EventBasic where specifyStartTime < :destStartDate and repeat is not null and repeat != '' and uuid in (:eventIDs)")
    fun queryEventIDListByBeforeStartDate(destStartDate: String?,eventIDs:List<String>?): List<String>

    /**
     * 查询所有的事件
     */
    @Query("select * from TB_EventBasic")
    fun queryAllEvent(): List<Event>

    /**
     * 查询所有的事件ID
     */
    @Query("select uuid,ut from TB_EventBasic")
    fun queryAllEventUTByID(): Map<String,@JvmSuppressWildcards Event>

    /**
     * 查询所有的日程的任务
     */
    @Query("select * from TB_EventBasic where repeat='' ")
    fun queryScheduleTaskAllEvent(): List<Event>

    /**
     * 查询所有的带重复的事件
     */
    @Query("select * from TB_EventBasic where repeat!='' ")
    fun queryEventMapWithRepeatAll(): MutableMap<String,@JvmSuppressWildcards Event>

    /**
     * 更新事件的背景颜色
     */
    @Query("update TB_EventBasic set bg=:bgColor where uuid=:eventID")
    fun updateEventBgColor(eventID: String,bgColor: String):Int


    /**
     * 通过分类ID查询事件列表，开始时间为空
     * @param classifyID 分类id
     */
    @Query("select * from TB_EventBasic where folder=:classifyID and specifyStartTime is null and state != '3' and completeStatus != 2 order by id DESC ")
    fun queryEventListByClassifyID(classifyID: String?): List<Event>

    /**
     * 查询 进行中的任务列表
     */
    @Query("select * from TB_EventBasic where state = '1' and completeStatus != 2 order by id DESC")
    fun queryEventListUnderway(): List<Event>

    /**
     * 查询 完成或者放弃的任务列表
     */
    @Query("select * from TB_EventBasic where (completeStatus != '0' or state='3') order by id DESC")
    fun queryEventListByFinishOrGiveUp(): List<Event>

    /**
     * 查询 完成或者放弃的任务列表
     */
    @Query("select * from TB_EventBasic where (completeStatus != '0' or state='3') and folder in (:classifyIDs) order by id DESC")
    fun queryEventListByClassifyIDWithFinishOrGiveUp(classifyIDs: List<String>): List<Event>

    /**
     * 根据标签id查询事件列表
     * @param tagID 标签的id
     */
    @Query("select * from TB_EventBasic where tag = :tagID and state != '3' and completeStatus != 2 order by id DESC")
    fun queryEventListByTagID(tagID: String?): List<Event>

    /**
     * 根据id查询事件
     */
    @Query("select * from TB_EventBasic where uuid = :eventId and completeStatus != 2  order by id DESC")
    fun queryOneEventByEventId(eventId: String): Event?

    /**
     * 更新事件的子任务
     */
    @Query("update TB_EventBasic set subtk=:subtask where uuid=:eventID")
    fun updateEventSubtask(eventID: String,subtask: String):Int

    /**
     * Returns the raw subtk text of one event, or null when the event does not exist or the column
     * is null. It skips the completeStatus filter that queryOneEventByEventId applies.
     */
    @Query("select subtk from TB_EventBasic where uuid = :eventId")
    fun queryOneEventSubtasksByEventId(eventId: String): String?

    @Query("update TB_EventBasic set ut=:ut where uuid=:eventID")
    fun updateUtEventBasic(eventID: String,ut: String):Int
}
