/*
 * Runs a focus timer screen that either counts down from the event's minute setting (model 0) or
 * counts up (model 1), then offers a rest countdown. The same state is drawn in one of four skin
 * layouts, chosen by TomatoVerticalScreenSkinManager. A main-looper Handler ticks every second: it
 * adds the wall-clock time since initRealTime to runningRealTime, or subtracts it from
 * restRemainTime, and posts the shown value to the view model's showTime. Start, pause and rest
 * timestamps are written to MmkvUtils so that initRunningState can rebuild an interrupted session.
 * initTomato loads data off the main thread, then sets up views, clicks, observers and the tick in
 * a fixed order.
 */
package com.syronor.qsg.ui.tomato

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.MediaController
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.gyf.immersionbar.ImmersionBar
import com.lxj.xpopup.XPopup
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.appwidget.tomato.TimerForegroundService
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.TomatoRecord
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.constant.RemindVoicesConstant
import com.syronor.qsg.databinding.ActivityTomatoFragmentBinding
import com.syronor.qsg.http.HttpUtil
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseActivity
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.dialog.TomatoRingDialog
import com.syronor.qsg.ui.setting.MoreFunctionActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.tomato.TomatoStateEnum.STATE_REST
import com.syronor.qsg.ui.tomato.TomatoStateEnum.STATE_START
import com.syronor.qsg.ui.tomato.tomatolandscape.TomatoLandscapeActivity
import com.syronor.qsg.ui.tomato.view.TomatoClassicMimicrySkinView
import com.syronor.qsg.ui.tomato.view.TomatoSkinRulerView
import com.syronor.qsg.util.AppUtils
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.NotificationUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.ViewModelFactory
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.loadImage
import com.syronor.qsg.util.postDelay
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.widget.dialog.NotificationTipTomatoDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 番茄钟Fragment
 */
class TomatoFragment(var event: Event? = null) : BaseFragment() {

    /**
     * EVENT_ID_FOR_COMMON_TOMATO holds the same "-100" id that finishTomatoDialog compares against
     * as a literal. TOMATOVOICEINDEX is the SharedUtil key for the chosen background voice, and
     * this class also writes that key as a plain string. Renaming either value means changing the
     * literal copies as well, or reads and writes will use different keys.
     */
    companion object {
        const val EVENT_ID_FOR_COMMON_TOMATO = "-100"
        const val TOMATOVOICEINDEX = "TOMATOVOICEINDEX"

        // 全局共享的番茄钟事件
        var globalEvent: Event? = null

        // 是否从横屏界面升级会员
        var upgradeVipFromLandscape = false
    }

    /**
     * Null until onCreateView inflates the layout. Most view access goes through safe calls or an
     * early return, so methods that run before inflation leave the views untouched. updateTabStyle
     * is the exception: it casts llEventContainer's layout params directly.
     */
    private var dataBinding: ActivityTomatoFragmentBinding? = null
    private var vibrator: Vibrator? = null
    /**
     * Looping player for the background voice picked in the voice setting. The media observer
     * replaces it, pauseTomato pauses it, and rest, finish and restoreView stop it. destroyTomato
     * releases it and sets it to null, so later calls through the safe-call operator do nothing.
     */
    private var media: MediaPlayer? = null
    /**
     * Holds the LiveData that drive the screen: state, model (0 countdown, 1 count-up), media
     * (voice index) and showTime. It is built through ViewModelFactory with the host activity's
     * simple class name, and it is created before initTomato and initTheme read it.
     */
    internal var viewModel: TomatoViewModel? = null
    /**
     * Main-dispatcher scope for the init coroutine and for each tick's UI update. destroyTomato
     * cancels it, and a cancelled scope never runs new launches, so the instance cannot restart
     * its timer display after destruction.
     */
    private val mainScope = MainScope()
    private var realStartTimeByClickTomatoButton = 0L
    /**
     * 番茄钟实际累计运行的时间（毫秒）
     */
    @Volatile
    private var runningRealTime = 0L
    /**
     * 番茄钟事件番茄钟设置的时间（毫秒）
     */
    private var eventTomatoSecond = 0L
    /**
     *初始值,用来计算运行时间
     */
    @Volatile
    private var initRealTime = TimeUtils.getNowMills()
    /**
     * Selected-tab background for layouts handled by the final else branches of updateTabStyle and
     * the model observer, that is skin types other than 1, 2 and 3. A single instance moves
     * between tomatoTvModel1 and tomatoTvModel2, so only one tab shows it at a time.
     */
    private val drawableModel: Drawable = R.drawable.cor_10.toDrawable().apply {
        setTint(R.color.white.toColor())
    }
    /**
     * Selected-tab background for the classic skin (type 1). Like drawableModel it is one shared
     * instance that moves between tomatoClassicTvModel1 and tomatoClassicTvModel2 along with the
     * bold typeface.
     */
    private val drawableModel2: Drawable = R.drawable.cor_8.toDrawable().apply {
        setTint(R.color.white.toColor())
    }
    /**
     * 休息总时长, 单位秒: 5 * 60 = 300.
     */
    private var initTotalRest = (5 * 60).toLong()
    /** 剩余休息时间, 单位毫秒 */
    private var restRemainTime = 0L

    /**
     * Raw resource names filled from R.array.tomato_voice_raw in initView. A voice index n from
     * the settings plays voices[n - 1], because index 0 means mute and has no entry; for example,
     * index 1 plays the first raw name.
     */
    private var voices = mutableListOf<String>()
    /**
     * Set while a reminder sound from playMediaAndVibrator is playing, and cleared in that
     * player's completion listener. While it is true, a second finish or rest-end reminder does
     * not start another overlapping player.
     */
    private var mPlayingMedia = false
    /**
     * Guards initObserve. Without it, each later initTomato call from refresh or onHiddenChanged
     * would register another set of LiveData observers, and every change would then be handled
     * once per registration.
     */
    private var observersAdded = false

    /**
     * Bound to the main looper, so the tick and all its view updates run on the UI thread.
     * destroyTomato removes every callback and message from it, which ends the tick.
     */
    private val mHandler = Handler(
        Looper.getMainLooper()
    )

    /**
     * Timer tick. It re-posts itself 1000 ms after each run. The re-post sits inside the try after
     * the two updates, so an exception from either update skips postDelayed and the tick stops
     * until startTimer posts it again.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {
            try {
                // Elapsed time comes from wall-clock deltas measured by updateTime, not from
                // counting ticks. A late or skipped tick therefore still advances the timer by the
                // real time that passed.
                updateTime()
                // 更新番茄钟的 Remind 图片
                updateCartoonImgRemindIfNeed()
                mHandler.postDelayed(this, 1000)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Clears the landscape-upgrade flag, inflates the binding and builds the view model, in that
     * order, because initTomato and initTheme read both. initTomato runs before initTheme so the
     * timing fields are reset before the theme code reads the model and durations.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        upgradeVipFromLandscape = false
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.activity_tomato_fragment, container, false)
        // The factory key is getChannelKey(), the host activity's simple class name, or
        // "unknownActivity" when the fragment is not attached.
        viewModel = ViewModelProvider(this, ViewModelFactory(getChannelKey())).get(TomatoViewModel::class.java)
        // 初始化番茄钟的状态
        initTomato()
        initTheme()
        return dataBinding?.root
    }

    /**
     * Loads the bundled font for the two cartoon-skin time texts. createFromAsset throws when the
     * asset cannot be read; the empty catch then leaves both texts in their current typeface.
     */
    private fun setCustomFont() {

        dataBinding?.run {
            try {
                val typeface = Typeface.createFromAsset(requireActivity().assets, "ttf/sucaijishi.ttf")
                tvCartoonTomatoTime.typeface = typeface // 设置新的字体
                tvCartoonMatureRemind.typeface = typeface
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 更新卡通界面的提醒图片
     */
    private fun updateCartoonImgRemindIfNeed() {
        // Called on every tick. Only the cartoon skin (type 3) uses this image. Each of START,
        // PAUSE, FINISH and REST gets its own resource from the skin manager; NULL, STOP or a null
        // state fall back to the fixed start image.
        dataBinding?.let {
            // skin type 3 is the cartoon skin
            if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 3) {
                if (viewModel?.state?.value == TomatoStateEnum.STATE_START) {
                    loadCartoonRemindImage(TomatoVerticalScreenSkinManager.getCartoonStartRes())
                } else if (viewModel?.state?.value == TomatoStateEnum.STATE_PAUSE) {
                    loadCartoonRemindImage(TomatoVerticalScreenSkinManager.getCartoonPauseRes())
                } else if (viewModel?.state?.value == TomatoStateEnum.STATE_FINISH) {
                    loadCartoonRemindImage(TomatoVerticalScreenSkinManager.getCartoonMatureRes())
                } else if (viewModel?.state?.value == TomatoStateEnum.STATE_REST) {
                    loadCartoonRemindImage(TomatoVerticalScreenSkinManager.getCartoonRestRes())
                } else {
                    loadCartoonRemindImage(R.drawable.img_tomato_vertical_skin_cartoon_status_start1)
                }
            }
        }
    }

    private fun loadCartoonRemindImage(resId: Int) {
        dataBinding?.run {
            ivCartoonRemind.setImageResource(resId)
        }
    }

    /**
     * The ruler and its indicator exist only in the quasi-object skin (type 2). Callers show them
     * in countdown mode and hide them in count-up mode or on the finish screen.
     */
    private fun hideQuasiObjectRuler() {
        dataBinding?.run {
            rulerView.visibility = View.GONE
            ivTomatoIndicator.visibility = View.GONE
        }
    }

    private fun showQuasiObjectRuler() {
        dataBinding?.run {
            rulerView.visibility = View.VISIBLE
            ivTomatoIndicator.visibility = View.VISIBLE
        }
    }

    /**
     * Called first in initTomato. When the user is logged out or not VIP, the skin manager is
     * reset before any layout is chosen, so every later getCurrentSkinType call in the same pass
     * sees the reset skin.
     */
    private fun checkResetTheme() {
        if (!UserManager.isLogin() || !UserManager.isVip()) {
            TomatoVerticalScreenSkinManager.resetSkin()
        }
    }

    /**
     * Adds the keep-screen-on flag to the host window when the fragment is created, and subscribes
     * to the base view model's theme refresh.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // A theme refresh is applied only when hosted in MainActivity, the main fragment manager's
        // current index is 4, and the change did not come from the landscape upgrade. The flag is
        // cleared after each refresh, so it suppresses exactly one refresh.
        baseViewModel?.refreshTheme?.observe(this) {
            if (isRunInMainActivity()) {
                // only when the tomato page (index 4) is the current main page
                if (MainActivity.mainActivity != null &&
                    MainActivity.mainActivity.mainFragmentManager != null &&
                    MainActivity.mainActivity.mainFragmentManager.currentIndex == 4 &&
                    !upgradeVipFromLandscape
                ) {
                    // 主题样式更改，触发主题重新初始化
                    initTheme()
                    // setState(0) is the same ring state that startTomato and restoreView use
                    // together with the normal background, so the ring matches the reapplied
                    // theme.
                    dataBinding?.tomatoCircleProgress?.setState(0)
                }
            }

            if (upgradeVipFromLandscape) {
                upgradeVipFromLandscape = false
            }
        }
    }

    // Applies the theme and skin to the tomato screen's views, toggling their visibility and colours per skin type.
    private fun initTheme() {
        // Returns before inflation. The steps run in order: start-button styling, then background
        // and status bar, then view visibility per skin. The closing calls read the same skin type
        // and the model, so they run last.
        val binding = dataBinding ?: return

        // 主题色
        val themeColor = ThemeManager.currentThemeColor.toInt()

        updateTvStartBtnBg()
        binding.tomatoIvSmallTomato.loadImage(R.drawable.tomato_2_ic.toDrawable(themeColor))

        // 番茄钟背景
        if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
            binding.tomatoBg.background = TomatoVerticalScreenSkinManager.getQuasiObjectBgDrawable()
            // 拟态
            refreshStatusBarNoAlpha(TomatoVerticalScreenSkinManager.getCurrentSkinColor())
        } else if (!TomatoVerticalScreenSkinManager.isDefaultSkin()) {
            binding.tomatoBg.background = TomatoVerticalScreenSkinManager.getDrawableBySkinType(TomatoVerticalScreenSkinManager.getCurrentSkinType())
            refreshStatusBar(TomatoVerticalScreenSkinManager.getCurrentSkinColor())
        } else {
            binding.tomatoCircleProgress.setState(0)
            binding.tomatoBg.background = TomatoVerticalScreenSkinManager.getDefaultSkinNormalBg()
            refreshStatusBar(ThemeManager.currentThemeColor.toInt())
        }
        // 文字颜色
        if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
            dataBinding?.tvTomatoTime?.setTextColor(Color.WHITE)
            dataBinding?.tomatoIvSmallTomato?.isVisible = false
            dataBinding?.tomatoTvVoice?.isVisible = false
            dataBinding?.tomatoIvVoice?.isVisible = false
            dataBinding?.flQuasiObjectVoice?.isVisible = true
            dataBinding?.tomatoTvFinish?.setTextColor(Color.WHITE)
            dataBinding?.tvTomatoTime?.isVisible = true
            binding.tvQuasiObjectPauseRemind.isVisible = false
            dataBinding?.tomatoStartGroup?.isVisible = false
            dataBinding?.tomatoClassicTvStart?.isVisible = false
            dataBinding?.tomatoTvStart?.isVisible = true

        } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 3) {
            dataBinding?.tomatoTvVoice?.isVisible = false
            dataBinding?.tomatoIvVoice?.isVisible = false
            dataBinding?.flQuasiObjectVoice?.isVisible = false
            dataBinding?.tomatoIvSmallTomato?.isVisible = false
            dataBinding?.tvTomatoTime?.isVisible = false
            dataBinding?.tvCartoonTomatoTime?.isVisible = true
            // Cartoon time text gets the same fixed dark colour that startTomato, finishTomato,
            // restTomato and restoreView apply, so it looks the same in every state.
            binding.tvCartoonTomatoTime.setTextColor(0xFF23262B.toInt())
            binding.circularScale.updateProgressColor(ThemeManager.currentThemeColor.toInt())
            // Applies the custom font only when the cartoon skin is active; other skins keep
            // whatever typeface their time views already have.
            setCustomFont()
            dataBinding?.tomatoStartGroup?.isVisible = false
            dataBinding?.tomatoClassicTvStart?.isVisible = false
            dataBinding?.tomatoTvStart?.isVisible = false
        } else {
            dataBinding?.tomatoStartGroup?.visibility = View.VISIBLE
            // The classic skin (type 1) swaps tomatoTvStart for tomatoClassicTvStart, and its dial
            // bitmap is redrawn in the theme colour. Every other skin reaching this branch uses
            // the plain start button.
            if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) { /*仿真*/
                dataBinding?.classicMimicryView?.updateBitmap(ThemeManager.currentThemeColor.toInt())
                dataBinding?.tomatoTvStart?.isVisible = false
                dataBinding?.tomatoClassicTvStart?.isVisible = true
            } else {
                dataBinding?.tomatoTvStart?.isVisible = true
                dataBinding?.tomatoClassicTvStart?.isVisible = false
            }
            dataBinding?.tomatoIvSmallTomato?.isVisible = true
            dataBinding?.tvTomatoTime?.setTextColor(0xFF23262B.toInt())
            dataBinding?.tomatoTvVoice?.isVisible = true
            dataBinding?.tomatoIvVoice?.isVisible = true
            dataBinding?.flQuasiObjectVoice?.isVisible = false
            dataBinding?.tvTomatoTime?.isVisible = true
            dataBinding?.tomatoTvFinish?.setTextColor(0xFFF56868.toInt())
        }
        // Both cartoon remind texts start hidden. startTomato, pauseTomato and finishTomato then
        // show the one that fits the state.
        dataBinding?.tvCartoonPauseRemind?.isVisible = false
        dataBinding?.tvCartoonMatureRemind?.isVisible = false

        // These read the skin type, the model and event durations. updateEventTomatoSecond reloads
        // durations from event, which refreshes the displayed time and dial before updateTabStyle
        // sets the margins and tab highlight.
        showViewBySkinType()
        updateEventTomatoSecond()
        updateTabStyle()
    }

    //region tab

    private fun updateTabStyle() {
        // 根据皮肤调整事件区域上边距，重新布局并刷新 Tab 样式
        showTab()
        // The event container's top margin depends on the tab row above it: 100 dp for skin type 2
        // and 129 dp for all others, converted with DensityUtil.dip2px.
        val tabHeight =
            if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) DensityUtil.dip2px(
                100f
            ) else DensityUtil.dip2px(129f)
        // The cast requires llEventContainer to be a direct child of a ConstraintLayout;
        // requestLayout applies the new margin.
        val layoutParams =
            dataBinding?.llEventContainer?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = tabHeight
        dataBinding?.llEventContainer?.requestLayout()
        if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
            // Skin type 2 shows the ruler only in countdown mode, because the ruler sets the
            // countdown minutes.
            if (viewModel?.model?.value == 0) {
                showQuasiObjectRuler()
            } else {
                hideQuasiObjectRuler()
            }
            updateSelectTab()
        } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 3) {
            updateCartoonTab()
        } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
            // A null model is treated as 0 (countdown). The selected classic tab gets the white
            // background and bold text, and the other tab gets no background and the default
            // typeface.
            val model = viewModel?.model?.value ?: 0
            dataBinding?.tomatoClassicTvModel1?.background =
                if (model == 0) drawableModel2 else null
            dataBinding?.tomatoClassicTvModel2?.background =
                if (model == 1) drawableModel2 else null
            if (model == 0) {
                dataBinding?.tomatoClassicTvModel1?.typeface = Typeface.DEFAULT_BOLD
                dataBinding?.tomatoClassicTvModel2?.typeface = Typeface.DEFAULT
            } else {
                dataBinding?.tomatoClassicTvModel1?.typeface = Typeface.DEFAULT
                dataBinding?.tomatoClassicTvModel2?.typeface = Typeface.DEFAULT_BOLD
            }
        } else {
            val model = viewModel?.model?.value ?: 0
            dataBinding?.tomatoTvModel1?.background = if (model == 0) drawableModel else null
            dataBinding?.tomatoTvModel2?.background = if (model == 1) drawableModel else null
        }
    }

    /**
     * Highlights the selected model tab in the cartoon skin: the selected tab gets the skin's
     * select background and bold type, the other gets none. Any model other than 0, null included,
     * selects the second tab.
     */
    private fun updateCartoonTab() {
        dataBinding?.apply {
            if (viewModel?.model?.value == 0) {
                tomatoTvModel1.setBackground(TomatoVerticalScreenSkinManager.getCartoonSelectBg())
                tomatoTvModel2.setBackground(null)
                tomatoTvModel1.setTypeface(Typeface.DEFAULT_BOLD)
                tomatoTvModel2.setTypeface(Typeface.DEFAULT)
            } else {
                tomatoTvModel1.setBackground(null)
                tomatoTvModel2.setBackground(TomatoVerticalScreenSkinManager.getCartoonSelectBg())
                tomatoTvModel1.setTypeface(Typeface.DEFAULT)
                tomatoTvModel2.setTypeface(Typeface.DEFAULT_BOLD)
            }
        }
    }

    /**
     * Styles the two skin-type-2 tabs. The selected tab is sized 118x50 dp, tinted with the fixed
     * accent int and given the select background. The other tab is sized 94x32 dp, tinted black
     * and given the unselected background. Model 0 selects the countdown tab.
     */
    private fun updateSelectTab() {
        val tabTimingWidth = DensityUtil.dip2px(94f)
        val tabTimingHeight = DensityUtil.dip2px(32f)
        val tabCountdownWidth = DensityUtil.dip2px(118f)
        val tabCountdownHeight = DensityUtil.dip2px(50f)
        dataBinding?.apply {
            if (viewModel?.model?.value == 0) { // 倒计时
                ivQuasiObjectTabCountdown.setColorFilter(-152693)
                tvQuasiObjectTabCountdown.setTextColor(-152693)
                ivQuasiObjectTabTiming.setColorFilter(Color.BLACK)
                tvQuasiObjectTabTiming.setTextColor(Color.BLACK)
                updateViewTabHeight(tabCountdownWidth, tabCountdownHeight, viewCountdownForeground)
                viewCountdownForeground.background =
                    R.drawable.img_tomato_vertical_skin_quasi_object_tab_selectbg.toDrawable()
                updateViewTabHeight(tabTimingWidth, tabTimingHeight, viewTimingForeground)
                viewTimingForeground.background =
                    TomatoVerticalScreenSkinManager.getQuasiObjectUnSelectBg()
            } else { // 正计时
                ivQuasiObjectTabTiming.setColorFilter(-152693)
                tvQuasiObjectTabTiming.setTextColor(-152693)
                ivQuasiObjectTabCountdown.setColorFilter(Color.BLACK)
                tvQuasiObjectTabCountdown.setTextColor(Color.BLACK)
                updateViewTabHeight(tabCountdownWidth, tabCountdownHeight, viewTimingForeground)
                viewTimingForeground.background =
                    R.drawable.img_tomato_vertical_skin_quasi_object_tab_selectbg.toDrawable()
                updateViewTabHeight(tabTimingWidth, tabTimingHeight, viewCountdownForeground)
                viewCountdownForeground.background =
                    TomatoVerticalScreenSkinManager.getQuasiObjectUnSelectBg()
            }
        }
    }

    /**
     * Assigning layoutParams back to the view makes it request a new layout with the new size. The
     * cast requires the tab view to be a RelativeLayout child.
     */
    private fun updateViewTabHeight(width: Int, height: Int, tabView: View) {
        val layoutParams = tabView.layoutParams as RelativeLayout.LayoutParams
        layoutParams.height = height
        layoutParams.width = width
        tabView.layoutParams = layoutParams
    }

    //endregion

    //region start btn
    private fun updateTvStartBtnBg() {
        // Styles the stop, start and finish-early buttons per skin type. Types 0 and 2 also show
        // start and record. Type 1 only shows record and leaves tomatoTvStart to initTheme,
        // because it uses tomatoClassicTvStart. Any other type hides both and shows the cartoon
        // time and not-started panel.
        dataBinding?.apply {
            val currentColor = ThemeManager.currentThemeColor.toInt()
            when (TomatoVerticalScreenSkinManager.getCurrentSkinType()) {
                0 -> {
                    tomatoTvStop.setTextColor(-8420470)
                    tomatoTvStop.setBackground(TomatoVerticalScreenSkinManager.getDefaultStopBtnDrawable())

                    tomatoTvStart.background = R.drawable.cor_10.toDrawable(currentColor)
                    tomatoTvStart.setTextColor(-1)

                    tomatoTvFinish2.setBackground(TomatoVerticalScreenSkinManager.getDefaultStopBtnDrawable())
                    tomatoTvFinish2.setTextColor(-8420470)

                    tomatoTvStart.visibility = View.VISIBLE
                    tomatoTvRecord.visibility = View.VISIBLE
                }

                2 -> {
                    tomatoTvStop.setTextColor(-152693)
                    tomatoTvStop.setBackground(TomatoVerticalScreenSkinManager.getQuasiObjectStopBtnDrawable())

                    tomatoTvStart.setBackground(TomatoVerticalScreenSkinManager.getQuasiObjectBtnDrawable())
                    tomatoTvStart.setTextColor(-1)

                    tomatoTvFinish2.setBackground(TomatoVerticalScreenSkinManager.getQuasiObjectStopBtnDrawable())
                    tomatoTvFinish2.setTextColor(-152693)

                    tomatoTvStart.visibility = View.VISIBLE
                    tomatoTvRecord.visibility = View.VISIBLE
                }

                1 -> {
                    tomatoTvStop.setTextColor(-8420470)
                    tomatoTvStop.setBackground(TomatoVerticalScreenSkinManager.getClassicMimicryBtnDrawable())

                    tomatoTvStart.setBackground(TomatoVerticalScreenSkinManager.getClassicMimicryBtnDrawable())
                    tomatoTvStart.setTextColor(currentColor)

                    tomatoTvFinish2.setBackground(TomatoVerticalScreenSkinManager.getClassicMimicryBtnDrawable())
                    tomatoTvFinish2.setTextColor(-8420470)

                    tomatoClassicTvStart.setTextColor(ThemeManager.currentThemeColor.toInt())

                    tomatoTvRecord.visibility = View.VISIBLE
                }

                else -> {
                    tomatoTvStart.visibility = View.GONE
                    tomatoTvRecord.visibility = View.GONE

                    tvCartoonTomatoTime.visibility = View.VISIBLE
                    llCartoonNostart.visibility = View.VISIBLE
                }
            }
        }
    }

    //endregion

    //region State 操作

    override fun onResume() {
        LogUtils.w("****** TomatoFragment onResume ******")
        super.onResume()
        // Clears the landscape flag whenever this page resumes. initRunningState checks the flag
        // to decide whether to reopen the landscape screen after a restart.
        MmkvUtils.tomatoLandscape = false
    }

    override fun onDestroy() {
        LogUtils.w("****** TomatoFragment onDestroy ******")
        super.onDestroy()
        // destroyTomato cancels the notification, coroutine scope, handler ticks, vibration and
        // voice player. The scope cannot be reused after cancel, so this instance cannot run
        // again.
        destroyTomato()
    }

    /**
     * Reinitialises only when the fragment is shown again inside MainActivity; hiding does
     * nothing, so a running tick keeps going while hidden. On show, initTomato resets in-memory
     * timing and initRunningState rebuilds it from the persisted timestamps.
     */
    private fun refreshDataByShow(hidden: Boolean) {
        if (isRunInMainActivity() && !hidden) {
            initTomato()
            initTheme()
        }
    }

    /**
     * The same full reinitialisation as a show in MainActivity, for callers outside the
     * hidden/shown path; timing is rebuilt from persisted state.
     */
    fun refresh() {
        initTomato()
        initTheme()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        refreshDataByShow(hidden)
    }

    //endregion

    fun onBackPressed(): Boolean {
        // Returns true when back is consumed. START, PAUSE and FINISH go through stopTomato's
        // confirmation flow. REST ignores back. NULL, STOP and a null state return false, so the
        // host handles the press.
        return when (viewModel?.state?.value) {
            TomatoStateEnum.STATE_START, TomatoStateEnum.STATE_PAUSE, TomatoStateEnum.STATE_FINISH -> {
                stopTomato()
                true
            }

            TomatoStateEnum.STATE_REST -> {
                true
            }

            else -> {
                false
            }
        }
    }

    internal fun isRunInMainActivity(): Boolean {
        return activity is MainActivity
    }

    private fun isRunInMoreFunctionActivity(): Boolean {
        return activity is MoreFunctionActivity
    }

    private fun getChannelKey(): String {
        // Serves as both the view-model factory key and the landscape intent's channelKey extra,
        // so both sides use the same activity class name.
        return activity?.javaClass?.simpleName ?: "unknownActivity"
    }

    private fun finishActivity() {
        viewModel?.state?.value = TomatoStateEnum.STATE_NULL
        var tomatoActivity = activity
        // The do/while(false) is a block that break can leave early. When the host is
        // TomatoActivity2 or MoreFunctionActivity, it is finished and the loop exits. Otherwise
        // the host is kept only if it is MainActivity. When neither applies, dismiss is called and
        // any exception from it is logged.
        do {
            tomatoActivity = tomatoActivity?.run { if (this is TomatoActivity2 || isRunInMoreFunctionActivity()) this else null }
            tomatoActivity?.finish()
            if (tomatoActivity != null) {
                break
            }
            tomatoActivity = this.activity
            tomatoActivity = tomatoActivity?.run { if (isRunInMainActivity()) this else null }
        } while (false)
        if (tomatoActivity == null) {
            try {
                this.dismiss()
            } catch (err: Exception) {
                LogUtils.e(err)
            }
        }
    }

    private fun destroyTomato() {
        // The running notification is cancelled only on API 26 and above, matching the other
        // tomatoRunningCancel call sites in this class.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            context?.let {
                NotificationUtils().tomatoRunningCancel(it)
            }
        }
        // Cancelling mainScope drops pending tick UI updates and an unfinished init coroutine.
        // Removing all handler messages stops the one-second tick.
        mainScope.cancel()
        mHandler.removeCallbacksAndMessages(null)
        try {
            media?.stop()
            vibrator?.cancel()
        }catch (e: Exception){
            LogUtils.e(e)
        }
        // Release runs outside the try, so the player is freed even when stop throws. Nulling
        // media turns later stop or pause calls into no-ops.
        media?.release()
        media = null
    }

    fun updateEvent(event: Event){
        // Only replaces the reference. Title and durations are read from it at the next
        // initTomato, initParameter or updateEventTomatoSecond.
        this.event = event
    }

    /**
     * Resets in-memory timing to idle, then runs TomatoInitTask on the IO dispatcher inside a
     * main-thread coroutine, followed by the setup steps. initParameter must fill
     * eventTomatoSecond and initTotalRest before initView copies the rest length and before
     * initRunningState compares elapsed time with the event duration.
     */
    private fun initTomato() {
        checkResetTheme()
        showSkinGuideIfNeed()
        MmkvUtils.tomatoIsMainTab = isRunInMainActivity()
        MmkvUtils.tomatoIsMoreFunctionTab = isRunInMoreFunctionActivity()
        // The mode comes from MmkvUtils, so countdown or count-up survives restarts. State is
        // forced to NULL here, and initRunningState later moves it to the right phase.
        viewModel?.model?.value = MmkvUtils.getTomatoTimingModel()
        viewModel?.state?.value = TomatoStateEnum.STATE_NULL
        // A fresh baseline for the first tick's delta. runningRealTime starts at zero and is
        // rebuilt from persisted timestamps in initRunningState.
        initRealTime = TimeUtils.getNowMills()
        runningRealTime = 0
        eventTomatoSecond = 0
        // Placeholder rest length in seconds (5 * 60). initParameter replaces it with the event's
        // or the default value once the IO task finishes.
        initTotalRest = 300
        restRemainTime = 0
        // load the task in the background, then set up the screen on the main thread
        mainScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                TomatoInitTask(this@TomatoFragment).execute()
            }
            // The remaining steps run on the main thread after the IO task. Observers are added
            // before initRunningState, so the state changes it makes update the bottom tabs and
            // time display.
            initParameter()
            initView()
            initClick()
            initObserve()
            initRunningState()
            initViewData()
            // The tick starts only after the state and displayed time are settled, so its first
            // delta is measured from the baseline set above or by startTomato or restTomato.
            startTimer()
            guide()
        }
    }

    /**
     * Shows the skin guide overlay once: the Mmkv flag is set before showing, so later calls skip
     * it. The overlay hides itself after 5000 ms.
     */
    private fun showSkinGuideIfNeed() {
        if (!MmkvUtils.tomatoVerticalScreenSkinGuide){
            MmkvUtils.tomatoVerticalScreenSkinGuide = true
            dataBinding?.apply {
                flTomatoVerticalSkinGuide.isVisible = true
                flTomatoVerticalSkinGuide.postDelayed({
                    flTomatoVerticalSkinGuide.isVisible = false
                }, 5000)
            }
        }
    }

    internal fun initParameter() {
        // A missing event or minutes value defaults to 25, giving 25 * 60 * 1000 = 1,500,000 ms.
        // The rest length from getTomatoRestTime is in seconds.
        eventTomatoSecond =  (event?.tomatoSecond?:25) * 60 * 1000L
        initTotalRest = getTomatoRestTime()
    }

    private fun initView() {
        dataBinding?.apply {
            if (TomatoVerticalScreenSkinManager.isDefaultSkin()) {
                tomatoBg.background = TomatoVerticalScreenSkinManager.getDefaultSkinNormalBg()
                refreshStatusBar(ThemeManager.currentThemeColor.toInt())
            }
            tomatoTvTitle.text = event?.title
            // The title arrow shows only where the title is clickable, inside MainActivity or
            // MoreFunctionActivity; initClick wires the title listener under the same check.
            tomatoIvTitle.isVisible = isRunInMainActivity() || isRunInMoreFunctionActivity()
            val voiceSettingStrings: Array<String> = StringUtils.getStringArray(R.array.tomato_voice)
            voices.addAll(StringUtils.getStringArray(R.array.tomato_voice_raw))
            // Index 0 means mute. Any other saved index shows the playing icons in all three skins
            // and is set on viewModel.media, whose observer builds the player. Index 0 only shows
            // the mute icons and leaves media unset.
            val voiceSettingIndex = SharedUtil.getInstance().getInt(TOMATOVOICEINDEX, 0)
            if (voiceSettingIndex != 0) {
                tomatoIvVoice.setImageDrawable(R.drawable.tomato_voice_play_ic.toDrawable())
                ivQuasiObjectVoice.setImageResource(R.drawable.iv_tomato_vertical_skin_quasiobject_voice_play)
                ivCartoonVoice.setImageResource(R.drawable.iv_tomato_vertical_skin_cartoon_voice_play)
                viewModel?.media?.value = voiceSettingIndex
            } else {
                tomatoIvVoice.setImageDrawable(R.drawable.mute_ic.toDrawable())
                ivCartoonVoice.setImageResource(R.drawable.iv_tomato_vertical_skin_cartoon_voice_abondon)
                ivQuasiObjectVoice.setImageResource(R.drawable.iv_tomato_vertical_skin_quasiobject_voice_abandon)
            }
            // getOrNull keeps an out-of-range saved index from throwing; the none label is shown
            // instead.
            tomatoTvVoice.text = voiceSettingStrings.getOrNull(voiceSettingIndex)
                    ?: getAppString(R.string.msg_tomato_voice_none)
            vibrator = context?.let { ContextCompat.getSystemService(it, Vibrator::class.java) }
            // initTotalRest is in seconds, so the rest countdown starts at initTotalRest * 1000
            // ms; a 300 s rest gives 300,000 ms.
            restRemainTime = initTotalRest * 1000
            tomatoIvClose.isVisible = !isRunInMainActivity()
        }
    }

    private fun initClick() {
        dataBinding?.run {
            // Closing clears the persisted running flag before leaving, so a later
            // initRunningState treats the session as ended and shows the idle layout.
            tomatoIvClose.clickNopeShake { view ->
                MmkvUtils.tomatoTimingCountdown = false
                finishActivity()
            }

            tomatoModelBg.setOnClickListener {
                // abs(value - 1) turns 0 into 1 and 1 into 0, and a null model is treated as 0.
                // The model observer then persists the mode, reposts showTime and restyles the
                // tabs. The same toggle is wired to each skin's tab row.
                viewModel?.model?.value = abs((viewModel?.model?.value ?: 0) - 1)
                UMEvents.operationalBehavior(4, 2)
            }
            clClassicTab.setOnClickListener {
                viewModel?.model?.value = abs((viewModel?.model?.value ?: 0) - 1)
                UMEvents.operationalBehavior(4, 2)
            }
            llQuasiObjectTab.setOnClickListener {
                viewModel?.model?.value = abs((viewModel?.model?.value ?: 0) - 1)
                UMEvents.operationalBehavior(4, 2)
            }

            tomatoIvMore.clickNopeShake { view ->
                XPopup.Builder(context).atView(view).asAttachList(
                    arrayOf(
                        getAppString(R.string.msg_tomato_tutorial),
                        getAppString(R.string.msg_tomato_pomo_views),
                        getAppString(R.string.msg_tomato_setting)
                    ), intArrayOf(
                        R.drawable.ic_tomato_course,
                        R.drawable.ic_tomato,
                        R.drawable.ic_tomato_setting
                    )
                ) { i, s ->
                    when (i) {
                        0 -> {
                            // Plays the bundled introduction video through an android.resource URI
                            // built from the package name, with a MediaController for playback
                            // controls. The close icon stops playback and hides the group.
                            tomatoVideoGroup.isVisible = true
                            activity?.packageName?.let {
                                val uri =
                                    Uri.parse("android.resource://$it/" + R.raw.tomato_introduction)
                                tomatoVideo.setVideoURI(uri)
                                val mediaController = MediaController(context)
                                tomatoVideo.setMediaController(mediaController)
                                tomatoVideo.start()
                            }
                        }
                        1 -> {
                            try {
                                // Only navigates while MainActivity exists and is not destroyed.
                                // The tomato host is closed first through finishActivity, then
                                // MainActivity opens its calendar tomato page. Exceptions are
                                // logged.
                                if (MainActivity.mainActivity != null && !AppUtils.isDestroy(MainActivity.mainActivity)) {
                                    finishActivity()
                                    MainActivity.mainActivity?.gotoCalendarTomatoFromTomatoPage()
                                    UMEvents.pomodoro(
                                        6,
                                        2,
                                        event?.title ?: ""
                                    )
                                }
                            } catch (e: Exception) {
                                LogUtils.e(e)
                            }
                        }
                        2 -> {
                            // Opens the settings sheet. Its dismiss listener reloads durations
                            // from event, so changes show up at once.
                            gotoTomatoSettingBottomDialog()
                            UMEvents.operationalBehavior(4, 4)
                        }
                    }
                }.show()
                UMEvents.operationalBehavior(4, 1)
            }
            tomatoIvVideoClose.clickNopeShake { view ->
                tomatoVideo.stopPlayback()
                tomatoVideoGroup.isVisible = false
            }
            tomatoVideoBg.clickNopeShake { }
            // Every voice entry point across the skins opens the same ring dialog with the saved
            // voice index. The click handler gets the binding and this fragment.
            clickNopeShake(arrayOf(
                tomatoTvVoice,
                tomatoIvVoice,
                flQuasiObjectVoice,
                flCartoonVoice
            )) { view ->
                TomatoRingDialog.showDialog(
                    context,
                    SharedUtil.getInstance().getInt("TOMATOVOICEINDEX", 0),
                    TomatoInitClickVoiceHandler(this, this@TomatoFragment)
                )
                UMEvents.operationalBehavior(4, 5)
            }
            // Each skin's start button records the press time and then calls startTomato; the
            // analytics call follows the state change.
            tomatoTvStart.clickNopeShake { view ->
                realStartTimeByClickTomatoButton = System.currentTimeMillis()
                startTomato()
                UMEvents.operationalBehavior(4, 7)
            }
            tomatoClassicTvStart.clickNopeShake { view ->
                realStartTimeByClickTomatoButton = System.currentTimeMillis()
                startTomato()
                UMEvents.operationalBehavior(4, 7)
            }
            ivCartoonStart.clickNopeShake { view ->
                realStartTimeByClickTomatoButton = System.currentTimeMillis()
                startTomato()
                UMEvents.operationalBehavior(4, 7)
            }
            ivCartoonPause.clickNopeShake { view ->
                if (viewModel?.state?.value == TomatoStateEnum.STATE_PAUSE) {
                    startTomato()
                } else {
                    pauseTomato()
                }
            }
            tomatoTvPause.clickNopeShake { view ->
                if (viewModel?.state?.value == TomatoStateEnum.STATE_PAUSE) {
                    startTomato()
                } else {
                    pauseTomato()
                }
            }
            tomatoClassicTvPause.clickNopeShake { view ->
                if (viewModel?.state?.value == TomatoStateEnum.STATE_PAUSE) {
                    startTomato()
                } else {
                    pauseTomato()
                }
            }
            // Stop buttons go through stopTomato's confirmation flow, and start-rest buttons enter
            // the rest phase, for each of the three button layouts.
            ivCartoonStop.clickNopeShake { view -> stopTomato() }
            tomatoTvStop.clickNopeShake { view -> stopTomato() }
            tomatoClassicTvStop.clickNopeShake { view -> stopTomato() }
            ivCartoonStartRelax.clickNopeShake { view -> restTomato() }
            tomatoTvFinish1.clickNopeShake { view -> restTomato() }
            tomatoClassicTvFinish1.clickNopeShake { view -> restTomato() }
            // Skipping rest calls saveTomato before restoreView. restoreView zeroes
            // runningRealTime and refills restRemainTime, and the record is built from both.
            tomatoTvRestSkip.clickNopeShake { view ->
                saveTomato()
                restoreView()
            }
            tomatoClassicTvRestSkip.clickNopeShake { view ->
                saveTomato()
                restoreView()
            }
            ivCartoonExitRelax.clickNopeShake { view ->
                saveTomato()
                restoreView()
            }
            // Exit and finish buttons open finishTomatoDialog. It either saves at once or asks
            // whether the event itself is done.
            ivCartoonExit.clickNopeShake { view -> finishTomatoDialog() }
            tomatoTvFinish2.clickNopeShake { view -> finishTomatoDialog() }
            tomatoClassicTvFinish2.clickNopeShake { view -> finishTomatoDialog() }
            // The three record entries open the same bottom sheet. The last argument tells it
            // whether the host is MainActivity or MoreFunctionActivity.
            flCartoonTomatoRecord.clickNopeShake { view ->
                context?.run {
                    TomatoRecordBottomDialog(
                        this,
                        R.style.BottomSheetDialog,
                        event,
                        isRunInMainActivity() || isRunInMoreFunctionActivity()
                    ).show()
                }
                UMEvents.operationalBehavior(4, 6)
                UMEvents.pomodoro(5, 3, event?.title ?: "")
                UMEvents.pomodoro(
                    14,
                    2,
                    "",
                    ""
                )
            }
            flCartoonTomatoRecord2.clickNopeShake { view ->
                context?.run {
                    TomatoRecordBottomDialog(
                        this,
                        R.style.BottomSheetDialog,
                        event,
                        isRunInMainActivity() || isRunInMoreFunctionActivity()
                    ).show()
                }
                UMEvents.operationalBehavior(4, 6)
                UMEvents.pomodoro(5, 3, event?.title ?: "")
                UMEvents.pomodoro(
                    14,
                    2,
                    "",
                    ""
                )
            }
            tomatoTvRecord.clickNopeShake { view ->
                context?.run {
                    TomatoRecordBottomDialog(
                        this,
                        R.style.BottomSheetDialog,
                        event,
                        isRunInMainActivity() || isRunInMoreFunctionActivity()
                    ).show()
                }
                UMEvents.operationalBehavior(4, 6)
                UMEvents.pomodoro(5, 3, event?.title ?: "")
                UMEvents.pomodoro(
                    14,
                    2,
                    "",
                    ""
                )
            }
            // Tapping the background tries to open landscape, which only happens in START or REST,
            // and cancels any vibration in every case.
            tomatoBg.clickNopeShake { view ->
                gotoTomatoLandscapeActivity()
                try {
                    vibrator?.cancel()
                } catch (e: Exception) {
                    LogUtils.e(e)
                }
            }
            tvCartoonTomatoTime.clickNopeShake { view ->
                if (viewModel?.state?.value == null || viewModel?.state?.value == TomatoStateEnum.STATE_NULL || viewModel?.state?.value == TomatoStateEnum.STATE_FINISH) {
                    gotoTomatoSettingBottomDialog()
                    return@clickNopeShake
                }
                gotoTomatoLandscapeActivity()
            }
            tvTomatoTime.clickNopeShake { view ->
                if (viewModel?.state?.value == null || viewModel?.state?.value == TomatoStateEnum.STATE_NULL || viewModel?.state?.value == TomatoStateEnum.STATE_FINISH) {
                    gotoTomatoSettingBottomDialog()
                    return@clickNopeShake
                }
                gotoTomatoLandscapeActivity()
            }
            // takeIf returns null outside MainActivity and MoreFunctionActivity, so no listener is
            // set there. FINISH ignores taps, NULL opens the event list, and other states try the
            // landscape screen.
            tomatoTvTitle.takeIf { isRunInMainActivity() || isRunInMoreFunctionActivity() }
                ?.clickNopeShake { view ->
                    if (viewModel?.state?.value == TomatoStateEnum.STATE_FINISH) {
                        return@clickNopeShake
                    }
                    if (viewModel?.state?.value != TomatoStateEnum.STATE_NULL) {
                        gotoTomatoLandscapeActivity()
                    } else {
                        TomatoEventListDialog.showDialog(
                            view.context, event?.eventID ?: "", TomatoInitClickEventHandler(this@TomatoFragment, this)
                        )
                    }
                }
            // Opens statistics in MoreFunctionActivity with fixed extras for the bottom tab and
            // the inner tab index.
            ivStatisticsEntrance.setOnClickListener {
                val intent = Intent()
                intent.setClass(requireContext(), MoreFunctionActivity::class.java)
                intent.putExtra("TabBottomComposable", 6)
                intent.putExtra("tabIndex", 1)//1是第二个页签
                startActivity(intent)
                UMEvents.pomodoro(
                    14,
                    1,
                    "",
                    ""
                )
            }
            ivTomatoSkinEntrance.setOnClickListener {
                flTomatoVerticalSkinGuide.visibility = View.GONE
                val intent = Intent(context, TomatoSkinPreviewActivity::class.java)
                startActivity(intent)
            }
            // While the dial is dragged, the chosen minutes go straight into event.tomatoSecond
            // and durations are recomputed live. Only onCompleted writes the value to the
            // database. With no event, nothing is changed during the drag.
            classicMimicryView.setOnValueChangeListener(object : TomatoClassicMimicrySkinView.OnValueChangeListener {
                override fun onChange(value: Int) {
                    event?.tomatoSecond = value
                    updateEventTomatoSecond()
                }

                override fun onCompleted(value: Int) {
                    saveEventTime(value)
                }
            })
            // The ruler follows the same two-step path as the classic dial: live updates while
            // dragging and a database write on completion.
            rulerView.setOnValueChangedListener(object : TomatoSkinRulerView.OnValueChangedListener {
                override fun onValueChanged(value: Int) {
                    event?.tomatoSecond = value
                    updateEventTomatoSecond()
                }

                override fun onCompleted(value: Int) {
                    saveEventTime(value)
                }
            })
        }
    }

    /**
     * Writes the chosen minutes for the event on an IO thread through ThreadUtils, and the success
     * callback does nothing. It dereferences event with !!, so it needs a non-null event.
     */
    private fun saveEventTime(time: Int) {
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void?>() {
            @kotlin.Throws(Throwable::class)
            override fun doInBackground(): Void? {
                DBOpenHelper.getInstance(context).updateTomatoSecondNoSync(event!!.eventID, time)
                return null
            }

            override fun onSuccess(result: Void?) {
            }
        })
    }

    /**
     * Makes exactly one of the four skin containers visible for types 0 to 3. Any other type
     * returns from the when without changing visibility.
     */
    private fun showViewBySkinType() {
        if (dataBinding == null) {
            return
        }
        when (TomatoVerticalScreenSkinManager.getCurrentSkinType()) {
            0 -> {
                dataBinding?.flSkinDefault?.visibility = View.VISIBLE
                dataBinding?.flClassicMimicry?.visibility = View.GONE
                dataBinding?.rlQuasiObject?.visibility = View.GONE
                dataBinding?.rlCartoonSkin?.visibility = View.GONE
            }
            1 -> {
                dataBinding?.flSkinDefault?.visibility = View.GONE
                dataBinding?.flClassicMimicry?.visibility = View.VISIBLE
                dataBinding?.rlQuasiObject?.visibility = View.GONE
                dataBinding?.rlCartoonSkin?.visibility = View.GONE
            }
            2 -> {
                dataBinding?.flSkinDefault?.visibility = View.GONE
                dataBinding?.flClassicMimicry?.visibility = View.GONE
                dataBinding?.rlQuasiObject?.visibility = View.VISIBLE
                dataBinding?.rlCartoonSkin?.visibility = View.GONE
            }
            3 -> {
                dataBinding?.flSkinDefault?.visibility = View.GONE
                dataBinding?.flClassicMimicry?.visibility = View.GONE
                dataBinding?.rlQuasiObject?.visibility = View.GONE
                dataBinding?.rlCartoonSkin?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Sends a broadcast with a fixed action so the mini widget can redraw. It is called after a
     * countdown finishes and after a rest ends.
     */
    internal fun refreshTomatoAppWidget() {
        val intent = Intent()
        intent.action = "appwidget.tomatofocus.mini"
        requireContext().sendBroadcast(intent)
    }

    private fun initObserve() {
        if (observersAdded) return
        observersAdded = true
        // Each model change persists the mode, reposts the displayed time, resets the dials and
        // restyles the tabs per skin. The tab styling repeats updateTabStyle's branches without
        // the margin change.
        viewModel?.model?.observe(this) { integer ->
            MmkvUtils.setTomatoTimingModel(integer)
            viewModel?.showTime?.postValue(getCurrentTimeByModel())
            updateSettingProgress()
            if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
                if (integer == 0) {
                    showQuasiObjectRuler()
                } else {
                    hideQuasiObjectRuler()
                }
                updateSelectTab()
            } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 3) {
                updateCartoonTab()
            } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
                dataBinding?.tomatoClassicTvModel1?.background = if (integer == 0) drawableModel2 else null
                dataBinding?.tomatoClassicTvModel2?.background = if (integer == 1) drawableModel2 else null
                if (integer == 0) {
                    dataBinding?.tomatoClassicTvModel1?.typeface = Typeface.DEFAULT_BOLD
                    dataBinding?.tomatoClassicTvModel2?.typeface = Typeface.DEFAULT
                } else {
                    dataBinding?.tomatoClassicTvModel1?.typeface = Typeface.DEFAULT
                    dataBinding?.tomatoClassicTvModel2?.typeface = Typeface.DEFAULT_BOLD
                }
            } else {
                dataBinding?.tomatoTvModel1?.background = if (integer == 0) drawableModel else null
                dataBinding?.tomatoTvModel2?.background = if (integer == 1) drawableModel else null
            }

            // Analytics receives 2 for countdown and 1 for count-up, along with the event title or
            // an empty string.
            UMEvents.pomodoro(2, if (integer == 0) 2 else 1, event?.title ?: "")
        }
        // In MainActivity, any state other than NULL hides the bottom tab bar and NULL shows it
        // again, so the tab bar is hidden for the whole session.
        viewModel?.state?.observe(this) {
            if (it == TomatoStateEnum.STATE_NULL) {
                activity?.apply {
                    if(this is MainActivity)
                        showTabBottomView()
                }
            }else{
                activity?.apply {
                    if(this is MainActivity)
                        hideTabBottomView2()
                }
            }
        }
        // Persists the new index, then rebuilds the player.
        viewModel?.media?.observe(this) {
            SharedUtil.getInstance().put("TOMATOVOICEINDEX", it)
            // The old player is stopped and released before being replaced; otherwise the previous
            // voice would keep looping with no reference left to stop or free it.
            media?.stop()
            media?.release()
            // Voice index 0 means muted; other indices select voices[index - 1]
            media = if (it == null || it == 0) {
                dataBinding?.tomatoIvVoice?.setImageDrawable(R.drawable.mute_ic.toDrawable())
                dataBinding?.ivQuasiObjectVoice?.setImageResource(R.drawable.iv_tomato_vertical_skin_quasiobject_voice_abandon)
                dataBinding?.ivCartoonVoice?.setImageResource(R.drawable.iv_tomato_vertical_skin_cartoon_voice_abondon)
                null
            } else {
                dataBinding?.ivQuasiObjectVoice?.setImageResource(R.drawable.iv_tomato_vertical_skin_quasiobject_voice_play)
                dataBinding?.tomatoIvVoice?.setImageDrawable(
                    R.drawable.tomato_voice_play_ic.toDrawable()
                )
                dataBinding?.ivCartoonVoice?.setImageResource(R.drawable.iv_tomato_vertical_skin_cartoon_voice_play)
                // getIdentifier looks up voices[index - 1] in raw; index 2 plays the second raw
                // name. If the fragment has no activity, media is null and nothing plays.
                activity?.packageName?.let { packageName ->
                    MediaPlayer.create(
                        context,
                        resources.getIdentifier(voices[it - 1], "raw", packageName)
                    )
                }
            }
            // The new voice starts looping only in START. In other states it stays idle until
            // startTomato posts the index again, which rebuilds the player while the state is
            // already START.
            if (viewModel?.state?.value == TomatoStateEnum.STATE_START) {
                media?.start()
                media?.isLooping = true
            }
        }
        viewModel?.showTime?.observe(this) {
            // Zero or negative values show 00:00, so a countdown that passes zero before the
            // finishing tick never shows a negative time.
            if (it > 0) {
                dataBinding?.tvTomatoTime?.text = formatMill2String(it)
                dataBinding?.tvCartoonTomatoTime?.text = formatMill2String(it)
                updateTvTimeSizeIfNeed()
            } else {
                dataBinding?.tvTomatoTime?.text = "00:00"
                dataBinding?.tvCartoonTomatoTime?.text = "00:00"
            }
        }
        // A skin switch announced through MainActivity's shared view model reapplies the whole
        // theme.
        MainActivity.baseViewModel?.switchTomatoVerticalSkin?.observe(this) {
            initTheme()
        }
    }

    private fun updateTvTimeSizeIfNeed() {
        dataBinding?.apply {
            // Only the default and classic skins shrink the time text when it includes hours.
            // "01:02:05" is longer than five characters and gets 45 sp, while "25:00" gets 55 sp.
            // Other skins always use 55 sp.
            if (TomatoVerticalScreenSkinManager.isDefaultSkin() || TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {

                val tempText = tvTomatoTime.text.toString()
                if (tempText.length > 5) {
                    tvTomatoTime.textSize = 45f
                } else {
                    tvTomatoTime.textSize = 55f
                }
            } else {
                tvTomatoTime.textSize = 55f
            }
        }
    }

    // 初始化运行状态
    private fun initRunningState() {
        // Rebuilds a session that was running before the fragment or process restarted, using the
        // persisted start time, the start of any pause in progress, and the total of earlier
        // pauses.
        if (MmkvUtils.tomatoTimingCountdown) {
            dataBinding?.classicMimicryView?.setTimeStatus(1)
            dataBinding?.rulerView?.setTimeStatus(1)
            // Running time is now minus start minus all pauses. For example, started 600,000 ms
            // ago with 120,000 ms of earlier pauses and a current pause of 60,000 ms gives 600,000
            // - (60,000 + 120,000) = 420,000.
            var tempTimingCountdownTime =
                TimeUtils.getNowMills() - MmkvUtils.getTomatoTimingCountdownTime()
            // The pause start is -1 when no pause is in progress, as set by startTomato and
            // restoreView. A positive value means the session was paused when it was saved.
            if (MmkvUtils.getTomatoTimingPauseTimeTotal() > 0 || MmkvUtils.getTomatoTimingPauseTime() > 0) {
                val ongoingPause = TimeUtils.getNowMills() - MmkvUtils.getTomatoTimingPauseTime()
                tempTimingCountdownTime -= if (MmkvUtils.getTomatoTimingPauseTime() > 0) {
                    ongoingPause + MmkvUtils.getTomatoTimingPauseTimeTotal()
                } else {
                    MmkvUtils.getTomatoTimingPauseTimeTotal()
                }
            }
            runningRealTime = tempTimingCountdownTime
            // Count-up has no end, so it resumes either paused or running. Running resumes reopen
            // landscape if the session was last shown there.
            if (viewModel?.model?.value == 1) {
                if (MmkvUtils.getTomatoTimingPauseTime() > 0) {
                    viewModel?.state?.value = TomatoStateEnum.STATE_PAUSE
                    // State is set to PAUSE before calling pauseTomato. With true, pauseTomato
                    // blanks the pause-time label instead of keeping the copied time text.
                    pauseTomato(true)
                } else {
                    startTomato()
                    realStartTimeByClickTomatoButton = System.currentTimeMillis()
                    if (MmkvUtils.tomatoLandscape) { //横屏
                        gotoTomatoLandscapeActivity()
                    }
                }

            } else {
                // A countdown whose time ran out while away continues into rest if a rest start
                // was persisted. Otherwise it finishes with false, which skips the sound and
                // vibration.
                if (tempTimingCountdownTime >= eventTomatoSecond) {
                    //倒计时完成
                    if (MmkvUtils.getTomatoTimingRestTime() > 0) {
                        restTomato()
                        if (MmkvUtils.tomatoLandscape) { //横屏
                            gotoTomatoLandscapeActivity()
                        }
                    } else {
                        finishTomato(false)
                    }
                } else {
                    if (MmkvUtils.getTomatoTimingPauseTime() > 0) {
                        viewModel?.state?.value = TomatoStateEnum.STATE_PAUSE
                        pauseTomato(true)
                    } else {
                        startTomato()
                        if (MmkvUtils.tomatoLandscape) { //横屏
                            gotoTomatoLandscapeActivity()
                        }
                    }
                }
            }
        } else {
            // With no persisted session, the dial and ruler go back to setup mode and the idle
            // layout is shown for the current model.
            dataBinding?.classicMimicryView?.setTimeStatus(0)
            dataBinding?.rulerView?.setTimeStatus(0)
            updateSettingProgress()
            restoreView()
        }
    }

    fun initViewData() {
        // Posts the starting value: remaining time in countdown, elapsed time in count-up.
        viewModel?.showTime?.postValue(getCurrentTimeByModel())
    }

    private fun updateTime() {
        // Measures the time since the previous tick, or since startTomato or restTomato reset the
        // baseline, and passes it to the active phase. Other states drop the delta, so time spent
        // in PAUSE or STOP never reaches runningRealTime.
        val intervalTime = TimeUtils.getNowMills() - initRealTime
        when (viewModel?.state?.value) {
            TomatoStateEnum.STATE_START -> {
                updateStateStart(intervalTime)

            }
            TomatoStateEnum.STATE_REST -> {
                updateStateRest(intervalTime)

            }
            else -> {

            }
        }
        // The baseline moves forward on every tick in every state, so each delta covers one
        // interval only and a resumed session does not count the paused time.
        initRealTime = TimeUtils.getNowMills()
    }

    private fun updateStateStart(intervalTime: Long) {
        // The counter is advanced right away on the handler. The launched block then reads it to
        // update the notification, progress and text.
        runningRealTime += intervalTime
        mainScope.launch {
            context?.let {
                // The fragment shows its own running notification only while
                // TimerForegroundService is not showing one.
                if (!TimerForegroundService.mShowNotification) {
                    NotificationUtils().tomatoRunningNotification(
                        it,
                        getCurrentTimeByModel() / 1000L
                    )
                }
            }
            if (viewModel?.model?.value == 1) {
                if (TomatoVerticalScreenSkinManager.isDefaultSkin()) {
                    dataBinding?.apply {
                        // In count-up the default ring cycles once a minute: seconds within the
                        // minute as a percent. 90,000 ms gives 30 / 60 * 100 = 50.
                        tomatoCircleProgress?.setProgress((runningRealTime / 1000 % 60) / 60f * 100)
                    }
                } else {
                    if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
                        dataBinding?.apply {
                            // Classic gets whole elapsed seconds, the ruler whole minutes, and the
                            // cartoon scale the seconds within the current minute.
                            classicMimicryView?.setProgress((runningRealTime / 1000).toInt())
                        }
                    } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
                        dataBinding?.apply {
                            rulerView?.setProgress((runningRealTime / 1000 / 60).toInt())
                        }
                    } else {
                        dataBinding?.apply {
                            circularScale?.setProgress(((runningRealTime / 1000) % 60).toInt())
                        }
                    }
                }
                viewModel?.showTime?.postValue(runningRealTime)
            } else {
                // Remaining time equals duration minus elapsed. With 1,500,000 and 600,000 it
                // shows 15:00, and the default ring shows 600,000 * 100 / 1,500,000 = 40 using
                // whole-number division.
                val showTime = eventTomatoSecond - runningRealTime
                if (showTime > 0) {
                    if (TomatoVerticalScreenSkinManager.isDefaultSkin()) {
                        dataBinding?.apply {
                            tomatoCircleProgress?.setProgress(((runningRealTime * 100) / eventTomatoSecond).toFloat())
                        }
                    } else {
                        if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
                            dataBinding?.apply {
                                classicMimicryView?.setProgress((showTime / 1000).toInt())
                            }
                        } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
                            dataBinding?.apply {
                                rulerView?.setProgress((showTime / 1000 / 60).toInt())
                            }
                        } else {
                            dataBinding?.apply {
                                // The cartoon scale fills as seconds of the current minute pass:
                                // 60 minus remaining seconds mod 60, so 900 s remaining gives 60.
                                circularScale?.setProgress(
                                    (60 - (showTime / 1000 % 60)).toInt()
                                )
                            }
                        }
                    }

                    viewModel?.showTime?.postValue(showTime)
                } else {
                    // At zero or below the tick finishes the session and refreshes the widget.
                    // FINISH is not START, so later ticks skip this branch.
                    finishTomato()
                    refreshTomatoAppWidget()
                }
            }
        }
    }

    private fun updateStateRest(intervalTime: Long) {
        restRemainTime -= intervalTime
        mainScope.launch {
            // When rest runs out, the sound and vibration play first, then the record is saved.
            // restoreView(false) keeps that vibration running instead of cancelling it.
            if (restRemainTime < 0) {
                playMediaAndVibrator()
                saveTomato()
                restoreView(false)
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context?.let {
                            NotificationUtils().tomatoRunningCancel(it)
                        }
                    }
                    // A completion notification is sent only when the app is not in the
                    // foreground; a host that is not a BaseActivity counts as background.
                    var bg = false
                    if (activity is BaseActivity) {
                        bg = (activity as BaseActivity).isAppOnForeground()
                    }
                    if (!bg) {
                        context?.let {
                            NotificationUtils().tomatoNotification(it, true)
                        }
                    }
                } catch (e: Exception) {
                    LogUtils.e(e)
                }
                refreshTomatoAppWidget()
            } else {
                viewModel?.showTime?.postValue(restRemainTime)

                if (TomatoVerticalScreenSkinManager.isDefaultSkin()) {
                    dataBinding?.apply {
                        // Rest progress is the elapsed share of the total rest. initTotalRest is in
                        // seconds, so it is scaled to milliseconds first. Example: 60 s total
                        // (60000 ms) with 15000 left gives 75%.
                        tomatoCircleProgress?.setProgress(
                            ((initTotalRest * 1000 - restRemainTime).toFloat() / (initTotalRest * 1000)) * 100
                        )
                    }
                } else {
                    if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
                        dataBinding?.apply {
                            // Classic shows the remaining rest seconds, the ruler the remaining
                            // whole minutes, and cartoon 60 minus the remaining seconds mod 60.
                            classicMimicryView?.setProgress(
                                (restRemainTime / 1000).toInt()
                            )
                        }
                    } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
                        dataBinding?.apply {
                            rulerView?.setProgress(
                                (restRemainTime / 1000 / 60).toInt()
                            )
                        }
                    } else {
                        dataBinding?.apply {
                            circularScale?.setProgress(
                                (60 - (restRemainTime / 1000 % 60)).toInt()
                            )
                        }
                    }
                }
                // While resting, the running notification carries the remaining rest seconds and
                // the true flag, again only when the foreground service is not showing its own.
                context?.let {
                    if (!TimerForegroundService.mShowNotification) {
                        NotificationUtils().tomatoRunningNotification(
                            it,
                            restRemainTime / 1000,
                            true
                        )
                    }
                }
            }
        }
    }

    /**
     * 开始番茄钟
     */
    internal fun startTomato() {
        // Resets the baseline so that time before the press, including a pause, is not added by
        // the next tick.
        initRealTime = TimeUtils.getNowMills()
        viewModel?.state?.value = TomatoStateEnum.STATE_START
        try {
            vibrator?.cancel()
            media?.stop()
            // Posting the saved voice index makes the media observer rebuild the player. The state
            // is already START, so the observer starts it looping.
            viewModel?.media?.postValue(SharedUtil.getInstance().getInt("TOMATOVOICEINDEX", 0))
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        // Only the first start of a session persists the start time and event id and resets pause
        // bookkeeping; a resume keeps the original start time.
        if (!MmkvUtils.tomatoTimingCountdown) {
            //第一次打开，那么将时间清零
            MmkvUtils.tomatoTimingCountdown = true
            MmkvUtils.setTomatoTimingCountdownTime(TimeUtils.getNowMills())
            MmkvUtils.tomatoTimingCountdownEvent = event?.eventID ?: ""
            MmkvUtils.setTomatoTimingPauseTime(-1)
            MmkvUtils.setTomatoTimingPauseTimeTotal(0)
        }
        // A resume after a pause adds the pause span to the total: paused at 10:00:00 and resumed
        // at 10:03:00 adds 180,000 ms. It then stores -1 to mark no pause.
        if (MmkvUtils.getTomatoTimingPauseTime() > 0) {
            //如果暂停了，那么总时长+暂停区间的时长
            MmkvUtils.setTomatoTimingPauseTimeTotal(MmkvUtils.getTomatoTimingPauseTimeTotal() + (TimeUtils.getNowMills() - MmkvUtils.getTomatoTimingPauseTime()))
            MmkvUtils.setTomatoTimingPauseTime(-1)
        }
        dataBinding?.apply {
            tomatoIvTitle.isVisible = false
            tomatoIvSmallTomatoDefaultRest?.let {
                it.isVisible = false
            }
            // Skin type 2 keeps the start group and shows its own voice button. The ruler stays
            // visible only when the model is exactly 0, so a null model hides it.
            if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
                tomatoStartGroup?.let {
                    it.isVisible = true
                }
                tomatoIvSmallTomato.visibility = View.GONE
                tomatoTvVoice.visibility = View.GONE
                tomatoIvVoice.visibility = View.GONE
                flQuasiObjectVoice.visibility = View.VISIBLE
                rlQuasiObject.alpha = 1f
                tvTomatoTime.alpha = 1f
                tvTomatoTime.isVisible = true
                tomatoTvStop.isVisible = true
                tomatoTvPause.isVisible = true
                tvQuasiObjectPauseRemind.visibility = View.GONE
                val show = viewModel != null && viewModel?.model?.value != null &&
                        viewModel?.model?.value == 0
                if (show) {
                    showQuasiObjectRuler()
                } else {
                    hideQuasiObjectRuler()
                }
            } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 3) {
                tomatoStartGroup?.let {
                    it.isVisible = false
                }
                tomatoIvSmallTomato.visibility = View.GONE
                tomatoTvVoice.visibility = View.GONE
                tomatoIvVoice.visibility = View.GONE
                flQuasiObjectVoice.visibility = View.GONE
                tvTomatoTime.isVisible = false
                llCartoonStart.visibility = View.VISIBLE
                llCartoonNostart.visibility = View.GONE
                tvCartoonTomatoTime.visibility = View.VISIBLE
                llCartoonNostart.visibility = View.GONE
                tvCartoonTomatoTime.visibility = View.VISIBLE
                llCartoonMature.visibility = View.GONE
                ivCartoonExitRelax.visibility = View.GONE
                ivCartoonPause.setImageResource(R.drawable.iv_tomato_vertical_skin_cartoon_pause)
                tomatoTvStop.isVisible = false
                tomatoTvPause.isVisible = false
                tvCartoonTomatoTime.setTextColor(0xFF23262B.toInt())
                circularScale.updateProgressColor(ThemeManager.currentThemeColor.toInt())
            } else {
                if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
                    tomatoTvStop.isVisible = false
                    tomatoTvPause.isVisible = false
                    tomatoClassicTvPause.isVisible = true
                    tomatoClassicTvStop.isVisible = true
                    tomatoClassicTvPause.setTextColor(ThemeManager.currentThemeColor.toInt())
                } else {
                    tomatoTvStop.isVisible = true
                    tomatoTvPause.isVisible = true
                    tomatoClassicTvPause.isVisible = false
                    tomatoClassicTvStop.isVisible = false
                }
                tomatoStartGroup?.let {
                    it.isVisible = true
                }
                tvTomatoTime.isVisible = true
                tomatoIvSmallTomato.visibility = View.VISIBLE
                tomatoTvVoice.visibility = View.VISIBLE
                tomatoIvVoice.visibility = View.VISIBLE
                flQuasiObjectVoice.visibility = View.GONE
                rlQuasiObject.alpha = 1f
                tvTomatoTime.alpha = 1f
            }
        }
        dataBinding?.tvCartoonPauseRemind?.visibility = View.GONE
        dataBinding?.tvCartoonMatureRemind?.visibility = View.GONE
        dataBinding?.tomatoPauseGroup?.let {
            it.isVisible = false
        }
        dataBinding?.let {
            hideTab()
            it.tomatoIvClose.isVisible = false
            it.llHeaderRightContainer.isVisible = false
            it.tomatoTvRecord.isVisible = false
            it.tomatoTvStart.visibility = View.GONE
            it.tomatoClassicTvStart.visibility = View.GONE
            // While running, the pause button shows the stop string. pauseTomato switches it to
            // continue, and the shared toggle uses the state to choose.
            it.tomatoTvPause.text = getAppString(R.string.stop)
            it.tomatoClassicTvPause.text = getAppString(R.string.stop)
            updatePauseBtnBgAndTextColor(true)
            if (TomatoVerticalScreenSkinManager.isDefaultSkin()) {
                it.tomatoBg.background = TomatoVerticalScreenSkinManager.getDefaultSkinNormalBg()
                refreshStatusBar(ThemeManager.currentThemeColor.toInt())
                it.tomatoCircleProgress.setState(0)
            } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
                // The classic dial's maximum is the event duration in seconds for countdown, 1500
                // for 25 minutes, or 3600 for count-up.
                dataBinding?.classicMimicryView?.setTimeStatus(1)
                val tomatoTime = viewModel != null && viewModel?.model?.value != null &&
                        viewModel?.model?.value == 0
                if (tomatoTime) {
                    it.classicMimicryView.setTimeType(0)
                    it.classicMimicryView.setMaxProgress((eventTomatoSecond / 1000).toInt())
                } else {
                    it.classicMimicryView.setTimeType(1)
                    it.classicMimicryView.setMaxProgress((60 * 60))
                }
                it.classicMimicryView.setColorNoInvalidate(ThemeManager.currentThemeColor.toInt())
                it.classicMimicryView.updateBitmapNoInvalidate(ThemeManager.currentThemeColor.toInt())
            } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
                dataBinding?.rulerView?.setTimeStatus(1)
                val tomatoTime = viewModel != null && viewModel?.model?.value != null &&
                        viewModel?.model?.value == 0
                if (tomatoTime) {
                    dataBinding?.rulerView?.setTimeType((0))
                } else {
                    dataBinding?.rulerView?.setTimeType((1))
                }
            }
        }
    }

    /**
     * 更新暂停按钮的背景和文字颜色
     */
    private fun updatePauseBtnBgAndTextColor(pause: Boolean) {
        // true gives the running look, with the theme colour behind the stop label. false gives
        // the paused look, with the skin's pause colour. Skin type 3 and any other type are not
        // styled here.
        dataBinding?.let { binding ->
            when (TomatoVerticalScreenSkinManager.getCurrentSkinType()) {
                0 -> {
                    if (pause) {
                        binding.tomatoTvPause.background = R.drawable.cor_10.toDrawable(ThemeManager.currentThemeColor.toInt())
                        binding.tomatoTvPause.setTextColor(R.color.white.toColor())
                    } else {
                        binding.tomatoTvPause.background =
                            R.drawable.cor_10.toDrawable(TomatoVerticalScreenSkinManager.getDefaultSkinPauseColor())
                        binding.tomatoTvPause.setTextColor(R.color.white.toColor())
                    }
                }

                1 -> {
                    binding.tomatoTvPause.background =
                        TomatoVerticalScreenSkinManager.getClassicMimicryBtnDrawable()
                    if (pause) {
                        binding.tomatoTvPause.setTextColor(ThemeManager.currentThemeColor.toInt())
                    } else {
                        binding.tomatoTvPause.setTextColor(TomatoVerticalScreenSkinManager.getDefaultSkinPauseColor())
                    }

                }

                2 -> {
                    binding.tomatoTvPause.background =
                        TomatoVerticalScreenSkinManager.getQuasiObjectBtnDrawable()
                    binding.tomatoTvPause.setTextColor(Color.WHITE)
                }

            }

        }

    }

    /**
     * 设置沉浸栏颜色
     */
    private fun refreshStatusBar(color: Int) {
        // Applies the colour at 0.4 alpha with dark status and navigation icons.
        // refreshStatusBarNoAlpha uses the colour as given. Both do nothing when detached.
        activity?.let {
            val argbColor: Int = color.setAlpha(0.4f)
            ImmersionBar.with(requireActivity())
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(ColorUtils.int2ArgbString(argbColor))
                .fitsSystemWindows(true)
                .init()
        }
    }

    /**
     * 设置沉浸栏颜色
     */
    private fun refreshStatusBarNoAlpha(color: Int) {
        activity?.let {
            ImmersionBar.with(requireActivity())
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(ColorUtils.int2ArgbString(color))
                .fitsSystemWindows(true)
                .init()
        }
    }

    /**
     * 暂停番茄钟
     */
    internal fun pauseTomato(fromInitRunnableState: Boolean = false) {
        viewModel?.state?.value = TomatoStateEnum.STATE_PAUSE
        // Only the first pause records its start time. A second call while paused keeps the
        // earlier time, so the whole span is added when the timer resumes.
        if (MmkvUtils.getTomatoTimingPauseTime() < 0) {
            MmkvUtils.setTomatoTimingPauseTime(TimeUtils.getNowMills())
        }

        try {
            vibrator?.cancel()
            // The voice is paused rather than stopped, but the next startTomato stops it and
            // reposts the index, which builds a new player anyway.
            media?.pause()
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        dataBinding?.apply {
            hideTab()
            tomatoIvTitle.isVisible = false
            tomatoIvClose.isVisible = false
            llHeaderRightContainer.isVisible = false
            tomatoTvStart.isVisible = false
            tomatoStartGroup.isVisible = false
            tomatoIvSmallTomatoDefaultRest.isVisible = false
            // The pause panel copies the current time text. When called from initRunningState it
            // is blanked below, because the shown time has not been formatted yet at that point.
            tomatoTvPauseTime.text = tvTomatoTime.text
            tomatoTvPause.text = getAppString(R.string.msg_tomato_continue)
            tomatoClassicTvPause.text = getAppString(R.string.msg_tomato_continue)
            if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
                tomatoTvStop.isVisible = true
                tomatoTvPause.isVisible = true
                tomatoPauseGroup.isVisible = false
                // Skin type 2 shows pause by dimming its panel and time to half alpha and showing
                // the pause remind text, instead of showing the pause group.
                rlQuasiObject.alpha = 0.5f
                tvTomatoTime.alpha = 0.5f
                tvTomatoTime.isVisible = true
                tomatoTvRecord.isVisible = true
                tvCartoonPauseRemind.visibility = View.GONE
                tvQuasiObjectPauseRemind.visibility = View.VISIBLE
                if (viewModel?.model?.value == 0) {
                    showQuasiObjectRuler()
                } else {
                    hideQuasiObjectRuler()
                }
            } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 3) {
                tomatoTvStop.isVisible = false
                tomatoTvPause.isVisible = false
                tomatoPauseGroup.isVisible = false
                tvTomatoTime.isVisible = false
                tvCartoonTomatoTime.visibility = View.VISIBLE
                llCartoonNostart.visibility = View.GONE
                llCartoonStart.visibility = View.VISIBLE
                llCartoonMature.visibility = View.GONE
                ivCartoonExitRelax.visibility = View.GONE
                ivCartoonPause.setImageResource(R.drawable.iv_tomato_vertical_skin_cartoon_play)
                tvCartoonTomatoTime.visibility = View.VISIBLE
                tomatoTvRecord.isVisible = false
                tvCartoonPauseRemind.visibility = View.VISIBLE
                // The cartoon pause recolours the time text and scale with a fixed pause int and
                // forces a redraw; startTomato restores the theme colours.
                tvCartoonTomatoTime.setTextColor(-40351)
                circularScale.updateProgressColor(-40351)
                circularScale.invalidate()
            } else {
                if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
                    tomatoTvStop.isVisible = false
                    tomatoTvPause.isVisible = false
                    tomatoClassicTvStop.isVisible = true
                    tomatoClassicTvPause.isVisible = true
                    tomatoClassicTvPause.setTextColor(TomatoVerticalScreenSkinManager.getDefaultSkinPauseColor())
                } else {
                    //显示暂停后按钮
                    tomatoTvStop.isVisible = true
                    tomatoTvPause.isVisible = true
                    tomatoClassicTvStop.isVisible = false
                    tomatoClassicTvPause.isVisible = false
                }
                tomatoPauseGroup.isVisible = true
                rlQuasiObject.alpha = 1f
                tvTomatoTime.alpha = 1f
                tvTomatoTime.isVisible = false
                tomatoTvRecord.isVisible = true
                tvCartoonPauseRemind.visibility = View.GONE
            }
            tomatoTvStart.visibility = View.GONE
            tomatoClassicTvStart.visibility = View.GONE
            dataBinding?.tvCartoonMatureRemind?.visibility = View.GONE
            flQuasiObjectVoice.visibility = View.GONE
            if (fromInitRunnableState) {
                tomatoTvPauseTime.text = ""
            }
            updatePauseBtnBgAndTextColor(false)
            if (TomatoVerticalScreenSkinManager.isDefaultSkin()) {
                tomatoBg.background = TomatoVerticalScreenSkinManager.getDefaultSkinPauseBg()
                refreshStatusBar(TomatoVerticalScreenSkinManager.getDefaultSkinPauseColor())
                tomatoCircleProgress.setState(1)
            } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
                classicMimicryView.setColor(TomatoVerticalScreenSkinManager.getDefaultSkinPauseColor())
                classicMimicryView.updateBitmap(TomatoVerticalScreenSkinManager.getDefaultSkinPauseColor())
            }
        }
    }

    //   停止番茄钟
    private fun stopTomato() {
        // The earlier state is kept so "continue timing" can restore it. Meanwhile the state is
        // STOP, which updateTime ignores, and because the baseline keeps moving, the time spent in
        // the dialog is never counted.
        val oldTomatoStat = viewModel?.state?.value
        viewModel?.state?.value = TomatoStateEnum.STATE_STOP

        // Records a pause start when none is open, as pauseTomato does.
        if (MmkvUtils.getTomatoTimingPauseTime() < 0) {
            MmkvUtils.setTomatoTimingPauseTime(TimeUtils.getNowMills())
        }
        try {
            vibrator?.cancel()
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        val ctx = context
        // Under 60,000 ms of running time only abandon is offered, so sessions shorter than a
        // minute are never saved from here.
        if (runningRealTime < 60000) {
            //计时时间小于60秒就弹出提示放弃的dialog
            ctx?.let {
                DialogHelper.longTitleBottomDialog(it,
                    getAppString(R.string.msg_tomato_abondon_remind),
                    getAppString(R.string.continue_timing),
                    mutableListOf(getAppString(R.string.sure_abandon)),
                    //继续计时 恢复之前的状态
                    { viewModel?.state?.value = oldTomatoStat },
                    { which ->
                        run {
                            if (which == 0) {
                                //确定放弃
                                restoreView()
                                event?.let { event ->
                                    //计时放弃事件 放弃类型在name位置表示 :1下课/2中断
                                    val timeType =
                                        if (viewModel?.model?.value == 0) 2 else 1
                                    UMEvents.addTomatoUseInfo(2, timeType,
                                        getCurrentTimeByModel() / 1000,
                                        event.title)
                                }
                                UMEvents.pomodoro(3, 0, event?.title ?: "")
                                //计时依旧没完成 点击【放弃计时】 2,中断
                                UMEvents.pomodoro(4, 2, event?.title ?: "")
                            }
                        }
                    })
            }

        } else {
            // A countdown over a minute offers finish early, which saves the record, or abandon,
            // which does not. Count-up skips this dialog and goes straight to finishTomatoDialog.
            if (viewModel?.model?.value == 0) {
                //倒数模式
                ctx?.let {
                    DialogHelper.longTitleBottomDialog(it,
                        getAppString(R.string.msg_confirm_abandon_not_over_yet_pomodoro),
                        getAppString(R.string.continue_timing),
                        mutableListOf(getAppString(R.string.msg_tomato_finish_early),
                            getAppString(R.string.sure_abandon)),
                        //继续计时 恢复之前的状态
                        { viewModel?.state?.value = oldTomatoStat },
                        {
                            run {
                                when (it) {
//                                    立即完成
                                    0 -> {
                                        // saveTomato runs before restoreView because restoreView
                                        // zeroes runningRealTime, which the record's duration is
                                        // built from.
                                        saveTomato()
                                        restoreView()
                                        event?.let { event ->
                                            //计时放弃事件 放弃类型在name位置表示 :1下课/2中断
                                            val timeType =
                                                if (viewModel?.model?.value == 0) 2 else 1
                                            UMEvents.addTomatoUseInfo(2, timeType,
                                                getCurrentTimeByModel() / 1000,
                                                event.title)
                                        }

                                        UMEvents.pomodoro(3,
                                            getCurrentTimeByModel() / 60000,
                                            event?.title ?: "")
//                               番茄完成
                                        UMEvents.pomodoro(4, 1, event?.title ?: "")
                                    }
//                                    直接放弃
                                    1 -> {
                                        restoreView()
                                        event?.let { event ->
                                            //计时放弃事件 放弃类型在name位置表示 :1下课/2中断
                                            val timeType =
                                                if (viewModel?.model?.value == 0) 2 else 1
                                            UMEvents.addTomatoUseInfo(2, timeType,
                                                getCurrentTimeByModel() / 1000,
                                                event.title)
                                        }
                                        UMEvents.pomodoro(3,
                                            getCurrentTimeByModel() / 60000,
                                            event?.title ?: "")
                                        UMEvents.pomodoro(4, 2, event?.title ?: "")
                                    }
                                }
                            }
                        })
                }
//                正计时 默认弹出完成dialog
            } else {
                UMEvents.pomodoro(3, getCurrentTimeByModel() / 60000, event?.title ?: "")
                UMEvents.pomodoro(4, 1, event?.title ?: "")
                finishTomatoDialog()
            }
        }
    }

    /**
     * 完成番茄钟
     */
    private fun finishTomato(isRemindMature: Boolean = true) {
        // FINISH stops the tick from updating timing. isRemindMature false skips the sound and
        // vibration, which initRunningState uses for a countdown that ended while away.
        viewModel?.state?.value = TomatoStateEnum.STATE_FINISH
        context?.let {
            // The context is cast to Activity for the notification-tip dialog, so this needs an
            // Activity-backed context.
            NotificationTipTomatoDialog.showNotificationTipTomatoDialog(
                it as Activity, parentFragmentManager
            )
        }
        try {
            playMediaAndVibrator(isRemindMature)
            // The remind sound uses its own MediaPlayer in playMediaAndVibrator, so stopping media
            // afterwards only silences the looping voice.
            media?.stop()
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.let { NotificationUtils().tomatoRunningCancel(it) }
            }

            // 应用不在前台时发送完成通知
            if (activity !is BaseActivity || (activity as BaseActivity).isAppOnForeground.not()) {
                context?.let { NotificationUtils().tomatoNotification(it, false) }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        // Analytics reports the event's configured minutes, not the measured running time.
        event?.tomatoSecond?.let { tomatoSecond ->
            UMEvents.pomodoro(
                3, tomatoSecond, event?.title.orEmpty()
            )
        }
        UMEvents.pomodoro(
            4, 1, event?.title.orEmpty()
        )

        dataBinding?.run {
            tomatoIvTitle.isVisible = false
            tomatoStartGroup.isVisible = false
            tomatoIvSmallTomatoDefaultRest.isVisible = false
            hideTab()
            tomatoIvClose.isVisible = false
            llHeaderRightContainer.isVisible = false
            tomatoTvRecord.isVisible = false
            tomatoTvStart.isVisible = false


            tvCartoonTomatoTime.visibility = View.GONE
            tvTomatoTime.isVisible = false
            if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 3) {
                tvCartoonMatureRemind.visibility = View.VISIBLE
            } else {
                tvCartoonMatureRemind.visibility = View.GONE
            }

            //定义默认皮肤结束界面显示
            if (TomatoVerticalScreenSkinManager.isDefaultSkin()) {
                // The default skin fills the ring, switches to the finish background and status
                // colour, and uses the plain finish buttons instead of the classic ones.
                tomatoCircleProgress.setProgress(100f)
                tomatoCircleProgress.setState(2)
                tomatoBg.background = TomatoVerticalScreenSkinManager.getDefaultSkinMatureBg()

                refreshStatusBar(TomatoVerticalScreenSkinManager.getDefaultSkinMatureColor())
                tomatoFinishGroup.isVisible = true
                llDefaultMatureRemind.visibility = View.VISIBLE
                tomatoTvFinish.visibility = View.GONE

                tomatoClassicTvFinish1.isVisible = false
                tomatoClassicTvFinish2.isVisible = false
                tomatoTvFinish1.isVisible = true
                tomatoTvFinish2.isVisible = true
            } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
                classicMimicryView.setColor(
                    TomatoVerticalScreenSkinManager.getDefaultSkinMatureColor()
                )
                // The classic dial is set to a full 100 of 100 and redrawn in the finish colour.
                classicMimicryView.maxProgress = 100
                classicMimicryView.setProgress(classicMimicryView.maxProgress)
                //模拟时钟结束，滚轮结束，更新bitmap颜色
                classicMimicryView.updateBitmap(TomatoVerticalScreenSkinManager.getDefaultSkinMatureColor())

                tomatoFinishGroup.isVisible = true
                llDefaultMatureRemind.visibility = View.GONE
                tomatoTvFinish.visibility = View.VISIBLE
                tomatoClassicTvFinish1.isVisible = true
                tomatoClassicTvFinish2.isVisible = true
                tomatoTvFinish1.isVisible = false
                tomatoTvFinish2.isVisible = false
                tomatoClassicTvFinish1.setTextColor(TomatoVerticalScreenSkinManager.getDefaultSkinMatureColor())
            } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
                tomatoFinishGroup.isVisible = true
                llDefaultMatureRemind.visibility = View.GONE
                tomatoTvFinish.visibility = View.VISIBLE
                tvQuasiObjectPauseRemind.visibility = View.GONE
                hideQuasiObjectRuler()
            } else {
                llCartoonNostart.visibility = View.GONE
                llCartoonStart.visibility = View.GONE
                llCartoonMature.visibility = View.VISIBLE //卡通类型

                ivCartoonExitRelax.visibility = View.GONE
                tomatoFinishGroup.isVisible = false
                llDefaultMatureRemind.visibility = View.GONE
                tomatoTvFinish.visibility = View.GONE
                circularScale.apply {
                    updateProgressColor(ThemeManager.currentThemeColor.toInt()) // 设置进度颜色
                    setProgress(60) // 设置当前进度
                    tvCartoonTomatoTime.setTextColor(0xFF23262B.toInt()) // 设置底下时间文字颜色

                }
            }

            updateStartRelaxBtnBgAndTextColor()
            tomatoTvPause.isVisible = false
            tomatoTvStop.isVisible = false
            tomatoClassicTvPause.isVisible = false
            tomatoClassicTvStop.isVisible = false

        }

        dataBinding?.tvCartoonPauseRemind?.visibility = View.GONE

        // With auto rest enabled, rest starts one second later through postDelay.
        if (MmkvUtils.settingTomatoRestAuto) {
            postDelay({
                restTomato()
            }, 1000L)
        }

    }

    // 根据主题色更新开始休息按钮的背景和文字颜色
    private fun updateStartRelaxBtnBgAndTextColor() {
        // Styles the start-rest button for skin types 0 to 2. The cartoon skin uses its own image
        // button, so it has no branch.
        dataBinding?.run {
            when (TomatoVerticalScreenSkinManager.getCurrentSkinType()) {
                0 -> {
                    tomatoTvFinish1.background = R.drawable.cor_10.toDrawable(
                        TomatoVerticalScreenSkinManager.getDefaultSkinMatureColor()
                    )
                    tomatoTvFinish1.setTextColor(Color.WHITE)
                }

                1 -> {
                    tomatoTvFinish1.background =
                        TomatoVerticalScreenSkinManager.getClassicMimicryBtnDrawable()
                    tomatoTvFinish1.setTextColor(TomatoVerticalScreenSkinManager.getDefaultSkinMatureColor())
                }

                2 -> {
                    tomatoTvFinish1.setBackground(TomatoVerticalScreenSkinManager.getQuasiObjectBtnDrawable())
                    tomatoTvFinish1.setTextColor(Color.WHITE)
                }
            }
        }
    }

    // 根据主题色更新跳过休息按钮的背景和文字颜色
    private fun updateSkipRelaxBtnAndTextColor() {
        // Styles the skip-rest button for skin types 0 to 2. Types 0 and 1 show the rest label,
        // and type 2 hides it.
        dataBinding?.run {
            when (TomatoVerticalScreenSkinManager.getCurrentSkinType()) {
                0 -> {
                    tomatoTvRestSkip?.background = R.drawable.cor_10.toDrawable(
                        TomatoVerticalScreenSkinManager.getDefaultSkinRestColor()
                    )
                    tomatoTvRestSkip.setTextColor(Color.WHITE)
                    tomatoTvRest.visibility = View.VISIBLE;
                }

                1 -> {
                    tomatoTvRestSkip?.background =
                        TomatoVerticalScreenSkinManager.getClassicMimicryBtnDrawable()
                    tomatoTvRestSkip.setTextColor(TomatoVerticalScreenSkinManager.getDefaultSkinRestColor())
                    tomatoTvRest.visibility = View.VISIBLE;

                }

                2 -> {
                    tomatoTvRestSkip?.setBackground(TomatoVerticalScreenSkinManager.getQuasiObjectBtnDrawable())
                    tomatoTvRestSkip.setTextColor(Color.WHITE)
                    tomatoTvRest.visibility = View.GONE;

                }
            }
        }
    }

    /**
     * 进入休息阶段
     */
    private fun restTomato() {
        // Resets the baseline so the first rest tick measures from the moment rest begins.
        initRealTime = TimeUtils.getNowMills()
        viewModel?.state?.value = TomatoStateEnum.STATE_REST
        try {
            vibrator?.cancel()
            if (media != null) {
                media?.stop()
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        dataBinding?.tomatoStartGroup?.isVisible = false
        dataBinding?.tomatoPauseGroup?.isVisible = false
        dataBinding?.tomatoFinishGroup?.isVisible = false
        dataBinding?.llDefaultMatureRemind?.visibility = View.GONE
        dataBinding?.tomatoTvFinish?.visibility = View.GONE
        dataBinding?.tomatoIvTitle?.isVisible = false
        dataBinding?.tomatoClassicTvFinish1?.isVisible = false
        dataBinding?.tomatoClassicTvFinish2?.isVisible = false
        //更新跳过休息按钮和文字颜色
        updateSkipRelaxBtnAndTextColor()

        dataBinding?.let { binding ->
            var isDefaultSkin = TomatoVerticalScreenSkinManager.isDefaultSkin()
            var isClassicSkin = TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1
            var isQuasiObjectSkin = TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2
            if (isDefaultSkin) {
                binding.tomatoBg.background = TomatoVerticalScreenSkinManager.getDefaultSkinRestBg()
                //刷新状态栏颜色
                var color  = TomatoVerticalScreenSkinManager.getDefaultSkinRestColor()
                refreshStatusBar(color)
                binding.tomatoCircleProgress.setState(3)
                dataBinding?.tomatoRestGroup?.isVisible = true
                binding.tomatoIvSmallTomatoDefaultRest.isVisible = true
                binding.tomatoTvRestSkip.isVisible = true
                binding.tomatoClassicTvRestSkip.isVisible = false
            } else if (isClassicSkin){
                binding.classicMimicryView.setColor(TomatoVerticalScreenSkinManager.getDefaultSkinRestColor())
                // The classic dial's maximum becomes the rest length in seconds, and it starts
                // full and counts down during rest.
                binding.classicMimicryView.setMaxProgress(initTotalRest.toInt())
                binding.classicMimicryView.setProgress(binding.classicMimicryView.getMaxProgress())
                binding.classicMimicryView.updateBitmap(TomatoVerticalScreenSkinManager.getDefaultSkinRestColor())
                dataBinding?.tomatoRestGroup?.isVisible = true
                binding.tomatoIvSmallTomatoDefaultRest.isVisible = false
                binding.tomatoTvRestSkip.isVisible = false
                binding.tomatoClassicTvRestSkip.isVisible = true
                binding.tomatoClassicTvRestSkip.setTextColor(TomatoVerticalScreenSkinManager.getDefaultSkinRestColor())
            }else if(isQuasiObjectSkin){
                dataBinding?.tomatoRestGroup?.isVisible = true
                binding.tomatoTvRest.visibility = View.GONE
                //设置标尺初始进度
                binding.rulerView.setProgress((initTotalRest / 60).toInt())//标尺单位是分钟
                binding.tvQuasiObjectPauseRemind.visibility = View.GONE
                binding.tomatoIvSmallTomatoDefaultRest.isVisible = false
                if(viewModel?.model?.value == 0){
                    showQuasiObjectRuler()
                }else{
                    hideQuasiObjectRuler()
                }

            }else {
                binding.circularScale.updateProgressColor(ThemeManager.currentThemeColor.toInt())
                binding.circularScale.setProgress(0)
                dataBinding?.tomatoRestGroup?.isVisible = false
                binding.llCartoonNostart.visibility =View.GONE
                binding.llCartoonStart.visibility = View.GONE
                binding.llCartoonMature.visibility = View.GONE
                binding.ivCartoonExitRelax.visibility =  View.VISIBLE
                binding.tvCartoonTomatoTime.setTextColor(0xFF23262B.toInt())
                binding.tomatoIvSmallTomatoDefaultRest.isVisible = false
            }
            hideTab()
            dataBinding?.tvCartoonPauseRemind?.visibility = View.GONE
            binding.tomatoIvClose.isVisible = false
            binding.llHeaderRightContainer.isVisible = false
            binding.tomatoTvRecord.isVisible = false
            binding.tomatoTvStart.isVisible = false
            binding.tomatoIvVoice.isVisible = false
            binding.flQuasiObjectVoice.visibility = View.GONE
            binding.tomatoTvVoice.isVisible = false
            binding.tomatoIvSmallTomato.isVisible = false
        }
        dataBinding?.tvCartoonMatureRemind?.visibility =View.GONE
        // Rest starts at the full length, minus any time already spent when a rest start was
        // persisted. A 300 s rest started 120 s earlier leaves 180,000 ms.
        restRemainTime = initTotalRest * 1000

        if (MmkvUtils.getTomatoTimingRestTime() > 0) {
            restRemainTime -= (TimeUtils.getNowMills() - MmkvUtils.getTomatoTimingRestTime())
        } else {
            //记录休息开始的时间
            MmkvUtils.setTomatoTimingRestTime(TimeUtils.getNowMills())
        }

        // A rest that ran out while away is saved and reset at once, without waiting for a tick.
        if (restRemainTime <= 0){
            //休息时间已用完，保存番茄记录并恢复界面
            saveTomato()
            restoreView()
        }else{
            viewModel?.showTime?.postValue(restRemainTime)
            if(TomatoVerticalScreenSkinManager.getCurrentSkinType() == 3){
                dataBinding?.tvTomatoTime?.isVisible = false
                dataBinding?.tvCartoonTomatoTime?.visibility = View.VISIBLE
            }else{
                dataBinding?.tvTomatoTime?.isVisible = true
                dataBinding?.tvCartoonTomatoTime?.visibility = View.GONE
            }

        }
    }

    /**
     * 弹出结束番茄钟弹框
     */
    private fun finishTomatoDialog() {
        // The state is captured so the continue button can restore it.
        val state = viewModel?.state?.value

        try {
            vibrator?.cancel()
        } catch (e: Exception) {
            LogUtils.e(e)
        }


        context?.let { context ->
            if (isRunInMainActivity() || event?.eventID == "-100") {

                saveTomato()
                restoreView()
                context.sendBroadcast(Intent(context, EventChangeBroadcastReceiver::class.java).apply {
                    putExtra("state", 3)
                })
                return
            }


            //专注模式，到点弹dialog
            DialogHelper.longTitleBottomDialog(context, "", getAppString(R.string.continue_timing),
                mutableListOf(getAppString(R.string.event_have_finish), getAppString(R.string.event_not_finish)), {
                    // 继续计时，恢复弹框前的状态
                    viewModel?.state?.value = state
                }) { which ->



                saveTomato()
                // Both answers save and reset first. Answer 0 marks the event finished in the
                // database, unless it has the "-100" id, and closes the host. Answer 1 only
                // records usage.
                restoreView()

                if (which == 0) {
                    event?.let {
                        if (it.eventID != "-100") {
                            it.finishWork = 1
                            DBOpenHelper.getInstance().finishEvent(listOf(it), true)
                            UMEvents.finishEvent(9)
                            UMEvents.dealWithEvent(1, 9)
                        }
                    }
                    if (event?.eventID != "-100") {
                        finishActivity()
                    }
                    event?.let {
                        UMEvents.addTomatoUseInfo(1, if(viewModel?.model?.value == 0) 2 else 1, getCurrentTimeByModel()/1000, it.title)
                    }
                } else {
                    event?.let {
                        UMEvents.addTomatoUseInfo(1,
                            if(viewModel?.model?.value == 0) 2 else 1,
                            getCurrentTimeByModel()/1000, it.title)
                    }
                }
                //通知事件状态变化
                context.sendBroadcast(Intent(context, EventChangeBroadcastReceiver::class.java).apply {
                    putExtra("state", 3)
                })
            }
        }
    }

    /**
     * 保存专注记录
     */
    private fun saveTomato() {
        // Setting NULL first stops the tick from adding more time while the record is built.
        viewModel?.state?.value = TomatoStateEnum.STATE_NULL
        // The saved duration is whole minutes in seconds: 150,500 ms becomes 150 s, then 2 min,
        // then 120. In countdown it is capped at the event's minutes times 60.
        event?.let { event ->

            val timeInSeconds = (runningRealTime / 1000 / 60 * 60).toInt()

            val record = TomatoRecord().apply {
                eventID = event.eventID
                // Repeating events take repeatEventStartDate when present and fall back to
                // startDate; other events use startDate.
                startTime = if (event.repeatEvent?.isNotEmpty() == true) event.repeatEventStartDate ?: event.startDate else event.startDate
                o = if(viewModel?.model?.value == 0) timeInSeconds.coerceAtMost(event.tomatoSecond * 60) else timeInSeconds
                r = (initTotalRest * 1000 - restRemainTime).toInt()
                // The interval date is the current time minus the saved duration, so it marks when
                // the counted minutes began.
                timeInterval = TimeUtils.millis2Date(TimeUtils.getNowMills() - timeInSeconds * 1000)
                f = viewModel?.model?.value ?: 0
            }
            DBOpenHelper.getInstance().addEventTomatoRecord(record)
            // The daily total is keyed by a yyyy-MM-dd date: the repeat start date, or today, for
            // repeating events, and safeStartDate otherwise.
            val sdv = SimpleDateFormat("yyyy-MM-dd")
            val date = (event.repeatEventStartDate ?: Date())
            DBOpenHelper.getInstance().updateTomatoTotal(event.eventID,  sdv.format(if (event.repeatEvent.isNotEmpty()) date else event.safeStartDate), timeInSeconds, 1)
            HttpUtil.saveTomato(event, record, false)
        }

        // Clears the running flag even without an event, so initRunningState will not rebuild this
        // session.
        MmkvUtils.tomatoTimingCountdown = false
    }

    /**
     * Resets the timer screen to its idle layout for the current skin and clears the running state.
     */
    private fun restoreView(isCancelVibrator: Boolean = true) {
        viewModel?.state?.value = TomatoStateEnum.STATE_NULL
        try {
            if (isCancelVibrator) {
                vibrator?.cancel()
            }
            media?.stop()
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context?.let { NotificationUtils().tomatoRunningCancel(it) }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        // Vibration, player and notification are handled before this check. Without a binding the
        // method returns here, and the counters and persisted markers below stay as they were.
        val binding = dataBinding ?: return
        binding.tomatoIvSmallTomatoDefaultRest.isVisible = false
        binding.tomatoIvTitle.isVisible = isRunInMainActivity() || isRunInMoreFunctionActivity()
        if (TomatoVerticalScreenSkinManager.isDefaultSkin()) {
            binding.tomatoBg.background = TomatoVerticalScreenSkinManager.getDefaultSkinNormalBg()
            refreshStatusBar(ThemeManager.currentThemeColor.toInt())
            binding.tomatoCircleProgress.setState(0)
            if (viewModel?.model?.value == 0) {
                // The default ring shows the duration on a 180-minute scale: 25 minutes gives 25 *
                // 100 / 180 ≈ 13.9. Count-up shows an empty ring.
                val minutes = eventTomatoSecond / 1000 / 60
                binding.tomatoCircleProgress.setProgress(minutes * 100.0f / 180)
            } else {
                binding.tomatoCircleProgress.setProgress(0.0f)
            }
        } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
            dataBinding?.classicMimicryView?.setTimeStatus(0)
            binding.classicMimicryView.setColor(ThemeManager.currentThemeColor.toInt())
            if (viewModel?.model?.value == 0) {
                // In countdown the classic dial is scaled to 180 and set to the duration in
                // minutes; in count-up it is scaled to 3600 and set to zero.
                binding.classicMimicryView.setMaxProgress(180)
                binding.classicMimicryView.setProgress((eventTomatoSecond / 1000 / 60).toInt())
            } else {
                binding.classicMimicryView.setProgress(0)
                binding.classicMimicryView.setMaxProgress(3600)
            }
            binding.classicMimicryView.updateBitmap(ThemeManager.currentThemeColor.toInt())
        } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
            dataBinding?.rulerView?.setTimeStatus(0)
            if (viewModel?.model?.value == 0) {
                showQuasiObjectRuler()
                dataBinding?.rulerView?.setProgress((eventTomatoSecond / 1000 / 60).toInt())
            } else {
                hideQuasiObjectRuler()
                dataBinding?.rulerView?.setProgress(0)
            }
        } else {
            binding.circularScale.updateProgressColor(ThemeManager.currentThemeColor.toInt())
            binding.circularScale.setProgress(0)
        }
        dataBinding?.tvCartoonMatureRemind?.visibility = View.GONE
        dataBinding?.rlQuasiObject?.alpha = 1.0f
        dataBinding?.tvTomatoTime?.alpha = 1.0f
        dataBinding?.tomatoStartGroup?.isVisible = true
        dataBinding?.tomatoClassicTvRestSkip?.isVisible = false
        // Skin type 2 hides the start group here even though it was just shown, and uses its own
        // voice button and the plain start button.
        if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 2) {
            binding.tvTomatoTime.isVisible = true
            binding.tomatoTvRecord.isVisible = true
            binding.tomatoTvStart.isVisible = true
            dataBinding?.tomatoIvSmallTomato?.visibility = View.GONE
            dataBinding?.tomatoTvVoice?.visibility = View.GONE
            dataBinding?.tomatoIvVoice?.visibility = View.GONE
            dataBinding?.flQuasiObjectVoice?.visibility = View.VISIBLE
            dataBinding?.tomatoStartGroup?.isVisible = false
            binding.tvQuasiObjectPauseRemind.visibility = View.GONE
        } else if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 3) {
            dataBinding?.tomatoIvSmallTomato?.visibility = View.GONE
            dataBinding?.tomatoTvVoice?.visibility = View.GONE
            dataBinding?.tomatoIvVoice?.visibility = View.GONE
            dataBinding?.flQuasiObjectVoice?.visibility = View.GONE
            dataBinding?.tomatoStartGroup?.isVisible = false
            binding.llCartoonNostart.visibility = View.VISIBLE
            binding.llCartoonStart.visibility = View.GONE
            binding.llCartoonMature.visibility = View.GONE
            binding.ivCartoonExitRelax.visibility = View.GONE
            binding.tvCartoonTomatoTime.visibility = View.VISIBLE
            binding.tvTomatoTime.isVisible = false
            binding.tomatoTvRecord.isVisible = false
            binding.tomatoTvStart.isVisible = false
            binding.tvCartoonTomatoTime.setTextColor(0xFF23262B.toInt())
        } else {
            binding.tvTomatoTime.isVisible = true
            binding.tomatoTvRecord.isVisible = true
            if (TomatoVerticalScreenSkinManager.getCurrentSkinType() == 1) {
                binding.tomatoTvStart.isVisible = false
                binding.tomatoClassicTvStart.isVisible = true
            } else {
                binding.tomatoTvStart.isVisible = true
                binding.tomatoClassicTvStart.isVisible = false
            }
            dataBinding?.tomatoStartGroup?.isVisible = true
            dataBinding?.tomatoIvSmallTomato?.visibility = View.VISIBLE
            dataBinding?.tomatoTvVoice?.visibility = View.VISIBLE
            dataBinding?.tomatoIvVoice?.visibility = View.VISIBLE
            dataBinding?.flQuasiObjectVoice?.visibility = View.GONE
        }
        dataBinding?.tvCartoonPauseRemind?.visibility = View.GONE
        dataBinding?.tomatoPauseGroup?.isVisible = false
        dataBinding?.tomatoFinishGroup?.isVisible = false
        dataBinding?.llDefaultMatureRemind?.visibility = View.GONE
        dataBinding?.tomatoTvFinish?.visibility = View.GONE
        binding.tomatoClassicTvFinish1.isVisible = false
        binding.tomatoClassicTvFinish2.isVisible = false
        dataBinding?.tomatoRestGroup?.isVisible = false
        dataBinding?.tomatoTvRestSkip?.isVisible = false
        binding.llDefaultMatureRemind.visibility = View.GONE
        binding.tomatoTvFinish.visibility = View.GONE
        showTab()
        binding.tomatoIvClose.isVisible = !isRunInMainActivity()
        binding.llHeaderRightContainer.isVisible = true
        binding.tomatoTvStop.isVisible = false
        binding.tomatoTvPause.isVisible = false
        binding.tomatoClassicTvPause.isVisible = false
        binding.tomatoClassicTvStop.isVisible = false
        // Counters are reset before showTime is posted, so the idle display shows the full
        // duration in countdown and zero in count-up.
        runningRealTime = 0L
        viewModel?.showTime?.postValue(getCurrentTimeByModel())
        restRemainTime = initTotalRest * 1000
        // Clears all persisted session markers. A pause start of -1 means no pause, and a rest
        // start of 0 makes restTomato record a fresh one.
        MmkvUtils.tomatoTimingCountdown = false
        MmkvUtils.setTomatoTimingRestTime(0L)
        MmkvUtils.setTomatoTimingPauseTime(-1L)
        MmkvUtils.setTomatoTimingPauseTimeTotal(0L)
    }

    /**
     * 显示不同的tab
     */
    private fun showTab() {
        // Skin type 2 uses its own tab row and type 1 the classic tab. Every other type, the
        // cartoon skin included, uses tomatoModel.
        when (TomatoVerticalScreenSkinManager.getCurrentSkinType()) {
            2 -> {
                dataBinding?.tomatoModel?.visibility = View.GONE
                dataBinding?.llQuasiObjectTab?.visibility = View.VISIBLE
                dataBinding?.clClassicTab?.visibility = View.GONE
            }
            1 -> {
                dataBinding?.tomatoModel?.visibility = View.GONE
                dataBinding?.llQuasiObjectTab?.visibility = View.GONE
                dataBinding?.clClassicTab?.visibility = View.VISIBLE
            }
            else -> {
                dataBinding?.tomatoModel?.visibility = View.VISIBLE
                dataBinding?.llQuasiObjectTab?.visibility = View.GONE
                dataBinding?.clClassicTab?.visibility = View.GONE
            }
        }

    }

    private fun hideTab() {
        // Hides all three tab rows. Every active phase calls it, and restoreView shows the right
        // row again through showTab.
        dataBinding?.tomatoModel?.visibility = View.GONE
        dataBinding?.llQuasiObjectTab?.visibility = View.GONE
        dataBinding?.clClassicTab?.visibility = View.GONE
    }


    /**
     * 根据计时类型获取当前计时
     * 正向计时 runningRealTime，逆向计时eventTomatoSecond - runningRealTime
     */
    private fun getCurrentTimeByModel() =
        if (viewModel?.model?.value == 0) (eventTomatoSecond - runningRealTime) else runningRealTime

    private fun startTimer() {
        // The first tick runs one second after this call; each run then re-posts itself.
        mHandler.postDelayed(runnable, 1000)
    }

    private fun playMediaAndVibrator(isRemind: Boolean = true) {
        try {
            //播放提示音
            if (MmkvUtils.settingTomatoVoiced && isRemind && !mPlayingMedia) {
                mPlayingMedia = true
                val context = context
                if (context != null) {
                    // The saved REMINDVOICE index, 2 by default, picks from the map's values in
                    // iteration order. An out-of-range index throws, is caught and logged, and no
                    // sound plays.
                    val twoRemindVoiceList = RemindVoicesConstant.remindvoicesMap.values.toMutableList()
                    val index = SharedUtil.getInstance().getInt("REMINDVOICE", 2)
                    val twoResName = twoRemindVoiceList[index]
                    val resourceId =
                        activity?.packageName?.let {
                            context.resources
                                .getIdentifier(twoResName, "raw", it)
                        }
                    resourceId?.let { MediaPlayer.create(context, it) }?.apply {
                        setOnCompletionListener { mp ->
                            mPlayingMedia = false
                            // The completion listener releases each reminder player and clears the
                            // flag, so the next reminder can play.
                            mp.release()
                        }
                        start()
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
        try {
            vibrator?.apply {
                // Vibration needs the hardware, isRemind and the vibrator setting. Any current
                // vibration is cancelled first.
                if (hasVibrator() && isRemind) {
                    cancel()
                    // StartTomato手机振幅
                    if (MmkvUtils.settingTomatoVibrator) {
                        // The pattern waits 10 ms, then vibrates for 5000 ms, and a repeat index
                        // of -1 plays it once.
                        val pattern = longArrayOf(10, 5000)
                        vibrator?.vibrate(pattern, -1)
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }

    private fun formatMill2String(mill: Long): String {
        // Splits the milliseconds into hours, minutes and seconds. 3,725,000 gives "01:02:05". The
        // hour part is left out when it is zero, so 125,000 gives "02:05".
        val hour = TimeUnit.MILLISECONDS.toHours(mill)
        val minute = TimeUnit.MILLISECONDS.toMinutes(mill - TimeUnit.HOURS.toMillis(hour))
        val second = TimeUnit.MILLISECONDS.toSeconds(
            mill - (TimeUnit.HOURS.toMillis(hour) + TimeUnit.MINUTES.toMillis(
                minute
            ))
        )
        val hourS = if (hour > 0) String.format("%02d:", hour) else ""
        val minuteS = String.format("%02d:", minute)
        val secondS = String.format("%02d", second)
        return "$hourS$minuteS$secondS"
    }

    /**
     * 前往番茄钟横屏
     */
    private fun gotoTomatoLandscapeActivity() {
        // Only START and REST open landscape. The event is passed as a Parcelable together with
        // the channel key.
        if (viewModel?.state?.value == STATE_START || viewModel?.state?.value == STATE_REST) {
            context?.also {
                val intent = Intent(it, TomatoLandscapeActivity::class.java)
                intent.putExtra("event", this.event as Parcelable?)
                intent.putExtra("channelKey", getChannelKey())
                it.startActivity(intent)
                UMEvents.operationalBehavior(4, 8)
                UMEvents.pomodoro(11, true, event?.title ?: "")
            }
        }
    }

    /**
     * 番茄钟设置BottomDialog
     */
    private fun gotoTomatoSettingBottomDialog() {
        context?.apply {
            val dialog = TomatoSettingBottomDialog(
                this, R.style.BottomSheetDialog, event
            )
            // The dismiss listener reloads durations from event, so the time and dial match the
            // sheet's result.
            dialog.setOnDismissListener {
                updateEventTomatoSecond()
            }
            dialog.show()
        }
    }

    /**
     * 事件属性番茄钟时间和番茄码休息时长
     */
    internal fun updateEventTomatoSecond() {
        // Uses the same 25-minute default as initParameter. The display and dials update only in
        // countdown, because count-up does not depend on the duration.
        eventTomatoSecond = (event?.tomatoSecond ?: 25) * 60 * 1000L
        initTotalRest = getTomatoRestTime()
        if (viewModel?.model?.value == 0) {
            viewModel?.showTime?.postValue(getCurrentTimeByModel())
            updateSettingProgress()
        }
    }

    /**
     * 根据当前皮肤更新设置的进度
     */
    private fun updateSettingProgress() {
        // Puts each skin's setup control at its idle position. Countdown sets the duration in
        // minutes and count-up sets zero; the cartoon scale always starts empty.
        when (TomatoVerticalScreenSkinManager.getCurrentSkinType()) {
            3 -> {
                dataBinding?.circularScale?.setProgress(0)
            }
            2 -> {
                dataBinding?.apply {
                    if (viewModel?.model?.value == 0) {
                        val minute = eventTomatoSecond / 1000 / 60
                        rulerView.setTimeType(0)
                        rulerView.setProgress(minute.toInt())
                    } else {
                        rulerView.setTimeType(1)
                        rulerView.setProgress(0)
                    }
                }
            }
            1 -> {
                dataBinding?.apply {
                    if (viewModel?.model?.value == 0) {
                        classicMimicryView.setTimeType(0)
                        classicMimicryView.setColorNoInvalidate(ThemeManager.currentThemeColor.toInt())
                        val minute = eventTomatoSecond / 1000 / 60
                        // The classic dial is scaled in minutes up to 180 for countdown, and in
                        // seconds up to 3600 for count-up.
                        classicMimicryView.maxProgress = 180
                        classicMimicryView.setProgress(minute.toInt())
                    } else {
                        classicMimicryView.setTimeType(1)
                        classicMimicryView.setColorNoInvalidate(ThemeManager.currentThemeColor.toInt())
                        classicMimicryView.maxProgress = 3600
                        classicMimicryView.setProgress(0)
                    }

                }
            }
            0 -> {
                dataBinding?.apply {
                    if (viewModel?.model?.value == 0) {
                        val minute = eventTomatoSecond / 1000 / 60
                        // The default ring shows the minutes over 180 as a percent: 25 minutes
                        // gives about 13.9.
                        tomatoCircleProgress.setProgress((minute * 100f / 180))
                    } else {
                        tomatoCircleProgress.setProgress(0f)
                    }

                }
            }
        }
    }

    /**
     * 获取番茄钟休息时间
     * 当有EventID的时候从同码绑定关系的valueMap中获取各自的值，没有的话用默认的值
     */
    private fun getTomatoRestTime(): Long {
        // The rest length in seconds comes from the per-event map in MmkvUtils, keyed by event id.
        // A missing event, an empty id or a missing map entry falls back to
        // TomatoRestTimeDefault().
        fun defaultValue(): Long {
            return TomatoRestTimeDefault()
        }

        val eId = event?.takeIf {
            !it.eventID.isNullOrEmpty()
        }
        return eId?.let {
            MmkvUtils.tomatoRestTimeByEventID[it.eventID]?.toLong()
        } ?: defaultValue()
    }

    /**
     * 引导
     */
    private fun guide() {
        // The guide shows only once, because the flag is cleared before showing. A tap on its
        // image hides it.
        if (!MmkvUtils.isShowTomatoGuide) return
        MmkvUtils.isShowTomatoGuide = false
        dataBinding?.activityTomato2Guide?.let {
            it.isVisible = true
        }
        dataBinding?.activityTomato2IvGuide?.let {
            it.clickNopeShake {
                dataBinding?.activityTomato2Guide?.let {
                    it.isVisible = false
                }
            }
        }
    }

    override fun onDetach() {
        // Releases the shared dialogs and clears globalEvent, which is shared by every instance.
        super.onDetach()
        // 释放整个弹出框资源
        releaseTomatoDialog()
        globalEvent = null
    }

    /**
     * Calls release on each dialog this screen can open: ring, event list, replenish, classify and
     * replenish switch.
     */
    private fun releaseTomatoDialog() {
        //释放提醒震动dialog
        TomatoRingDialog.release()
        //释放切换事件dialog
        TomatoEventListDialog.release()
        //释放补充番茄dialog
        TomatoReplenishDialog.release()
        //释放切换分类dialog
        TomatoClassifyListDialog.release()
        //选择补充番茄弹窗
        TomatoReplenishSwitchDialog.release()
    }
}
