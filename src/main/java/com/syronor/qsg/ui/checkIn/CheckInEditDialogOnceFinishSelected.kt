/*
 * Saves the number picked in the once-finish dialog into the edit dialog's state.
 */
package com.syronor.qsg.ui.checkIn

class CheckInEditDialogOnceFinishSelected(
    private val dialog: CheckInEditDialog
) : Function1<Int, Unit> {

    override fun invoke(number: Int) {
        dialog.onceFinishNumberLD.value = number
    }

}
