/*
 * Holds app-wide state and shared helpers in one singleton: calendar and editing flags, login and
 * account calls, jumps to market and system screens, version comparison and event colour choice.
 * Login makes a blocking request and reports back only through the passed callbacks. Failures end
 * in a toast posted to the UI thread. getCalendarBgColor picks an event's colour by honouring a
 * colour set on the event first and then a stored preference, and the setPaintColor overloads
 * route into it. getUserData throttles account refreshes with a private timestamp that only it
 * writes.
 */
package com.syronor.qsg.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.umeng.analytics.MobclickAgent
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.Event
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.http.HttpUtil
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.dialog.DeviceUpperLimitDialog
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.login.LoginActivity
import com.syronor.qsg.ui.setting.SettingFragment

import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap

import okhttp3.FormBody

import org.json.JSONArray
import org.json.JSONObject

object Store {
    const val eventV = 2
    const val catV = 1
    const val umLogEnable = false // umeng log switch
    val finishOrGiveUpEvent: MutableList<Event> = ArrayList()
    val dragCatIdx: List<String> by lazy { ArrayList() }
    val dragTagIdx: List<String> by lazy { ArrayList() }
    /**
     * Changed by unFinishCountChange with signed deltas, so a negative argument decrements. No
     * lower bound is enforced.
     */
    var unFinishCount = 0
    /**
     * Both callbacks default to no-op lambdas, so invoking them before anything is assigned does
     * nothing instead of failing.
     */
    var feedbackGroupClickListen: () -> Unit = {}
    /**
     * The default LinkedHashMap iterates in insertion order. Assigning another map replaces it
     * whole.
     */
    var monthPage2WholeDayEvent: Map<Long, List<Event>> = LinkedHashMap()
    var calendarJumpWholeDay: (isUnFinishEvent: Boolean) -> Unit = {}

    var currentCalendarCat: String = ""

    var smsLoginToken: String = ""
    var smsLoginNumber: String = ""
    var addEventName: String = ""

    var currentCalendarCompleted = false
    var calendarWeekReady = false
    var calendarDayReady = true

    var timeByTypeOfCalendar: Date? = null
    var typeOfCalendar = 0

    var dailyReviewFromNotification = false

    val umLog: MutableList<Pair<String, HashMap<String, Any>>> = ArrayList()

    /**
     * Epoch milliseconds of the last refresh started by getUserData. The initial 0 makes the first
     * isGetUserData check pass.
     */
    private var getUserDataTime: Long = 0 // 上次获取用户数据的时间

    fun unFinishCountChange(add: Int) {
        unFinishCount += add
    }

    /**
     * 登录
     */
    fun login(
        loginParams: HashMap<String, String>,
        context: Context,
        loginStyle: String = "",
        loginListen: (isNewUser: Boolean) -> Unit,
        failListener: () -> Unit
    ) {
        // The form body stays empty, so everything sent comes from loginParams.
        val builder = FormBody.Builder()
        // execute() is synchronous, so login must run off the main thread. Callbacks run on the
        // calling thread, which is why UI work below is wrapped in runUIThread.
        HttpRepository.getInstance(context).getUserLogin(loginParams, builder.build()).execute().run {
            if (isSuccessful) { // 请求成功
                // The 31000 and 31001 codes are tested before the success check. Both call
                // failListener and show the same dialog, passing false and true respectively.
                if (body()?.code == 31000) {
                    failListener()
                    runUIThread { DeviceUpperLimitDialog.showDialog(context, false) }
                    return
                }
                if (body() ?.code == 31001) {
                    failListener()
                    runUIThread { DeviceUpperLimitDialog.showDialog(context, true) }
                    return
                }
                // Success needs a body, non-null data and code 0. Data is cast to String and
                // parsed as a JSON object holding a "user" object.
                if (body() != null && body()!!.data != null && (body()?.code == 0)) {
                    val jsonObject = body()?.data?.run {
                        JSONObject(this as String)
                    }
                    val userObj = jsonObject?.getJSONObject("user")
                    val uid = userObj?.getString("uid")
                    val isNewUser = userObj?.getInt("isNew") == 1 // 1 是新用户
                    // Only a non-empty uid leads to saving the user, storing loginStyle under
                    // USERLASTLOGINTYPE and calling loginListen. isNewUser is true only when isNew
                    // equals 1.
                    if (!uid.isNullOrEmpty()) {
                        // 保存本次登录用户信息
                        UserManager.saveUserData(userObj)
                        SharedUtil.getInstance(context).put("USERLASTLOGINTYPE", loginStyle)
                        loginListen(isNewUser)
                    }
                    MobclickAgent.onProfileSignIn(uid)
                    return
                } else {
                    failListener()
                    // The failure text appends the server code, so code 5 yields the login-fail
                    // string followed by ":5".
                    showLoginFailToast(context.getString(R.string.msg_login_fail) + ":" + body()!!.code)
                    return
                }
            } else { // 请求不成功
                // A non-successful HTTP status is reported as a network error, not a login
                // failure.
                failListener()
                showLoginFailToast(MyApp.myApplication.getString(R.string.msg_netword_error))
            }
        }
    }

    /**
     * Clears the login-click flag only when slot 3 of the main fragment manager holds a
     * SettingFragment. The toast is posted to the UI thread because login can reach here from a
     * background thread.
     */
    private fun showLoginFailToast(error: String) {
        val fragment = MainActivity.mainActivity?.mainFragmentManager?.getFragment(3)
        if (fragment is SettingFragment) {
            LoginActivity.setIsClickLogin(false)
        }

        ThreadUtils.runOnUiThread {
            Toast.makeText(MyApp.myApplication, error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 注销用户
     */
    fun userDestroy(context: Context, uid: String) {
        // Runs on a new thread and does not wait or report back. Any exception from the request is
        // only logged.
        Thread {
            // 签名
            val sign = MD5.encode(uid + "YOUR_SIGN_SALT")
            // The timestamp is sent in whole seconds, so 5500 ms becomes "5".
            val time = (TimeUtils.getNowMills() / 1000).toString()
            try {
                HttpRepository.getInstance(context).userDestroy(uid, sign, time).execute()
            } catch (e: Exception) {
                LogUtils.e(e)
            }
        }.start()
    }

    var isShowJumpCat = false

    /**
     * 设置是否批量编辑，并发送广播通知
     */
    var isBatchEdit = false
        set(value) {
            // Every assignment broadcasts state -2 to EventChangeBroadcastReceiver, even when the
            // value is unchanged. Nothing is sent while MainActivity.mainActivity is null.
            val mainActivity = MainActivity.mainActivity
            if (mainActivity != null) {
                val intent = Intent(mainActivity, EventChangeBroadcastReceiver::class.java)
                intent.putExtra("state", -2)
                mainActivity.sendBroadcast(intent)
            }
            field = value
        }

    /**
     * 跳转应用市场评价
     */
    fun jumpStore(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("market://details?id=" + AppUtils.getAppPackageName())
        // The market: scheme is tried first. When no installed app resolves it, the same intent is
        // pointed at a web URL instead, which a browser normally handles.
        if (intent.resolveActivity(context.packageManager) != null) { //可以接收
            context.startActivity(intent)
        } else { //没有应用市场，通过浏览器跳转到应用宝
            intent.data = Uri.parse("https://sj.qq.com/appdetail/" + AppUtils.getAppPackageName())
            context.startActivity(intent)
        }
    }

    fun selfStartManagerSettingIntent(context: Context) {
        try {
            val intent: Intent
            // Branches are tested in order and the first matching ROM wins. Each one except the
            // last two sets an explicit component.
            var componentName: ComponentName? = null
            intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (RomUtils.isSamsung()) {
                componentName = ComponentName("com.samsung.android.sm",
                        "com.samsung.android.sm.app.dashboard.SmartManagerDashBoardActivity")
            } else if (RomUtils.isHuawei()) {
                // SDK checks run from highest to lowest, so API 27 falls to the O branch and API
                // 26 as well.
                componentName = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ->//9.0
                        ComponentName("com.huawei.systemmanager",
                                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> //8.0
                        ComponentName("com.huawei.systemmanager",
                                "com.huawei.systemmanager.appcontrol.activity.StartupAppControlActivity")
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> //6.0
                        ComponentName("com.huawei.systemmanager",
                                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP -> //5.0
                        ComponentName("com.huawei.systemmanager",
                                "com.huawei.permissionmanager.ui.MainActivity")
                    else -> ComponentName("com.huawei.systemmanager",
                            "com.huawei.permissionmanager.ui.MainActivity")
                }
            } else if (RomUtils.isXiaomi()) {
                componentName = ComponentName("com.miui.securitycenter",
                        "com.miui.permcenter.autostart.AutoStartManagementActivity")
            } else if (RomUtils.isVivo()) {
                componentName = ComponentName("com.vivo.permissionmanager",
                        "com.vivo.permissionmanager.activity.BgStartUpManagerActivity")
            } else if (RomUtils.isOppo()) {
                componentName = ComponentName("com.coloros.oppoguardelf",
                        "com.coloros.powermanager.fuelgaue.PowerUsageModelActivity")
            } else if (RomUtils.is360()) {
                componentName = ComponentName("com.yulong.android.coolsafe",
                        "com.yulong.android.coolsafe.ui.activity.autorun.AutoRunListActivity")
            } else if (RomUtils.isMeizu()) {
                componentName = ComponentName("com.meizu.safe",
                        "com.meizu.safe.permission.SmartBGActivity")
            } else if (RomUtils.isOneplus()) {
                componentName = ComponentName("com.oneplus.security",
                        "com.oneplus.security.chainlaunch.view.ChainLaunchAppListActivity")
            } else if (RomUtils.isLeeco()) {
                intent.action = "com.letv.android.permissionautoboot"
                //这里根据实际情况进行判断
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // This branch leaves componentName null. The intent is therefore resolved by the
                // app-details action and this package's URI.
                val uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
            } else {
                //其它情况跳转系统设置界面
                intent.action = Settings.ACTION_SETTINGS
            }
            // A null component leaves an implicit intent resolved by its action. When the named
            // component is absent, startActivity throws, and the catch below opens general
            // settings.
            intent.component = componentName
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            //抛出异常就直接打开设置页面
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_SETTINGS
            context.startActivity(intent)
        }
    }

    fun jumpSystemSetting(context: Context) {
        context.startActivity(Intent(Settings.ACTION_SETTINGS))
    }

    fun jumpSystemAppInfo() {
        AppUtils.launchAppDetailsSettings()
    }

    /**
     * 首次使用超过3天且使用次数达到6次弹出好评弹窗
     */

    fun showGoodFeedback(context: Context) {
        // The dialog is shown at most once. The flag is set only after DialogHelper.goodFeedback
        // has been called.
        if (MmkvUtils.isShowGoodFeedback) {
            return
        }
        // getTimeSpanByNow returns (stored time minus now) divided by one day, so past days are
        // negative and truncated. Four days ago gives -4 and passes. Two and a half days gives -2
        // and does not.
        val timeSpan = TimeUtils.getTimeSpanByNow(MmkvUtils.useFirstDay, 1000 * 60 * 60 * 24)
        if (timeSpan <= -3L) {
            if (MmkvUtils.useCount >= 6) {
                DialogHelper.goodFeedback(context)
                MmkvUtils.isShowGoodFeedback = true
            }
        }
    }

    /**
     * 返回false说明当前版本等于或大于version
     */
    fun compareVersion(version: String?): Boolean {
        // Returns true only when the installed version is strictly lower than version. Installed
        // "1.10" against "1.2" gives false. Installed "1.2" against "1.2.1" gives true. Null,
        // empty or non-numeric input such as "1.2-beta" returns false.
        val thisVersion: String = AppUtils.getAppVersionName()
        @Suppress("KotlinConstantConditions")
        LogUtils.wTag(
            "geolo",
            "compareVersion: preVersion -> $version, thisVersion -> $thisVersion")
        if (version.isNullOrEmpty()) {
            return false
        }
        if (thisVersion.isEmpty()) {
            return false
        }
        try {
            val pre = version.split(".").map { it.toLong() }
            val this_ = thisVersion.split(".").map { it.toLong() }
            return if (compareSegments(this_, pre) >= 0) {
                false
            } else if (compareSegments(this_, pre) < 0) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            LogUtils.e(e)
            return false
        }
    }

    /**
     * Returns the sign of the first differing segment. Missing segments count as 0, so "1.0" and
     * "1" compare equal.
     */
    private fun compareSegments(a: List<Long>, b: List<Long>): Int {
        for (i in 0 until maxOf(a.size, b.size)) {
            val c = a.getOrElse(i) { 0L }.compareTo(b.getOrElse(i) { 0L })
            if (c != 0) return c
        }
        return 0
    }

    /**
     * 根据日程设置画笔颜色
     */
    fun setPaintColor(context: Context, event: Event, eventPaint: Paint) {
        // Both overloads set only the paint's colour and leave its other settings untouched.
        eventPaint.color = getCalendarBgColor(context, event, false)
    }

    fun setPaintColor(event: Event, eventPaint: Paint) {
        eventPaint.color = getCalendarBgColor(event)
    }

    /**
     * 获取格式标签日历背景颜色
     */

    fun getCalendarBgColor(event: Event): Int = getCalendarBgColor(null, event, false)

    fun getCalendarBgColor(context: Context?, event: Event): Int = getCalendarBgColor(null, event, false)

    /**
     * 获取格式标签日历背景颜色
     */
    fun getCalendarBgColor(context: Context?, event: Event, isMigrate: Boolean): Int {
        // A colour set on the event wins. If ColorUtils cannot parse it, the exception is
        // swallowed and the preference rules below decide.
        event.run {
            // 如果日程设置了背景颜色，优先级最高
            if (!StringUtils.isEmpty(bgColor)) {
                try {
                    return ColorUtils.string2Int(bgColor)
                } catch (ignore: Exception) {
                }
            }
        }
        // The starting colour is returned unchanged when the tag mode finds no tag with a stored
        // record.
        var bgColor = R.color.sel_color.toColor()
        // The EVENT_BG_FROM preference selects the rule: 1 uses importance, 2 uses tags, and any
        // other value uses the classification.
        val eventBgFrom = SharedUtil.getInstance().getInt("EVENT_BG_FROM")
        when (eventBgFrom) {
            1 -> {
                // importantState values 1, 2 and 3 get their own colours. Every other value shares
                // the fourth.
                bgColor = when (event.importantState) { // 按事件重要程度
                    1 -> ColorUtils.getColor(R.color.color_62cc85)
                    2 -> ColorUtils.getColor(R.color.color_f0b858)
                    3 -> ColorUtils.getColor(R.color.color_f56868)
                    else -> ColorUtils.getColor(R.color.color_46a6fa)
                }
            }
            2 -> { // 按照标签
                val tags = event.tags
                // Tags are a JSON array string of tag IDs. Blank IDs are skipped, and the first ID
                // with a database record returns that tag's colour immediately.
                if (tags.tagIsNotEmpty) {
                    val array = JSONArray(event.tags)
                    for (i in 0 until array.length()) {
                        val tagId = array.getString(i)
                        if (tagId.tagIsEmpty) {
                            continue
                        }
                        DBOpenHelper.getInstance().getTagByID(tagId)?.run {
                            return color.toColor()
                        }
                    }
                }
            }
            else -> { // 按分类配色
                // "-2" maps to theme_red and an empty ID to sel_color. Other IDs are looked up in
                // the database, where "-1" still yields sel_color and a missing record also falls
                // back to sel_color.
                bgColor = if (event.classifyID.isNotEmpty() && event.classifyID != "-2") {
                    DBOpenHelper.getInstance().getClassficationByID(event.classifyID)?.run {
                        if (event.classifyID == "-1") {
                            ColorUtils.getColor(R.color.sel_color)
                        } else {
                            Color.parseColor(color)
                        }
                    } ?: ColorUtils.getColor(R.color.sel_color)
                } else {
                    if (event.classifyID == "-2") {
                        ColorUtils.getColor(R.color.theme_red)
                    } else {
                        ColorUtils.getColor(R.color.sel_color)
                    }
                }
            }
        }
        return bgColor
    }

    /**
     * A stored value of -1 means no colour and yields an empty string. Any exception also yields
     * an empty string rather than propagating.
     */
    fun getCalendarBgColorFromLaunch(event: Event): String = try {
        val color = MmkvUtils.getCalendarBgColor(event.eventID)
        if (color == -1) {
            ""
        } else {
            ColorUtils.int2RgbString(color)
        }
    } catch (e: Exception) {
        ""
    }

    fun getUserData(force: Boolean = false) {
        // When offline, the toast appears only for forced calls. Toast.makeText needs a thread
        // with a Looper, normally the main one.
        if (!NetworkUtils.isConnected()) {
            if (force) {
                Toast.makeText(
                    MyApp.myApplication,
                    MyApp.myApplication.getString(R.string.msg_netword_error),
                    Toast.LENGTH_SHORT
                ).show()
            }
            return
        }
        // Runs only for a logged-in user when forced or when the three-minute window has passed. A
        // forced call also resets the window.
        if (UserManager.isLogin() && (force || isGetUserData())) {
            HttpUtil.getDataFromWeb(Utils.getContext(), false)
            getUserDataTime = TimeUtils.getNowMills()
        }
    }

    private fun isGetUserData(): Boolean {
        val currentTime = TimeUtils.getNowMills()
        // 距上次获取超过3分钟才能再下载一次用户数据
        return (currentTime - getUserDataTime) / 1000 / 60 >= 3L
    }
}
