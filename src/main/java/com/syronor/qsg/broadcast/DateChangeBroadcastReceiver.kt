/*
 * Forwards every received broadcast as an empty DATE_CHANGE message to a Handler set earlier
 * through getDateChangeBroadcastReceiver, which returns the receiver itself; without a Handler,
 * broadcasts are ignored.
 */
package com.syronor.qsg.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import com.syronor.qsg.constant.MessageConstant

class DateChangeBroadcastReceiver : BroadcastReceiver() {

    private var handle: Handler? = null

    fun getDateChangeBroadcastReceiver(handle: Handler): DateChangeBroadcastReceiver {
        this.handle = handle
        return this
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        handle?.sendEmptyMessage(MessageConstant.DATE_CHANGE)
    }
}
