package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.MutableState

/**
* Requests the swiped item to close again.
*/
internal class ResetTriggerAction(
    private val resetTrigger: MutableState<Boolean>
) : () -> Unit {
    /**
     * Only raises the flag. The Reset effect then animates the item closed and clears the flag.
     */
    override fun invoke() {
        resetTrigger.value = true
    }
}
