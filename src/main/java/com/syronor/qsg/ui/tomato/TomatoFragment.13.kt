package com.syronor.qsg.ui.tomato

import android.content.Intent
import android.os.Vibrator
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.TomatoRecord
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.http.HttpUtil
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.umeng.UMEvents
import java.text.SimpleDateFormat
import java.util.Date

// This file shows part of the TomatoFragment class: the code that finishes a tomato timing
// session, showing the finish dialog when needed, and saves the tomato record.
// Listed members used here, declared in other parts:
//   fun isRunInMainActivity(): Boolean
//   private fun finishActivity()
//   private fun restoreView(isCancelVibrator: Boolean = true)
//   private fun getCurrentTimeByModel(): Long
class TomatoFragment : BaseFragment() {
    private var restRemainTime: Long = 0L
    private var initTotalRest: Long = 0L  // 初始休息总时长，单位秒

    private var vibrator: Vibrator? = null
    var event: Event? = null
        private set
    @Volatile
    private var runningRealTime = 0L //纯运行时间不包含暂停

    private var viewModel: TomatoViewModel? = null



    /**
     * 弹出结束番茄钟弹框
     */
    private fun finishTomatoDialog() {
        // The state is captured first because saveTomato resets it to STATE_NULL; the continue
        // callback restores this copy.
        val state = viewModel?.state?.value

        try {
            vibrator?.cancel()
        } catch (e: Exception) {
            LogUtils.e(e)
        }


        // From the main activity, or for event "-100", the session is saved at once without
        // asking.
        context?.let { context ->
            if (isRunInMainActivity() || event?.eventID == "-100") {

                saveTomato()
                restoreView()
                context.sendBroadcast(Intent(context, EventChangeBroadcastReceiver::class.java).apply {
                    putExtra("state", 3)
                })
                return
            }


            //专注模式，到点弹dialog
            DialogHelper.longTitleBottomDialog(context, "", getAppString(R.string.continue_timing),
                mutableListOf(getAppString(R.string.event_have_finish), getAppString(R.string.event_not_finish)), {
                    // 继续计时，恢复弹框前的状态
                    viewModel?.state?.value = state
                }) { which ->



                saveTomato()
                restoreView()

                if (which == 0) {
                    event?.let {
                        if (it.eventID != "-100") {
                            it.finishWork = 1
                            DBOpenHelper.getInstance().finishEvent(listOf(it), true)
                            UMEvents.finishEvent(9)
                            UMEvents.dealWithEvent(1, 9)
                        }
                    }
                    // Event "-100" is never marked finished and never closes the activity.
                    if (event?.eventID != "-100") {
                        finishActivity()
                    }
                    event?.let {
                        UMEvents.addTomatoUseInfo(1, if(viewModel?.model?.value == 0) 2 else 1, getCurrentTimeByModel()/1000, it.title)
                    }
                } else {
                    event?.let {
                        UMEvents.addTomatoUseInfo(1,
                            if(viewModel?.model?.value == 0) 2 else 1,
                            getCurrentTimeByModel()/1000, it.title)
                    }
                }
                //通知事件状态变化
                context.sendBroadcast(Intent(context, EventChangeBroadcastReceiver::class.java).apply {
                    putExtra("state", 3)
                })
            }
        }
    }

    /**
     * 保存专注记录
     */
    private fun saveTomato() {
        viewModel?.state?.value = TomatoStateEnum.STATE_NULL
        event?.let { event ->

            val timeInSeconds = (runningRealTime / 1000 / 60 * 60).toInt()

            // The duration is truncated to whole minutes and stored in seconds, e.g.
            // runningRealTime 150000 ms gives 150 s, then 2 min, so 120.
            val record = TomatoRecord().apply {
                eventID = event.eventID
                startTime = if (event.repeatEvent?.isNotEmpty() == true) event.repeatEventStartDate ?: event.startDate else event.startDate
                // In model 0 the focus time is capped at event.tomatoSecond * 60; other models
                // keep the full time.
                o = if(viewModel?.model?.value == 0) timeInSeconds.coerceAtMost(event.tomatoSecond * 60) else timeInSeconds
                // initTotalRest is in seconds, so it is scaled to milliseconds before subtracting
                // restRemainTime, e.g. 300 s with 120000 left gives 180000.
                r = (initTotalRest * 1000 - restRemainTime).toInt()
                // The record is back-dated from now by the rounded focus time, not the real
                // elapsed time.
                timeInterval = TimeUtils.millis2Date(TimeUtils.getNowMills() - timeInSeconds * 1000)
                f = viewModel?.model?.value ?: 0
            }
            DBOpenHelper.getInstance().addEventTomatoRecord(record)
            val sdv = SimpleDateFormat("yyyy-MM-dd")
            val date = (event.repeatEventStartDate ?: Date())
            // Repeating events are totalled under their occurrence date, or today if it is
            // missing.
            DBOpenHelper.getInstance().updateTomatoTotal(event.eventID,  sdv.format(if (event.repeatEvent.isNotEmpty()) date else event.safeStartDate), timeInSeconds, 1)
            HttpUtil.saveTomato(event, record, false)
        }

        // The countdown flag is cleared even when there is no event to save.
        MmkvUtils.setTomatoTimingCountdown(false)
    }

}
