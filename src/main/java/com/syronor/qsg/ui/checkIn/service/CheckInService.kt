/*
 * Runs the check-in reminder service. When it is created, it schedules all pending reminders.
 * Bound clients send it messages through a Messenger whose handler runs on the main looper. An
 * ADD_ONE_CHECK_IN_REMIND message carrying a check-in ID schedules the reminders of that one
 * check-in.
 */
package com.syronor.qsg.ui.checkIn.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger

/**
 * 打卡提醒闹钟的后台服务
 */
class CheckInService : Service() {

    private lateinit var messenger: Messenger

    /**
     * Messages other than ADD_ONE_CHECK_IN_REMIND, and messages without the ID string, schedule
     * nothing.
     */
    private val myHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                CheckInServiceUtils.ADD_ONE_CHECK_IN_REMIND -> {
                    msg.data?.getString(CheckInServiceUtils.ADD_ONE_CHECK_IN_REMIND_DATA)?.let {
                        CheckInServiceHelper.addOneCheckInRemind(
                            this@CheckInService,
                            it
                        )
                    }
                }
                else -> super.handleMessage(msg)
            }
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return messenger.binder
    }

    override fun onCreate() {
        super.onCreate()
        // The messenger must be set here, because onCreate runs before onBind reads
        // messenger.binder.
        messenger = Messenger(myHandler)
        CheckInServiceHelper.startCheckInRemind(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }


}
