/*
 * Opens the icon change dialog with the currently selected icon, and passes its result to
 * CheckInEditDialogIconSelected together with the list scroll state, so the list can follow the
 * new choice.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context
import androidx.compose.foundation.lazy.LazyListState

class CheckInEditDialogIconPicker(
    private val context : Context,
    private val dialog : CheckInEditDialog,
    private val scrollState: LazyListState
) : Function0<Unit> {
    override fun invoke() {
        CheckInIconChangeDialog.showDialog(
            context,
            dialog.iconCheckLD.value,
            CheckInEditDialogIconSelected(dialog, scrollState)
        )
    }
}
