/*
 * Writes the picked start date into the dialog's start-date state; unlike the end date, the
 * callback never receives null.
 */
package com.syronor.qsg.ui.checkIn

import java.util.Date

class CheckInEditDialogStartDateSelected(
    private val dialog: CheckInEditDialog
) : Function1<Date, Unit> {
    override fun invoke(date: Date) {
        dialog.startDateLD.value = date
    }
}
