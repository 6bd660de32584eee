/*
 * Tap handler for a time chip: it opens the picker preset to that time and sends the result to an
 * edit handler bound to the same time.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context

class MediaNotifyTimeClick(
    private val dialog: CheckInEditDialog,
    private val context: Context,
    private val time: String
) : () -> Unit {
    override fun invoke() {
        CheckInNotifyDateDialog.showDialog(
            context = context,
            oldDate = time,
            onClick = MediaNotifyTimeEdited(dialog, time)
        )
    }
}
