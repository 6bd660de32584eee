/*
 * Turns stored check-ins into reminder alarms. startCheckInRemind reads every check-in and repeat
 * record from the repository and keeps the check-ins that are feasible today and not yet
 * completed. It passes each of their "H:m" reminder times, set on today's date, to
 * AlarmUtils.checkInNotification. addOneCheckInRemind does the same for a single check-in by ID,
 * but without the completion filter. Both run their work inside runIoThread.
 */
package com.syronor.qsg.ui.checkIn.service

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.bean.CheckInRepeatBean
import com.syronor.qsg.ui.checkIn.CheckInCalculateUtil
import com.syronor.qsg.util.AlarmUtils
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.runIoThread
import java.util.Calendar
import java.util.Date

object CheckInServiceHelper {


    fun startCheckInRemind(context: Context) {
        try {
            runIoThread {
                val list = getAllRemindTime()
                for (entry in list) {
                    AlarmUtils.checkInNotification(
                        context, entry.first, entry.second.checkInID,
                        entry.second.title, entry.second.encourage
                    )
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }

    }

    /**
     * Reminder strings that are empty or lack a colon are skipped. Repeat records are not
     * consulted, so a check-in whose count has reached its total is still scheduled.
     */
    fun addOneCheckInRemind(context: Context, checkInID: String) {
        try {
            runIoThread {
                // A null repository, or no check-in with this ID, leaves nothing scheduled.
                Utils.getRepository()?.queryOneCheckInByID(checkInID)
                    ?.let { checkInBean: CheckInBean? ->
                        val toDoRemindDateList = mutableListOf<Date>()
                        checkInBean!!.remindEvent.forEach { it ->
                            val date: Date? = if (it.isNotEmpty() && it.contains(":")) {
                                getDateFromString(it)
                            } else null
                            date?.let { toDoRemindDateList.add(date) }
                        }
                        toDoRemindDateList.forEach {
                            AlarmUtils.checkInNotification(
                                context, it, checkInBean.checkInID, checkInBean.title, checkInBean.encourage
                            )
                        }
                    }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }


    /**
     * One entry per check-in and reminder time, so habits sharing a time are each scheduled.
     */
    internal fun getAllRemindTime(): List<Pair<Date, CheckInBean>> {
        val objList: List<CheckInBean> = getAllRemindObjFromDB()

        val returnList = mutableListOf<Pair<Date, CheckInBean>>()
        objList.forEach { checkInBean: CheckInBean ->
            val toDoRemindDateList = mutableListOf<Date>()
            checkInBean.remindEvent.forEach { it ->
                val date: Date? = if (it.isNotEmpty() && it.contains(":")) {
                    getDateFromString(it)
                } else null
                date?.let { toDoRemindDateList.add(date) }
            }
            toDoRemindDateList.forEach {
                returnList.add(Pair(it, checkInBean))
            }
        }
        return returnList
    }

    /**
     * Returns an empty list when the repository is null. repeatFinishMap keys each repeat record
     * by its check-in ID and the midnight of its startRepeatDate; if two records share a key,
     * associateBy keeps the last one. conditionFinishMap holds, for each check-in ID, only the
     * records whose checkInTotal is positive and already reached by checkInCount, for example
     * total 5 and count 5.
     */
    private fun getAllRemindObjFromDB(): List<CheckInBean> {
        val allCheckInBeanList: List<CheckInBean> =
            Utils.getRepository()?.queryAllCheckIn().let {
                it
            } ?: ArrayList()
        val allCheckInRepeatBeanList: List<CheckInRepeatBean>? =
            Utils.getRepository()?.queryAllCheckInRepeat().let {
                it
            }
        val repeatFinishMap: Map<Pair<String, Date>, CheckInRepeatBean> = allCheckInRepeatBeanList
            ?.associateBy { Pair(it.checkInID, getDayStartDate(it.startRepeatDate)) } ?: mapOf()
        val conditionFinishMap: Map<String, List<CheckInRepeatBean>> =
            allCheckInRepeatBeanList?.map {
                if (it.checkInTotal > 0 && it.checkInTotal <= it.checkInCount) {
                    //条件模式已完成
                    it
                } else null
            }?.filterNotNull()
                ?.groupBy {
                    it.checkInID
                } ?: mapOf()
        val needCheckInObj = allCheckInBeanList.filter { it ->
            isNeedRemindObj(it, repeatFinishMap, conditionFinishMap[it.checkInID])
        }
        return needCheckInObj
    }

    /**
     * The third parameter receives only the finished repeat records of this check-in, or null, not
     * all of its records. A check-in needs a reminder when CheckInCalculateUtil accepts it for
     * today's midnight and today's repeat record is missing or unfinished. Count 2 of total 3
     * gives true; count 3 of total 3 gives false.
     */
    private fun isNeedRemindObj(
        checkInBean: CheckInBean, repeatFinishMap: Map<Pair<String, Date>, CheckInRepeatBean>,
        allCheckInRepeatBeanList: List<CheckInRepeatBean>?
    ): Boolean {
        val checkInID = checkInBean.checkInID
        val currentDateStr = getDayStartDate(Date())
        return if (CheckInCalculateUtil.isFeasibleCheckInByDate(
                checkInBean,
                allCheckInRepeatBeanList, currentDateStr
            )
        ) {
            val checkInRepeatBean = repeatFinishMap[Pair(checkInID, currentDateStr)]
            if (checkInRepeatBean == null || (checkInRepeatBean.checkInCount < checkInRepeatBean.checkInTotal)) {
                true
            } else false
        } else false
    }

    /**
     * Returns midnight of the given day in the default time zone, so that dates compare as whole
     * days in repeatFinishMap lookups.
     */
    private fun getDayStartDate(date: Date): Date {
        val calendar: Calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.time
    }


    /**
     * Parses "H:m" into today's date at that hour and minute, keeping the current seconds and
     * milliseconds; "08:30" becomes today at 08:30. Anything after a second colon is ignored. A
     * non-numeric part throws NumberFormatException, which is logged, and the result is then null.
     */
    internal fun getDateFromString(temp: String): Date? {
        var date: Date? = null
        try {
            val list = temp.split(":")
            if (list.size > 1) {
                val hour = list[0].toInt()
                val minute = list[1].toInt()
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, minute)
                date = calendar.time
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        return date
    }


}
