/*
 * Device probes for widget placement: whether the ROM is MIUI, whether the minus-one screen
 * supports its widgets, whether the shortcut app-op is allowed, and the device name. Most probes
 * read system properties, either from /system/build.prop or through reflection on
 * android.os.SystemProperties. isMIUI caches its answer in SPUtils, so the file and reflection are
 * read only until a result has been stored. Every probe catches its own exceptions and falls back
 * to false or null.
 */
package com.syronor.qsg.appwidget.util

import android.app.AppOpsManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.util.Properties

object MIUIUtil {
    private const val KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code"
    private const val KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name"
    private const val KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage"

    fun isMIUI(): Boolean {
        // SP_IS_MIUI holds the same string as this key, so the value written at the end of the
        // method is the one read back here on later calls.
        if (SPUtils.getInstance().contains(KEY_MIUI_INTERNAL_STORAGE)) {
            return SPUtils.getInstance().getBoolean(KEY_MIUI_INTERNAL_STORAGE, false)
        }
        var isMIUI = false
        val prop = Properties()
        try {
            // Finding any one of the three MIUI keys in build.prop is enough to report MIUI.
            FileInputStream(File(Environment.getRootDirectory(), "build.prop")).use { prop.load(it) }
            if (prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null
            ) {
                isMIUI = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                // This fallback runs when build.prop cannot be read. A blank or null property
                // counts as absent, and any non-blank one of the three keys gives true.
                if (getValueFromProp(KEY_MIUI_VERSION_CODE).isNullOrBlank()) {
                    if (getValueFromProp(KEY_MIUI_VERSION_NAME).isNullOrBlank()) {
                        isMIUI = !getValueFromProp(KEY_MIUI_INTERNAL_STORAGE).isNullOrBlank()
                    } else {
                        isMIUI = true
                    }
                } else {
                    isMIUI = true
                }
            } catch (e: Exception) {
            }

       }
        SPUtils.getInstance().put(SP_IS_MIUI, isMIUI);
        return isMIUI;

    }

    private const val SP_IS_MIUI = "ro.miui.internal.storage"




    //询问负一屏是否支持小米小部件
    fun isMiuiWidgetSupported(context: Context?): Boolean {
        // A null context, a missing provider, a thrown exception or a null bundle all give false.
        val parse = Uri.parse("content://com.miui.personalassistant.widget.external")
        var bundle: Bundle? = null
        try {
            bundle = context?.contentResolver?.call(parse, "isMiuiWidgetSupported", null, null)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bundle?.getBoolean("isMiuiWidgetSupported") ?: false
    }

    //通过反射读取系统属性，失败时返回null
    private fun getValueFromProp(key: String): String? {
        try {
            val clazz = Class.forName("android.os.SystemProperties")
            val method: Method?
            method = clazz.getDeclaredMethod("get", String::class.java)
            // SystemProperties.get is static, so the receiver passed to invoke is ignored. A null
            // result becomes the string "null" through toString.
            return method.invoke(clazz, key).toString()
        } catch (e: Exception) {
        }
        return null
    }

    //是否开启桌面快捷方式
    fun hasShortcut2Xiaomi(context: Context): Boolean {
        // Looks up AppOpsManager.checkOpNoThrow by reflection with an (int, int, String) signature
        // and checks this app's uid and package against it.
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

    /**
     * Returns ro.product.marketname, or ro.product.model when that is empty. It returns null only
     * if reflection fails, because both reads pass "" as the default.
     */
    fun getDeviceName(): String? {
        var deviceName: String? = null
        try {
            val clzSystemProperties = Class.forName("android.os.SystemProperties")
            val getMethod = clzSystemProperties.getDeclaredMethod(
                "get",
                *arrayOf(String::class.java, String::class.java)
            )
            // 参数
            val getMarketingName = arrayOf<Any>("ro.product.marketname", "")
            deviceName = getMethod.invoke(clzSystemProperties, *getMarketingName) as String?

            if (TextUtils.isEmpty(deviceName)) {
                deviceName = getMethod.invoke(clzSystemProperties, "ro.product.model", "") as String?
            }
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return deviceName
    }
}
