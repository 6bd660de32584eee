package com.syronor.qsg.ui.checkIn

import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.viewModel.CheckInViewModel

/**
* Stops the current check-in of the given item.
*/
private class StopOnceCheckInAction(
    private val checkInVM: CheckInViewModel,
    private val multiBean: CheckInListMultiBean
) : () -> Unit {
    /**
     * Stops the check-in only. It does not close the swiped item.
     */
    override fun invoke() {
        checkInVM.stopOnceCheckIn(multiBean)
    }
}
