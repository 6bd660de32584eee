/*
 * Acts as a screenless relay for widget button taps. It reads the previous state, the new state
 * and the event from the intent, hands them to TomatoAppWidgetManager.dealTomatoStatus, then
 * triggers a refresh of the widget and the page. When a focus session ends with a direct save, it
 * also tells the event-change receiver. It finishes itself within onCreate.
 */
package com.syronor.qsg.appwidget.tomato

import android.content.Intent
import android.os.Bundle
import com.syronor.qsg.bean.Event
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.ui.base.BaseActivity

class TomatoAppwidgetHelperActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val state = intent.getIntExtra("state", -1)
        val previousState = intent.getIntExtra("previousState", -1)
        val event =
            intent.getParcelableExtra<Event?>("event") //番茄事件
        TomatoAppWidgetManager.dealTomatoStatus(previousState, state, event)
        //通知刷新
        TomatoAppWidgetManager.notifyRefreshTomato(this)
        // Only the transition from state 3 to state 6 marks the event finished in the manager, so
        // only that case broadcasts an event change.
        if (previousState == 3 && state == 6) {
            //专注结束直接保存，通知事件变化
            val intent = Intent(this, EventChangeBroadcastReceiver::class.java)
            intent.putExtra("state", 3)
            sendBroadcast(intent)

        }
        // Finishing within onCreate means the activity never stays on screen.
        finish()

    }

    override fun onDestroy() {
        super.onDestroy()

    }


}
