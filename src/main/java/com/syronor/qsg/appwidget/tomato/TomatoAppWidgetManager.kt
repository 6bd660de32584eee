/*
 * Moves the tomato focus timer through its states and keeps the timing state in MmkvUtils, where
 * every step reads and writes it. dealTomatoStatus takes a previous and a new state code and picks
 * one private step. Start, pause and rest only stamp times. Stop and save write a TomatoRecord,
 * update the daily total, upload the record, and then reset the stored state. After each change,
 * notifyRefreshTomato redraws both the mini widget and the main page.
 */
package com.syronor.qsg.appwidget.tomato

import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.appwidget.provider.TomatoFocusMiniProvider
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.TomatoRecord
import com.syronor.qsg.http.HttpUtil
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import java.text.SimpleDateFormat
import java.util.Date

object TomatoAppWidgetManager {
    //番茄时钟状态改变后，做处理。 previousState 之前的状态，state 当前状态, event 番茄事件
    fun dealTomatoStatus(previousState: Int, state: Int, event: Event?) {
        /*
         * 0 任务计时结束
         * 1 任务开始计时
         * 2 任务暂停
         * 3 专注计时已结束
         * 4 休息
         * 5 停止任务计时
         * 6 直接保存
         * 7 休息结束，点击保存
         * 8 休息结束，点击新建
         * 9 任务重复点击播放-直接保存
         */

        if (previousState == 0) {
            // Only the pairs of previous state and new state handled in these branches do
            // anything; any other pair, such as the -1 defaults from a missing intent extra, is
            // ignored.
            if (state == 1) {
                //开始任务
                startTomato(event)
            }

        } else if (previousState == 1) {
            if (state == 2) {
                //暂停任务
                pauseTomato()
            } else if (state == 3) {
                //任务已完成
                finishTomato()
            } else if (state == 5) {
                //停止任务
                stopTomato(event)
            } else if (state == 9) {
                //任务重复播放-直接保存
                stopTomato(event)
            }

        } else if (previousState == 2) {
            if (state == 1) {
                //开始任务
                startTomato(event)
            } else if (state == 5) {
                //停止任务
                stopTomato(event)
            }

        } else if (previousState == 3) {
            if (state == 4) {
                //休息状态
                restTomato()
            } else if (state == 6) {
                //直接保存
                saveTomato(event)
                restoreView()
                // An event with the ID "-100" still gets its record saved, but it is not marked
                // finished in the database.
                if (event != null && event.eventID != "-100") {
                    event.finishWork = 1
                    DBOpenHelper.getInstance().finishEvent(listOf(event), true)
                }
            }

        } else if (previousState == 4) {
            if (state == 7) {
                //休息结束，保存
                saveTomato(event)
                restoreView()
            } else if (state == 8) {
                //休息结束，新建
                saveTomato(event)
                restoreView()
            }

        }
    }

    private fun restTomato() {
        // A value of 0 or less means no rest has started, so repeated rest transitions keep the
        // first timestamp; restoreView sets this back to 0.
        if (MmkvUtils.getTomatoTimingRestTime() <= 0){
            MmkvUtils.setTomatoTimingRestTime(TimeUtils.getNowMills())
        }
    }

    private fun finishTomato() {
    }

    private fun pauseTomato() {
        // A pause time of -1 means not paused, so only the first pause is stamped; startTomato
        // folds it into the total when the timer resumes.
        if (MmkvUtils.getTomatoTimingPauseTime() < 0){
            MmkvUtils.setTomatoTimingPauseTime(TimeUtils.getNowMills())
        }
    }

    private fun startTomato(event: Event?) {
        // The countdown flag is still true when resuming from a pause, so the session start time,
        // event ID and pause counters are set only on a fresh start.
        if (!MmkvUtils.tomatoTimingCountdown) {
            MmkvUtils.tomatoTimingCountdown = true
            MmkvUtils.setTomatoTimingCountdownTime(TimeUtils.getNowMills())
            MmkvUtils.tomatoTimingCountdownEvent = event?.eventID?:""
            MmkvUtils.setTomatoTimingPauseTime(-1)
            MmkvUtils.setTomatoTimingPauseTimeTotal(0)
        }
        // When resuming, the length of the pause is added to the total. For example, paused at
        // 10,000 ms and resumed at 25,000 ms with a total of 0 gives a total of 15,000, and the
        // pause time goes back to -1.
        if (MmkvUtils.getTomatoTimingPauseTime() > 0){
            MmkvUtils.setTomatoTimingPauseTimeTotal(MmkvUtils.getTomatoTimingPauseTimeTotal() + TimeUtils.getNowMills() - MmkvUtils.getTomatoTimingPauseTime())
            MmkvUtils.setTomatoTimingPauseTime(-1)
        }
    }

    private fun stopTomato(event: Event?) {
        val runningTime = TimerForegroundService.getRunningTime()
        //至少一分钟才保存
        if (runningTime >= 60 * 1000) {
            saveTomato(event)
        }
        restoreView()
    }

    private fun restoreView() {
        // Puts every stored value back to the sentinel that the pause, rest and start checks treat
        // as idle.
        MmkvUtils.tomatoTimingCountdown = false
        MmkvUtils.setTomatoTimingRestTime(0)
        MmkvUtils.setTomatoTimingPauseTime(-1)
        MmkvUtils.setTomatoTimingPauseTimeTotal(0)
    }


    private fun saveTomato(event: Event?) {
        // With a null event nothing is written, but the countdown flag is still cleared.
        if (event != null) {
            //专注时长（秒），按整分钟取
            val runningTime = (TimerForegroundService.getRunningTime() / 1000 / 60 * 60)

            // For example, 150,000 ms of running time becomes 150 s, then 2 minutes, then 120 s.
            val tomatoRecord = TomatoRecord()
            tomatoRecord.eventID = event.eventID
            // For a repeating event, the repeat start date is used when it is present.
            tomatoRecord.startTime = if (!event.repeatEvent.isNullOrEmpty()) {
                event.repeatEventStartDate ?: event.startDate
            } else {
                event.startDate
            }
            //专注时长
            tomatoRecord.o =
                if (MmkvUtils.getTomatoTimingModel() == 0) {
                    // Model 0 caps the duration at event.tomatoSecond × 60. For example, min(1800,
                    // 25 × 60) gives 1500.
                    minOf(runningTime.toInt(), event.tomatoSecond * 60)
                } else {
                    runningTime.toInt()
                }
            //已休息时长
            tomatoRecord.r =
                (getTomatoRestTime(event) * 1000 - TimerForegroundService.getRemainTime()).toInt()
            // The start is back-dated from now by the rounded duration, so it can be up to a
            // minute later than the real start.
            tomatoRecord.timeInterval =
                TimeUtils.millis2Date(TimeUtils.getNowMills() - runningTime * 1000)
            //计时模式
            tomatoRecord.f = MmkvUtils.getTomatoTimingModel()
            DBOpenHelper.getInstance().addEventTomatoRecord(tomatoRecord)
            // The daily total is keyed by a yyyy-MM-dd date. A repeating event with no repeat
            // start date falls back to today here, not to startDate. The uncapped runningTime is
            // passed, not the capped o.
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            DBOpenHelper.getInstance().updateTomatoTotal(
                event.eventID,
                dateFormat.format(
                    if (!event.repeatEvent.isNullOrEmpty()) {
                        event.repeatEventStartDate ?: Date()
                    } else {
                        event.safeStartDate
                    }
                ), runningTime.toInt(), 1
            )
            HttpUtil.saveTomato(event, tomatoRecord, false)
        }

        // Cleared here as well as in restoreView, because the state 7 and state 8 paths call
        // saveTomato directly.
        MmkvUtils.tomatoTimingCountdown = false

    }

    /**
     * Returns the rest length in seconds. A per-event value in MmkvUtils wins; otherwise the
     * "TOMATORESTTIME" setting is used, which defaults to 300.
     */
    private fun getTomatoRestTime(event: Event?): Long {
        fun getDefaultTime(): Long {
            return SharedUtil.getInstance().getInt("TOMATORESTTIME", 5 * 60).toLong()
        }

        return if (event != null && !event.eventID.isNullOrEmpty()) {
            MmkvUtils.tomatoRestTimeByEventID[event.eventID]?.toLong() ?: getDefaultTime()
        } else {
            getDefaultTime()
        }
    }

    fun refreshTomatoAppWidget(context: Context) {
        // An explicit broadcast to the widget provider with its custom action, so that it redraws
        // from the stored state.
        val intent = Intent(context, TomatoFocusMiniProvider::class.java)
        intent.action = "appwidget.tomatofocus.mini"
        context.sendBroadcast(intent)
    }

    fun refreshTomatoPage() {
        // The page is refreshed only while the static MainActivity reference is set.
        if (MainActivity.mainActivity != null) {
            MainActivity.mainActivity.refreshTomato()
        }
    }

    fun notifyRefreshTomato(context: Context) {
        refreshTomatoAppWidget(context)
        refreshTomatoPage()
    }


}
