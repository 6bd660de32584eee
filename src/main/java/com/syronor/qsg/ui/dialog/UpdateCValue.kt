/*
 * Reverses the slider mapping by setting cValue to valueEvent divided by maxValueEvent, so 3 of 10
 * gives 0.3.
 */
package com.syronor.qsg.ui.dialog

import androidx.compose.runtime.MutableState

fun updateCValue(
    cValue: MutableState<Float>,
    valueEvent: MutableState<Int>,
    maxValueEvent: Int,
){
    cValue.value = valueEvent.value.toFloat()/maxValueEvent
}
