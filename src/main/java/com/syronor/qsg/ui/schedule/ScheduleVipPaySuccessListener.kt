/*
 * Payment-success callback whose handler does nothing when called.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.ui.view.ScheduleVipNewComersView

class ScheduleVipPaySuccessListener : ScheduleVipNewComersView.OnPaySuccessListener {
    override fun onPaySuccess() {
    }
}
