/*
 * No-argument callback that opens CheckInDetailActivity for the check-in ID of the list bean.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context

import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean

internal class CheckInComposeView_MainContent_1_1_1_2(
    private val context: Context,
    private val bean: CheckInListMultiBean
) : Function0<Unit> {

    override fun invoke() {
        // If the inner bean or its ID is null, the activity still opens with an empty string as
        // the ID.
        context.let { CheckInDetailActivity.gotoCheckInDetailActivity(it, this.bean.bean?.checkInID ?: "") }
    }
}
