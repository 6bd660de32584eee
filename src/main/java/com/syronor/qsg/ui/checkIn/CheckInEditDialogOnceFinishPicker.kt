/*
 * Opens the once-finish number dialog preset to the dialog's current number, and routes the chosen
 * number back through CheckInEditDialogOnceFinishSelected.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context

class CheckInEditDialogOnceFinishPicker(
    private val context: Context,
    private val dialog: CheckInEditDialog,
) : Function0<Unit> {
    override fun invoke() {
        CheckInOnceFinishNumberDialog.showDialog(
            context,
            dialog.onceFinishNumberLD.value,
            CheckInEditDialogOnceFinishSelected(dialog = dialog)
        )
    }
}
