/*
 * Confirm callback for the finished-row dialog: it passes the stored bean to finishOnceCheckIn on
 * the view model.
 */
package com.syronor.qsg.ui.checkIn

import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.viewModel.CheckInViewModel

internal class CheckInComposeView_MainContent_1_1_1_3_1_1_1_1(
    private val checkInVM: CheckInViewModel,
    private val bean: CheckInListMultiBean
) : Function0<Unit> {

    override fun invoke() {
        this.checkInVM.finishOnceCheckIn(this.bean)
    }
}
