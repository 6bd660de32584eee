/*
 * Handles a tap on a banner. Jump type "0" opens the feedback screen with the url. Jump type "1"
 * with a url containing the app scheme reads a page number from the url. That number either
 * switches a main tab through the static main activity, shows the VIP banner or opens widget
 * settings. Any other jump type, or a type "1" url without the scheme, does nothing.
 */
package com.syronor.qsg.router

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.feedback.FeedbackActivity
import com.syronor.qsg.ui.setting.appwidget.AppWidgetActivity2
import com.syronor.qsg.vip.vipBanner

object BannerRouter {

    /**
     * Matched with contains, so the scheme may appear anywhere in the url.
     */
    const val scheme = "zeroneqsgwidget"

    /**
     * Returns everything from index 31 on, or "" when the url is shorter than 31 characters.
     */
    private fun getCatId(catUrl: String): String {
        return try {
            // 取固定前缀之后的部分
            catUrl.substring(31, catUrl.length)
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * The page type is the whole number from index 23, after "zeroneqsgwidget://page/", e.g. 100.
     * A short url or a non-digit there gives -1, which no branch handles.
     */
    private fun obtainPageType(catUrl: String): Int {
        return try {
            catUrl.substring(23).takeWhile { it.isDigit() }.toInt()
        } catch (e: java.lang.Exception) {
            -1
        }
    }

    /**
     * Returns true once startActivity succeeds, and false if it throws, for example when no app
     * handles the uri; key is appended as is.
     */
    private fun joinQQGroup(activity: Activity, key: String): Boolean {
        val joinIntent =
            Intent()
        joinIntent.data = Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D$key")
        return try {
            activity.startActivity(joinIntent)
            true
        } catch (e: java.lang.Exception) {
            false
        }
    }

    fun jumpByBanner(activity: Activity?, jumpType: String, jumpUrl: String) {
        // A missing, finishing or destroyed activity gets no navigation.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (jumpType == "0") {
            val intent = Intent()
            intent.putExtra("type", 7)
            intent.putExtra("jumpUrl", jumpUrl)
            intent.setClass(activity, FeedbackActivity::class.java)
            activity.startActivity(intent)
        } else if (jumpType == "1") {
            if (jumpUrl.contains(scheme)) {
                val pageType = obtainPageType(jumpUrl)
                // Page numbers do not equal tab indexes: page 1 opens tab 7, 2 opens 1, 3 opens 2,
                // 4 opens 6, 5 stays 5, 6 opens 4 and 7 opens 3.
                when (pageType) {
                    1 -> {
                        MainActivity.mainActivity.gotoSelectTab(7)
                    }
                    2 -> {
                        MainActivity.mainActivity.gotoSelectTab(1)
                    }
                    3 -> {
                        MainActivity.mainActivity.gotoSelectTab(2)
                    }
                    4 -> {
                        MainActivity.mainActivity.gotoSelectTab(6)
                    }
                    5 -> {
                        MainActivity.mainActivity.gotoSelectTab(5)
                    }
                    6 -> {
                        MainActivity.mainActivity.gotoSelectTab(4)
                    }
                    7 -> {
                        MainActivity.mainActivity.gotoSelectTab(3)
                    }
                    8 -> {//VIP ：

                        // vipBanner() receives no activity, unlike the feedback and widget
                        // branches.
                        vipBanner()
                    }
                    100 -> {//插件设置
                        val appWidgetIntent =
                            Intent(activity, AppWidgetActivity2::class.java)
                        // Only this branch and the feedback branch start a screen from the given
                        // activity; tab switches go through MainActivity.mainActivity.
                        activity.startActivity(appWidgetIntent)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
