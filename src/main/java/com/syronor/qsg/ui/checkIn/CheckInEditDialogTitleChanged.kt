/*
 * Acts as the title field's change handler and copies each edit into the shared pending text, so
 * an edit that is not stored leaves the field showing the last accepted text.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.MutableState

class CheckInEditDialogTitleChanged(
    private val tempInputText: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        // Titles longer than 50 characters are ignored
        if (text.length <= 50) {
            tempInputText.value = text
        }
    }
}
