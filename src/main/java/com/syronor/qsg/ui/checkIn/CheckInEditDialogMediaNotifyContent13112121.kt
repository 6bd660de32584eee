/*
 * Adds a picked time to the dialog's list as zero-padded HH:mm text.
 */
package com.syronor.qsg.ui.checkIn

class CheckInEditDialogMediaNotifyContent13112121(
    private val dialog: CheckInEditDialog
) : (Int, Int) -> Unit {
    override fun invoke(hour: Int, minute: Int) {
        // If either value is negative, the list stays unchanged.
        if (hour < 0 || minute < 0) {
            return
        }

        val h = String.format("%02d", hour)
        val m = String.format("%02d", minute)
        val timeStr = "$h:$m"

        // Duplicates are skipped: picking 9 and 5 while 09:05 is listed adds nothing.
        if (!dialog.mediaNotifyListState.contains(timeStr)) {
            dialog.mediaNotifyListState.add(timeStr)
        }
    }
}
