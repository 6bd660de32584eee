/*
 * Accepts a chosen encourage text only when its measured pixel width is at most two edit-view
 * widths, and sets the shared line count to one or two before storing the text.
 */
package com.syronor.qsg.ui.checkIn

import android.graphics.Paint
import androidx.compose.runtime.MutableState

class CheckInEditDialogEncourageTextSelected(
    private val paint : Paint,
    private val editViewWidth : Int,
    private val maxLine : MutableState<Int>,
    private val tempInputText: MutableState<String>
) : Function1<String, Unit>{
    override fun invoke(text: String) {
        val textWidth = paint.measureText(text)
        // Example: with a 300 px view, a 450 px text passes (450 ≤ 600) and gets two lines, while
        // a 650 px text is dropped and both states keep their old values.
        if (textWidth <= editViewWidth * 2) {
            if (textWidth < editViewWidth) {
                maxLine.value = 1
            } else {
                maxLine.value = 2
            }
            tempInputText.value = text
        }
    }
}
