/*
 * Sets the important column of TB_EventBasic to one value for every event whose uuid is in the
 * list and returns the number of rows changed.
 */
package com.syronor.qsg.db.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface ImportantActionDao {
    @Query("update TB_EventBasic set important= :important where uuid in (:eventIDs)")
    fun updateImportantForEvents(eventIDs: List<String?>?, important: String?): Int
}
