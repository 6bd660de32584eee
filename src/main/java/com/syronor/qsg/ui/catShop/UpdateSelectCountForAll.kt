/*
 * When a forced selection is active, toggles the count between zero and all: with 4 events, 4
 * becomes 0 and any other value becomes 4.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState
import com.syronor.qsg.bean.Event

internal fun updateSelectCountForAll(
    forceSelect: MutableState<Boolean?>,
    selectCount: MutableState<Int>,
    events: List<Event>
) {
    if (forceSelect.value != null) {
        selectCount.value = when (selectCount.value) {
            events.size -> 0
            else -> events.size
        }
    }
}
