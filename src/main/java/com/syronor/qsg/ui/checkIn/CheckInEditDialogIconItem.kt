/*
 * Renders one row of the lazy icon list: the icon name at the given index is drawn as selected
 * when it equals the dialog's current icon, and a tap stores that icon through
 * CheckInEditDialogIconItemSelected.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

class CheckInEditDialogIconItem(
    private val items : List<String>,
    private val dialog : CheckInEditDialog
) {
    @Composable
    operator fun invoke(scope : LazyItemScope, index : Int) {
        val iconName = items[index]
        val isSelected = dialog.iconCheckLD.value == iconName
        CheckInViewUtil.IconImage(iconName, isSelected, CheckInEditDialogIconItemSelected(dialog = dialog))
    }
}
