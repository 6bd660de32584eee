/*
 * Picks the event for the tomato timer and publishes it to TomatoFragment.globalEvent. It tries,
 * in order, a reloaded copy of the current event, the saved countdown event, and then a fixed
 * default created on first use. execute is a suspend function, so it must be called from a
 * coroutine.
 */
package com.syronor.qsg.ui.tomato

import android.text.TextUtils

import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.getAppString

import java.util.Date

/**
 * 番茄钟初始化：确定当前事件，没有时使用或创建默认的专注事件。
 */
internal class TomatoInitTask(private val fragment: TomatoFragment) {
    suspend fun execute() {
        // 重新获取一次event
        try {
            // The reload happens only in MainActivity; an ID that is not found sets event to null,
            // which sends control to the fallbacks below.
            if (fragment.event != null && fragment.isRunInMainActivity()) {
                if (!fragment.event!!.eventID.isNullOrEmpty())
                    fragment.event = Utils.getRepository()?.queryOneEventByEventId(fragment.event!!.eventID)
            }
            // 由开启倒计时时间调用番茄而来，需要重新获取一次事件
            if (fragment.event == null) {
                val countDownEvtId = MmkvUtils.tomatoTimingCountdownEvent
                if (!TextUtils.isEmpty(countDownEvtId)) {
                    // The countdown event ID counts only while the countdown flag is on.
                    if (fragment.isRunInMainActivity() && MmkvUtils.tomatoTimingCountdown) {
                        fragment.event = Utils.getRepository()?.queryOneEventByEventId(countDownEvtId)
                    }
                }
            }
            if (fragment.event == null) {
                // The default lives under the fixed ID "-100", so later runs reuse the stored copy
                // instead of creating another.
                var event = Utils.getRepository()?.queryOneEventByEventId("-100")
                if (event == null) {
                    event = Event()
                    event.eventID = "-100"
                    event.title = fragment.getAppString(R.string.msg_tomato_focus_simple)
                    event.type = 2
                    event.tomatoSecond = 25
                    event.startDate = Date()
                    event.endDate = Date()
                    event.period = false
                    event.allDay = true
                    event.repeatEvent = ""
                    event.remindEvent = ""
                    fragment.event = event
                    Utils.getRepository()?.addEvent(event, true)
                } else {
                    fragment.event = event
                }
            }
            // 全局变量共享
            TomatoFragment.globalEvent = fragment.event
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }
}
