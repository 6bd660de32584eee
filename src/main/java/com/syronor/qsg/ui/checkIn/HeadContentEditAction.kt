/*
 * Opens the edit dialog for the activity's current check-in; HeadContentResultCallback handles the
 * result of a save.
 */
package com.syronor.qsg.ui.checkIn

internal class HeadContentEditAction(private val activity: CheckInDetailActivity) : () -> Unit {
    override fun invoke() {
        CheckInEditDialog.showDialog(
            activity,
            editCheckID = activity.checkInID,
            saveListener = HeadContentResultCallback(activity)
        )
    }
}
