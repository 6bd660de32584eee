/*
 * Opens the start-date dialog with a fixed date parsed from "2010-1-1" and the current start date,
 * and sends the choice to CheckInEditDialogStartDateSelected.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context
import com.blankj.utilcode.util.TimeUtils

class CheckInEditDialogStartDatePicker(
    private val context: Context,
    private val dialog: CheckInEditDialog,
) : Function0<Unit> {
    override fun invoke() {
        // startDateLD must hold a date here, because a null value throws before the dialog opens.
        CheckInStartDateDialog.showDialog(
            context,
            TimeUtils.string2Date("2010-1-1", "yyyy-MM-dd"),
            dialog.startDateLD.value!!,
            CheckInEditDialogStartDateSelected(dialog = dialog)
        )
    }
}
