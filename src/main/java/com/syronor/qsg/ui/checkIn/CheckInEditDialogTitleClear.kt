/*
 * Empties the pending title text, and unlike the encourage clear it leaves any line count
 * untouched.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.MutableState

class CheckInEditDialogTitleClear(
    private val tempInputText: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        tempInputText.value = ""
    }
}
