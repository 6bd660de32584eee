/*
 * Keeps the chosen launcher icon as an integer type stored through MmkvUtils. It applies that type
 * by toggling, in the PackageManager, which of the eight launcher components in mapComponentName
 * is enabled. Types 0 to 7 map to component names, display strings and square and round drawables;
 * any other type falls back to the default launcher activity, name and logo. For users who are not
 * logged-in VIPs, resetAppIconTypeIfNeed first moves a non-default type into the pending-reset
 * slot, and resetAppIconIfNeed later switches the components from that pending type back to
 * default. A value of -1 in that slot means nothing is pending.
 */
package com.syronor.qsg.ui.setting.theme

import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager

import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.util.MmkvUtils

object AppIconManager {
    const val APP_ICON_TYPE_DEFAULT = 0
    const val APP_ICON_TYPE_DINGXIANG = 1
    const val APP_ICON_TYPE_MEIGUI = 2
    const val APP_ICON_TYPE_YUANYE = 3
    const val APP_ICON_TYPE_XINXILAN = 4
    const val APP_ICON_TYPE_XIAOQINGXIN = 5
    const val APP_ICON_TYPE_BINFENNUAN = 6
    const val APP_ICON_TYPE_KUYAHEI = 7

    /**
     * Keys are the icon types 0 to 7. Values are class names that are combined with the activity's
     * package to form each launcher entry's ComponentName.
     */
    private val mapComponentName = mutableMapOf(
        0 to "com.syronor.qsg.ui.launchPager.LaunchPagerActivity",
        1 to "com.syronor.qsg.appicon.dingxiang",
        2 to "com.syronor.qsg.appicon.meigui",
        3 to "com.syronor.qsg.appicon.yuanyelv",
        4 to "com.syronor.qsg.appicon.xinxilan",
        5 to "com.syronor.qsg.appicon.xiaoqingxin",
        6 to "com.syronor.qsg.appicon.binfennuan",
        7 to "com.syronor.qsg.appicon.kuyahei",
    )

    fun getCurrentComponentName(): String {
        return mapComponentName.get(getCurrentAppIconType())?:"com.syronor.qsg.ui.launchPager.LaunchPagerActivity"
    }

    /**
     * Unknown types get the default name, matching the fallbacks of the component and drawable
     * lookups.
     */
    fun getAppIconNameByType(type: Int): String {
        return when (type) {
            APP_ICON_TYPE_DEFAULT -> MyApp.myApplication.getString(R.string.msg_app_icon_name_default)
            APP_ICON_TYPE_DINGXIANG -> MyApp.myApplication.getString(R.string.msg_app_icon_name_purple)
            APP_ICON_TYPE_MEIGUI -> MyApp.myApplication.getString(R.string.msg_app_icon_name_pink)
            APP_ICON_TYPE_YUANYE -> MyApp.myApplication.getString(R.string.msg_app_icon_name_green)
            APP_ICON_TYPE_XINXILAN -> MyApp.myApplication.getString(R.string.msg_app_icon_name_blue)
            APP_ICON_TYPE_XIAOQINGXIN -> MyApp.myApplication.getString(R.string.msg_app_icon_name_fresh)
            APP_ICON_TYPE_BINFENNUAN -> MyApp.myApplication.getString(R.string.msg_app_icon_name_colorful_warm)
            APP_ICON_TYPE_KUYAHEI -> MyApp.myApplication.getString(R.string.msg_app_icon_name_black)
            else -> MyApp.myApplication.getString(R.string.msg_app_icon_name_default)
        }
    }

    /**
     * Changes stored state only, not components. For a non-VIP with type 5, the pending slot
     * becomes 5 and the current type becomes 0, so a later resetAppIconIfNeed can disable the
     * type-5 component.
     */
    fun resetAppIconTypeIfNeed() {
        if (UserManager.isLogin() && UserManager.isVip()) {
            // by pass
        } else {
            // not vip, reset background
            if (MmkvUtils.currentAppIconType != APP_ICON_TYPE_DEFAULT) {
                // 非默认主题，重置封面标志位并纪录当前封面
                MmkvUtils.needResetBackgroundAppIconType = MmkvUtils.currentAppIconType
                MmkvUtils.currentAppIconType = APP_ICON_TYPE_DEFAULT
            }
        }
    }

    /**
     * A logged-in VIP only clears the pending slot. Otherwise, a pending type other than -1 sets
     * the current type to default and switches components from the pending type to default, and
     * switchIcon clears the slot. If the pending type is already 0, switchIcon returns before
     * clearing it.
     */
    fun resetAppIconIfNeed(activity: Activity) {
        if (UserManager.isLogin() && UserManager.isVip()) {
            // by pass
            MmkvUtils.needResetBackgroundAppIconType = -1
        } else {
            if (MmkvUtils.needResetBackgroundAppIconType == -1) {
                // by pass
            } else {
                // 需要重设主题
                if (MmkvUtils.currentAppIconType!= APP_ICON_TYPE_DEFAULT) {
                    MmkvUtils.currentAppIconType = APP_ICON_TYPE_DEFAULT
                }
                switchIcon(activity, MmkvUtils.needResetBackgroundAppIconType, APP_ICON_TYPE_DEFAULT)
            }
        }
    }

    fun isDefaultAppIcon(): Boolean {
        return MmkvUtils.currentAppIconType == APP_ICON_TYPE_DEFAULT
    }

    fun getCurrentAppIconType(): Int {
        return MmkvUtils.currentAppIconType
    }

    fun setCurrentAppIconType(type: Int) {
        MmkvUtils.currentAppIconType = type
    }

    fun getNeedResetBackgroundAppIconType(): Int {
        return MmkvUtils.needResetBackgroundAppIconType
    }

    fun setNeedResetBackgroundAppIconType(type: Int) {
        MmkvUtils.needResetBackgroundAppIconType = type
    }

    private fun getComponentNameByType(type: Int): String {
        return mapComponentName.get(type) ?: "com.syronor.qsg.ui.launchPager.LaunchPagerActivity"
    }

    fun switchIcon(activity: Activity, previewType: Int, type: Int) {
        // Equal types return before the pending slot is cleared, so switchIcon(activity, 0, 0)
        // leaves the slot untouched.
        if (previewType == type) {
            return
        }

        try {
            // The slot is cleared before any component change, so the pending reset counts as done
            // even if a later PackageManager call throws and the empty catch swallows the
            // exception.
            MmkvUtils.needResetBackgroundAppIconType = -1

            val previewComponentName = getComponentNameByType(previewType)
            val currentComponentName = getComponentNameByType(type)

            val packageManager = activity.packageManager


            val isEnabled = packageManager.getComponentEnabledSetting(ComponentName(activity, currentComponentName))
            // Nothing is toggled when the target component is already explicitly enabled.
            if (isEnabled != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                // Other explicitly enabled entries and the previous component are turned off
                // before the target is turned on. DONT_KILL_APP keeps the running process alive
                // across each change.
                val otherEnabledNames: List<String> = obtainEnableComponentName(activity, previewComponentName, currentComponentName)
                otherEnabledNames.forEach {
                    packageManager.setComponentEnabledSetting(
                        ComponentName(activity, it),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
                    )
                }

                packageManager.setComponentEnabledSetting(
                    ComponentName(activity, previewComponentName),
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP
                )

                packageManager.setComponentEnabledSetting(
                    ComponentName(activity, currentComponentName),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Scans every mapped name except the two given ones and returns those whose setting is exactly
     * COMPONENT_ENABLED_STATE_ENABLED. A component still in its manifest default state reports
     * COMPONENT_ENABLED_STATE_DEFAULT, so it is not returned.
     */
    private fun obtainEnableComponentName(
        activity: Activity,
        previewName: String,
        currentName: String
    ): List<String> {
        val enabledName: MutableList<String> = ArrayList()

        // 需要排除当前和历史记录中的componentName
        mapComponentName.values.forEach {
            if (it != currentName && it != previewName) {
                val isEnabled = activity.packageManager.getComponentEnabledSetting(ComponentName(activity, it))
                if (isEnabled == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    enabledName.add(it)
                }
            }
        }

        return enabledName
    }

    /**
     * Types outside 1 to 7, including the default type 0, give the default logo.
     * getAppIconResRoundByType follows the same mapping with round drawables.
     */
    fun getAppIconResByType(type: Int): Int {
        return when (type) {
            APP_ICON_TYPE_DINGXIANG -> R.drawable.iv_app_icon_dingxiang
            APP_ICON_TYPE_MEIGUI -> R.drawable.iv_app_icon_meigui
            APP_ICON_TYPE_YUANYE -> R.drawable.iv_app_icon_yuanyelv
            APP_ICON_TYPE_XINXILAN -> R.drawable.iv_app_icon_xinxilan
            APP_ICON_TYPE_XIAOQINGXIN -> R.drawable.iv_app_icon_xiaoqingxin
            APP_ICON_TYPE_BINFENNUAN -> R.drawable.iv_app_icon_binfennuan
            APP_ICON_TYPE_KUYAHEI -> R.drawable.iv_app_icon_kuyahei
            else -> R.drawable.qsg_logo
        }
    }

    fun getAppIconResRoundByType(type: Int): Int {
        return when (type) {
            APP_ICON_TYPE_DINGXIANG -> R.drawable.iv_app_icon_dingxiang_round
            APP_ICON_TYPE_MEIGUI -> R.drawable.iv_app_icon_meigui_round
            APP_ICON_TYPE_YUANYE -> R.drawable.iv_app_icon_yuanyelv_round
            APP_ICON_TYPE_XINXILAN -> R.drawable.iv_app_icon_xinxilan_round
            APP_ICON_TYPE_XIAOQINGXIN -> R.drawable.iv_app_icon_xiaoqingxin_round
            APP_ICON_TYPE_BINFENNUAN -> R.drawable.iv_app_icon_binfennuan_round
            APP_ICON_TYPE_KUYAHEI -> R.drawable.iv_app_icon_kuyahei_round
            else -> R.drawable.qsg_logo_round
        }
    }
}
