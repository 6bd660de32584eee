/*
 * Fills the encourage input with the text from MultyLanguageUtil.sayListItem when that text fits
 * within two edit-view widths. It chooses one or two lines by the same width rule as
 * CheckInEditDialogEncourageTextSelected.
 */
package com.syronor.qsg.ui.checkIn

import android.graphics.Paint
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.syronor.qsg.util.MultyLanguageUtil

class CheckInEditDialogSayListItemClick(
    private val paint : Paint,
    private val editViewWidth : Int,
    private val tempInputText: MutableState<String>,
    private val maxLine : MutableState<Int>,
    private val focusManager : FocusManager
) : Function0<Unit> {
    override fun invoke() {
        val text = MultyLanguageUtil.sayListItem()
        val textWidth = paint.measureText(text)
        // Only accept text that fits into two lines of the edit view
        if (textWidth <= editViewWidth * 2) {
            tempInputText.value = text
            if (textWidth < editViewWidth) {
                maxLine.value = 1
            } else {
                maxLine.value = 2
            }
        }
        // Focus is cleared on every click, even when the text was too wide and was rejected.
        focusManager.clearFocus()
    }
}
