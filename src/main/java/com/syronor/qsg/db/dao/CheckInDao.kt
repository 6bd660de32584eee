/*
 * Room data access for check-in tasks in TB_CheckIn and their per-period records in
 * TB_CheckInRepeat. Task rows are written whole through REPLACE inserts, and their ut column is
 * changed alone through the update queries, which return the number of rows changed. Several reads
 * keep only tasks whose countFlag is not 2 and whose repeat column is neither null nor empty.
 * Records are tied to a task by its uuid. deleteOneCheckInByID only touches TB_CheckIn, and the
 * task's records are removed by calling deleteOneCheckInRepeatByID.
 */
package com.syronor.qsg.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.bean.CheckInRepeatBean

/**
 * check in
 */
@Dao
interface CheckInDao {
    /**
     * 查询所有的打卡
     */
    @Query("select * from TB_CheckIn")
    fun queryAllCheckIn(): List<CheckInBean>

    @Query("select uuid,ut from TB_CheckIn")
    fun queryAllCheckInUTByID(): Map<String,@JvmSuppressWildcards Int>

    /**
     * 更新打卡时间
     * @param checkInID 打卡任务的uuid
     * @param ut 更新时间
     */
    @Query("update TB_CheckIn set ut=:ut where uuid=:checkInID")
    fun updateCheckInUTByID(checkInID: String?, ut: Int): Int?

    @Query("update TB_CheckIn set ut=:ut where uuid in (:checkInIDs)")
    fun updateCheckInUTByIDs(checkInIDs:List<String>,ut: Int): Int?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addOneCheckIn(bean: CheckInBean): Long

    /**
     * Returns null when no task has that uuid. Unlike queryCheckInWithID, it applies no countFlag
     * or repeat filter.
     */
    @Query("select * from TB_CheckIn where  uuid=:checkInID")
    fun queryOneCheckInByID(checkInID: String): CheckInBean?

    // 根据ID删除对应的打卡任务
    @Query("delete from TB_CheckIn where  uuid=:checkInID")
    fun deleteOneCheckInByID(checkInID: String?): Int

    //  有重复规则的打卡，查询的开始时间戳，查询的结束时间戳
    @Query("select * from TB_CheckIn where  repeat is not null and repeat != '' and countFlag != 2 and  (ut > :queryStartTime and ut < :queryEndTime)")
    fun queryAllCheckInByStartDate(queryStartTime:Long,queryEndTime:Long): List<CheckInBean>

    /**
     * Despite its name, this takes no date and returns every task whose countFlag is anything
     * other than 2.
     */
    @Query("select * from TB_CheckIn where countFlag != 2")
    fun queryCheckInByStopDate(): List<CheckInBean>

    /**
     * Removes every TB_CheckInRepeat row that carries the task uuid and returns how many were
     * deleted, which is 0 when none match.
     */
    @Query("delete from TB_CheckInRepeat where  uuid=:checkInID")
    fun deleteOneCheckInRepeatByID(checkInID: String): Int

    //查询所有的打卡列表
    @Query("select * from TB_CheckInRepeat")
    fun queryAllCheckInRepeat(): List<CheckInRepeatBean>

    //插入或更新一条打卡记录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addOrUpdateOneCheckInRepeat(bean: CheckInRepeatBean): Long

    //批量插入或更新打卡记录
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addOrUpdateOneCheckInRepeatByList(beanList: List<CheckInRepeatBean>): MutableList<Long>

    /**
     * Returns null when the task is missing, has countFlag 2, or has no repeat rule. For a task
     * that is found, the two overloads below pick its records: the first returns the single record
     * with the latest startTime whose endDate is before startRepeatDate, and the second returns up
     * to seven records, newest startTime first.
     */
    @Query("select * from TB_CheckIn where  uuid=:checkInID  and countFlag != 2 and repeat is not null and repeat != ''")
    fun queryCheckInWithID(checkInID: String): CheckInBean?

    @Query("select * from TB_CheckInRepeat where  uuid=:checkInID and endDate < :startRepeatDate  order by startTime desc limit 1 ")
    fun queryCheckInRepeatWithID(checkInID: String, startRepeatDate: Long): CheckInRepeatBean?

    @Query("select * from TB_CheckInRepeat where  uuid=:checkInID   order by startTime desc limit 7 ")
    fun queryCheckInRepeatWithID(checkInID: String): List<CheckInRepeatBean>

    /**
     * Sets every record of the task that has state 1 back to state 0, leaves rows in other states
     * untouched, and returns the number of rows affected.
     */
    @Query("update TB_CheckInRepeat set state=0 where uuid=:checkInID and state=1")
    fun resetCheckInRepeatWithUnFinishByID(checkInID: String): Int?
}
