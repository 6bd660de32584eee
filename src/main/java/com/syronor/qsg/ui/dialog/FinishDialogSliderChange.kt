/*
 * Slider callback that stores the raw slider position in cValue and the scaled whole value in
 * valueEvent.
 */
package com.syronor.qsg.ui.dialog

import androidx.compose.runtime.MutableState

class FinishDialogSliderChange(
    private val cValue: MutableState<Float>,
    private val valueEvent: MutableState<Int>,
    private val maxValueEvent: Int,
) : (Float) -> Unit {
    override fun invoke(value: Float) {
        cValue.value = value
        // The fractional part is dropped, so a maximum of 10 and a position of 0.37 give 3.
        valueEvent.value = (maxValueEvent * value).toInt()
    }
}
