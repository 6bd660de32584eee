/*
 * Hosts one screen chosen by the TabBottomComposable extra in a single fragment container. Tab 4
 * builds a TomatoFragment from an Event extra and keeps the screen on; other tabs come from
 * MainFragmentManager, and the activity finishes when none is returned. The TomatoFragment is
 * published through the companion, handles back presses first, and is cleared in onDestroy.
 */
package com.syronor.qsg.ui.setting

import android.os.Build
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ColorUtils
import com.gyf.immersionbar.ImmersionBar
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.main.MainFragmentManager
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.statistical.StatisticalFragment2
import com.syronor.qsg.ui.tomato.TomatoFragment
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.vip.VipConfig

class MoreFunctionActivity : BaseActivity() {

    companion object {
        /**
         * Shared by all instances; set only when a TomatoFragment is shown, and reset to null in
         * onDestroy.
         */
        var mTomatoFragment: TomatoFragment? =null
    }
    private var fragment:Fragment? =null
    private var tabIndex:Int? =null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tomato2)
        // -100 is used when the extra is missing; tabIndex is null only if intent is null.
        tabIndex = intent?.getIntExtra("TabBottomComposable", -100)
        // Pure-colour themes get the status bar colour at 0.4 alpha; other themes use it
        // unchanged.
        val statusThemeColor = if (ThemeManager.isPureColorTheme()) {
            ThemeManager.getStatusThemeColor().setAlpha(0.4f)
        } else {
            ThemeManager.getStatusThemeColor()
        }
        if (tabIndex != null && tabIndex == 4) {
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            // API 33 and above use the typed getParcelableExtra; older versions use the untyped
            // call with a cast, which gives null when the extra is absent.
            val event = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra("event", Event::class.java)
            else intent.getParcelableExtra("event") as Event?
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(ColorUtils.int2ArgbString(statusThemeColor))
                .fitsSystemWindows(true).init()
            fragment = TomatoFragment(event)
        } else {
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(ColorUtils.int2ArgbString(statusThemeColor))
                .fitsSystemWindows(true).init()
            fragment = MainFragmentManager.getFragmentByTabIndex(tabIndex)
        }
        if (fragment!=null && fragment is StatisticalFragment2) {
            // This local shadows the field and reads a separate tabIndex extra, defaulting to 0.
            val tabIndex = intent?.getIntExtra("tabIndex",0)
            val selectRange = intent?.getIntExtra("selectRange",1)
            val args = Bundle().apply {
                putInt("tabIndex", tabIndex !!)
                putInt("selectRange", selectRange !!)
            }
            fragment!!.arguments = args
        }
        if (fragment !=null &&fragment is TomatoFragment) {
            mTomatoFragment = fragment as TomatoFragment
        }
        fragment?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.fragment,it)
            transaction.commitAllowingStateLoss()
        } ?: kotlin.run {
            finish()
        }
        when {
            // Every value but 4, including null, lands here; only 5, 6 and 7 send analytics.
            tabIndex == null ||tabIndex != 4 -> {
                if (tabIndex == 5) {
                    UMEvents.moreFeatures(2,3)

                } else if (tabIndex == 6) {
                    UMEvents.moreFeatures(2,4)

                } else if (tabIndex==7){
                    UMEvents.moreFeatures(2,1)

                    UMEvents.listStore(1,3)
                }
            }
            else -> {
                UMEvents.moreFeatures(2,2)

            }
        }
    }

    override fun onBackPressed() {
        if (fragment is TomatoFragment){
            // A true result means the fragment consumed the back press, so the activity stays
            // open.
            if ((fragment as TomatoFragment).onBackPressed()) {
                return
            }
        }
        super.onBackPressed()
    }
    override fun needUpdateStatus():Boolean{
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both static references are cleared so they do not keep this screen's objects after it is
        // destroyed.
        VipConfig.invoke=null
        mTomatoFragment =null
    }
}
