/*
 * Sets the shared save flag to true. If the flag is already true, observers see no change.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.MutableState

internal class SaveBitmapRequest(private val onSaveToBitmap: MutableState<Boolean>) :
    () -> Unit {
    override fun invoke() {
        onSaveToBitmap.value = true
    }
}
