/*
 * Wraps a context and a check-in ID as a no-argument callback that opens CheckInDetailActivity for
 * that ID.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context

internal class CheckInComposeView_ItemContent_3(
    private val myContext: Context,
    private val checkID: String
) : Function0<Unit> {

    override fun invoke() {
        CheckInDetailActivity.gotoCheckInDetailActivity(this.myContext, this.checkID)
    }
}
