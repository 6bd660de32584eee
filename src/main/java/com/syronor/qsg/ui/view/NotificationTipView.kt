/*
 * A dismissible banner that asks the user to turn notifications on; either button hides it, and
 * the tip button first opens the notification settings. checkShowOrHide decides whether it is due,
 * using a day schedule counted from a stored version time together with the system notification
 * setting. When it is due, it records the current time in seconds and schedules the banner to hide
 * after 30 seconds. It then returns true for the caller to act on.
 */
package com.syronor.qsg.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.app.NotificationManagerCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.databinding.ViewNoticationTipBinding
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.gotoNotifySetting

class NotificationTipView : FrameLayout {
    /**
     * Inflated in the property initializer, which runs before the constructor body, so the buttons
     * exist when their listeners are set.
     */
    private var viewBinding = ViewNoticationTipBinding.inflate(LayoutInflater.from(context),this,true)


    companion object {
        private const val LAST_TIME_SHOW_NOTIFICATION_TIP = "_lastTimeShowNotificationTip"
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        viewBinding.pushNotificationTipBtn.setOnClickListener {
            val context = it.context
            gotoNotifySetting(context)
            visibility = View.GONE
        }

        viewBinding.pushNotificationCloseBtn.setOnClickListener {
            visibility = View.GONE
        }
    }




    fun checkShowOrHide(): Boolean {
        if (isNeedShowNotificationTip()) {
            // This seconds value is what shouldShowNotificationTip later reads back as
            // lastTimeShowTip.
            SharedUtil.getInstance(context).put("_lastTimeShowNotificationTip", TimeUtils.getNowMills()/1000)
            postDelayed({
                visibility = View.GONE
            }, 30 * 1000)
            return true
        }
        return false
    }

    // Day counts are measured from the stored version time; the tip shows at most once per period.
    private fun shouldShowNotificationTip(): Boolean {
        val lastTimeShowTip: Long = SharedUtil.getInstance(context)
            .getLong("_lastTimeShowNotificationTip")
        val currentDayTime: Long =  TimeUtils.getNowMills()/1000
        val versionDayTime = MmkvUtils.version215time
        // Whole days since the version time; for example, 200000 seconds divided by 86400 gives
        // day 2.
        val setupDayTime: Long = (currentDayTime - versionDayTime) / (60L*60*24)
        // Stays 0 when the tip was never shown, and 0 lies outside every window below, so the
        // first window always allows a show.
        var showDayTime: Long = 0
        if (lastTimeShowTip > 0) {
            showDayTime = (lastTimeShowTip-versionDayTime) / (60L*60*24)
        }
        LogUtils.wTag("geolo", "shouldShowNotificationTip", "currentDayTime:$currentDayTime," +
                "versionDayTime:$versionDayTime,setupDayTime:$setupDayTime,showDayTime:$showDayTime ")
        return when {
            // Days 1 to 5 form one window: the tip shows unless the last show also fell in days 1
            // to 5.
            1L <= setupDayTime && setupDayTime < 6L -> !(1L <= showDayTime && showDayTime < 6L)
            6L <= setupDayTime && setupDayTime < 14L -> !(6L <= showDayTime && showDayTime < 14L)
            // This catches day 0 and negative day counts.
            setupDayTime < 14 -> false
            // From day 14 on, the windows are 15-day blocks starting at days 14, 29, 44 and so on.
            // For setup 20 and last show 15, the gap is 5 and (20-14)%15 is 6, so there is no
            // show. For setup 30 and last show 15, the gap is 15 and 1, so the tip shows.
            showDayTime > 13 && !(setupDayTime - showDayTime > (setupDayTime-14) % 15) -> false
            else -> true
        }
    }

    fun isNeedShowNotificationTip(): Boolean {
        // The schedule check runs first and logs each time, even when notifications are already
        // enabled.
        return shouldShowNotificationTip() && !NotificationManagerCompat.from(context).areNotificationsEnabled()
    }


}
