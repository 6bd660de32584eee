/*
 * Builds off-screen previews of the app's home-screen widgets and lets the user open each widget's
 * settings screen or pin the widget. Each initXxxImage method works the same way: it inflates a
 * widget layout and applies the saved AppWidgetStyle row from DBOpenHelper (text colour,
 * background as a colour, a preset mipmap or a base64 image, and a percentage alpha). It fills the
 * layout with stored events or with companion sample data, lays it out at a fixed dp size and
 * draws it into a bitmap shown by one ImageView of the binding. The shared type field links the
 * paths: a click sets it, then setting() or add() reads it. refresh() redraws only that type's
 * preview when the settings screen returns or when MainActivity's refreshAppWidgetSetting emits.
 */
package com.syronor.qsg.ui.setting.appwidget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.adapter.AppLessonAdapter
import com.syronor.qsg.adapter.AppWidgetCalendarDayAdapter
import com.syronor.qsg.adapter.AppWidgetCalendarWeekAdapter
import com.syronor.qsg.adapter.AppWidgetCalendarWeekAdapterNew
import com.syronor.qsg.adapter.AppWidgetEventFinishGridAdapter
import com.syronor.qsg.adapter.AppWidgetEventFinishListAdapter
import com.syronor.qsg.adapter.AppWidgetEventListAdapter
import com.syronor.qsg.appwidget.adapter.AppWidgetCalendarDayAdapter2
import com.syronor.qsg.appwidget.adapter.AppWidgetCalendarDayTitleAdapter
import com.syronor.qsg.appwidget.adapter.AppWidgetCalendarWeekAdapter2
import com.syronor.qsg.appwidget.provider.CalenderBigWeekProvider
import com.syronor.qsg.appwidget.provider.CalenderDayProvider
import com.syronor.qsg.appwidget.provider.CheckInWeekProvider
import com.syronor.qsg.appwidget.provider.EventCalendarMouthProvider
import com.syronor.qsg.appwidget.provider.EventCalendarWeekProvider
import com.syronor.qsg.appwidget.provider.EventFinishGridProvider
import com.syronor.qsg.appwidget.provider.EventFinishListProvider2
import com.syronor.qsg.appwidget.provider.EventListProvider
import com.syronor.qsg.appwidget.provider.EventQuadrantProvider
import com.syronor.qsg.appwidget.provider.EventTwoDaysListProvider
import com.syronor.qsg.appwidget.provider.QuickAddProvider
import com.syronor.qsg.appwidget.provider.QuickCheckInMidProvider
import com.syronor.qsg.appwidget.provider.QuickCheckInMiniProvider
import com.syronor.qsg.appwidget.provider.QuickFourProvider
import com.syronor.qsg.appwidget.provider.TomatoFocusMiniProvider
import com.syronor.qsg.appwidget.util.WidgetUtil
import com.syronor.qsg.bean.AppWidgetStyle
import com.syronor.qsg.bean.CalendarEventItem
import com.syronor.qsg.bean.CheckInBean
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ActivityAppWidget2Binding
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.checkIn.CheckInConstant
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticWeekAdapter
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsBean
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsHelper
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.tomato.TomatoAppWidgetSkinManager
import com.syronor.qsg.ui.view.AppWidgetCheckInMidItemView
import com.syronor.qsg.ui.view.MyCircleProgress
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.MultyLanguageUtil
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.base64ToBitmap
import com.syronor.qsg.util.isVisible2
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.setWidthAndHeight
import com.syronor.qsg.util.sortEventsByAppwidgetCat
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toColorRgb
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.vip.VipConfig
import com.syronor.qsg.vip.vipAppWidgetList
import com.syronor.qsg.vip.vipWidget
import com.syronor.qsg.widget.CalendarMouthOmitView
import com.syronor.qsg.widget.CalendarWeekAppWidgetView
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.math.max

/**
 * Preview gallery screen; all screen state is the four fields below, and every preview method
 * writes its bitmap into dataBinding through safe calls, so a missing binding means the bitmap is
 * built but never shown.
 */
class AppWidgetActivity2 : BaseActivity() {
    /**
     * Set once in onCreate; initTheme and updateMultyLanguageView return early when it is null,
     * and initClick wires no listeners at all in that case.
     */
    private var dataBinding: ActivityAppWidget2Binding? = null
    /**
     * Registered in onCreate, as activity result launchers must be registered before the activity
     * starts; its callback calls refresh(), so coming back from AppWidgetSettingActivity redraws
     * the preview for the type that was set when setting() launched it.
     */
    private lateinit var resultListen: ActivityResultLauncher<Intent>
    /**
     * Widget number chosen by the last tap or by refreshAppWidgetSetting: 1 to 8 and 11 to 17 are
     * recognised by setting(), add() and refresh(), while 9, 10 and any other value fall into
     * their else branches. It must be assigned before setting() or add() runs, because both read
     * this field instead of taking a parameter.
     */
    private var type = 0
    private lateinit var viewModel: AppWidgetViewModel

    /**
     * Custom getter, so each read returns ThemeManager's colour at that moment rather than a value
     * captured when the activity was created.
     */
    private val themeColor: Int
        get() = ThemeManager.currentThemeColor.toInt()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding has to exist before anything below, since initTheme, initView and initClick
        // all reach their views through it.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_app_widget2)
        viewModel = ViewModelProvider(this)[AppWidgetViewModel::class.java]
        // Any result, whatever its code, triggers refresh(); the settings screen does not need to
        // return RESULT_OK for the preview to be redrawn.
        resultListen =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                refresh()
            }
        //初始化主题
        initTheme()
        //初始化View
        initView()
        initClick()

        // Text sizes depend only on the language check, so they can be applied once here after the
        // click handlers are attached.
        updateMultyLanguageView()
        // baseViewModel is reached through a static on MainActivity and may be null, in which case
        // no observer is registered and only taps change type. Each emitted value becomes the
        // current type, and only that widget's preview is redrawn.
        MainActivity.baseViewModel?.refreshAppWidgetSetting?.observe(
            this
        ) {
            type = it
            refresh()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        VipConfig.invoke = null
    }

    /**
     * Chinese uses 14sp on six of the add buttons and 12sp on Add8, other languages use 12sp or
     * 10sp; setTextSize(float) takes the value in sp. Buttons not listed keep the size from the
     * layout.
     */
    private fun updateMultyLanguageView() {
        val dataBinding = this.dataBinding ?: return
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

    /**
     * Card backgrounds get Drawable alpha 255 for pure-colour themes and 153 otherwise, which is
     * 153/255 = 60% opacity; the ?. skips any card whose background is null. Drawable.setAlpha is
     * a member function, and Kotlin always prefers a member over an extension of the same name and
     * parameters.
     */
    fun initTheme() {
        val dataBinding = this.dataBinding ?: return
        dataBinding.activityAppWidget2IvBackground.setImageDrawable(ThemeManager.getCurrentPageBg())
        val isPureColorTheme =
            if (ThemeManager.isPureColorTheme()) 255 else 153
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
        // Each of the fifteen add buttons gets theme-coloured text and a cor_10 background built
        // from the theme colour passed through setAlpha(0.2f); themeColor is read again for every
        // call, so all of them use the colour current while this method runs.
        dataBinding.activityAppWidget2Add1.setTextColor(themeColor)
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
        // The upgrade banner shows unless isVipNew() returns true; refresh() repeats this check
        // after every redraw, and the vipAppWidgetList callback in initClick hides the banner
        // directly.
        dataBinding.rlVipUpgrade.visibility =
            if (UserManager.isVipNew() == true) View.GONE else View.VISIBLE
    }

    /**
     * Draws every preview once. Each call reads its own style row and preferences and writes to
     * its own ImageView, so no call depends on another's result; refresh() reuses the same methods
     * one at a time.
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


    private fun initClick() {
        // Inside apply, this is the binding, so the activity's type field and its own members have
        // to be reached through this@AppWidgetActivity2.
        dataBinding?.apply {
            //返回
            activityAppWidget2IcBack.clickNopeShake {
                finish()
            }

            activityAppWidget2TvOdin.clickNopeShake {
                // Bottom sheet opened straight in the expanded state; the content view is inflated
                // with no parent, which is what the InflateParams suppression covers, and is then
                // handed to setContentView.
                val bottomSheetDialog = BottomSheetDialog(this@AppWidgetActivity2, R.style.BottomSheetDialog)
                bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

                @SuppressLint("InflateParams") val contentView: View =
                    LayoutInflater.from(this@AppWidgetActivity2)
                        .inflate(R.layout.dialog_appwidget_lesson, null, false)

                bottomSheetDialog.setContentView(contentView)
                val switchCompat:Switch = contentView.findViewById(R.id.Switch)
                val recyclerView: RecyclerView = contentView.findViewById(R.id.recyclerView)
                val tv1: TextView = contentView.findViewById(R.id.block1)
                val tv3: TextView = contentView.findViewById(R.id.block3)
                contentView.findViewById<TextView>(R.id.block2).background =
                    R.drawable.cor_16.toDrawable(themeColor)
                // The listener reads switchCompat.isChecked rather than its lambda arguments:
                // checked scrolls to page 1, shows block1 and hides block3; unchecked scrolls to
                // page 0 and does the reverse.
                switchCompat.setOnCheckedChangeListener { _, _ ->
                    if (switchCompat.isChecked) {
                        recyclerView.smoothScrollToPosition(1)
                        tv1.isVisible = true
                        tv3.isVisible = false
                    } else {
                        recyclerView.smoothScrollToPosition(0)
                        tv1.isVisible = false
                        tv3.isVisible = true
                    }
                }
                // Keep the switch in step with the page the user swiped to
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // The page is read only once scrolling has settled. Assigning isChecked
                        // its current value fires no change event; when the value does change, the
                        // listener scrolls to the page already in view. Any first visible position
                        // other than 1 counts as unchecked.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            val position = (recyclerView.layoutManager as LinearLayoutManager)
                                .findFirstVisibleItemPosition()
                            switchCompat.isChecked = position == 1
                        }
                    }
                })
                // Pages come from the appwidget_lesson string array; a horizontal
                // LinearLayoutManager with a PagerSnapHelper settles on one whole item at a time,
                // which is what lets findFirstVisibleItemPosition above stand for the current
                // page.
                val datas = StringUtils.getStringArray(R.array.appwidget_lesson)
                val adapter = AppLessonAdapter(this@AppWidgetActivity2, datas)
                recyclerView.layoutManager = LinearLayoutManager(this@AppWidgetActivity2, RecyclerView.HORIZONTAL, false)
                recyclerView.adapter = adapter
                val helper = PagerSnapHelper()
                helper.attachToRecyclerView(recyclerView)

                val cancelBtn: TextView = contentView.findViewById(R.id.cancelBtn)
                // The cancel button's cor_10 background uses the full theme colour, while block2's
                // uses cor_16; both read themeColor when the dialog opens.
                cancelBtn.background = R.drawable.cor_10.toDrawable(this@AppWidgetActivity2.themeColor)
                cancelBtn.clickNopeShake {
                    bottomSheetDialog.cancel()
                }
                // The dialog always opens on the first page; block1 and block3 keep the visibility
                // from the layout until the switch or a swipe changes it.
                recyclerView.scrollToPosition(0)
                bottomSheetDialog.show()
            }

            // Preview taps: each stores its widget number in the activity's type before setting()
            // reads it; the numbers match refresh(), so the result callback redraws this same
            // preview.
            activityAppWidget2Iv1.clickNopeShake {
                this@AppWidgetActivity2.type = 1
                setting()
            }
            activityAppWidget2Iv2.clickNopeShake {
                this@AppWidgetActivity2.type = 2
                setting()
            }
            activityAppWidget2Iv3.clickNopeShake {
                this@AppWidgetActivity2.type = 3
                setting()
            }
            activityAppWidget2Iv4.clickNopeShake {
                this@AppWidgetActivity2.type = 4
                setting()
            }
            activityAppWidget2Iv5.clickNopeShake {
                this@AppWidgetActivity2.type = 5
                setting()
            }
            activityAppWidget2Iv6.clickNopeShake {
                this@AppWidgetActivity2.type = 6
                setting()
            }
            activityAppWidget2Iv7.clickNopeShake {
                this@AppWidgetActivity2.type = 7
                setting()
            }
            activityAppWidget2Iv8.clickNopeShake {
                this@AppWidgetActivity2.type = 8
                setting()
            }
            activityAppWidget2Iv11.clickNopeShake {
                this@AppWidgetActivity2.type = 11
                setting()
            }
            activityAppWidget2Iv12.clickNopeShake {
                this@AppWidgetActivity2.type = 12
                setting()
            }
            activityAppWidget2Iv13.clickNopeShake {
                this@AppWidgetActivity2.type = 13
                setting()
            }
            activityAppWidget2Iv14.clickNopeShake {
                this@AppWidgetActivity2.type = 14
                setting()
            }
            activityAppWidget2Iv15.clickNopeShake {
                this@AppWidgetActivity2.type = 15
                setting()
            }
            activityAppWidget2Iv16.clickNopeShake {
                this@AppWidgetActivity2.type = 16
                setting()
            }
            activityAppWidget2Iv17.clickNopeShake {
                this@AppWidgetActivity2.type = 17
                setting()
            }

            // Add buttons use the same numbering as the preview taps, but call add(), which maps
            // the number to a widget provider class.
            activityAppWidget2Add1.clickNopeShake {
                this@AppWidgetActivity2.type = 1
                add()
            }
            activityAppWidget2Add2.clickNopeShake {
                this@AppWidgetActivity2.type = 2
                add()
            }
            activityAppWidget2Add3.clickNopeShake {
                this@AppWidgetActivity2.type = 3
                add()
            }
            activityAppWidget2Add4.clickNopeShake {
                this@AppWidgetActivity2.type = 4
                add()
            }
            activityAppWidget2Add5.clickNopeShake {
                this@AppWidgetActivity2.type = 5
                add()
            }
            activityAppWidget2Add6.clickNopeShake {
                this@AppWidgetActivity2.type = 6
                add()
            }
            activityAppWidget2Add7.clickNopeShake {
                this@AppWidgetActivity2.type = 7
                add()
            }
            activityAppWidget2Add8.clickNopeShake {
                this@AppWidgetActivity2.type = 8
                add()
            }
            activityAppWidget2Add11.clickNopeShake {
                this@AppWidgetActivity2.type = 11
                add()
            }
            activityAppWidget2Add12.clickNopeShake {
                this@AppWidgetActivity2.type = 12
                add()
            }
            activityAppWidget2Add13.clickNopeShake {
                this@AppWidgetActivity2.type = 13
                add()
            }
            activityAppWidget2Add14.clickNopeShake {
                this@AppWidgetActivity2.type = 14
                add()
            }
            activityAppWidget2Add15.clickNopeShake {
                this@AppWidgetActivity2.type = 15
                add()
            }
            activityAppWidget2Add16.clickNopeShake {
                this@AppWidgetActivity2.type = 16
                add()
            }
            activityAppWidget2Add17.clickNopeShake {
                this@AppWidgetActivity2.type = 17
                add()
            }

            // Plain setOnClickListener here rather than clickNopeShake. The callback hides the
            // banner at once, without waiting for refresh().
            rlVipUpgrade.setOnClickListener {
                vipAppWidgetList(this@AppWidgetActivity2) {
                    this@AppWidgetActivity2.dataBinding?.rlVipUpgrade?.visibility = View.GONE
                }
            }

        }
    }


    /**
     * 快速签到-迷你
     */
    private fun initQuickCheckInMini() {
        // The whole body runs inside try/catch with an empty handler, so any exception leaves Iv16
        // with whatever image it had before, or none on the first run. One such case is a preset
        // background name with no matching mipmap: getIdentifier returns 0 and
        // ResourcesCompat.getDrawable throws for id 0.
        try {
            val view = LayoutInflater.from(this@AppWidgetActivity2).inflate(R.layout.appwidget_event_quick_checkin_mini,null,false)
            // 155dp square preview, the same size the list, finish list, quick add and tomato
            // previews use; w and h are passed to layout() and measure() as pixel sizes.
            val w = 155f.dp2px
            val h = 155f.dp2px
            //默认颜色
            var mainColor = 0xFF23262B.toInt()

            val appWidgetType = "APPWIDGET_QUICK_CHECKIN_MINI"
            //写死
            var checkInEventType = "HTDrinkWater"
            // Check-in colour and icon come from CheckInConstant maps keyed by the fixed
            // HTDrinkWater type; a missing key gives 0 for both, and 0 is then used as the ring
            // colour and the icon resource.
            var backColor:Int = CheckInConstant.backColorMap[checkInEventType]?.toInt() ?: 0
            var iconRes:Int = CheckInConstant.iconResourceMap[checkInEventType] ?: 0
            //获取预览控件的样式
            val appWidgetStyle = DBOpenHelper.getInstance(this@AppWidgetActivity2).getAppWidgetStyle(appWidgetType)

            val iv_background:ImageView = view.findViewById(R.id.iv_background)

            // Background rules used by every preview here: a non-empty value starting with '#' is
            // parsed as a colour, one containing widgetsmallbackimage is looked up by that exact
            // name as a mipmap in this package, and anything else is decoded as base64 and ignored
            // if decoding gives null. An empty value, or no saved style, gives white.
            if(appWidgetStyle != null){
                //获取主色
                val mainTextColor = appWidgetStyle.textColor
                // The style's text colour replaces the default 0xFF23262B used when no style row
                // exists.
                mainColor = mainTextColor.toColor()

                val bg = appWidgetStyle.background
                if(bg.isNotEmpty()){
                    if (bg[0] == '#'){
                        iv_background.setBackgroundColor(appWidgetStyle.background.toColor())
                    }else{
                        if (bg.contains("widgetsmallbackimage")){
                            //预设背景图
                            iv_background.background = ResourcesCompat.getDrawable(view.resources,view.resources.getIdentifier(appWidgetStyle.background,"mipmap",this@AppWidgetActivity2.packageName),null)
                        }else{
                            //自定义背景图
                            val bgBitmap = bg.base64ToBitmap
                            if (bgBitmap != null){
                                iv_background.background = BitmapDrawable(view.resources,bgBitmap)
                            }
                        }
                    }
                }else{
                    //默认白色背景
                    iv_background.setBackgroundColor(Color.WHITE)
                }
                // bgAlpha is a percentage: 80 gives alpha 0.8f. Multiplying by 1.0f first forces
                // float division, since 80 / 100 in Int arithmetic would be 0. Only the background
                // ImageView is faded; the text stays fully opaque.
                iv_background.alpha = appWidgetStyle.bgAlpha * 1.0f /100
            }else{
                //默认白色背景
                iv_background.setBackgroundColor(Color.WHITE)
            }

            // Content shown and completion mark hidden, so the preview shows a check-in still in
            // progress; the mark still gets an oval in the check-in colour.
            val rl_content_container:RelativeLayout = view.findViewById(R.id.rl_content_container)
            rl_content_container.visibility = View.VISIBLE
            val fl_complete_mark:FrameLayout = view.findViewById(R.id.fl_complete_mark)
            fl_complete_mark.visibility = View.GONE
            fl_complete_mark.background = createCompleteMark(backColor)

            val pbRing:MyCircleProgress = view.findViewById(R.id.pb_ring)
            // Ring arc 8dp wide in the check-in colour with a maximum of 100 and progress 50, the
            // same fraction as the 2 and 4 passed to the remind text below.
            pbRing.setArcWidthAndColor(DensityUtil.dip2px(8f),backColor,(100))
            pbRing.setCurrentProgress((50))


            //签到事项icon
            val ivCheckinIcon:ImageView = view.findViewById(R.id.iv_checkin_icon)
            ivCheckinIcon.setImageDrawable(iconRes.toDrawable())

            //事项名
            val tvCheckinName: TextView = view.findViewById(R.id.tv_checkin_name)
            // Name comes from the application context, the remind text from this activity; both
            // read the same resources in the current locale.
            tvCheckinName.text = MyApp.myApplication.getString(R.string.msg_drink_water)
            tvCheckinName.setTextColor(mainColor)
            //提示语
            val tvCheckinRemind:TextView = view.findViewById(R.id.tv_checkin_remind)
            val remind = getString(R.string.msg_appwidget_checkin_multycount_remind)
            val remindStr = String.format(remind,2,4)
            tvCheckinRemind.text = remindStr
            // Remind and empty-state texts use mainColor with alpha 127, roughly half opacity
            // (127/255).
            tvCheckinRemind.setTextColor(ColorUtils.setAlphaComponent(mainColor, 127))

            //空文案
            val tvEmptyContent:TextView = view.findViewById(R.id.tv_empty_content)
            tvEmptyContent.setTextColor(ColorUtils.setAlphaComponent(mainColor, 127))

            // layout() fixes the view's bounds first; measure() then takes the raw pixel ints as
            // MeasureSpecs, and a plain positive number carries mode UNSPECIFIED. The bitmap is
            // then drawn with a 14dp corner radius.
            view.layout(0,0,w,h)
            view.measure(w,h)
            val cornerRadius = 14f.dp2px

            val bitmap =  loadBitmapFromViewNoColor(h,cornerRadius, view)

            dataBinding?.activityAppWidget2Iv16?.setImageBitmap(bitmap)


        }catch (e:Exception){

        }

    }

    /**
     * Plain filled oval in the given colour; a new drawable is made on each call, so it is never
     * shared between views.
     */
    private fun createCompleteMark(color: Int): Drawable {
        val back = GradientDrawable()
        back.shape = GradientDrawable.OVAL
        back.setColor(color)
        return back
    }

    /**
     * 已完成的永远放在列表的底部
     */
    private fun sortEventList(listData: MutableList<Event>){
        // Stable partition that moves every event with finishWork != 0 to the end. The loop runs
        // exactly size times; index only advances past unfinished items, because a removed item
        // shifts the next one into its slot. Trace with F finished, U unfinished: [F1,U1,F2,U2]
        // becomes [U1,F2,U2,F1], then index 1, then [U1,U2,F1,F2], then index 2. Each group keeps
        // its order. An empty list is left as it is.
        val listSize = listData.size
        var index = 0
        for (i in 0 until listSize){
            if (listData[index].finishWork != 0){
                val event = listData[index]
                listData.removeAt(index)
                listData.add(event)
            }else{
                index++
            }
        }
    }

    /**
     * init list image
     */
    private fun initListImage() {
        // Unlike most previews, this one shows the user's real events for today, with the show-all
        // preference passed to getEventWholeDay.
        val appWidgetEventListShowAll: Boolean = MmkvUtils.appWidgetEventListShowAll
        val event: List<Event> = DBOpenHelper.getInstance().getEventWholeDay(Date(System.currentTimeMillis()), true, appWidgetEventListShowAll)

        var uncompletedEventSize = 0
        // The count shown on the widget covers events with finishWork 0, except those whose type
        // is 1, and it is computed before the show-completed filter below.
        for (i in event.indices) {
            //计算未完成的数量
            if (event[i].finishWork == 0) {
                if(event[i].type != 1){
                    uncompletedEventSize += 1
                }
            }
        }

        //保存到临时变量
        val showCompletedEventList = mutableListOf<Event>()
        //判断是否展示已完成的事项
        val showCompleted = MmkvUtils.appWidgetEventListShowCompleted
        // With completed events hidden, only finishWork == 1 is dropped; sortEventList then moves
        // any remaining nonzero finishWork to the bottom.
        if (showCompleted){
            showCompletedEventList.addAll(event)
        }else{
            for (i in event.indices){
                if (event[i].finishWork != 1){
                    showCompletedEventList.add(event[i])
                }
            }
        }
        //已完成的永远放在列表的底部
        sortEventList(showCompletedEventList)

        // listData is the same list object as showCompletedEventList, not a copy.
        val listData = showCompletedEventList

        val context = this@AppWidgetActivity2

        //加载视图
        val view = LayoutInflater.from(context).inflate(R.layout.appwidget_event_list,null,false)
        val w = 155f.dp2px
        val h = 155f.dp2px
        //默认颜色
        var mainColor = 0xFF000000.toInt()

        val appWidgetType = "APPWIDGETLIST"
        //获取预览控件的样式
        val appWidgetStyle = DBOpenHelper.getInstance(context).getAppWidgetStyle(appWidgetType)

        val iv_background:ImageView = view.findViewById(R.id.iv_background)

        val numberTxView: TextView = view.findViewById(R.id.number_tx)
        // This number colour from the theme holds only when no style row exists; the style branch
        // below sets the same view again with mainColor through setAlpha(0.48f).
        numberTxView.setTextColor(ThemeManager.currentThemeColor.toInt().setAlpha(0.2f))

        if(appWidgetStyle != null){
            //获取主色
            val mainTextColor = appWidgetStyle.textColor
            mainColor = mainTextColor.toColor()
            val date_tx: TextView = view.findViewById(R.id.date_tx)
            date_tx.setTextColor(mainColor)
            val week_tx: TextView = view.findViewById(R.id.week_tx)
            week_tx.setTextColor(mainColor)
            val number_tx: TextView = view.findViewById(R.id.number_tx)
            number_tx.setTextColor(mainColor.setAlpha(0.48f))
            val bg = appWidgetStyle.background
            if(bg.isNotEmpty()){
                if (bg[0] == '#'){
                    iv_background.setBackgroundColor(appWidgetStyle.background.toColor())
                }else{
                    if (bg.contains("widgetsmallbackimage")){
                        //预设背景图
                        iv_background.background = ResourcesCompat.getDrawable(view.resources,view.resources.getIdentifier(appWidgetStyle.background,"mipmap",this@AppWidgetActivity2.packageName),null)
                    }else{
                        //自定义背景图
                        val bgBitmap = bg.base64ToBitmap
                        if (bgBitmap != null){
                            iv_background.background = BitmapDrawable(view.resources,bgBitmap)
                        }
                    }
                }
            }else{
                //默认白色背景
                iv_background.setBackgroundColor(Color.WHITE)
            }
            iv_background.alpha = appWidgetStyle.bgAlpha * 1.0f /100
        }else{
            //默认白色背景
            iv_background.setBackgroundColor(Color.WHITE)
        }
        val tvEmpty = view.findViewById<TextView>(R.id.tv_empty)
        // An empty list hides the ListView and shows the tv_empty text instead; the adapter is
        // still attached below.
        if (listData.size == 0){
            view.findViewById<ListView>(R.id.eventList).visibility = View.GONE
            tvEmpty.visibility = View.VISIBLE
        }else{
            view.findViewById<ListView>(R.id.eventList).visibility = View.VISIBLE
            tvEmpty.visibility = View.GONE
        }
        val mListData: List<Event?> = listData
        val adapter = AppWidgetEventListAdapter(context,mListData,mainColor)

        //set data
        val format = SimpleDateFormat("yyyyMM.dd").format(Date(System.currentTimeMillis()))
        val date_tx: TextView = view.findViewById(R.id.date_tx)
        date_tx.text = format.substring(4, 9)
        val cal = Calendar.getInstance()
        val date = Date(System.currentTimeMillis())
        cal.time = date
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and that value goes
        // straight to getWeekWhich.
        val dateStr = MultyLanguageUtil.getWeekWhich(cal[Calendar.DAY_OF_WEEK],false)
        val week_tx: TextView = view.findViewById(R.id.week_tx)
        week_tx.text = dateStr
        val number_tx: TextView = view.findViewById(R.id.number_tx)
        number_tx.text = uncompletedEventSize.toString()
        view.findViewById<ListView>(R.id.eventList).adapter = adapter

        //透明度1
        view.findViewById<ListView>(R.id.eventList).alpha = 1f

        view.layout(0,0,w,h)
        view.measure(w,h)
        val cornerRadius = 14f.dp2px
        val bitmap =  loadBitmapFromViewNoColor(h,cornerRadius, view)
        dataBinding?.activityAppWidget2Iv1?.setImageBitmap(bitmap)
    }


    /**
     * Today's events for the finish-list widget: an empty catId or today uses an empty category
     * with the 0, 0 arguments, and any other id is passed through with 0, 5. The result is a new
     * mutable list, so filtering it does not touch the database result.
     */
    private fun getEvent(context: Context, catId: String, appWidgetId: Int): List<Event> {
        val list = mutableListOf<Event>()
        if(catId.isEmpty() || catId == "today"){
            val event = DBOpenHelper.getInstance(context).getEvent(null, Date(), "", 0, 0, -1, false,true)
            list.addAll(event)
        }else{
            val event = DBOpenHelper.getInstance(context).getEvent(null, Date(), catId, 0,5, -1, false,true)
            list.addAll(event)
        }

        // removeIf needs API 24, so the finish and overdue filters in getEventRemove apply only
        // from that level; below it, every fetched event is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            list.removeIf { getEventRemove(it) }
        }

        // Sorted in place by sortEventsByAppwidgetCat before returning.
        sortEventsByAppwidgetCat(list)
        return list
    }

    /**
     *  init finish list image
     */
    private fun initFinishListImage() {
        // An empty category preference means the widget has not been set up, so sample data from
        // getDataFinishListImage is shown and isHidden becomes true; any other value loads real
        // events through getEvent.
        val catId = MmkvUtils.appWidgetFinishListCatSetting
        var isHidden = false
        //获取数据
        val listData = if(catId.isEmpty()){
            isHidden = true
            getDataFinishListImage()
        }else{
            getEvent(this@AppWidgetActivity2,catId,-1)
        }

        //获取分类标题
        val title = if (catId.isEmpty() || catId == "today"){
            getString(R.string.todayEvent)
        }else{
            DBOpenHelper.getInstance().getClassficationByID(catId,1).name
        }

        val context = this@AppWidgetActivity2

        //加载视图
        val view = LayoutInflater.from(context).inflate(R.layout.appwidget_event_cat_list,null,false)
        val w = 155f.dp2px
        val h = 155f.dp2px
        //默认颜色
        var mainColor = 0xFF000000.toInt()

        val appWidgetType = "APPWIDGETFINISHLIST2"
        //获取预览控件的样式
        val appWidgetStyle = DBOpenHelper.getInstance(context).getAppWidgetStyle(appWidgetType)

        //获取控件
        val eventList:ListView = view.findViewById(R.id.appwidgetEventCatList_list)
        val tvDate:TextView = view.findViewById(R.id.appwidgetEventCatList_tvDate)
        val tvNum:TextView = view.findViewById(R.id.appwidgetEventCatList_tvNumber)
        val tvTitle: TextView = view.findViewById(R.id.appwidgetEventCatList_tvTitle)
        val parent:ImageView = view.findViewById(R.id.appwidgetEventCatList_parent)

        if(appWidgetStyle != null){
            //获取主色
            val mainTextColor = appWidgetStyle.textColor
            // A style row with an empty text colour keeps black for the title, and tvDate and
            // tvNum keep their layout colours.
            if (mainTextColor.isNotEmpty()){
                mainColor = mainTextColor.toColor()
                tvDate.setTextColor(mainColor.setAlpha(0.48f))
                tvNum.setTextColor(mainColor)
            }else{
                mainColor = 0xFF000000.toInt()
            }


            val bg = appWidgetStyle.background
            if(bg.isNotEmpty()){
                if (bg[0] == '#'){
                    parent.setBackgroundColor(bg.toColor())
                }else{
                    // Here preset and custom images go into the ImageView's src (setImageDrawable,
                    // setImageBitmap), while a colour goes to its background; the quick check-in
                    // mini preview puts all three kinds into the background instead.
                    if (bg.contains("widgetsmallbackimage")){
                        //预设背景图
                        parent.setImageDrawable(ResourcesCompat.getDrawable(resources,resources.getIdentifier(appWidgetStyle.background,"mipmap",this@AppWidgetActivity2.packageName),null))
                    }else{
                        //自定义背景图
                        val bgBitmap = bg.base64ToBitmap
                        if (bgBitmap != null){
                            parent.setImageBitmap(bgBitmap)
                        }
                    }
                }
            }else{
                //默认白色背景
                parent.setBackgroundColor(Color.WHITE)
            }
            parent.alpha = appWidgetStyle.bgAlpha * 1.0f /100
        }else{
            //默认白色背景
            parent.setBackgroundColor(Color.WHITE)
        }

        val tvEmpty = view.findViewById<TextView>(R.id.tv_empty)
        // Empty data hides the list and shows tv_empty; the count below then reads 0.
        if (listData == null || listData.isEmpty()){
            eventList.visibility = View.GONE
            tvEmpty.visibility = View.VISIBLE
        }else{
            eventList.visibility = View.VISIBLE
            tvEmpty.visibility = View.GONE
        }
        //透明度1
        eventList.alpha = 1f
        //绑定数据
        val adapter = AppWidgetEventFinishListAdapter(context, listData, 4, -1,isHidden)
        tvTitle.text = title
        tvTitle.setTextColor(mainColor)
        // The number shows how many events remain after getEvent's filtering, not a count of
        // unfinished ones.
        tvNum.text = listData.size.toString()
        // Today's date as MM.dd from TimeUtils, unlike the list preview, which slices a
        // SimpleDateFormat string.
        tvDate.text = (TimeUtils.getNowString(TimeUtils.getSafeDateFormat("MM.dd")))
        eventList.adapter = adapter

        view.layout(0,0,w,h)
        view.measure(w,h)
        val cornerRadius = 14f.dp2px
        val bitmap =  loadBitmapFromViewNoColor(h,cornerRadius, view)

        dataBinding?.activityAppWidget2Iv2?.setImageBitmap(bitmap)
    }


    private fun initQuickImage(){
        //appwidget_quick_add.xml
        val inflater = LayoutInflater.from(this)
        // Quick add preview at 155dp square; the layout is inflated without a parent, so only the
        // sizes passed to layout() and measure() apply.
        val  view = inflater.inflate(R.layout.appwidget_quick_add,null,false)
        val width = 155f.dp2px
        val height = 155f.dp2px
        val appWidgetStyle = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_QUICK_ADD")
        val parent = view.findViewById<ImageView>(R.id.appwidgetQuickAdd_ivParent)
        val tvName = view.findViewById<TextView>(R.id.appwidgetQuickAdd_tvName)
        val category = MmkvUtils.appwidgetQuickAddSelectCat
        var name = ""
        var color = 0
        // Category value: one character or less, today or four all fall back to classification 0.
        // Otherwise the first character selects the kind and the rest is the id, so 0abc reads
        // classification abc, while any other first character, as in 1xyz, reads tag xyz.
        if(category.length <= 1 || category == "today" || category == "four"){
            val classification = DBOpenHelper.getInstance().getClassficationByID("0",1)
            name = classification.name
            color = classification.color.toColor()
        }else{
            // first char '0' marks a classification, anything else a tag
            if(category[0]=='0'){
                val classification = DBOpenHelper.getInstance().getClassficationByID(category.substring(1),1)
                name = classification.name
                color = classification.color.toColor()

            }else{
                val tag = DBOpenHelper.getInstance().getTagByID(category.substring(1))
                // A missing tag falls back to the box string and color_46a6fa rather than failing.
                name = tag?.name ?: getString(R.string.box)
                color = tag?.color?.toColor() ?: R.color.color_46a6fa.toColor()
            }
        }

        if(appWidgetStyle!=null){
            val textColor = appWidgetStyle.textColor
            // With a style row, the style's text colour goes to both the title and the name, and
            // the category colour worked out above is not used.
            if(textColor.isNotEmpty()){
                view.findViewById<TextView>(R.id.appwidgetQuickAdd_tvTitle).let {
                    val textColorInt = appWidgetStyle.textColor.toColor()
                    it.setTextColor(textColorInt)
                    tvName.setTextColor(textColorInt)
                }
            }
            val background = appWidgetStyle.background
            if(background.isNotEmpty()){
                if (background[0] == '#') {
                    parent.setBackgroundColor(background.toColor())
                }else if (background.contains("widgetsmallbackimage")){
                    val id = resources.getIdentifier(appWidgetStyle.background, "mipmap", packageName)
                    val drawable = ResourcesCompat.getDrawable(resources, id, null)
                    parent.setImageDrawable(drawable)
                }else {
                    val bitmap =background.base64ToBitmap
                    if (bitmap != null) {
                        parent.setImageBitmap(bitmap)
                    }
                }
            }else{
                parent.setBackgroundColor(Color.WHITE)
            }
            parent.alpha = 1.0f*appWidgetStyle.bgAlpha/100
        }else{
            parent.setBackgroundColor(Color.WHITE)
            // Without a style: an empty category colours the name color_f0b858; today becomes
            // color_f0b858 and four color_62cc85, replacing the classification 0 colour; every
            // other category keeps its classification or tag colour.
            if(category.isEmpty()){
                tvName.setTextColor(R.color.color_f0b858.toColor())
            }else{
                if(category == "today"){
                    color = R.color.color_f0b858.toColor()
                }else if(category == "four"){
                    color = R.color.color_62cc85.toColor()
                }
                tvName.setTextColor(color)

            }
        }


        // An empty category leaves the name text from the layout; today and four show fixed
        // strings even though classification 0 was looked up for them above.
        if(category.isNotEmpty()){
            tvName.text = if(category == "today"){
                getString(R.string.todayEvent)
            }else if(category == "four"){
                getString(R.string.four_quadrant)
            }else{
                name
            }
        }

        view.layout(0, 0, width, height)
        view.measure(width, height)
        val newHeight: Int = height
        val bmp: Bitmap? = loadBitmapFromViewNoColor(newHeight, 14f.dp2px, view)
        dataBinding?.activityAppWidget2Iv3?.setImageBitmap(bmp)
    }


    private fun initTwoDaysImage(){
        // Both days use sample data: day 0 reuses getDataListImage and day 1 builds its own four
        // events.
        val todayData = getDataTwoDaysImage(0)
        val tomorrowData = getDataTwoDaysImage(1)
        val inflater = LayoutInflater.from(this)
        val  view = inflater.inflate(R.layout.appwidget_days_list,null,false)
        val width = 329f.dp2px
        val height = 155f.dp2px
        val week_tx = view.findViewById<TextView>(R.id.week_tx)
        val number_tx = view.findViewById<TextView>(R.id.number_tx)
        val week_tomorrow_tx = view.findViewById<TextView>(R.id.week_tomorrow_tx)
        val number_tomorrow_tx = view.findViewById<TextView>(R.id.number_tomorrow_tx)
        val listview = view.findViewById<ListView>(R.id.eventList)
        val listview_tomorrow = view.findViewById<ListView>(R.id.tomorrow_eventList)
        listview.alpha = 1.0f
        listview_tomorrow.alpha = 1.0f
        var color = 0
        val appWidgetStyle = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGETTWODAYS")

        val parent = view.findViewById<ImageView>(R.id.picture)
        val date = view.findViewById<TextView>(R.id.date_tx)
        val dateTomorrow = view.findViewById<TextView>(R.id.date_tomorrow_tx)
        // Number colours from the theme apply only when no style exists; the style branch below
        // replaces them with the text colour through setAlpha(0.48f).
        number_tx.setTextColor(ThemeManager.currentThemeColor.toInt().setAlpha(0.2f))
        number_tomorrow_tx.setTextColor(ThemeManager.currentThemeColor.toInt().setAlpha(0.2f))
        if (appWidgetStyle!=null) {
            color = appWidgetStyle.textColor.toColor()
            date.setTextColor(color)
            dateTomorrow.setTextColor(color)
            week_tx.setTextColor(color)
            week_tomorrow_tx.setTextColor(color)
            number_tx.setTextColor(color.setAlpha(0.48f))
            number_tomorrow_tx.setTextColor(color.setAlpha(0.48f))
            val background = appWidgetStyle.background
            if (background.isNotEmpty()) {
                if (background[0] == '#') {
                    parent.setBackgroundColor(background.toColor())
                }else if(background.contains("widgetsmallbackimage")){
                    val id = resources.getIdentifier(appWidgetStyle.background, "mipmap", packageName)
                    val drawable = ResourcesCompat.getDrawable(resources, id, null)
                    parent.setImageDrawable(drawable)
                } else {
                    val bitmap = background.base64ToBitmap
                    if(bitmap!=null){
                        parent.setImageBitmap(bitmap)
                    }
                }
            }else{
                parent.setBackgroundColor(Color.WHITE)
            }
            parent.alpha = 1.0f*appWidgetStyle.bgAlpha/100
        }else{
            parent.setBackgroundColor(Color.WHITE)
            // Black text when no style is saved; the style branch leaves color at the parsed text
            // colour.
            color = Color.BLACK
        }
        val adapter=AppWidgetEventListAdapter(this, todayData, color,true)
        // The today adapter gets 1 and the tomorrow adapter gets -1 through
        // setSimulationOverdueIndex; both share the same text colour and pass true as the last
        // argument.
        adapter.setSimulationOverdueIndex(1)
        val adapterTomorrow=AppWidgetEventListAdapter(this, tomorrowData, color,true)
        adapterTomorrow.setSimulationOverdueIndex(-1)
        // Day labels and counts are fixed sample values, the Saturday and Sunday strings with 6
        // and 4, independent of the lists above.
        week_tx.text = getString(R.string.msg_saturday)
        number_tx.text = "6"
        week_tomorrow_tx.text = getString(R.string.msg_sunday)
        number_tomorrow_tx.text = "4"
        listview.adapter=adapter
        listview_tomorrow.adapter=adapterTomorrow
        view.layout(0, 0, width, height)
        view.measure(width, height)
        val newHeight: Int = height
        val bmp: Bitmap? = loadBitmapFromViewNoColor(newHeight, 14f.dp2px, view)
        dataBinding?.activityAppWidget2Iv4?.setImageBitmap(bmp)
    }
    /**
     * Real data again: today's events, with the show-all preference passed to getEventWholeDay and
     * the show-completed preference applied below.
     */
    private fun initFinishGridImage(){
        val showcompleted = MmkvUtils.appWidgetFinishGridShowCompleted
        val showAll = MmkvUtils.appWidgetFinishGridShowAll
        val allEvents = DBOpenHelper
            .getInstance()
            .getEventWholeDay(Date(System.currentTimeMillis()), true,showAll)
        // The unfinished count is taken over every fetched event before filtering, skipping type 1
        // events.
        var undoCount = 0
        allEvents.forEach {
            if (it.finishWork == 0 && it.type!=1)
                undoCount++
        }
        val finishList= ArrayList<Event>()
        if(showcompleted){
            finishList.addAll(allEvents)
        }else{
            allEvents.forEach {
                if (it.finishWork!=1)
                    finishList.add(it)
            }
        }
        sortEventList(finishList)
        val inflater = LayoutInflater.from(this)
        val  view = inflater.inflate(R.layout.appwidget_event_finish_grid,null,false)
        val width = 329f.dp2px
        val height = 155f.dp2px

        val mouth_tx = view.findViewById<TextView>(R.id.mouth_tx)
        val day_tx = view.findViewById<TextView>(R.id.day_tx)
        val week_tx = view.findViewById<TextView>(R.id.week_tx)
        val undo_tx = view.findViewById<TextView>(R.id.number_tx)
        val grid = view.findViewById<GridView>(R.id.gridview)
        val line = view.findViewById<TextView>(R.id.appwidgetEventFinishGrid_line)
        grid.alpha = 1.0f
        var color = 0
        val appWidgetStyle =
            DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGETFINISHGRID")
        val parent = view.findViewById<ImageView>(R.id.picture)
        val flLeftBg = view.findViewById<FrameLayout>(R.id.fl_left_bg)
        val tvLeftBottomBg = view.findViewById<TextView>(R.id.tv_left_bottom_bg)
        val tvTip = view.findViewById<TextView>(R.id.textView67)
        if (appWidgetStyle!=null) {
            color = appWidgetStyle.textColor.toColor()
            mouth_tx.setTextColor(color)
            day_tx.setTextColor(color)
            week_tx.setTextColor(color)
            line.setBackgroundColor(color)
            undo_tx.setTextColor(color.setAlpha(0.48f))
            val background = appWidgetStyle.background
            if (background.isNotEmpty()) {
                // With a colour background the left panel is tinted to match; mutate() gives the
                // panel's drawable its own state, so the tint does not leak into other users of
                // the same resource. Image backgrounds hide both left overlays.
                if (background[0] == '#') {
                    flLeftBg.visibility = View.VISIBLE
                    flLeftBg.background.mutate().setTint(Color.parseColor(appWidgetStyle.background))
                    tvLeftBottomBg.visibility = View.GONE
                    parent.setBackgroundColor(background.toColor())
                }else if (background.contains("widgetsmallbackimage")){
                    val id = resources.getIdentifier(background, "mipmap", packageName)
                    val drawable = ResourcesCompat.getDrawable(resources, id, null)
                    parent.setImageDrawable(drawable)
                    flLeftBg.visibility = View.GONE
                    tvLeftBottomBg.visibility = View.GONE
                } else {
                    val bitmap = background.base64ToBitmap
                    if(bitmap!=null){
                        parent.setImageBitmap(bitmap)
                    }
                    flLeftBg.visibility = View.GONE
                    tvLeftBottomBg.visibility = View.GONE
                }
            }else{
                // Empty background or no style keeps both left overlays visible on a white base.
                flLeftBg.visibility = View.VISIBLE
                tvLeftBottomBg.visibility = View.VISIBLE
                parent.setBackgroundColor(Color.WHITE)

            }
            // All three background layers share the same alpha, so the left panel fades together
            // with the main background.
            parent.alpha = 1.0f*appWidgetStyle.bgAlpha/100
            tvLeftBottomBg.alpha = 1.0f*appWidgetStyle.bgAlpha/100
            flLeftBg.alpha = 1.0f*appWidgetStyle.bgAlpha/100
        }else{
            flLeftBg.visibility = View.VISIBLE
            tvLeftBottomBg.visibility = View.VISIBLE
            parent.setBackgroundColor(Color.WHITE)
            color = Color.BLACK
        }
        // An empty list hides the grid and shows textView67; the adapter is still attached below.
        if(finishList.size==0){
            grid.visibility = View.GONE
            tvTip.visibility = View.VISIBLE
        }else{
            grid.visibility = View.VISIBLE
            tvTip.visibility = View.GONE
        }
        val adapter=AppWidgetEventFinishGridAdapter(this, finishList, color)
        val calendar = Calendar.getInstance()
        calendar.time = Date(System.currentTimeMillis())
        // Calendar.MONTH is zero-based, hence the +1; month and day are padded to two digits, so 4
        // becomes 04 while 11 stays 11.
        val monthNumber = calendar.get(Calendar.MONTH)+1
        var monthText = ""+monthNumber
        monthText = if(monthNumber<10) "0$monthText" else monthText
        val dayNumber = calendar.get(Calendar.DAY_OF_MONTH)
        var dayText = ""+dayNumber
        dayText = if(dayNumber<10) "0$dayText" else dayText

        val week = MultyLanguageUtil.getWeekWhich(calendar.get(Calendar.DAY_OF_WEEK),false)

        mouth_tx.text = monthText
        day_tx.text = dayText
        week_tx.text = week
        undo_tx.text = undoCount.toString()
        grid.adapter=adapter
        view.layout(0, 0, width, height)
        view.measure(width, height)
        val newHeight: Int = height
        val bmp: Bitmap? = loadBitmapFromViewNoColor(newHeight, 14f.dp2px, view)
        dataBinding?.activityAppWidget2Iv5?.setImageBitmap(bmp)
    }


    private fun initQuickCheckInMid() {
        // Inflated with a null root; the four item views are filled below with fixed sample
        // check-ins.
        val list1Views = LayoutInflater.from(this).inflate(R.layout.appwidget_quick_checkin_mid_list, null)
        val list1Style = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_QUICK_CHECKIN_MID")
        val ivBackground = list1Views.findViewById<ImageView>(R.id.iv_background)
        var toColor = 0
        // Same background rules as the other previews; without a style, white background and
        // 0xFF23262B text.
        if (list1Style != null) {
            toColor = list1Style.textColor.toColor()
            if (list1Style.background.isNotEmpty()) {
                when {
                    list1Style.background[0] == '#' ->
                        ivBackground.setBackgroundColor(list1Style.background.toColor())
                    list1Style.background.contains("widgetsmallbackimage") ->
                        ivBackground.background = ResourcesCompat.getDrawable(
                            resources,
                            resources.getIdentifier(list1Style.background, "mipmap", packageName),
                            null
                        )
                    else -> list1Style.background.base64ToBitmap?.let { ivBackground.setImageBitmap(it) }
                }
            } else {
                ivBackground.setBackgroundColor(Color.WHITE)
            }
            ivBackground.alpha = 1f * list1Style.bgAlpha / 100
        } else {
            ivBackground.setBackgroundColor(Color.WHITE)
            toColor = 0xFF23262B.toInt()
        }
        val list = arrayListOf<String>()
        list.add("HTEarlyToBed")
        list.add("HTEarlyToRise")
        list.add("HTDrinkWater")
        list.add("HTEatFruits")
        // 添加假数据
        val subDesList = arrayListOf<String>()
        // Sample subtitles in the same order as the keys: 0 days, 100 days, 6 of 8 times, and 1
        // day.
        subDesList.add(String.format(getString(R.string.msg_checked_in_days), 0))
        subDesList.add(String.format(getString(R.string.msg_checked_in_days), 100))
        subDesList.add(String.format(getString(R.string.msg_appwidget_had_checkin_multy_count), 6, 8))
        subDesList.add(String.format(getString(R.string.msg_checked_in_days), 1))
        // Each item gets its key, its position 0 to 3, the text colour and its subtitle.
        list1Views.findViewById<AppWidgetCheckInMidItemView>(R.id.view_item1).updateView(list[0], 0, toColor, subDesList[0])
        list1Views.findViewById<AppWidgetCheckInMidItemView>(R.id.view_item2).updateView(list[1], 1, toColor, subDesList[1])
        list1Views.findViewById<AppWidgetCheckInMidItemView>(R.id.view_item3).updateView(list[2], 2, toColor, subDesList[2])
        list1Views.findViewById<AppWidgetCheckInMidItemView>(R.id.view_item4).updateView(list[3], 3, toColor, subDesList[3])
        val width = 329f.dp2px
        val height = 155f.dp2px
        list1Views.layout(0, 0, width, height)
        list1Views.measure(width, height)
        val cornerRadius = 14f.dp2px
        val bitmap: Bitmap = loadBitmapFromViewNoColor(height, cornerRadius, list1Views)
        dataBinding?.activityAppWidget2Iv17?.setImageBitmap(bitmap)
    }

    private fun initCheckInWeekImage() {
        // Check-in week preview built from simulated statistics; text defaults to 0xFF23262B when
        // no style exists.
        val list6Views = LayoutInflater.from(this).inflate(R.layout.appwidget_event_checkin_week, null)
        val list6Style = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_CHECKIN_WEEK")
        val ivBackground = list6Views.findViewById<ImageView>(R.id.iv_background)
        var toColor = 0xFF23262B.toInt()
        if (list6Style != null) {
            toColor = list6Style.textColor.toColor()
            if (list6Style.background.isNotEmpty()) {
                when {
                    list6Style.background[0] == '#' ->
                        ivBackground.setBackgroundColor(list6Style.background.toColor())
                    list6Style.background.contains("widgetsmallbackimage") ->
                        ivBackground.background = ResourcesCompat.getDrawable(
                            resources,
                            resources.getIdentifier(list6Style.background, "mipmap", packageName),
                            null
                        )
                    else -> list6Style.background.base64ToBitmap?.let { ivBackground.setImageBitmap(it) }
                }
            } else {
                ivBackground.setBackgroundColor(Color.WHITE)
            }
            ivBackground.alpha = 1f * list6Style.bgAlpha / 100
        } else {
            ivBackground.setBackgroundColor(Color.WHITE)
        }
        val rvWeekData = list6Views.findViewById<RecyclerView>(R.id.rv_week_data)
        val weekDataAdapter = CheckInStatisticWeekAdapter()
        weekDataAdapter.setTextColor(toColor)
        // The adapter gets the text colour and show type 2 before its data, and the vertical
        // LinearLayoutManager is attached before the adapter.
        weekDataAdapter.setShowViewType(2)
        rvWeekData.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val width = 329f.dp2px
        val height = 155f.dp2px
        val weekSimulatedDataByWidget = CheckInStatisticsHelper.getWeekSimulatedDataByWidget()
        // A placeholder bean for an empty check-in goes first, ahead of the simulated rows from
        // CheckInStatisticsHelper.
        val data = arrayListOf<CheckInStatisticsBean>().apply {
            add(CheckInStatisticsBean(CheckInBean(""), ArrayList(), 0, 0, 0))
            addAll(weekSimulatedDataByWidget)
        }
        weekDataAdapter.setData(data)
        rvWeekData.adapter = weekDataAdapter
        list6Views.layout(0, 0, width, height)
        list6Views.measure(width, height)
        val cornerRadius = 14f.dp2px
        val bitmap: Bitmap = loadBitmapFromViewNoColor(height, cornerRadius, list6Views)
        dataBinding?.activityAppWidget2Iv8?.setImageBitmap(bitmap)
    }

    private fun initCalendarWeekImage() {
        // The SUNDAYFIRST preference picks both the weekday header array and the weekCount passed
        // to the header adapter: true gives week_new with 6, false gives week_2_new with 5.
        val isFirstWeek = SharedUtil.getInstance(this).getBoolean("SUNDAYFIRST")
        val weekCount: Int
        val mArray = if (isFirstWeek) {
            weekCount = 6
            resources.getStringArray(R.array.week_new)
        } else {
            weekCount = 5
            resources.getStringArray(R.array.week_2_new)
        }
        val date = getDataCalendarWeekImage()
        // Day numbers are fixed sample labels, one for each of the seven columns.
        val mDays = mutableListOf("11", "12", "13", "14", "15", "16", "17")
        val view = LayoutInflater.from(this).inflate(R.layout.appwidget_event_calendar_week, null, false)
        val width = 329f.dp2px
        val height = 155f.dp2px
        //1.周
        val weekRecycler: RecyclerView = view.findViewById(R.id.week_recycler)
        //2.日历
        val calendarView: CalendarWeekAppWidgetView = view.findViewById(R.id.calendarView)
        //年月
        val dateTx: TextView = view.findViewById(R.id.date_tx)
        val cWeekStyle = DBOpenHelper.getInstance(this)
            .getAppWidgetStyle("APPWIDGETCALENDARWEEK")
        val bgPicture = view.findViewById<ImageView>(R.id.bgPicture)
        // White text is the default here when no style exists, unlike the black or dark defaults
        // of other previews.
        var toColor = Color.WHITE
        if (cWeekStyle != null) {
            //            textColor
            toColor = cWeekStyle.textColor.toColor()
            dateTx.setTextColor(toColor)
            // Each icon drawable is mutated before tinting, so the tint stays with this inflated
            // view.
            view.findViewById<ImageView>(R.id.imageView28).apply {
                val drawable = drawable.mutate()
                drawable.setTint(toColor)
                setImageDrawable(drawable)
            }
            view.findViewById<ImageView>(R.id.iv_setting).apply {
                val drawable = drawable.mutate()
                drawable.setTint(toColor)
                setImageDrawable(drawable)
            }
            //            background
            if (cWeekStyle.background.isNotEmpty()) {
                when {
                    cWeekStyle.background[0] == '#' ->
                        bgPicture.setBackgroundColor(cWeekStyle.background.toColor())
                    cWeekStyle.background.contains("widgetsmallbackimage") ->
                        bgPicture.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                resources.getIdentifier(cWeekStyle.background, "mipmap", packageName),
                                null
                            )
                        )
                    else -> cWeekStyle.background.base64ToBitmap?.let { bgPicture.setImageBitmap(it) }
                }
            } else {
                bgPicture.setBackgroundColor(Color.WHITE)
            }
            bgPicture.alpha = 1f * cWeekStyle.bgAlpha / 100
        } else {
            bgPicture.setBackgroundColor(Color.WHITE)
        }
        weekRecycler.apply {
            // Seven columns in a vertical grid make one header row; the adapter receives the
            // header array, the seven labels, weekCount and the text colour.
            adapter = AppWidgetCalendarWeekAdapterNew(this@AppWidgetActivity2, mArray, mDays.toTypedArray(), weekCount,toColor)
            layoutManager = GridLayoutManager(this@AppWidgetActivity2, 7, GridLayoutManager.VERTICAL, false)
        }
        dateTx.text = "2022/04"
        // The calendar view shows the mock week from getDataCalendarWeekImage with 5, true and
        // false as its other arguments.
        calendarView.setEvents(date, 5, true,false)
        view.layout(0, 0, width, height)
        view.measure(width, height)
        val cornerRadius = 14f.dp2px
        val bitmap: Bitmap = loadBitmapFromViewNoColor(height, cornerRadius, view)
        dataBinding?.activityAppWidget2Iv6?.setImageBitmap(bitmap)
    }


    /**
     * Quick four preview: up to four shortcut slots from preferences, each resolved to an icon,
     * colour and label by the three helpers below.
     */
    private fun initQuickFour() {
        val context: Context = this
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.app_widget_quick_four, null, false)

        val width = 329f.dp2px
        val height = 155f.dp2px
        val studyStyleDao =
            DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_QUICK_FOUR")
        val parent = rootView.findViewById<ImageView>(R.id.appWidgetQuickFour_ivParent)
        if (studyStyleDao != null) {
            if (studyStyleDao.background.isNotEmpty()) {
                if (studyStyleDao.background[0] == '#') {
                    parent.setBackgroundColor(studyStyleDao.background.toColor())
                } else {
                    if (studyStyleDao.background.contains("widgetsmallbackimage")) {
                        parent.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                resources.getIdentifier(
                                    studyStyleDao.background,
                                    "mipmap",
                                    packageName
                                ),
                                null
                            )
                        )
                    } else {
                        studyStyleDao.background.base64ToBitmap?.let { bitmap ->
                            parent.setImageBitmap(bitmap)
                        }
                    }
                }
            } else {
                // The default background here is color_e8f1f6 instead of white, both for an empty
                // value and when no style exists.
                parent.setBackgroundColor(R.color.color_e8f1f6.toColor())
            }
            parent.alpha = studyStyleDao.bgAlpha * 1.0f / 100
        } else {
            parent.setBackgroundColor(R.color.color_e8f1f6.toColor())
        }
        val cat1 = MmkvUtils.appWidgetQuickCatId1
        val cat2 = MmkvUtils.appWidgetQuickCatId2
        val cat3 = MmkvUtils.appWidgetQuickCatId3
        val cat4 = MmkvUtils.appWidgetQuickCatId4
        val group1 = rootView.findViewById<Group>(R.id.appWidgetQuickFour_group1)
        val group2 = rootView.findViewById<Group>(R.id.appWidgetQuickFour_group2)
        val group3 = rootView.findViewById<Group>(R.id.appWidgetQuickFour_group3)
        val group4 = rootView.findViewById<Group>(R.id.appWidgetQuickFour_group4)
        // A slot is shown only when its stored id is non-empty, so the helpers are never called
        // with an empty id from here.
        group1.isVisible2 = cat1.isNotEmpty()
        group2.isVisible2 = cat2.isNotEmpty()
        group3.isVisible2 = cat3.isNotEmpty()
        group4.isVisible2 = cat4.isNotEmpty()

        if (group1.isVisible2) {
            val title = rootView.findViewById<TextView>(R.id.appWidgetQuickFour_tv1)
            val icon = rootView.findViewById<ImageView>(R.id.appWidgetQuickFour_iv1)

            val drawable = initQuickFourGetDrawableById(cat1)
            val color = initQuickFourGetColorById(cat1)

            // The icon is tinted with the same colour as its label; a null drawable skips the tint
            // and leaves the icon empty.
            drawable?.setTint(color)
            title.text = initQuickFourGetStringById(this, cat1)
            title.setTextColor(color)
            icon.setImageDrawable(drawable)
        }
        if (group2.isVisible2) {
            val title = rootView.findViewById<TextView>(R.id.appWidgetQuickFour_tv2)
            val icon = rootView.findViewById<ImageView>(R.id.appWidgetQuickFour_iv2)
            val drawable = initQuickFourGetDrawableById(cat2)
            val color = initQuickFourGetColorById(cat2)
            drawable?.setTint(color)
            title.text = initQuickFourGetStringById(this, cat2)
            title.setTextColor(color)
            icon.setImageDrawable(drawable)
        }
        if (group3.isVisible2) {
            val title = rootView.findViewById<TextView>(R.id.appWidgetQuickFour_tv3)
            val icon = rootView.findViewById<ImageView>(R.id.appWidgetQuickFour_iv3)
            val drawable = initQuickFourGetDrawableById(cat3)
            val color = initQuickFourGetColorById(cat3)
            drawable?.setTint(color)
            title.text = initQuickFourGetStringById(this, cat3)
            title.setTextColor(color)
            icon.setImageDrawable(drawable)
        }
        if (group4.isVisible2) {
            val title = rootView.findViewById<TextView>(R.id.appWidgetQuickFour_tv4)
            val icon = rootView.findViewById<ImageView>(R.id.appWidgetQuickFour_iv4)
            val drawable = initQuickFourGetDrawableById(cat4)
            val color = initQuickFourGetColorById(cat4)
            drawable?.setTint(color)
            title.text = initQuickFourGetStringById(this, cat4)
            title.setTextColor(color)
            icon.setImageDrawable(drawable)
        }
        rootView.layout(0, 0, width, height)
        rootView.measure(width, height)
        val cornerRadius = 14f.dp2px
        val bitmap = loadBitmapFromViewNoColor(height, cornerRadius, rootView)
        dataBinding?.activityAppWidget2Iv7?.setImageBitmap(bitmap)
    }

    /**
     * Maps a shortcut id to its icon: empty gives no drawable, 0 collect box, four and today their
     * own icons.
     */
    private fun initQuickFourGetDrawableById(catId: String): Drawable? {
        val imgId: Int? =
            when (catId) {
                "" -> null
                "0" -> R.drawable.collectbox_ic
                "four" -> R.drawable.four_ic
                "today" -> R.drawable.date_ic
                else -> {
                    // Any other id is a tag or a classification, depending on the stored state
                    val isTag = MmkvUtils.getAppwidgetQuickFourState(catId)
                    val tag = DBOpenHelper.getInstance().getTagByID(catId)
                    // Tag icon only when the stored state is non-zero and the tag still exists; a
                    // state of 0 or a deleted tag falls back to the classification icon.
                    if (isTag == 0 || tag == null) R.drawable.classification_ic
                    else R.drawable.tag_ic
                }
            }
        return imgId?.toDrawable()
    }

    private fun initQuickFourGetColorById(catId: String): Int {
        // An empty id gives -1, which as an ARGB int is 0xFFFFFFFF, opaque white. Unlike the icon
        // helper, id 0 has no case of its own and goes to the classification lookup.
        return when (catId) {
            "" -> -1
            "four" -> R.color.color_62cc85.toColor()
            "today" -> R.color.color_f0b858.toColor()
            else -> {
                val isTag = MmkvUtils.getAppwidgetQuickFourState(catId)
                val tag = DBOpenHelper.getInstance().getTagByID(catId)
                // Same tag-or-classification choice as the icon helper; this classification lookup
                // passes only the id, while the label helper also passes 1.
                if (isTag == 0 || tag == null) DBOpenHelper.getInstance().getClassficationByID(
                    catId,
                ).color.toColor()
                else tag.color.toColor()
            }
        }
    }

    private fun initQuickFourGetStringById(activity: AppWidgetActivity2, catId: String): String {
        // An empty id gives an empty label; other ids follow the same tag-or-classification choice
        // as the icon and colour helpers.
        return when (catId) {
            "" -> ""
            "four" -> activity.getString(R.string.four_quadrant)
            "today" -> activity.getString(R.string.todayEvent)
            else -> {
                val isTag = MmkvUtils.getAppwidgetQuickFourState(catId)
                val tag = DBOpenHelper.getInstance().getTagByID(catId)
                if (isTag == 0 || tag == null) DBOpenHelper.getInstance()
                    .getClassficationByID(catId, 1).name
                else tag.name
            }
        }
    }

    private fun initQuadrantImage(){
        // Sample lists for quadrants 0, 1 and 3; quadrant 2 gets no list and shows its empty text
        // instead.
        val importantUrgent = getDataQuadrantImage(0)
        val importantNonUrgent = getDataQuadrantImage(1)
        val nonImportantUrgent = getDataQuadrantImage(3)

        val context: Context = this
        val rootView = LayoutInflater.from(context).inflate(R.layout.appwidget_quadrant, null, false)
        val vipType = rootView.findViewById<Group>(R.id.appwidgetQuadrant_vip)
        // The VIP group is hidden so the preview shows the full layout.
        vipType.isVisible = false

        val width = 329f.dp2px
        val height = 345f.dp2px
        val import_4_sum = rootView.findViewById<TextView>(R.id.import_4_sum)
        val import_3_sum = rootView.findViewById<TextView>(R.id.import_3_sum)
        val import_2_sum = rootView.findViewById<TextView>(R.id.import_2_sum)
        val import_1_sum = rootView.findViewById<TextView>(R.id.import_1_sum)
        val import_4_list = rootView.findViewById<ListView>(R.id.import_4_list)
        val import_3_list = rootView.findViewById<ListView>(R.id.import_3_list)
        val import_2_list = rootView.findViewById<ListView>(R.id.import_2_list)
        val import_1_list = rootView.findViewById<ListView>(R.id.import_1_list)
        val title = rootView.findViewById<TextView>(R.id.textView64)
        val importanceItem1 = rootView.findViewById<TextView>(R.id.tv_importance_item1)
        val importanceItem2 = rootView.findViewById<TextView>(R.id.tv_importance_item2)
        val importanceItem3 = rootView.findViewById<TextView>(R.id.tv_importance_item3)
        val importanceItem4 = rootView.findViewById<TextView>(R.id.tv_importance_item4)

        // Chinese uses 12sp for all four labels; other languages use 8sp, with the fourth label at
        // 7sp.
        if (LanguageUtils.isZh()) {
            importanceItem3.textSize = 12f
            importanceItem2.textSize = 12f
            importanceItem4.textSize = 12f
            importanceItem1.textSize = 12f
        } else {
            importanceItem3.textSize = 8f
            importanceItem2.textSize = 8f
            importanceItem1.textSize = 8f
            importanceItem4.textSize = 7f
        }
        var textColorValue = Color.BLACK
        val appWidgetStyle = DBOpenHelper.getInstance(context).getAppWidgetStyle("APPWIDGETQUADRANT")
        val ivBackground = rootView.findViewById<ImageView>(R.id.iv_background)

        if (appWidgetStyle != null) {
            textColorValue = appWidgetStyle.textColor.toColor()
            val image = rootView.findViewById<ImageView>(R.id.imageView28)
            // The header icon is tinted with the style's text colour, and the title uses the same
            // colour.
            val drawable = image.drawable
            drawable.setTint(textColorValue)
            image.setImageDrawable(drawable)
            title.setTextColor(textColorValue)

            if (appWidgetStyle.background.isNotEmpty()) {
                if (appWidgetStyle.background[0] == '#') {
                    ivBackground.setBackgroundColor(appWidgetStyle.background.toColor())
                } else {
                    if (appWidgetStyle.background.contains("widgetsmallbackimage")) {
                        ivBackground.background =
                            ResourcesCompat.getDrawable(
                                resources,
                                resources.getIdentifier(
                                    appWidgetStyle.background,
                                    "mipmap",
                                    packageName
                                ),
                                null
                            )
                    } else {
                        appWidgetStyle.background.base64ToBitmap?.let { bitmap ->
                            ivBackground.background = BitmapDrawable(resources, bitmap)
                        }
                    }
                }
            } else {
                ivBackground.setBackgroundColor(Color.WHITE)
            }
            ivBackground.alpha = appWidgetStyle.bgAlpha * 1.0f / 100
        } else {
            ivBackground.setBackgroundColor(Color.WHITE)
        }

        val importantUrgentAdapter = AppWidgetEventFinishListAdapter(context,importantUrgent,5,textColorValue)
        val importantNonUrgentAdapter = AppWidgetEventFinishListAdapter(context,importantNonUrgent,5,textColorValue)
        val nonImportantUrgentAdapter = AppWidgetEventFinishListAdapter(context,nonImportantUrgent,5,textColorValue)

        // Range preference: 1 within three days, 2 this week, 3 this month, and anything else
        // today.
        val range = when(MmkvUtils.appwidgetFourRange){
            1 -> getString(R.string.msg_within_three_day)
            2 -> getString(R.string.this_week)
            3 -> getString(R.string.this_mouth)
            else -> {
                getString(R.string.today)
            }
        }


        // Title joins the four_quadrant string and the range with a hyphen.
        title.text = getString(R.string.four_quadrant) + "-" +  range
        // The four totals are fixed strings and are not taken from the sample lists; quadrant 2
        // reads 0, matching its hidden list.
        import_4_sum.text = "6"
        import_3_sum.text = "3"
        import_2_sum.text = "0"
        import_1_sum.text = "5"
        // import_4 shows type 0, import_3 type 1 and import_1 type 3; every adapter gets 5 and the
        // text colour.
        import_4_list.adapter = importantUrgentAdapter
        import_3_list.adapter = importantNonUrgentAdapter
        import_2_list.isVisible = false
        val nothing2 = rootView.findViewById<TextView>(R.id.nothing2)
        nothing2.isVisible = true
        import_1_list.adapter = nonImportantUrgentAdapter

        rootView.layout(0, 0, width, height)
        rootView.measure(width, height)
        val cornerRadius = 14f.dp2px
        val bitmap = loadBitmapFromViewNoColor(height, cornerRadius, rootView)
        dataBinding?.activityAppWidget2Iv11?.setImageBitmap(bitmap)
    }


    private fun initCalendarDayImage() {
        // Timed events come from sample type 2, untimed ones from type 1; the show-finish
        // preference decides whether the finished untimed sample is included.
        val timedEvents = getDataCalendarDayImage(2, isShowFinish = MmkvUtils.appwidgetCalenderDayShowFinish)
        val untimedEvents = getDataCalendarDayImage(1, isShowFinish = MmkvUtils.appwidgetCalenderDayShowFinish)
        val layout = LayoutInflater.from(this)
            .inflate(R.layout.appwidget_event_calendar_day, null, false)
        val listView1: ListView = layout.findViewById(R.id.appwidgetEventCalendarDay_list1)
        val listView2: ListView = layout.findViewById(R.id.appwidgetEventCalendarDay_list2)
        val tvTitle: TextView = layout.findViewById(R.id.appwidgetEventCalendarDay_tvTitle)

        // color_23262b is the default text colour when no style row exists.
        var color = R.color.color_23262b.toColor()
        val style: AppWidgetStyle? = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_CALENDAR_DAY")

        //自定义样式
        val ivParent = layout.findViewById<ImageView>(R.id.appwidgetEventCalendarDay_ivParent)
        if (style != null) {
            color = style.textColor.toColor()
            tvTitle.setTextColor(color)

            if (style.background.isNotEmpty()) {
                if (style.background[0] == '#') {
                    ivParent.setBackgroundColor(style.background.toColor())
                } else if (style.background.contains("widgetsmallbackimage")) {
                    ivParent.background =
                        ResourcesCompat.getDrawable(resources, resources.getIdentifier(style.background,
                            "mipmap", packageName),
                            null)
                } else {
                    style.background.base64ToBitmap?.let {
                        ivParent.setImageBitmap(it)
                    }
                }
            } else ivParent.setBackgroundColor(Color.WHITE)

            ivParent.alpha = style.bgAlpha * 1.0f / 100
        } else {
            ivParent.setBackgroundColor(Color.WHITE)
        }

        // The timed adapter gets the text colour, true and 4; its getCount then decides both the
        // title budget and the event list's height below.
        val eventAdapter = AppWidgetCalendarDayAdapter2(
            this, timedEvents, color,
            true, 4
        )

        // Fewer event rows leave more room for title rows: 0 events gives 11, 4 give 2, and 5 or
        // more give none. maxTitleCount also sets the title list's minimum height below, so 2 events give 7 ×
        // 40dp = 280dp.
        val maxTitleCount = when (eventAdapter.getCount()) {
            0 -> 11
            1 -> 9
            2 -> 7
            3 -> 5
            4 -> 2
            else -> 0
        }

        // maxTitleCount is passed to this adapter as well as setting listView1's height, so the two stay
        // consistent.
        val titleAdapter = AppWidgetCalendarDayTitleAdapter(this, untimedEvents, maxTitleCount, color)
        val width = 329f.dp2px
        val height = 345f.dp2px

        listView1.minimumHeight = 40f.dp2px * maxTitleCount
        // The event list is sized to the adapter count times 50dp; with 4 rows that is 200dp.
        listView2.setWidthAndHeight(width, eventAdapter.getCount() * 50f.dp2px)

        // Month and day in the title are fixed sample numbers joined with the mouth and day
        // strings.
        tvTitle.text =
            "11" + MyApp.myApplication!!.getString(R.string.mouth) + "10" + MyApp.myApplication!!.getString(R.string.day)
        listView1.adapter = titleAdapter
        listView2.adapter = eventAdapter
        layout.layout(0, 0, width, height)
        layout.measure(width, height)
        val bitmap = loadBitmapFromViewNoColor(height, 14f.dp2px, layout)
        dataBinding?.activityAppWidget2Iv12?.setImageBitmap(bitmap)
    }

    private fun initCalendarWeekImage2() {
        val week = TimeUtil.getWeekName()
        // weekIndex is the position of the Saturday label in TimeUtil's week names, found by its
        // Chinese character or by the digit 6 in other languages; if neither is present, indexOf
        // returns -1.
        val weekIndex = if (LanguageUtils.isZh()) {
            week.indexOf("六")
        } else {
            week.indexOf("6")
        }

        val events = getDataCalendarWeekImage()
        val daysList = mutableListOf("11", "12", "13", "14", "15", "16", "17")
        val eventList = getDataCalendarWeekImage2()
        // maxEvent is the longest day list. With the sample data, days hold 4, 4, 5, 5, 4, 5 and 5
        // events, so maxEvent is 5.
        var maxEvent = 0
        eventList.forEach {
            maxEvent = max(it.size, maxEvent)
        }

        // Each day is padded with nulls up to maxEvent, so every day takes the same number of
        // cells: 7 × 5 = 35 cells, 32 events and 3 nulls for the sample.
        val eventListThree = arrayListOf<Event?>()
        eventList.forEach {
            eventListThree.addAll(it)
            repeat(maxEvent - it.size) {
                eventListThree.add(null)
            }
        }

        val layout =
            LayoutInflater.from(this).inflate(R.layout.appwidget_event_calendar_week_2, null, false)
        val width = 329f.dp2px
        val height = 345f.dp2px

        val recyclerView1: RecyclerView = layout.findViewById(R.id.appwidgetEventCalendarWeek2_rv1)
        val tvTitle: TextView = layout.findViewById(R.id.appwidgetEventCalendarWeek2_tvTitle)
        val calendarWeekView: CalendarWeekAppWidgetView =
            layout.findViewById(R.id.appwidgetEventCalendarWeek2_rv3)
        val recyclerView2: RecyclerView = layout.findViewById(R.id.appwidgetEventCalendarWeek2_rv2)
        val recyclerView3: RecyclerView = layout.findViewById(R.id.appwidgetEventCalendarWeek2_rv4)

        val style: AppWidgetStyle? = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_CALENDAR_WEEK2")
        // White is the starting colour; after the style branch, a white text colour is replaced by
        // the dark default below.
        var color = Color.WHITE
        val ivParent = layout.findViewById<ImageView>(R.id.appwidgetEventCalendarWeek2_ivParent)
        //自定义样式
        if (style != null) {
            color = style.textColor.toColor()
            tvTitle.setTextColor(color)
            val ivAdd = layout.findViewById<ImageView>(R.id.appwidgetEventCalendarWeek2_ivAdd)
            // The add icon and the background image's current drawable are tinted with the text
            // colour before the background is applied, so a preset or custom image set afterwards
            // replaces the tinted drawable.
            ivAdd.drawable?.also { draw ->
                draw.setTint(color)
                ivAdd.setImageDrawable(draw)
            }
            ivParent.drawable?.also { draw ->
                draw.setTint(color)
                ivParent.setImageDrawable(draw)
            }

            if (style.background.isNotEmpty()) {
                if (style.background[0] == '#') {
                    ivParent.setBackgroundColor(style.background.toColor())
                } else if (style.background.contains("widgetsmallbackimage")) {
                    ivParent.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, resources.getIdentifier(style.background
                            , "mipmap", packageName),
                            null))
                } else {
                    style.background.base64ToBitmap?.let {
                        ivParent.setImageBitmap(it)
                    }
                }
            } else ivParent.setBackgroundColor(Color.WHITE)

            ivParent.alpha = style.bgAlpha * 1.0f / 100
        } else {
            ivParent.setBackgroundColor(Color.WHITE)
        }

        // White text (or no style) falls back to the default dark text color
        if (color == Color.WHITE) {
            color = R.color.color_23262b.toColor()
        }
        val adapter = AppWidgetCalendarWeekAdapter(
            this,
            week,
            weekIndex,
            color
        )

        recyclerView1.adapter = adapter
        recyclerView1.layoutManager = GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false)

        tvTitle.text = "2022/04"
        // The mock week from getDataCalendarWeekImage goes to the calendar view with 4, true and
        // false.
        calendarWeekView.setEvents(events, 4, true, false)
        recyclerView2.adapter = AppWidgetCalendarDayAdapter(
            this,
            daysList.toTypedArray(), color
        )

        recyclerView2.layoutManager = GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false)

        val adapter3 = AppWidgetCalendarWeekAdapter2(true)
        recyclerView3.adapter = adapter3
        // A horizontal GridLayoutManager with maxEvent as its span count fills each column top to
        // bottom, so every padded run of maxEvent cells becomes one day's column. A span count
        // below 1 makes GridLayoutManager throw, so this needs at least one sample event.
        recyclerView3.layoutManager =
            GridLayoutManager(this, maxEvent, GridLayoutManager.HORIZONTAL, false)
        adapter3.submitList(eventListThree as List<Event>)

        layout.layout(0, 0, width, height)
        layout.measure(width, height)

        val bitmap = loadBitmapFromViewNoColor(height, 14f.dp2px, layout)
        dataBinding?.activityAppWidget2Iv13?.setImageBitmap(bitmap)
    }

    private fun initCalendarMouthImage() {
        val data = getDataCalendarMouthImage()
        val week = TimeUtil.getWeekName()

        // Same Saturday lookup as the week preview: a position in TimeUtil's week names, or -1 if
        // the label is absent.
        val weekIndex = if (LanguageUtils.isZh()) {
            week.indexOf("六")
        } else {
            week.indexOf("6")
        }
        // SUNDAYFIRST true gives weekStart 0, false gives 5.
        val isSunday = SharedUtil.getInstance(this).getBoolean("SUNDAYFIRST")
        val weekStart = if (isSunday) 0 else 5
        val layout =
            LayoutInflater.from(this).inflate(R.layout.appwidget_event_calendar_mouth, null, false)

        val recyclerView1: RecyclerView = layout.findViewById(R.id.week_recycler)
        val tvTitle: TextView = layout.findViewById(R.id.date_tx)
        //日历控件
        val calendarMouthEventView: CalendarMouthOmitView = layout.findViewById(R.id.calendarView)

        val style: AppWidgetStyle? = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGETCALENDARMOUTH")
        // Black is the default text colour when no style row exists.
        var color = Color.BLACK
        //图片背景
        val ivParent = layout.findViewById<ImageView>(R.id.bgPicture)
        //自定义样式
        if (style != null) {
            color = style.textColor.toColor()
            tvTitle.setTextColor(color)
            val imageView28 = layout.findViewById<ImageView>(R.id.imageView28)
            val drawable = imageView28.drawable
            drawable.setTint(color)
            imageView28.setImageDrawable(drawable)

            if (style.background.isNotEmpty()) {
                if (style.background[0] == '#') {
                    ivParent.setBackgroundColor(style.background.toColor())
                } else if (style.background.contains("widgetsmallbackimage")) {
                    ivParent.setImageDrawable(
                        ResourcesCompat.getDrawable(resources
                            ,resources.getIdentifier(style.background
                        ,"mipmap", packageName),
                            null))
                } else {
                    style.background.base64ToBitmap?.let {
                        ivParent.setImageBitmap(it)
                    }
                }
            } else ivParent.setBackgroundColor(Color.WHITE)

            ivParent.alpha = style.bgAlpha * 1.0f / 100
        } else {
            ivParent.setBackgroundColor(Color.WHITE)
        }

        val width = 329f.dp2px
        val height = 345f.dp2px

        //顶部日历
        val adapter = AppWidgetCalendarWeekAdapter(this, week, -1, color)

        recyclerView1.adapter = adapter
        recyclerView1.layoutManager = GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false)

        // Fixed sample title; below, the month view gets the 35 sample cells, weekIndex,
        // weekStart, 6, 16, the text colour converted by toColorRgb, and true.
        tvTitle.text = "2022/04"

        //日历控件
        calendarMouthEventView.setData(
            data,
            weekIndex,
            weekStart,
            6,
            16,
            color.toColorRgb(),
            true
        )

        layout.layout(0, 0, width, height)
        layout.measure(width, height)

        val bitmap = loadBitmapFromViewNoColor(height, 14f.dp2px, layout)
        dataBinding?.activityAppWidget2Iv14?.setImageBitmap(bitmap)
    }

    private fun setting() {
        // Maps the current type to the action string AppWidgetSettingActivity receives; an unknown
        // type gives an empty string and nothing is launched.
        val action = when (type) {
            11 -> {
                "appwidget.quadrant.setting"
            }
            4 -> {
                "appwidget.two.days.setting"
            }
            8 -> {
                "appwidget.checkin.week"
            }
            5 -> {
                "appwidget.finish.grid.setting"
            }
            3 -> {
                "appwidget.quick.add.setting"
            }

            1 -> {
                "appwidget.list.setting"
            }

            13 -> {
                "appwidget.calendar.week.2.setting"
            }
            6 -> {
                "appwidget.calendar.week.setting"
            }
            14 -> {
                "appwidget.calendar.mouth.setting"
            }
            12 -> {
                "appwidget.calendar.day.image.setting"
            }
            2 -> {
                "appwidget.finish.list.setting2"
            }

            7 -> {
                "appwidget.quick.four"
            }

            15 -> {
                "appwidget.tomatofocus.mini"
            }
            16 -> {
                "appwidget.quickcheckin.mini"
            }
            17 -> {
                "appwidget.quickcheckin.mid"
            }
            else -> ""
        }

        if (action.isNotEmpty()) {
            // Types 13, 12, 11, 8 and 17 go through vipWidget with a fixed pair of numbers, the
            // same pairs add() uses; every other type opens settings directly.
            val vipType = when (type) {
                13 -> {
                    3
                }
                12 -> {
                    4
                }
                11 -> {
                    2
                }
                8 -> {
                    6
                }

                17 -> {
                    19
                }
                else -> null
            }

            // apply returns its non-null receiver, so the ?: run branch below runs only when
            // vipType is null. For these five types vipFunction is never null, so one of the two
            // launch paths always runs.
            vipType?.apply {

                val vipFunction = when (type) {
                    13 -> {
                        3
                    }
                    8 -> {
                        19
                    }
                    12 -> {
                        9
                    }
                    11 -> {
                        8
                    }

                    17 -> {
                        28
                    }
                    else -> null
                }

                vipFunction?.also {
                    // The settings intent is built inside vipWidget's callback, so that screen
                    // opens only if the callback is invoked; it goes through resultListen, whose
                    // result calls refresh().
                    vipWidget(this@AppWidgetActivity2, vipType, it) {
                        val intent = Intent(this@AppWidgetActivity2, AppWidgetSettingActivity::class.java)
                        intent.putExtra("fromAppWidgetList", true)
                        intent.putExtra("action", action)
                        resultListen.launch(intent)
                    }
                }
            } ?: run {
                val intent = Intent(this@AppWidgetActivity2, AppWidgetSettingActivity::class.java)
                intent.putExtra("fromAppWidgetList", true)
                intent.putExtra("action", action)
                resultListen.launch(intent)
            }
        }
    }


    /**
     * Redraws only the preview for the current type; an unknown type redraws nothing, but the
     * banner visibility is still updated.
     */
    private fun refresh() {
        when (type) {
            1 -> initListImage()
            2 -> initFinishListImage()
            3 -> initQuickImage()
            4 -> initTwoDaysImage()
            5 -> initFinishGridImage()
            6 -> initCalendarWeekImage()
            7 -> initQuickFour()
            8 -> initCheckInWeekImage()
            11 -> initQuadrantImage()
            12 -> initCalendarDayImage()
            13 -> initCalendarWeekImage2()
            14 -> initCalendarMouthImage()
            15 -> initTomatoFocusMiniImage()
            16 -> initQuickCheckInMini()
            17 -> initQuickCheckInMid()
        }
        dataBinding?.let {
            // Same VIP check as initTheme, run after every redraw so the banner follows any
            // membership change made on the settings screen.
            it.rlVipUpgrade.visibility = if (UserManager.isVipNew()) View.GONE else View.VISIBLE
        }
    }

    private fun initTomatoFocusMiniImage() {
        // Wrapped in try/catch with an empty handler, like the quick check-in mini preview; a
        // failure leaves Iv15 with its previous image.
        try {
            val v = LayoutInflater.from(this).inflate(R.layout.appwidget_tomato_focus_mini_noanim, null, false)

            val width = 155f.dp2px
            val height = 155f.dp2px

            val style = DBOpenHelper.getInstance(this).getAppWidgetStyle("APPWIDGET_TOMATO_FOCUS_MINI")
            val mBackgroundIv: ImageView = v.findViewById(R.id.iv_background)
            var remindTextColor = 0xFFFF9880.toInt()       // 主色
            var otherTextColor = 0xFFFF9880.toInt()        // 次色

            // 背景 & 配色支持
            if (style != null) {
                // A text colour starting with skin is a skin key: the skin manager gives separate
                // top and bottom colours. Any other value is parsed once and used for both.
                if (style.textColor.startsWith("skin")) {
                    remindTextColor = TomatoAppWidgetSkinManager.getTopTextColor(style.textColor)
                    otherTextColor = TomatoAppWidgetSkinManager.getBottomTextColor(style.textColor)
                } else {
                    remindTextColor = style.textColor.toColor()
                    otherTextColor = remindTextColor
                }
                if (style.background.isNotEmpty()) {
                    if (style.background[0] == '#') {
                        mBackgroundIv.setBackgroundColor(style.background.toColor())
                    } else if (style.background.contains("widgetsmallbackimage")) {
                        mBackgroundIv.background = ResourcesCompat.getDrawable(v.resources, v.resources.getIdentifier(style.background, "mipmap", packageName), null)
                    } else if (style.background.startsWith("skin")) {
                        if (style.background == "skin5" || style.background == "skin6") {
                            mBackgroundIv.setImageDrawable(TomatoAppWidgetSkinManager.getBgDrawable(style.background))
                        } else {
                            mBackgroundIv.setBackgroundColor(TomatoAppWidgetSkinManager.getBgColor(style.background))
                        }
                    } else {
                        val bgBitmap = style.background.base64ToBitmap
                        if (bgBitmap != null) {
                            mBackgroundIv.background = BitmapDrawable(v.resources, bgBitmap)
                        }
                    }
                } else {
                    // Without a background value, or without a style row, the base colour is
                    // 0xFFFFF5F5 rather than white.
                    mBackgroundIv.setBackgroundColor(0xFFFFF5F5.toInt())
                }
                mBackgroundIv.alpha = style.bgAlpha * 1.0f / 100
            } else {
                mBackgroundIv.setBackgroundColor(0xFFFFF5F5.toInt())
            }

            val btnPlayIv: ImageView = v.findViewById(R.id.iv_operator_btn_first)
            val btnPauseIv: ImageView = v.findViewById(R.id.iv_operator_btn_second)
            val remindTv: TextView = v.findViewById(R.id.tv_tomato_remind)
            val eventTitleTv: TextView = v.findViewById(R.id.tv_event_name)
            val focusTimeTv: TextView = v.findViewById(R.id.tv_focus_time)
            val bottomIv: ImageView = v.findViewById(R.id.iv_tomato_bottom_img)
            val bottomBgIv: ImageView = v.findViewById(R.id.iv_tomato_bottom_mask)
            val indicatorIv: ImageView = v.findViewById(R.id.iv_tomato_indicator)
            // The remind text takes the top colour; the event name and focus time take the bottom
            // colour.
            remindTv.setTextColor(remindTextColor)
            eventTitleTv.setTextColor(otherTextColor)
            focusTimeTv.setTextColor(otherTextColor)
            // 皮肤
            val skinType = TomatoAppWidgetSkinManager.getCurrentSkinType()
            // 第四皮肤显示底部遮罩, 其余皮肤给按钮着色
            if (skinType == 4) {
                bottomBgIv.visibility = View.VISIBLE
                bottomBgIv.setImageResource(R.drawable.img_tomato_focus_mini_skin_fourth_frame1)
            } else {
                btnPlayIv.setColorFilter(remindTextColor)
                btnPauseIv.setColorFilter(remindTextColor)
                bottomBgIv.visibility = View.GONE
            }

            // Play, pause, bottom image and indicator icons always come from the skin type,
            // whichever branch above ran.
            btnPlayIv.setImageResource(TomatoAppWidgetSkinManager.getPlayIconBySkinType(skinType))
            btnPauseIv.setImageResource(TomatoAppWidgetSkinManager.getPauseIconBySkinType(skinType))
            bottomIv.setImageResource(TomatoAppWidgetSkinManager.getBottomImgBySkinType(skinType))
            indicatorIv.setImageResource(TomatoAppWidgetSkinManager.getIndicatorBySkinType(skinType))

            v.layout(0, 0, width, height)
            v.measure(width, height)

            //转换view为bitmap
            val bitmap = loadBitmapFromViewNoColor(height, 14f.dp2px, v)
            dataBinding?.activityAppWidget2Iv15?.setImageBitmap(bitmap)
        } catch (e: Exception) {
        }
    }

    private fun add() {
        // Maps the current type to the widget provider class to pin; an unknown type gives null
        // and nothing is added.
        val cls: Class<*>? = when (type) {
            1 -> EventListProvider::class.java
            2 -> EventFinishListProvider2::class.java
            3 -> QuickAddProvider::class.java
            4 -> EventTwoDaysListProvider::class.java
            5 -> EventFinishGridProvider::class.java
            6 -> EventCalendarWeekProvider::class.java
            7 -> QuickFourProvider::class.java
            8 -> CheckInWeekProvider::class.java
            11 -> EventQuadrantProvider::class.java
            12 -> CalenderDayProvider::class.java
            13 -> CalenderBigWeekProvider::class.java
            14 -> EventCalendarMouthProvider::class.java
            15 -> TomatoFocusMiniProvider::class.java
            16 -> QuickCheckInMiniProvider::class.java
            17 -> QuickCheckInMidProvider::class.java
            else -> null
        }
        // Everything here runs only from API 26 (O); below that the method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (when (type) {
                11 -> 2
                12 -> 4
                13 -> 3
                8 -> 6
                17 -> 19
                else -> null
            })?.also { w ->
                (when (type) {
                    11 -> 8
                    12 -> 9
                    13 -> 3
                    17 -> 28
                    8 -> 19
                    else -> null
                })?.also { h ->
                    vipWidget(this, w, h) {
                        cls?.let { WidgetUtil.addWidgetToHome(this, it) }
                    }
                }
            } ?: cls?.also {
                WidgetUtil.addWidgetToHome(this, it)
            }
        }
    }


    /**
     * Sample-data builders and the finish-list filter; being in the companion they need no
     * activity instance and read strings through MyApp.myApplication. Each call builds new Event
     * objects, so callers can change the lists freely.
     */
    companion object {
        /**
         *  whether an event is left out of the finish list
         */
        fun getEventRemove(event: Event): Boolean {

            //根据设置判断已完成的是否显示
            if (!MmkvUtils.appWidgetFinishListShowFinishSetting){
                // Returns true, meaning remove, for a finished event (finishWork 1) when finished
                // events are hidden, or for an event with isTimeOver set when the show-all setting
                // is off; otherwise the event is kept. getEvent applies it through removeIf.
                if (event.finishWork == 1){
                    return true//移除
                }
            }
            //判断逾期的，是否显示
            if (!MmkvUtils.appWidgetFinishListShowAllSetting){
                if (event.isTimeOver){
                    return true//移除
                }
            }

            //保留
            return false
        }

        fun getDataListImage(): MutableList<Event> {
            // Four timed sample events; the start and end of each are the same instant.
            val list = mutableListOf<Event?>()

            list.add(Event().apply {
                eventID = "#68BFCC"
                title = MyApp.myApplication.getString(R.string.msg_data_yoga)
                allDay = false
                startDate = Date(1650063600000)
                endDate = Date(1650063600000)
            })
            list.add(Event().apply {
                eventID = "#46A6FA"
                title = MyApp.myApplication.getString(R.string.msg_data_package_delivery)
                allDay = false
                startDate = Date(1650070800000)
                endDate = Date(1650070800000)
            })
            list.add(Event().apply {
                eventID = "#46A6FA"
                title = MyApp.myApplication.getString(R.string.msg_complete_the_language_homework)
                allDay = false
                startDate = Date(1650074400000)
                endDate = Date(1650074400000)
            })
            list.add(Event().apply {
                eventID = "#F0B858"
                title = MyApp.myApplication.getString(R.string.msg_go_out_for_food)
                allDay = false
                startDate = Date(1650101400000)
                endDate = Date(1650101400000)
            })
            // requireNoNulls throws if any entry is null, which cannot happen here since every add
            // passes a new Event; the result is a separate mutable list.
            return list.requireNoNulls().toMutableList()
        }

        fun getDataFinishListImage(): MutableList<Event> {
            // Four sample events with only the colour ID and title set, so dates and finish state
            // keep Event's defaults.
            val list = mutableListOf<Event?>()

            list.add(Event().apply {
                eventID = "#F0B858"
                title = MyApp.myApplication.getString(R.string.msg_take_medicine)
            })
            list.add(Event().apply {
                eventID = "#62CC85"
                title = MyApp.myApplication.getString(R.string.msg_package_delivery)
            })
            list.add(Event().apply {
                eventID = "#46A6FA"
                title = MyApp.myApplication.getString(R.string.msg_complete_the_language_homework)
            })
            list.add(Event().apply {
                eventID = "#F573C4"
                title = MyApp.myApplication.getString(R.string.msg_statistics_homework)
            })
            return list.requireNoNulls().toMutableList()
        }

        fun getDataTwoDaysImage(day: Int): MutableList<Event> {
            val list = mutableListOf<Event?>()
            // Day 0 returns the list sample directly, day 1 builds four timed events, and any
            // other value returns an empty list.
            when (day) {
                0 -> {
                    return getDataListImage()
                }
                1 -> {
                    list.add(Event().apply {
                        eventID = "#46A6FA"
                        title = MyApp.myApplication.getString(R.string.msg_pick_up_laundry)
                        allDay = false
                        startDate = Date(1650157200000)
                        endDate = Date(1650157200000)
                    })
                    list.add(Event().apply {
                        eventID = "#F0B858"
                        title = MyApp.myApplication.getString(R.string.msg_make_a_launch)
                        allDay = false
                        startDate = Date(1650166200000)
                        endDate = Date(1650166200000)
                    })
                    list.add(Event().apply {
                        eventID = "#8F99B0"
                        title = MyApp.myApplication.getString(R.string.msg_watch_movie)
                        allDay = false
                        startDate = Date(1650178800000)
                        endDate = Date(1650178800000)
                    })
                    list.add(Event().apply {
                        eventID = "#F573C4"
                        title = MyApp.myApplication.getString(R.string.msg_yoga)
                        allDay = false
                        startDate = Date(1650193200000)
                        endDate = Date(1650193200000)
                    })

                }
            }

            return list.requireNoNulls().toMutableList()
        }

        /**
         * 获取Mock的周日历数据
         */
        fun getDataCalendarWeekImage(): List<Event> {
            // set(DAY_OF_WEEK) moves within the current week as Calendar defines it, so Sunday
            // lands before or after today depending on the locale's first day of the week; the
            // time fields are then zeroed to midnight.
            val sundayMidnight = Calendar.getInstance()
            sundayMidnight[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
            sundayMidnight[Calendar.SECOND] = 0
            sundayMidnight[Calendar.MINUTE] = 0
            sundayMidnight[Calendar.HOUR_OF_DAY] = 0
            sundayMidnight[Calendar.MILLISECOND] = 0
            val timeInMillis = sundayMidnight.timeInMillis
            // Every startTimeX is timeInMillis plus a whole number of 86400000 ms days, and each
            // endTimeX is one millisecond before its start. For example, endTimeTuesday is
            // timeInMillis + 3 × 86400000 − 1, the last millisecond of the third day counted from
            // that Sunday.
            val startTime = timeInMillis + 86400000L
            val endTime = startTime - 1
            val startTimeMonday = timeInMillis + 2 * 86400000L
            val endTimeMonday = startTimeMonday - 1
            val startTimeTuesday = timeInMillis + 3 * 86400000L
            val endTimeTuesday = startTimeTuesday - 1
            val startTimeFriday = timeInMillis + 6 * 86400000L
            val endTimeFriday = startTimeFriday - 1
            val startTimeWednesday = timeInMillis + 4 * 86400000L
            val endTimeWednesday = startTimeWednesday - 1
            val startTimeSaturday = timeInMillis + 5 * 86400000L
            val endTimeSaturday = startTimeSaturday - 1
            val endTimeSunday = timeInMillis + 7 * 86400000L - 1
            val arrayList: MutableList<Event> = ArrayList()

            // Sunday
            val event = Event()
            // This group covers day 0 only, from timeInMillis to endTime, the last millisecond
            // before day 1.
            event.eventID = "#62CC85"
            event.title = MyApp.myApplication.getString(R.string.msg_meeting)
            event.startDate = Date(timeInMillis)
            event.endDate = Date(endTime)
            arrayList.add(event)
            val event1 = Event()
            event1.eventID = "#F573C4"
            event1.title = MyApp.myApplication.getString(R.string.msg_yoga)
            event1.startDate = Date(timeInMillis)
            event1.endDate = Date(endTime)
            arrayList.add(event1)
            val event4 = Event()
            event4.eventID = "#46A6FA"
            event4.title = MyApp.myApplication.getString(R.string.msg_pick_up_laundry)
            event4.startDate = Date(timeInMillis)
            event4.endDate = Date(endTime)
            arrayList.add(event4)
            val event23 = Event()
            event23.eventID = "#8F99B0"
            event23.title = MyApp.myApplication.getString(R.string.msg_watch_movie)
            event23.startDate = Date(timeInMillis)
            event23.endDate = Date(endTime)
            arrayList.add(event23)
            //Monday
            val eventMonday = Event()
            // This group starts at startTime, day 1, and ends at endTimeMonday, the last
            // millisecond of day 1.
            eventMonday.eventID = "#62CC85"
            eventMonday.title = MyApp.myApplication.getString(R.string.msg_meeting)
            eventMonday.startDate = Date(startTime)
            eventMonday.endDate = Date(endTimeMonday)
            arrayList.add(eventMonday)
            val eventMonday2 = Event()
            eventMonday2.eventID = "#F573C4"
            eventMonday2.title = MyApp.myApplication.getString(R.string.msg_yoga)
            eventMonday2.startDate = Date(startTime)
            eventMonday2.endDate = Date(endTimeMonday)
            arrayList.add(eventMonday2)
            val eventMonday3 = Event()
            eventMonday3.eventID = "#AA72E0"
            eventMonday3.title = MyApp.myApplication.getString(R.string.msg_calling)
            eventMonday3.startDate = Date(startTime)
            eventMonday3.endDate = Date(endTimeMonday)
            arrayList.add(eventMonday3)

            // Tuesday
            val eventTuesday = Event()
            // This group runs from startTimeMonday to endTimeTuesday, which is day 2 counted from
            // the Sunday.
            eventTuesday.eventID = "#62CC85"
            eventTuesday.title = MyApp.myApplication.getString(R.string.msg_meeting)
            eventTuesday.startDate = Date(startTimeMonday)
            eventTuesday.endDate = Date(endTimeTuesday)
            arrayList.add(eventTuesday)
            val eventTuesday2 = Event()
            eventTuesday2.eventID = "#F573C4"
            eventTuesday2.title = MyApp.myApplication.getString(R.string.msg_yoga)
            eventTuesday2.startDate = Date(startTimeMonday)
            eventTuesday2.endDate = Date(endTimeTuesday)
            arrayList.add(eventTuesday2)

            // Wednesday
            val eventWednesday = Event()
            // The birthday party runs from startTimeTuesday to endTimeFriday, days 3 to 5; the
            // other two events cover day 3 only.
            eventWednesday.eventID = "#68BFCC"
            eventWednesday.title = MyApp.myApplication.getString(R.string.msg_birthday_party)
            eventWednesday.startDate = Date(startTimeTuesday)
            eventWednesday.endDate = Date(endTimeFriday)
            arrayList.add(eventWednesday)
            val eventWednesday2 = Event()
            eventWednesday2.eventID = "#62CC85"
            eventWednesday2.title = MyApp.myApplication.getString(R.string.msg_meeting)
            eventWednesday2.startDate = Date(startTimeTuesday)
            eventWednesday2.endDate = Date(endTimeWednesday)
            arrayList.add(eventWednesday2)
            val eventWednesday3 = Event()
            eventWednesday3.eventID = "#F573C4"
            eventWednesday3.title = MyApp.myApplication.getString(R.string.msg_yoga)
            eventWednesday3.startDate = Date(startTimeTuesday)
            eventWednesday3.endDate = Date(endTimeWednesday)
            arrayList.add(eventWednesday3)

            // Thursday
            val eventThursday = Event()
            // Both events run from startTimeWednesday to endTimeSaturday, exactly day 4.
            eventThursday.eventID = "#62CC85"
            eventThursday.title = MyApp.myApplication.getString(R.string.msg_meeting)
            eventThursday.startDate = Date(startTimeWednesday)
            eventThursday.endDate = Date(endTimeSaturday)
            arrayList.add(eventThursday)
            val eventThursday2 = Event()
            eventThursday2.eventID = "#F573C4"
            eventThursday2.title = MyApp.myApplication.getString(R.string.msg_yoga)
            eventThursday2.startDate = Date(startTimeWednesday)
            eventThursday2.endDate = Date(endTimeSaturday)
            arrayList.add(eventThursday2)

            // Friday
            val eventFriday = Event()
            // All four events run from startTimeSaturday to endTimeFriday, day 5.
            eventFriday.eventID = "#62CC85"
            eventFriday.title = MyApp.myApplication.getString(R.string.msg_meeting)
            eventFriday.startDate = Date(startTimeSaturday)
            eventFriday.endDate = Date(endTimeFriday)
            arrayList.add(eventFriday)
            val eventFriday2 = Event()
            eventFriday2.eventID = "#F573C4"
            eventFriday2.title = MyApp.myApplication.getString(R.string.msg_yoga)
            eventFriday2.startDate = Date(startTimeSaturday)
            eventFriday2.endDate = Date(endTimeFriday)
            arrayList.add(eventFriday2)
            val eventFriday3 = Event()
            eventFriday3.eventID = "#AA72E0"
            eventFriday3.title = MyApp.myApplication.getString(R.string.msg_make_bed)
            eventFriday3.startDate = Date(startTimeSaturday)
            eventFriday3.endDate = Date(endTimeFriday)
            arrayList.add(eventFriday3)
            val eventFriday4 = Event()
            eventFriday4.eventID = "#46A6FA"
            eventFriday4.title = MyApp.myApplication.getString(R.string.msg_review_book)
            eventFriday4.startDate = Date(startTimeSaturday)
            eventFriday4.endDate = Date(endTimeFriday)
            arrayList.add(eventFriday4)

            // Saturday
            val eventSaturday = Event()
            // All four events run from startTimeFriday to endTimeSunday, day 6, the last day of
            // the week; the whole mock week holds 22 events.
            eventSaturday.eventID = "#62CC85"
            eventSaturday.title = MyApp.myApplication.getString(R.string.msg_meeting)
            eventSaturday.startDate = Date(startTimeFriday)
            eventSaturday.endDate = Date(endTimeSunday)
            arrayList.add(eventSaturday)
            val eventSaturday2 = Event()
            eventSaturday2.eventID = "#F0B858"
            eventSaturday2.title = MyApp.myApplication.getString(R.string.msg_make_a_launch)
            eventSaturday2.startDate = Date(startTimeFriday)
            eventSaturday2.endDate = Date(endTimeSunday)
            arrayList.add(eventSaturday2)
            val eventSaturday23 = Event()
            eventSaturday23.eventID = "#8F99B0"
            eventSaturday23.title = MyApp.myApplication.getString(R.string.msg_watch_movie)
            eventSaturday23.startDate = Date(startTimeFriday)
            eventSaturday23.endDate = Date(endTimeSunday)
            arrayList.add(eventSaturday23)
            val eventSaturday3 = Event()
            eventSaturday3.eventID = "#F573C4"
            eventSaturday3.title = MyApp.myApplication.getString(R.string.msg_yoga)
            eventSaturday3.startDate = Date(startTimeFriday)
            eventSaturday3.endDate = Date(endTimeSunday)
            arrayList.add(eventSaturday3)
            return arrayList
        }

        /**
         * 获取象限预览的示例任务
         * @param type 象限类型
         */
        fun getDataQuadrantImage(type: Int): List<Event> {
            // Type 0 gives five titled events, type 1 three and type 3 five; any other type,
            // including 2, gives an empty list. Only the title is set.
            val events = ArrayList<Event>()

            //重要且紧急
            if (type == 0) {
                val event1 = Event()
                event1.title = MyApp.myApplication.getString(R.string.msg_data_yoga)
                events.add(event1)

                val event2 = Event()
                event2.title = MyApp.myApplication.getString(R.string.msg_package_delivery)
                events.add(event2)

                val event3 = Event()
                event3.title =
                    MyApp.myApplication.getString(R.string.msg_complete_the_language_homework)
                events.add(event3)

                val event4 = Event()
                event4.title = MyApp.myApplication.getString(R.string.msg_pick_up_laundry)
                events.add(event4)

                val event5 = Event()
                event5.title = MyApp.myApplication.getString(R.string.msg_reciting_textbooks)
                events.add(event5)
            } else if (type == 1) { //重要不紧急
                val event1 = Event()
                event1.title = MyApp.myApplication.getString(R.string.msg_yoga)
                events.add(event1)

                val event2 = Event()
                event2.title = MyApp.myApplication.getString(R.string.msg_statistics_homework)
                events.add(event2)

                val event3 = Event()
                event3.title = MyApp.myApplication.getString(R.string.msg_hotel_reservation)
                events.add(event3)
            } else if (type == 3) {//不重要不紧急
                val event1 = Event()
                event1.title = MyApp.myApplication.getString(R.string.msg_meeting)
                events.add(event1)

                val event2 = Event()
                event2.title = MyApp.myApplication.getString(R.string.msg_go_out_for_food)
                events.add(event2)

                val event3 = Event()
                event3.title = MyApp.myApplication.getString(R.string.msg_make_a_launch)
                events.add(event3)

                val event4 = Event()
                event4.title = MyApp.myApplication.getString(R.string.msg_yoga)
                events.add(event4)

                val event5 = Event()
                event5.title = MyApp.myApplication.getString(R.string.msg_before_sleep_listening)
                events.add(event5)
            }

            return events
        }

        /**
         * 获取日视图预览的示例任务
         * @param type 预览类型
         * @param isShowFinish 是否包含已完成的任务
         */
        fun getDataCalendarDayImage(
            type: Int,
            isShowFinish: Boolean = true
        ): List<Event> {
            val events = ArrayList<Event>()
            // Type 1 gives untimed events: one finished and one unfinished when isShowFinish is
            // true, otherwise only the unfinished one. Type 2 gives timed events, and any other
            // type an empty list.
            if (type == 1) {
                if (isShowFinish) {
                    val event1 = Event()
                    event1.title = MyApp.myApplication.getString(R.string.msg_none_time)
                    event1.finishWork = 1
                    events.add(event1)
                    val event2 = Event()
                    event2.title = MyApp.myApplication.getString(R.string.msg_none_time)
                    event2.finishWork = 0
                    events.add(event2)
                } else {
                    val event2 = Event()
                    event2.title = MyApp.myApplication.getString(R.string.msg_none_time)
                    event2.finishWork = 0
                    events.add(event2)
                }
            } else if (type == 2) {//日历日
                // Each event ends exactly when the next one starts, so the four are back to back:
                // 1800000 ms, 1800000 ms, 10800000 ms and 5400000 ms, that is 30 minutes, 30
                // minutes, 3 hours and 90 minutes.
                val event1 = Event()
                event1.title = MyApp.myApplication.getString(R.string.msg_appwidget_event1)
                event1.startDate = Date(1668038400000)
                event1.endDate = Date(1668040200000)
                events.add(event1)

                val event2 = Event()
                event2.title = MyApp.myApplication.getString(R.string.msg_appwidget_event2)
                event2.startDate = Date(1668040200000)
                event2.endDate = Date(1668042000000)
                events.add(event2)

                val event3 = Event()
                event3.title = MyApp.myApplication.getString(R.string.msg_appwidget_event3)
                event3.startDate = Date(1668042000000)
                event3.endDate = Date(1668052800000)
                events.add(event3)

                val event4 = Event()
                event4.title = MyApp.myApplication.getString(R.string.msg_appwidget_event4)
                event4.startDate = Date(1668052800000)
                event4.endDate = Date(1668058200000)
                events.add(event4)
            }
            return events
        }

        // Sample calendar events for one week, one list per day; the event ID holds the colour.
        fun getDataCalendarWeekImage2(): MutableList<MutableList<Event>> {
            // Seven inner lists, one per day, holding 4, 4, 5, 5, 4, 5 and 5 events; the first
            // events of neighbouring days start exactly 86400000 ms apart. Some events have equal
            // start and end.
            return mutableListOf(
                mutableListOf(
                    Event().apply {
                        eventID = "#F56868"
                        title = MyApp.myApplication.getString(R.string.msg_english_listening)
                        startDate = Date(1649638800000L)
                        endDate = Date(1649642400000L)
                    }, Event().apply {
                        eventID = "#F573C4"
                        title = MyApp.myApplication.getString(R.string.msg_sports)
                        startDate = Date(1649646000000L)
                        endDate = Date(1649649600000L)
                    }, Event().apply {
                        eventID = "#8F99B0"
                        title = MyApp.myApplication.getString(R.string.msg_afternoon_tea)
                        startDate = Date(1649649600000L)
                        endDate = Date(1649653200000L)
                    }, Event().apply {
                        eventID = "#F56868"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649655600000L)
                        endDate = Date(1649655600000L)
                    }
                ), mutableListOf(
                    Event().apply {
                        eventID = "#F0B858"
                        title = MyApp.myApplication.getString(R.string.msg_quiz)
                        startDate = Date(1649725200000L)
                        endDate = Date(1649728800000L)
                    }, Event().apply {
                        eventID = "#46A6FA"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649728800000L)
                        endDate = Date(1649732400000L)
                    }, Event().apply {
                        eventID = "#F0B858"
                        title = MyApp.myApplication.getString(R.string.msg_math)
                        startDate = Date(1649732400000L)
                        endDate = Date(1649736000000L)
                    }, Event().apply {
                        eventID = "#68BFCC"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649739600000L)
                        endDate = Date(1649743200000L)
                    }
                ), mutableListOf(
                    Event().apply {
                        eventID = "#62CC85"
                        title = MyApp.myApplication.getString(R.string.msg_morning_reading)
                        startDate = Date(1649811600000L)
                        endDate = Date(1649815200000L)
                    }, Event().apply {
                        eventID = "#62CC85"
                        title = MyApp.myApplication.getString(R.string.msg_biology_class)
                        startDate = Date(1649818800000L)
                        endDate = Date(1649822400000L)
                    }, Event().apply {
                        eventID = "#F573C4"
                        title = MyApp.myApplication.getString(R.string.msg_math)
                        startDate = Date(1649824200000L)
                        endDate = Date(1649824200000L)
                    }, Event().apply {
                        eventID = "#62CC85"
                        title = MyApp.myApplication.getString(R.string.msg_rest)
                        startDate = Date(1649826000000L)
                        endDate = Date(1649829600000L)
                    }, Event().apply {
                        eventID = "#F573C4"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649830800000L)
                        endDate = Date(1649830800000L)
                    }
                ), mutableListOf(
                    Event().apply {
                        eventID = "#F56868"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649898000000L)
                        endDate = Date(1649901600000L)
                    }, Event().apply {
                        eventID = "#46A6FA"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649901600000L)
                        endDate = Date(1649905200000L)
                    }, Event().apply {
                        eventID = "#68BFCC"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649905200000L)
                        endDate = Date(1649908800000L)
                    }, Event().apply {
                        eventID = "#F56868"
                        title = MyApp.myApplication.getString(R.string.msg_sports)
                        startDate = Date(1649912400000L)
                        endDate = Date(1649916000000L)
                    }, Event().apply {
                        eventID = "#46A6FA"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649916000000L)
                        endDate = Date(1649919600000L)
                    }
                ), mutableListOf(
                    Event().apply {
                        eventID = "#8F99B0"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649988000000L)
                        endDate = Date(1649991600000L)
                    }, Event().apply {
                        eventID = "#46A6FA"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649993400000L)
                        endDate = Date(1649993400000L)
                    }, Event().apply {
                        eventID = "#F56868"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1649995200000L)
                        endDate = Date(1649998800000L)
                    }, Event().apply {
                        eventID = "#62CC85"
                        title = MyApp.myApplication.getString(R.string.msg_moral)
                        startDate = Date(1649998800000L)
                        endDate = Date(1650002400000L)
                    }
                ), mutableListOf(
                    Event().apply {
                        eventID = "#68BFCC"
                        title = MyApp.myApplication.getString(R.string.msg_sports)
                        startDate = Date(1650070800000L)
                        endDate = Date(1650074400000L)
                    }, Event().apply {
                        eventID = "#62CC85"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1650074400000L)
                        endDate = Date(1650078000000L)
                    }, Event().apply {
                        eventID = "#62CC85"
                        title = MyApp.myApplication.getString(R.string.msg_sports)
                        startDate = Date(1650081600000L)
                        endDate = Date(1650085200000L)
                    }, Event().apply {
                        eventID = "#68BFCC"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1650085200000L)
                        endDate = Date(1650088800000L)
                    }, Event().apply {
                        eventID = "#46A6FA"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1650088800000L)
                        endDate = Date(1650092400000L)
                    }
                ), mutableListOf(
                    Event().apply {
                        eventID = "#F56868"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1650157200000L)
                        endDate = Date(1650160800000L)
                    }, Event().apply {
                        eventID = "#F0B858"
                        title = MyApp.myApplication.getString(R.string.msg_math)
                        startDate = Date(1650164400000L)
                        endDate = Date(1650168000000L)
                    }, Event().apply {
                        eventID = "#F573C4"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1650168000000L)
                        endDate = Date(1650171600000L)
                    }, Event().apply {
                        eventID = "#F56868"
                        title = MyApp.myApplication.getString(R.string.msg_math)
                        startDate = Date(1650171600000L)
                        endDate = Date(1650175200000L)
                    }, Event().apply {
                        eventID = "#68BFCC"
                        title = MyApp.myApplication.getString(R.string.msg_take_an_exam)
                        startDate = Date(1650175200000L)
                        endDate = Date(1650178800000L)
                    }
                )
            )
        }

        fun getDataCalendarMouthImage(): List<CalendarEventItem> {
            // Exactly 35 cells, five rows of seven, and each cell date is 86400000 ms after the
            // one before. Every slot is filled, so the final filterNotNull only turns the array
            // into a List.
            return arrayOfNulls<CalendarEventItem>(35).apply {
                this[0] = CalendarEventItem().apply {
                    date = Date(1648396800000)
                    // Early cells use the colour string as the title as well; later cells use real
                    // string resources.
                    events.addAll(
                        arrayOfNulls<Event>(4).apply {
                            this[0] = Event().also {
                                it.title = "#62CC85"
                                it.eventID = "#62CC85"
                                it.startDate = Date(1648396800000)
                                it.endDate = Date(1648396800000)
                            }
                            this[1] = Event().also {
                                it.title = "#F0B858"
                                it.eventID = "#F0B858"
                                it.startDate = Date(1648396800000)
                                it.endDate = Date(1648396800000)
                            }
                            this[2] = Event().also {
                                it.title = "#F56868"
                                it.eventID = "#F56868"
                                it.startDate = Date(1648396800000)
                                it.endDate = Date(1648396800000)
                            }
                            this[3] = Event().also {
                                it.title = "#46A6FA"
                                it.eventID = "#46A6FA"
                                it.startDate = Date(1648396800000)
                                it.endDate = Date(1648396800000)
                            }
                        }.filterNotNull()
                    )
                }
                this[1] = CalendarEventItem().apply {
                    date = Date(1648483200000)
                    events.add(
                        Event().also {
                            it.title = "#46A6FA"
                            it.eventID = "#46A6FA"
                            it.startDate = Date(1648483200000)
                            it.endDate = Date(1648483200000)
                        }
                    )
                }
                this[2] = CalendarEventItem().apply {
                    date = Date(1648569600000)
                    events.add(
                        Event().also {
                            it.title = "#46A6FA"
                            it.eventID = "#46A6FA"
                            it.startDate = Date(1648569600000)
                            it.endDate = Date(1648569600000)
                        }
                    )
                }
                this[3] = CalendarEventItem().apply {
                    date = Date(1648656000000)
                    events.add(
                        Event().also {
                            it.title = "#46A6FA"
                            it.eventID = "#46A6FA"
                            it.startDate = Date(1648656000000)
                            it.endDate = Date(1648656000000)
                        }
                    )
                }
                this[4] = CalendarEventItem().apply {
                    date = Date(1648742400000)
                    events.add(
                        Event().also {
                            it.title = "#46A6FA"
                            it.eventID = "#46A6FA"
                            it.startDate = Date(1648742400000)
                            it.endDate = Date(1648742400000)
                        }
                    )
                }
                this[5] = CalendarEventItem().apply {
                    date = Date(1648828800000)
                    events.add(
                        Event().also {
                            it.title = "#46A6FA"
                            it.eventID = "#46A6FA"
                            it.startDate = Date(1648828800000)
                            it.endDate = Date(1648828800000)
                        }
                    )
                }
                // Cells 6 to 8 have a date but no events, as do cells 26 to 34 below.
                this[6] = CalendarEventItem().apply {
                    date = Date(1648915200000)
                }
                this[7] = CalendarEventItem().apply {
                    date = Date(1649001600000)
                }
                this[8] = CalendarEventItem().apply {
                    date = Date(1649088000000)
                }
                this[9] = CalendarEventItem().apply {
                    date = Date(1649174400000)
                    events.add(
                        Event().also {
                            it.title = "#46A6FA"
                            it.eventID = "#46A6FA"
                            it.startDate = Date(1649174400000)
                            it.endDate = Date(1649174400000)
                        }
                    )
                }
                this[10] = CalendarEventItem().apply {
                    date = Date(1649260800000)
                    events.add(
                        Event().also {
                            it.title = "#46A6FA"
                            it.eventID = "#46A6FA"
                            it.startDate = Date(1649260800000)
                            it.endDate = Date(1649260800000)
                        }
                    )
                }
                this[11] = CalendarEventItem().apply {
                    date = Date(1649347200000)
                    events.addAll(
                        arrayOfNulls<Event>(2).apply {
                            this[0] = Event().also {
                                it.title = "#46A6FA"
                                it.eventID = "#46A6FA"
                                it.startDate = Date(1649347200000)
                                it.endDate = Date(1649347200000)
                            }
                            this[1] = Event().also {
                                // This event spans two days and is repeated in cells 11, 12 and
                                // 13, with the same start and end each time.
                                it.title = "#F0B858"
                                it.eventID = "#F0B858"
                                it.startDate = Date(1649347200000)
                                it.endDate = Date(1649520000000)
                            }
                        }.filterNotNull()
                    )
                }
                this[12] = CalendarEventItem().apply {
                    date = Date(1649433600000)
                    events.add(
                        Event().also {
                            it.title = "#F0B858"
                            it.eventID = "#F0B858"
                            it.startDate = Date(1649347200000)
                            it.endDate = Date(1649520000000)
                        }
                    )
                }
                this[13] = CalendarEventItem().apply {
                    date = Date(1649520000000)
                    events.add(
                        Event().also {
                            it.title = "#F0B858"
                            it.eventID = "#F0B858"
                            it.startDate = Date(1649347200000)
                            it.endDate = Date(1649520000000)
                        }
                    )
                }
                this[14] = CalendarEventItem().apply {
                    date = Date(1649606400000)
                    events.addAll(
                        arrayOfNulls<Event>(2).apply {
                            this[0] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_meeting)
                                it.eventID = "#62CC85"
                                it.startDate = Date(1649606400000)
                                it.endDate = Date(1649606400000)
                            }
                            this[1] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_yoga)
                                it.eventID = "#F573C4"
                                it.startDate = Date(1649606400000)
                                it.endDate = Date(1649606400000)
                            }
                        }.filterNotNull()
                    )
                }
                this[15] = CalendarEventItem().apply {
                    date = Date(1649692800000)
                    events.addAll(
                        arrayOfNulls<Event>(2).apply {
                            this[0] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_meeting)
                                it.eventID = "#62CC85"
                                it.startDate = Date(1649692800000)
                                it.endDate = Date(1649692800000)
                            }
                            this[1] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_yoga)
                                it.eventID = "#F573C4"
                                it.startDate = Date(1649692800000)
                                it.endDate = Date(1649692800000)
                            }
                        }.filterNotNull()
                    )
                }
                this[16] = CalendarEventItem().apply {
                    date = Date(1649779200000)
                    events.addAll(
                        arrayOfNulls<Event>(2).apply {
                            this[0] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_meeting)
                                it.eventID = "#62CC85"
                                it.startDate = Date(1649779200000)
                                it.endDate = Date(1649779200000)
                            }
                            this[1] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_calling)
                                it.eventID = "#F56868"
                                it.startDate = Date(1649779200000)
                                it.endDate = Date(1649779200000)
                            }
                        }.filterNotNull()
                    )
                }
                this[17] = CalendarEventItem().apply {
                    date = Date(1649865600000)
                    events.addAll(
                        arrayOfNulls<Event>(3).apply {
                            this[0] = Event().also {
                                // The birthday party spans cells 17 to 19 and appears in each of
                                // those cells with the same start and end.
                                it.title = MyApp.myApplication.getString(R.string.msg_birthday_party)
                                it.eventID = "#F56868"
                                it.startDate = Date(1649865600000)
                                it.endDate = Date(1650038400000)
                            }
                            this[1] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_meeting)
                                it.eventID = "#62CC85"
                                it.startDate = Date(1649865600000)
                                it.endDate = Date(1649865600000)
                            }
                            this[2] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_yoga)
                                it.eventID = "#F573C4"
                                it.startDate = Date(1649865600000)
                                it.endDate = Date(1649865600000)
                            }
                        }.filterNotNull()
                    )
                }
                this[18] = CalendarEventItem().apply {
                    date = Date(1649952000000)
                    events.addAll(
                        arrayOfNulls<Event>(3).apply {
                            this[0] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_birthday_party)
                                it.eventID = "#F56868"
                                it.startDate = Date(1649865600000)
                                it.endDate = Date(1650038400000)
                            }
                            this[1] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_meeting)
                                it.eventID = "#62CC85"
                                it.startDate = Date(1649952000000)
                                it.endDate = Date(1649952000000)
                            }
                            this[2] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_yoga)
                                it.eventID = "#F573C4"
                                it.startDate = Date(1649952000000)
                                it.endDate = Date(1649952000000)
                            }
                        }.filterNotNull()
                    )
                }
                this[19] = CalendarEventItem().apply {
                    date = Date(1650038400000)
                    events.addAll(
                        arrayOfNulls<Event>(6).apply {
                            // Cell 19 holds six entries, more than any other cell; the last uses 0
                            // as both its title and its ID.
                            this[0] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_birthday_party)
                                it.eventID = "#F56868"
                                it.startDate = Date(1649865600000)
                                it.endDate = Date(1650038400000)
                            }
                            this[1] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_data_yoga)
                                it.eventID = "#68BFCC"
                                it.startDate = Date(1650038400000)
                                it.endDate = Date(1650038400000)
                            }
                            this[2] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_make_bed)
                                it.eventID = "#46A6FA"
                                it.startDate = Date(1650038400000)
                                it.endDate = Date(1650038400000)
                            }
                            this[3] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_review_book)
                                it.eventID = "#46A6FA"
                                it.startDate = Date(1650038400000)
                                it.endDate = Date(1650038400000)
                            }
                            this[4] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_calling)
                                it.eventID = "#F56868"
                                it.startDate = Date(1650038400000)
                                it.endDate = Date(1650038400000)
                            }
                            this[5] = Event().also {
                                it.title = "0"
                                it.eventID = "0"
                                it.startDate = Date(1650038400000)
                                it.endDate = Date(1650038400000)
                            }
                        }.filterNotNull()
                    )
                }
                this[20] = CalendarEventItem().apply {
                    date = Date(1650124800000)
                    events.addAll(
                        arrayOfNulls<Event>(4).apply {
                            this[0] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_pick_up_laundry)
                                it.eventID = "#46A6FA"
                                it.startDate = Date(1650124800000)
                                it.endDate = Date(1650124800000)
                            }
                            this[1] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_make_a_launch)
                                it.eventID = "#F0B858"
                                it.startDate = Date(1650124800000)
                                it.endDate = Date(1650124800000)
                            }
                            this[2] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_watch_movie)
                                it.eventID = "#8F99B0"
                                it.startDate = Date(1650124800000)
                                it.endDate = Date(1650124800000)
                            }
                            this[3] = Event().also {
                                it.title = MyApp.myApplication.getString(R.string.msg_yoga)
                                it.eventID = "#F573C4"
                                it.startDate = Date(1650124800000)
                                it.endDate = Date(1650124800000)
                            }
                        }.filterNotNull()
                    )
                }
                this[21] = CalendarEventItem().apply {
                    date = Date(1650211200000)
                    events.add(
                        Event().also {
                            it.title = "#62CC85"
                            it.eventID = "#62CC85"
                            it.startDate = Date(1650211200000)
                            it.endDate = Date(1650211200000)
                        }
                    )
                }
                this[22] = CalendarEventItem().apply {
                    date = Date(1650297600000)
                    events.add(
                        Event().also {
                            it.title = "#62CC85"
                            it.eventID = "#62CC85"
                            it.startDate = Date(1650297600000)
                            it.endDate = Date(1650297600000)
                        }
                    )
                }
                this[23] = CalendarEventItem().apply {
                    date = Date(1650384000000)
                    events.add(
                        Event().also {
                            it.title = "#62CC85"
                            it.eventID = "#62CC85"
                            it.startDate = Date(1650384000000)
                            it.endDate = Date(1650384000000)
                        }
                    )
                }
                this[24] = CalendarEventItem().apply {
                    date = Date(1650470400000)
                    events.add(
                        Event().also {
                            it.title = "#62CC85"
                            it.eventID = "#62CC85"
                            it.startDate = Date(1650470400000)
                            it.endDate = Date(1650470400000)
                        }
                    )
                }
                this[25] = CalendarEventItem().apply {
                    date = Date(1650556800000)
                    events.add(
                        Event().also {
                            it.title = "#62CC85"
                            it.eventID = "#62CC85"
                            it.startDate = Date(1650556800000)
                            it.endDate = Date(1650556800000)
                        }
                    )
                }
                // The last nine cells carry only dates and fill out the fifth row.
                this[26] = CalendarEventItem().apply { date = Date(1650643200000) }
                this[27] = CalendarEventItem().apply { date = Date(1650729600000) }
                this[28] = CalendarEventItem().apply { date = Date(1650816000000) }
                this[29] = CalendarEventItem().apply { date = Date(1650902400000) }
                this[30] = CalendarEventItem().apply { date = Date(1650988800000) }
                this[31] = CalendarEventItem().apply { date = Date(1651075200000) }
                this[32] = CalendarEventItem().apply { date = Date(1651161600000) }
                this[33] = CalendarEventItem().apply { date = Date(1651248000000) }
                this[34] = CalendarEventItem().apply { date = Date(1651334400000) }
            }.filterNotNull()
        }
    }
}
