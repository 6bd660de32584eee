/*
 * Opens the time picker with no old time and sends the chosen hour and minute to the handler that
 * adds it.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context

class CheckInEditDialogMediaNotifyContent1311212(
    private val dialog: CheckInEditDialog,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        CheckInNotifyDateDialog.showDialog(
            context = context,
            onClick = CheckInEditDialogMediaNotifyContent13112121(dialog)
        )
    }
}
