/*
 * Lists the uuids of all tags in TB_Tag, and sets the ut column of one TB_EventBasic row by uuid,
 * returning the number of rows changed.
 */
package com.syronor.qsg.db.dao

import androidx.room.Dao
import androidx.room.Query

@Dao
interface TagActionDao {
    /**
     * 查询所有的标签ID
     */
    @Query("select uuid from TB_Tag")
    fun queryTagIDList(): List<String>?

    /**
     * 更新事件的ut
     * @param eventId 事件
     */
    @Query("update TB_EventBasic set ut= :ut where uuid =:eventId")
    fun updateTagUtByEventID(eventId:String?,ut: String?):Int
}
