/*
 * Stores the icon picked in the change dialog, then launches a coroutine on the main scope that
 * scrolls the icon list to that icon's position.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class CheckInEditDialogIconSelected(
    private val dialog: CheckInEditDialog,
    private val scrollState: LazyListState
) : Function1<String, Unit> {
    override fun invoke(item: String) {
        dialog.iconCheckLD.value = item
        // Scroll the icon list to the newly selected icon
        MainScope().launch {
            // The position is the icon's index in the key order of iconResourceMap; a name that is
            // not a key gives -1.
            val position = CheckInConstant.iconResourceMap.keys.indexOf(item)
            scrollState.scrollToItem(position)
        }
    }
}
