/*
 * Toggles one day index in the shared weekSelect state each time it is invoked as a no-argument
 * function.
 */
package com.syronor.qsg.ui.dialog

import androidx.compose.runtime.MutableState

class WeekToggleAction(
    private val weekSelect: MutableState<List<Int>>,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        val list = weekSelect.value.toMutableList()
        // Toggle the day, but never leave the selection empty
        if (list.contains(index)) {
            if (list.size > 1) list.remove(index)
        } else {
            list.add(index)
        }
        // A new list is assigned so that the state registers the change.
        weekSelect.value = list
    }
}
