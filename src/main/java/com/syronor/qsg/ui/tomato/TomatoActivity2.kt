/*
 * Hosts the tomato screen. onCreate takes the Event from the intent, replaces it with the stored
 * countdown event when the screen is opened from a tomato event while countdown is on, and builds
 * a TomatoFragment with the result. It then installs that fragment and styles the status bar. Back
 * presses go to the fragment first. The companion's isShowing flag is true from onCreate until
 * onDestroy, and onDestroy also clears VipConfig.invoke.
 */
package com.syronor.qsg.ui.tomato

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.WindowManager
import com.gyf.immersionbar.ImmersionBar
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.Utils
import com.syronor.qsg.vip.VipConfig

/**
 * 番茄界面2
 */
class TomatoActivity2 : BaseActivity() {

    /**
     * Kept so onBackPressed can ask the fragment whether it consumed the press.
     */
    private var fragment: TomatoFragment? = null

    private var event: Event? = null

    private var fromTomatoEvent = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isShowing = true

        // Keeps the display awake while this window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(R.layout.activity_tomato2)

        // On API 33 and later the typed getParcelableExtra overload is used. Older versions use
        // the untyped call.
        if (Build.VERSION.SDK_INT >= 33)
            event = intent.getParcelableExtra("event", Event::class.java)
        else
            event = intent.getParcelableExtra("event")

        fromTomatoEvent = intent.getBooleanExtra("fromTomatoEvent", false)
        // The event is replaced only when countdown is enabled and the intent's flag is true. An
        // empty stored id keeps the intent's event.
        if (MmkvUtils.tomatoTimingCountdown && fromTomatoEvent) {
            // 如果是来自番茄事件倒计时，则获取倒计时所选的事件
            val tomatoTimingCountdownEvent = MmkvUtils.tomatoTimingCountdownEvent
            if (!TextUtils.isEmpty(tomatoTimingCountdownEvent)) {
                val repository = Utils.getRepository()
                // If getRepository returns null, the event becomes null and the intent's event is
                // discarded.
                this.event = repository?.queryOneEventByEventId(tomatoTimingCountdownEvent)
            }
        }
        val fragment = TomatoFragment(event)
        this.fragment = fragment

        // commitAllowingStateLoss commits even after the state has been saved, at the risk of
        // losing the transaction on restore.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment, fragment)
            .commitAllowingStateLoss()

        // 设置状态栏颜色
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .statusBarColor("#6646a6fa")
            .fitsSystemWindows(true)
            .init()
    }

    override fun onBackPressed() {
        // 如果fragment不想消费返回事件，则交给父布局消费
        if (fragment?.onBackPressed() != true)
            super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        isShowing = false
        VipConfig.invoke = null
    }

    companion object {
        var isShowing = false
    }
}
