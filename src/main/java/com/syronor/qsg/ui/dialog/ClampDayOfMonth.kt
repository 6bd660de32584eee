package com.syronor.qsg.ui.dialog

import androidx.compose.runtime.MutableState

// Resets the zero-based day when it lies past the end of the selected month
fun CustomRepeatDialog.clampDayOfMonth(
    selectDayOfMonth: MutableState<Int>,
    selectMonthOfYear: MutableState<Int>,
) {
    // E.g. a month length of 30 allows indices 0 to 29, so 30 resets.
    if (selectDayOfMonth.value > getMonthDay(selectMonthOfYear.value + 1) - 1) {
        selectDayOfMonth.value = 0
    }
}
