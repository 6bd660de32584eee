/*
 * Asks the launcher to pin a widget for the given provider class, choosing a path by ROM. On MIUI
 * it needs the shortcut app-op; without it, a confirm popup offers the app's settings screen.
 * Other ROMs that RomUtils reports as vivo or Xiaomi get an "unsupported" toast. All remaining
 * ROMs go straight to requestPinAppwidget. A successful pin fires WidgetAddCallback, which shows
 * SuccessDialog.
 */
package com.syronor.qsg.appwidget.util

import android.app.AppOpsManager
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.syronor.qsg.R
import java.lang.reflect.Method

object WidgetUtil {
    fun <T> addWidgetToHome(context: Context, provider: Class<T>) {
        if (MIUIUtil.isMIUI()) {
            if (hasShortcut2Xiaomi(context)) {
                requestPinAppwidget(context, provider)
            } else {
                val message = context.getString(R.string.msg_create_shortcut_require_permission_remind)
                XPopup.Builder(context)
                    .asConfirm("", message.trimIndent()) {
                        PermissionUtils.launchAppDetailsSettings()
                    }.show()
            }
        } else {
            // This branch is reached only when MIUIUtil.isMIUI returned false, so a device
            // RomUtils still reports as Xiaomi lands here.
            if (RomUtils.isVivo() || RomUtils.isXiaomi()) {
                ToastUtils.showShort(context.getString(R.string.msg_not_supported_add_widget))
            } else {
                requestPinAppwidget(context, provider)
            }
        }
    }

    private fun <T> requestPinAppwidget(context: Context, provider: Class<T>) {
        val appWidgetManager = context.getSystemService(AppWidgetManager::class.java)
        val dataProvider = ComponentName(context, provider)
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent.
        // FLAG_IMMUTABLE sets the mutability flag that Android 12 and later require.
        val successCallback = PendingIntent.getBroadcast(context,
            0,
            Intent(context, WidgetAddCallback::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        try {
            // The returned boolean is ignored; if the request throws, the user is shown a toast.
            appWidgetManager.requestPinAppWidget(dataProvider, null, successCallback)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort(context.getString(R.string.msg_not_supported_add_widget))
        }
    }

    //是否开启桌面快捷方式
    private fun hasShortcut2Xiaomi(context: Context): Boolean {
        // Performs the same reflective app-op check as MIUIUtil.hasShortcut2Xiaomi.
        val ops: AppOpsManager =
            context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        val pkg = context.applicationContext.packageName
        val uid = context.applicationInfo.uid
        return try {
            val appOpsClass: Class<*> = Class.forName(AppOpsManager::class.java.name)
            val checkOp: Method = appOpsClass.getDeclaredMethod(
                "checkOpNoThrow",
                Int::class.javaPrimitiveType, Integer.TYPE, String::class.java
            )
            // Any mode other than MODE_ALLOWED, or a reflection failure, gives false.
            val mode = checkOp.invoke(ops, 10017, uid, pkg) as Int
            if (mode == AppOpsManager.MODE_ALLOWED) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
