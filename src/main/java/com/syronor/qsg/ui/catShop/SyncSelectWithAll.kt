/*
 * When a forced selection is active, sets the item's flag opposite to select-all, treating null as
 * false.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState

internal fun syncSelectWithAll(
    forceSelect: MutableState<Boolean?>,
    select: MutableState<Boolean>,
    isSelectAll: MutableState<Boolean?>
) {
    if (forceSelect.value != null) {
        select.value = !(isSelectAll.value ?: false)
    }
}
