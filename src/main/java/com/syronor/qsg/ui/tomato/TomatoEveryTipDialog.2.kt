package com.syronor.qsg.ui.tomato

import android.app.Activity
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val IS_SHOWED_NOTIFICATION_TIP_DIALOG = "_IsShowedNotificationTipDialog"

//每天6点后触发，弹出弹窗

fun showTomatoEveryTipDialog(context: Activity, manager: FragmentManager, callBack: () -> Unit) {
    MainScope().launch(Dispatchers.Main) {
        //判断是否在6点之后
        val resultTime: Boolean = if (!MmkvUtils.getSettingTomatoEveryTip()) {
            false
        }else {
            withContext(Dispatchers.IO) {

                val showedTime = MmkvUtils.getTomatoEveryTipShowTime()
                val calendarShow6: Calendar = Calendar.getInstance()
                calendarShow6.set(Calendar.HOUR_OF_DAY, 6)
                calendarShow6.set(Calendar.MINUTE, 0)
                calendarShow6.set(Calendar.SECOND, 0)
                val startDate6 = calendarShow6.timeInMillis //今日凌晨6点时间

                // apply mutates calendarShow6 itself, so startDate6 must be read before this add.
                // The window runs from today 6:00 to tomorrow 6:00, both ends included.
                val endDate6 = calendarShow6.apply { add(Calendar.DAY_OF_YEAR, 1) }.timeInMillis //明日凌晨6点时间

                val currentTimeMillis = TimeUtils.getNowMills()

                val bool1 = currentTimeMillis > showedTime //大于上次通知时间

                val bool2 = (currentTimeMillis in startDate6..endDate6) //在规定时间段内

                // Allows one dialog per window. A show time anywhere in today's window blocks
                // another until 6:00 tomorrow.
                val bool3 = (showedTime in startDate6..endDate6) //上次通知在同一时间段内

                bool1 && bool2 && !bool3
            }
        }



        //统计昨日数据
        val totalTime = if (!resultTime) {0L}
        else { withContext(Dispatchers.IO){
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.HOUR_OF_DAY, 6) //今日6点
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MINUTE, 0)
                val time00 = calendar.getTime();
                val now = TimeUtils.getNowMills()
                if (time00.time > now){
                    0L
                } else{
                    // Sums all of yesterday, from 00:00:00 to 23:59:59, however late today this
                    // runs.
                    calendar.add(Calendar.DAY_OF_YEAR, -1)
                    calendar.set(Calendar.HOUR_OF_DAY, 0)
                    calendar.set(Calendar.SECOND, 0)
                    calendar.set(Calendar.MINUTE, 0)
                    val start = calendar.getTime()
                    calendar.set(Calendar.HOUR_OF_DAY, 23)
                    calendar.set(Calendar.SECOND, 59)
                    calendar.set(Calendar.MINUTE, 59)
                    val end = calendar.getTime()
                    DBOpenHelper.getInstance().getTomatoTotalTime(start, end)
                }
            }
        }
        LogUtils.wTag("geolo", "showTomatoEveryTipDialog: resultTime -> $resultTime, totalTime -> $totalTime")
        //统计时间超过阈值时弹窗
        if (totalTime > 7200) {try {
                TomatoEveryTipDialog(totalTime,callBack).show(manager, "TomatoEveryTipDialog")
                // The show time is saved only after show() returns, so a thrown show leaves the
                // window open for a later call.
                MmkvUtils.setTomatoEveryTipShowTime(TimeUtils.getNowMills())
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }

    }
}
