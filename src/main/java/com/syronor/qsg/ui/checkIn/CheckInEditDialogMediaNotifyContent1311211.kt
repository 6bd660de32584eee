/*
 * Returns true once the dialog holds three or more times.
 */
package com.syronor.qsg.ui.checkIn

class CheckInEditDialogMediaNotifyContent1311211(
    private val dialog: CheckInEditDialog
) : () -> Boolean {
    override fun invoke(): Boolean {
        return dialog.mediaNotifyListState.size >= 3
    }
}
