/*
 * Room access to TB_EventSyn, an extension table keyed by the event uuid that holds tomato and
 * note data along with its own ut value. Rows are written whole through a REPLACE insert, ut can
 * be changed on its own, and reads return a single row, a list, or a map. The list and map
 * variants filtered on tomato = 1 or a non-empty note select the same rows.
 */
package com.syronor.qsg.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syronor.qsg.bean.EventSyn

/**
 * For the same uuid, queryOneEventSynByEventId returns null when there is no row, while
 * queryListEventSynByEventId returns an empty list.
 */
@Dao
interface EventSynActionDao {
    /**
     * 特殊状态查询，返回所有带番茄钟和笔记的对象
     */
    @Query("select * from TB_EventSyn where (tomato = 1 or note != '')")
    fun queryEventSynListWithTomatoOrNote(): MutableList<EventSyn>

    /**
     * 查询一个表扩展表的对象
     */
    @Query("select * from TB_EventSyn where uuid = :eventId")
    fun queryOneEventSynByEventId(eventId: String?): EventSyn?

    /**
     * 查询一个表扩展表的对象
     */
    @Query("select * from TB_EventSyn where uuid = :eventId")
    fun queryListEventSynByEventId(eventId: String?): MutableList<EventSyn>

    /**
     * Binds the list into an IN clause. A null element matches nothing, because uuid = NULL is
     * never true in SQL. The ut variant below builds its map with uuid as the key and ut as the
     * value.
     */
    @Query("select * from TB_EventSyn where uuid in (:eventIds)")
    fun queryEventSynListByEventIds(eventIds: List<@JvmSuppressWildcards String?>?): List<EventSyn>?

    @Query("select uuid,ut from TB_EventSyn where uuid in (:eventIds)")
    fun queryEventSynUtListByEventIds(eventIds: List<@JvmSuppressWildcards String?>?): Map<String,@JvmSuppressWildcards Int>?

    /**
     * 查询拓展表的数据作为Map，特价：tomato = 1 or note != ''
     */
    @Query("select * from TB_EventSyn where (tomato = 1 or note !='')")
    fun queryEventSynMapWithTomatoOrNote():MutableMap<String,@JvmSuppressWildcards EventSyn>

    /**
     * 插入或更新一个表拓展表的对象
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addEventSyn(eventSyn: EventSyn?): Long

    /**
     * 更新拓展表对象的ut
     */
    @Query("update TB_EventSyn set ut = :ut where uuid = :eventId")
    fun updateEventSyn(eventId:String?,ut:String?):Int

    @Query("delete from TB_EventSyn where uuid = :eventId")
    fun deleteEventSynByEventID(eventId: String?): Int
}
