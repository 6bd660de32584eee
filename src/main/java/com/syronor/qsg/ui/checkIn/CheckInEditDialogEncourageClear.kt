/*
 * Resets the encourage input to its empty state: the shared line count goes back to one and the
 * pending text is emptied.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.MutableState

class CheckInEditDialogEncourageClear(
    private val maxLine : MutableState<Int>,
    private val tempInputText: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        maxLine.value = 1
        tempInputText.value = ""
    }
}
