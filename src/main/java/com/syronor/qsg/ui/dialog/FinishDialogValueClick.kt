/*
 * Click handler that reports the chosen value to valueListener and then runs cancelListener.
 */
package com.syronor.qsg.ui.dialog

import androidx.compose.runtime.MutableState

class FinishDialogValueClick(
    private val valueListener: (Int) -> Unit,
    private val maxValueEvent: Int,
    private val valueEvent: MutableState<Int>,
    private val cancelListener: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The value is capped at maxValueEvent, so a stored 12 with a maximum of 10 reports 10.
        valueListener.invoke(Math.min(maxValueEvent, valueEvent.value))
        cancelListener.invoke()
    }
}
