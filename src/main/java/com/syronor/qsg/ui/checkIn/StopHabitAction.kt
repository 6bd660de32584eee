package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.MutableState
import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean
import com.syronor.qsg.ui.checkIn.viewModel.CheckInViewModel
import com.syronor.qsg.util.umeng.UMEvents

/**
* Closes the swiped item, stops the current check-in and reports the events.
*/
internal class StopHabitAction(
    private val checkInVM: CheckInViewModel,
    private val multiBean: CheckInListMultiBean,
    private val resetTrigger: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // This only requests the close. The animation runs later in the Reset effect, so stopping
        // does not wait for it.
        resetTrigger.value = true
        checkInVM.stopOnceCheckIn(multiBean)
        // 友盟-操作行为
        UMEvents.operationalBehavior(3, 8)
        // 友盟-习惯
        UMEvents.habit(5, 2)
    }
}
