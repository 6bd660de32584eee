/*
 * Provides a top-level function that launches the system settings page for this package; the
 * SystemSettingUtils class itself declares no members.
 */
package com.syronor.qsg.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

class SystemSettingUtils

/**
 * Opens this app's notification settings (API 26+), or its app details page on older systems.
 */
fun gotoNotifySetting(context: Context) {
    val intent = Intent()
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
    } else {
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts("package", context.packageName, null)
    }
    // NEW_TASK lets the activity start even when context is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    context.startActivity(intent)
}
