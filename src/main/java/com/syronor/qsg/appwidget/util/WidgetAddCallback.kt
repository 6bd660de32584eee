/*
 * Receives the pin-success broadcast set up by WidgetUtil and opens SuccessDialog, which needs
 * FLAG_ACTIVITY_NEW_TASK because it starts from a receiver.
 */
package com.syronor.qsg.appwidget.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class WidgetAddCallback : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context?:return
        val intent = Intent(context, SuccessDialog::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        context.startActivity(intent)
    }
}
