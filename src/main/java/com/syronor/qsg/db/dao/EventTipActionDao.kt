/*
 * Reads and saves reminders in TB_EventTip for a given eventUUID. The date overloads bound
 * remindDate either between two values, inclusive at both ends, or strictly before startDate, and
 * the REPLACE insert adds or overwrites a reminder.
 */
package com.syronor.qsg.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syronor.qsg.bean.EventTip

@Dao
interface EventTipActionDao {
    /**
     * Without a date argument, this overload returns every reminder of the event.
     */
    @Query("select * from TB_EventTip where eventUUID = :eventId")
    fun queryEventTipByEventID(eventId: String?): MutableList<EventTip>?

    @Query("select * from TB_EventTip where eventUUID = :eventId and remindDate between :startDate and :endDate")
    fun queryEventTipByEventIDAndDate(eventId: String?, startDate: Long, endDate: Long): List<EventTip>?

    @Query("select * from TB_EventTip where eventUUID = :eventId and remindDate < :startDate")
    fun queryEventTipByEventID(eventId: String?, startDate: Long): List<EventTip>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addEventTip(eventTip: EventTip?): Long
}
