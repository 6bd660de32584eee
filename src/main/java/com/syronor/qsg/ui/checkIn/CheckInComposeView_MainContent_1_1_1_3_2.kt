/*
 * Completion action for an unfinished check-in. It calls finishOnceCheckIn, and first shows
 * CheckInSuccessTipDialog when exactly one check-in remains before reaching unitFre.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context

import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.viewModel.CheckInViewModel

internal class CheckInComposeView_MainContent_1_1_1_3_2(
    private val bean: CheckInListMultiBean,
    private val context: Context,
    private val checkInVM: CheckInViewModel
) : Function0<Unit> {

    // Shows the success tip when this check-in completes the required count.
    private fun todoFinish(
        bean: CheckInListMultiBean,
        context: Context,
        checkInVM: CheckInViewModel
    ) {
        // Example: with unitFre 3 and checkInCount 2 the result is 1, so the tip shows. With count
        // 1 it is 2 and no tip shows. Missing values count as 0.
        if ((bean.bean?.unitFre ?: 0) - (bean.repeatBean?.checkInCount ?: 0) == 1) {
            CheckInSuccessTipDialog.showDialog(context)
        }
        // This runs after any tip dialog is shown, whether or not the tip appeared.
        checkInVM.finishOnceCheckIn(bean)
    }

    override fun invoke() {
        if (this.bean.bean?.unitFre == 1) {
            todoFinish(this.bean, this.context, this.checkInVM)
        } else {
            todoFinish(this.bean, this.context, this.checkInVM)
        }
    }
}
