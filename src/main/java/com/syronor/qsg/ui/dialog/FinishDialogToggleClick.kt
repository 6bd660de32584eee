/*
 * Click handler that flips the Boolean held in type on each call.
 */
package com.syronor.qsg.ui.dialog

import androidx.compose.runtime.MutableState

class FinishDialogToggleClick(
    private val type: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        type.value = !type.value
    }
}
