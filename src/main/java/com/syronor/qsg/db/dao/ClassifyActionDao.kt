/*
 * Reads classifications from TB_Classification and moves events between classifications by
 * rewriting the folder column of TB_EventBasic.
 */
package com.syronor.qsg.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.syronor.qsg.bean.Classification

/**
 * queryOneClassifyID matches on name rather than uuid, and returns a uuid or null when no
 * classification has that name. updateClassifyIDForEvents returns the number of events changed.
 */
@Dao
interface ClassifyActionDao {
    /**
     * 查询所有的分类ID
     */
    @Query("select * from TB_Classification")
    fun queryAllClassifyIDList(): List<Classification>

    /**
     * 查询所有的分类id
     */
    @Query("select uuid from TB_Classification")
    fun queryClassifyIDList(): List<String>

    /**
     * 查询该名称的分类是否存在
     */
    @Query("select uuid from TB_Classification where name = :id")
    fun queryOneClassifyID(id: String?): String?

    /**
     * 更新分类id
     * @param eventIDs 事件
     */
    @Query("update TB_EventBasic set folder= :classifyID where uuid in (:eventIDs)")
    fun updateClassifyIDForEvents(eventIDs: List<String?>?, classifyID: String?): Int
}
