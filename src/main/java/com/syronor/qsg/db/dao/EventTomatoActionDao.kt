/*
 * Room access to tomato records in TB_TomatoRecord, filtered by event, by a startTime or keyTime
 * range, or by a keyTime substring. Two reads return relation beans instead of plain rows. The
 * keyTime range read is marked @Transaction, so the records and the related rows Room loads for
 * them are read together in one transaction. Records are saved through a REPLACE insert and
 * deleted by tomatoID.
 */
package com.syronor.qsg.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.syronor.qsg.bean.TomatoRecord
import com.syronor.qsg.db.relation_bean.TomatoEventRelationBean
import com.syronor.qsg.db.relation_bean.TomatoEventTitleRelationBean

/**
 * queryTomatoRecordByTimeInterval wraps its argument in % on both sides, so it matches any keyTime
 * that contains the text anywhere. A null argument makes the pattern null, which matches no rows.
 * The BETWEEN ranges include both ends.
 */
@Dao
interface EventTomatoActionDao {
    /**
     * 查询所有的番茄钟
     */
    @Query("select * from TB_TomatoRecord")
    fun queryTomatoRecordByALL(): List<TomatoRecord>?

    @Query("delete from TB_TomatoRecord where tomatoID=:tomatoID")
    fun deleteOneTomatoRecordByID(tomatoID: Int): Int

    /**
     * 查询时间区间内的番茄钟
     * @param startDate 开始时间
     * @param endDate 结束时间
     */
    @Query("select * from TB_TomatoRecord where startTime between :startDate and :endDate")
    fun queryTomatoRecordByTimeIntervalStartAndEnd(startDate: String?, endDate: String?): List<TomatoRecord>?

    /**
     * 查询所有的番茄钟 带有事件的名称
     */
    @Query("select * from TB_TomatoRecord")
    fun queryTomatoRecordByALLAndEventName(): List<TomatoEventTitleRelationBean>?

    /**
     * 查询所有的摸个事件所差生的番茄钟
     */
    @Query("select * from TB_TomatoRecord where eventUuid = :eventId")
    fun queryTomatoRecordByEventId(eventId: String?): List<TomatoRecord>?

    /**
     * 查询 keyTime between :startDate and :endDate 时间内的数据
     */
    @Transaction
    @Query("select *  from TB_TomatoRecord where keyTime between :startDate and :endDate")
    fun queryTomatoEventRelationBeanByDate(startDate: String?, endDate: String?): List<TomatoEventRelationBean>?

    /**
     * 插入或更新一个番茄钟
     * @param tomatoRecord 番茄钟
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addOneTomatoRecord(tomatoRecord: TomatoRecord?): Long

    /**
     * 查询所有的番茄钟 时间范围：一周/month/yyyy\tgather
     * @param timeInterval 年-年-月；年-月；一周
     */
    @Query("select * from TB_TomatoRecord where keyTime like '%' || :timeInterval || '%'")
    fun queryTomatoRecordByTimeInterval(timeInterval: String?): List<TomatoRecord>?
}
