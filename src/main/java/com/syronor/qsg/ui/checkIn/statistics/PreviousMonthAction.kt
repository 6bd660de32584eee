/*
 * Returns a handler moving the selected calendar back one month; flipping the flag signals the
 * in-place mutation.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.runtime.MutableState
import java.util.Calendar

private fun previousMonthAction(
    selectCal: MutableState<Calendar>,
    changeCal: MutableState<Boolean>
): () -> Unit = {
    selectCal.value.add(Calendar.MONTH, -1)
    changeCal.value = !changeCal.value
}
