/*
 * Applies the picker's result to an existing time by removing it or replacing it with the new
 * HH:mm text.
 */
package com.syronor.qsg.ui.checkIn

class MediaNotifyTimeEdited(
    private val dialog: CheckInEditDialog,
    private val time: String
) : (Int, Int) -> Unit {
    override fun invoke(hour: Int, minute: Int) {
        // Only when both values are negative is this time removed.
        if (hour < 0 && minute < 0) {
            dialog.mediaNotifyListState.remove(time)
            return
        }

        val h = String.format("%02d", hour)
        val m = String.format("%02d", minute)
        val timeStr = "$h:$m"

        // A pick of 9 and 5 against 09:05 changes nothing.
        if (timeStr != time) {
            dialog.mediaNotifyListState.remove(time)
            dialog.mediaNotifyListState.add(timeStr)
        }
    }
}
