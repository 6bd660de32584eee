/*
 * Shows a notification tip dialog at most once, and only when notifications are disabled and the
 * device runs below API level 33. A stored preference flag records that it was shown.
 */
@file:JvmName("NotificationTipDialogKt")

package com.syronor.qsg.widget.dialog

import android.app.Activity
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentManager

import com.syronor.qsg.util.SharedUtil

private const val IS_SHOWED_NOTIFICATION_TIP_DIALOG = "_IsShowedNotificationTipDialog"

fun showNotificationTipDialog(context: Activity, manager: FragmentManager) {
    val method = fun(context: Context) {
        if (!SharedUtil.getInstance(context)
                .getBoolean(IS_SHOWED_NOTIFICATION_TIP_DIALOG, false)
        ) {
            // The flag is saved before showing, so a later call skips the dialog even if this one
            // is dismissed at once.
            SharedUtil.getInstance(context).put(IS_SHOWED_NOTIFICATION_TIP_DIALOG, true)
            NotificationTipDialog().show(manager, "NotificationTipDialog")
        }
    }

    // On API 33 and above, this path never shows the tip.
    if (!NotificationManagerCompat.from(context)
            .areNotificationsEnabled() && Build.VERSION.SDK_INT < 33
    ) {
        method.invoke(context)
    }
}
