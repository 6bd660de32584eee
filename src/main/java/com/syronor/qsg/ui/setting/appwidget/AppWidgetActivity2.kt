package com.syronor.qsg.ui.setting.appwidget

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.databinding.ActivityAppWidget2Binding
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.vip.VipConfig

class AppWidgetActivity2 : BaseActivity() {
    private var dataBinding: ActivityAppWidget2Binding? = null
    private lateinit var resultListen: ActivityResultLauncher<Intent>
    private var type = 0
    private lateinit var viewModel: AppWidgetViewModel

    /**
     * Read from ThemeManager on every access, so each use picks up the current theme rather than a
     * cached colour.
     */
    private val themeColor: Int
        get() = ThemeManager.getCurrentThemeColor().toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_app_widget2)
        viewModel = ViewModelProvider(this)[AppWidgetViewModel::class.java]
        // Registered in onCreate because the launcher must exist before the activity is started.
        // Any returning activity triggers refresh(), whatever its result code.
        resultListen =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                refresh()
            }
        //初始化主题
        initTheme()
        //初始化View
        initView()
        initClick()

        updateMultyLanguageView()
        // When baseViewModel is null, nothing is observed and this screen only refreshes on
        // activity results. Observing with this activity as owner stops updates after it is
        // destroyed.
        MainActivity.baseViewModel?.refreshAppWidgetSetting?.observe(
            this
        ) {
            // Stored before refresh() so the refresh sees the new setting value.
            type = it
            refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared on every destroy, including configuration changes, so VipConfig.invoke never
        // keeps a callback from this instance.
        VipConfig.invoke = null
    }

    private fun updateMultyLanguageView() {
        // Returns without effect if the binding has not been set.
        val dataBinding = this.dataBinding ?: return
        // Chinese text gets larger sizes (mostly 14) than other languages (10 or 12). Add8 is
        // smaller than the others in both cases.
        if (LanguageUtils.isZh()) {
            dataBinding.activityAppWidget2Add14.setTextSize(14f)
            dataBinding.activityAppWidget2Add12.setTextSize(14f)
            dataBinding.activityAppWidget2Add13.setTextSize(14f)
            dataBinding.activityAppWidget2Add4.setTextSize(14f)
            dataBinding.activityAppWidget2Add6.setTextSize(14f)
            dataBinding.activityAppWidget2Add11.setTextSize(14f)
            dataBinding.activityAppWidget2Add8.setTextSize(12f)
        } else {
            dataBinding.activityAppWidget2Add14.setTextSize(12f)
            dataBinding.activityAppWidget2Add12.setTextSize(12f)
            dataBinding.activityAppWidget2Add13.setTextSize(12f)
            dataBinding.activityAppWidget2Add4.setTextSize(10f)
            dataBinding.activityAppWidget2Add6.setTextSize(12f)
            dataBinding.activityAppWidget2Add11.setTextSize(10f)
            dataBinding.activityAppWidget2Add8.setTextSize(10f)
        }
    }

    fun initTheme() {
        val dataBinding = this.dataBinding ?: return
        dataBinding.activityAppWidget2IvBackground.setImageDrawable(ThemeManager.getCurrentPageBg())
        // 255 keeps preview backgrounds fully opaque on pure colour themes; 153 is 60% opacity
        // (153 / 255 = 0.6) so the page background shows through.
        val isPureColorTheme =
            if (ThemeManager.isPureColorTheme()) 255 else 153
        // A view without a background is skipped by the safe call rather than failing.
        dataBinding.activityAppWidget2Iv1.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Iv2.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Iv3.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Iv4.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Iv5.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Iv6.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Iv7.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Iv8.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Iv11.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Iv12.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Iv13.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Iv14.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Iv15.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Iv16.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Iv17.background?.setAlpha(isPureColorTheme)
        dataBinding.activityAppWidget2Add1.setTextColor(themeColor)
        // Each button gets its own drawable built from cor_10, tinted with the theme colour at 0.2
        // alpha behind text in the full theme colour.
        dataBinding.activityAppWidget2Add1.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        dataBinding.activityAppWidget2Add2.setTextColor(themeColor)
        dataBinding.activityAppWidget2Add2.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        dataBinding.activityAppWidget2Add3.setTextColor(themeColor)
        dataBinding.activityAppWidget2Add3.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        dataBinding.activityAppWidget2Add4.setTextColor(themeColor)
        dataBinding.activityAppWidget2Add4.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        dataBinding.activityAppWidget2Add5.setTextColor(themeColor)
        dataBinding.activityAppWidget2Add5.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        dataBinding.activityAppWidget2Add6.setTextColor(themeColor)
        dataBinding.activityAppWidget2Add6.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        dataBinding.activityAppWidget2Add7.setTextColor(themeColor)
        dataBinding.activityAppWidget2Add7.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        dataBinding.activityAppWidget2Add8.setTextColor(themeColor)
        dataBinding.activityAppWidget2Add8.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        dataBinding.activityAppWidget2Add11.setTextColor(themeColor)
        dataBinding.activityAppWidget2Add11.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        dataBinding.activityAppWidget2Add12.setTextColor(themeColor)
        dataBinding.activityAppWidget2Add12.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        dataBinding.activityAppWidget2Add13.setTextColor(themeColor)
        dataBinding.activityAppWidget2Add13.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        dataBinding.activityAppWidget2Add14.setTextColor(themeColor)
        dataBinding.activityAppWidget2Add14.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        dataBinding.activityAppWidget2Add15.setTextColor(themeColor)
        dataBinding.activityAppWidget2Add15.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        dataBinding.activityAppWidget2Add16.setTextColor(themeColor)
        dataBinding.activityAppWidget2Add16.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        dataBinding.activityAppWidget2Add17.setTextColor(themeColor)
        dataBinding.activityAppWidget2Add17.background =
            R.drawable.cor_10.toDrawable(themeColor.setAlpha(0.2f))
        // isVipNew() is compared to true, so a null result counts as non-VIP and the upgrade
        // banner stays visible.
        dataBinding.rlVipUpgrade.visibility =
            if (UserManager.isVipNew() == true) View.GONE else View.VISIBLE
    }

    /**
     * Builds every widget preview once. Later updates go through refresh().
     */
    private fun initView() {
        //初始化清单
        initListImage()
        //初始化完成清单
        initFinishListImage()
        initQuickImage()
        initTwoDaysImage()
        initFinishGridImage()
        //初始化日历
        initCalendarWeekImage()
        //初始化快捷方式
        initQuickFour()
        //初始化四象限
        initQuadrantImage()
        //初始化日历(日)
        initCalendarDayImage()
        //初始化日历(周)
        initCalendarWeekImage2()
        //初始化日历(月)
        initCalendarMouthImage()
        //初始化打卡(周)小组件
        initCheckInWeekImage()
        //初始化番茄钟(mini)小组件
        initTomatoFocusMiniImage()
        //quick check in mini
        initQuickCheckInMini()
        //quick check in mid
        initQuickCheckInMid()
    }
}
