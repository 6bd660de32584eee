/*
 * Writes the picked end date, which may be null, straight into the edit dialog's end-date state.
 */
package com.syronor.qsg.ui.checkIn

import java.util.Date

class CheckInEditDialogEndDateSelected(
    private val dialog: CheckInEditDialog
) : Function1<Date?, Unit> {
    override fun invoke(date: Date?) {
        dialog.endDateLD.value = date
    }
}
