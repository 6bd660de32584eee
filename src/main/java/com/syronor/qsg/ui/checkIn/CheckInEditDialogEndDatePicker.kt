/*
 * Opens the end-date dialog with the edit dialog's current start and end dates, and sends the
 * user's pick back into the end-date state through CheckInEditDialogEndDateSelected.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context

class CheckInEditDialogEndDatePicker(
    private val context : Context,
    private val dialog : CheckInEditDialog,
) : Function0<Unit> {
    override fun invoke() {
        CheckInEndDateDialog.showDialog(
            context,
            dialog.startDateLD.value,
            dialog.endDateLD.value,
            CheckInEditDialogEndDateSelected(dialog = dialog)
        )
    }
}
