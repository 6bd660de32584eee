/*
 * Click handler for the add cell: if the dialog still has a context, it passes vipHtMoreRemind a
 * list-size check and an action that opens the time picker.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context
import com.syronor.qsg.vip.vipHtMoreRemind

class CheckInEditDialogMediaNotifyContent131112(
    private val dialog: CheckInEditDialog,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The null check guards the force-unwrap below, since dialog.context is read a second time
        // there.
        if (dialog.context != null) {
            // condition gets the three-or-more count check; f opens the add-time picker.
            vipHtMoreRemind(
                context = dialog.context!!,
                condition = CheckInEditDialogMediaNotifyContent1311211(dialog),
                f = CheckInEditDialogMediaNotifyContent1311212(dialog, context)
            )
        }
    }
}
