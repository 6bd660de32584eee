package com.syronor.qsg.ui.schedule

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.gyf.immersionbar.ImmersionBar
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.adapter.ListEventAdapter2
import com.syronor.qsg.adapter.ListEventFourAdapter
import com.syronor.qsg.databinding.FragmentSchedule2Binding
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.dailyReview.DailyReviewUtil
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.ScheduleVipNewComersView
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.toDrawable
import java.util.Date

class ScheduleFragment2 : BaseFragment(){

    internal var dataBinding: FragmentSchedule2Binding? = null
    internal val adapter by lazy {
        ListEventAdapter2()
    }
    private val adapterFour by lazy {
        ListEventFourAdapter()
    }
    private var isSelectAll: Boolean = false
    private var model: Boolean = false
    private var isResetBtVisible = false

    internal lateinit var viewModel: ScheduleViewModel2

    private var jiazhong: Boolean = false
    private var mInitAnim1: Boolean = false
    private var mInitAnim2: Boolean = false
    internal var mShowDateDialog: Boolean = false
    internal var mTimelineAdapter: ScheduleTimelineAdapter? = null
    internal var mTimelineLoadMoreCount: Int = 0
    internal var mTimelineRefreshMoreCount: Int = 0
    private var mTimelineSelectDate: Date = Date()
    private var mFirstSwitchTimeline: Boolean = true
    private var mRecycleViewCanScroll: Boolean = true
    /**
     * Read from ThemeManager on every access, so a theme change is picked up without recreating
     * the fragment.
     */
    internal val themeColor
        get() = ThemeManager.getCurrentThemeColor().toInt()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding and the view model must both exist before initView, which reads both through
        // its init steps.
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_schedule2, container, false)
        viewModel = ViewModelProvider(this).get(ScheduleViewModel2::class.java)
        initView()
        refreshDataByShow(false)
        return dataBinding?.root
    }


    private fun initView() {
        // Theme backgrounds are applied before the adapters and the timeline are set up. The
        // timeline is set up last because it may switch the whole page into timeline mode.
        initThemeColor()
        initObserve()
        initAdapter()
        initAdapterFour()
        initFinishGiveUpAdapter()
        initClick()
        guideAddEvent()
        initRefresh()
        checkShowOperationAndBanner()
        initTimelineView()
    }

    private fun initTimelineView() {
        // 1: timeline display mode
        if (MmkvUtils.getScheduleShowSelectMode() == 1){
            dataBinding?.let {
                it.llTimelineContainer.visibility = View.VISIBLE
                it.fragmentSchedule2IvBg.visibility = View.GONE
                switchTimelineMode()
            }
        }
        dataBinding?.let {
            // Exactly one "scroll to today" control is shown: the icon for Chinese, the text
            // button for other languages.
            it.tvTimelineScrollToToday?.visibility = if (!LanguageUtils.isZh()) View.VISIBLE else View.GONE
            it.ivTimelineScrollToToday?.visibility = if (LanguageUtils.isZh()) View.VISIBLE else View.GONE
        }
    }

    fun showTimelineGuideIfNeed() {
        // Int.MIN_VALUE is 0x80000000, a half-transparent black. Blending 75% toward it darkens
        // the status bar while the guide overlay is up.
        val barColor = ColorUtils.blendARGB(ThemeManager.getStatusThemeColor(), Int.MIN_VALUE,0.75f)
        if (MainActivity.mainActivity != null){
            ImmersionBar.with(MainActivity.mainActivity)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(com.blankj.utilcode.util.ColorUtils.int2ArgbString(barColor))
                .fitsSystemWindows(true)
                .init()
        }
        dataBinding?.let {
            it.flGuideIconBg.background = createTimelineIconContainerBg()
            it.timelineGuideScheduleSwitchTimeline.background = createTimelineSwitchBg()
            it.flTimelineGuideContainer.visibility = View.VISIBLE
        }
    }

    fun hideTimelineGuide(){
        dataBinding?.flTimelineGuideContainer?.visibility = View.GONE
        // Restores the normal status bar color. Pure-color themes use it at 40% alpha, the same
        // rule as createTimelineSwitchBg.
        var statusThemeColor = ThemeManager.getStatusThemeColor()
        if (ThemeManager.isPureColorTheme()) {
            statusThemeColor = setAlpha(statusThemeColor,0.4f)
        }
        if (MainActivity.mainActivity != null){
            ImmersionBar.with(MainActivity.mainActivity)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(com.blankj.utilcode.util.ColorUtils.int2ArgbString(statusThemeColor))
                .fitsSystemWindows(true)
                .init()
            MainActivity.mainActivity.hideBottomTabMask()
        }
    }

    private fun createTimelineIconContainerBg(): Drawable {
        val bg = GradientDrawable()
        bg.setColor(Color.WHITE)
        bg.cornerRadius = DensityUtil.dip2px(8.0f).toFloat()
        return bg
    }

    private fun checkShowTipLayout(){
        // The tip layout is hidden only for page style 3.
        dataBinding?.scheduleTipLayout?.visibility = if (MmkvUtils.getCurrentPageStyle() != 3) View.VISIBLE else View.GONE
    }

    private fun checkShowOperationAndBanner() {
        checkShowTipLayout()
        // Runs the banner checks off the main thread, so every view change inside them is posted
        // back to the view. Only one banner is shown, in priority order: newcomer offer, daily
        // review, notification permission, then the warm tip. Once one check returns true, the
        // later ones are never run.
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void?>() {
            override fun doInBackground(): Void? {
                if (!checkVipNewComersOffer() && !checkDailyReview()) {
                    if (!checkNotificationPermission()){
                        checkWarmTipAndIconAndBanner()
                    }

                }
                return null
            }

            override fun onSuccess(result: Void?) {

            }
        })
    }

    private fun checkWarmTipAndIconAndBanner(): Boolean{
        dataBinding?.let {
            // Hides the tip before deciding. When tips are turned off, the icon tip is shown
            // straight away. Otherwise the listener shows the icon tip once the tip is hidden.
            it.scheduleVTip.post{
                it.scheduleVTip.visibility = View.GONE
            }
            if (!MmkvUtils.isShowScheduleTip()){
                showIconTip()
                return false
            }
            it.scheduleVTip.setVisibilityChangedListener { visible: Boolean ->
                if (!visible) {
                    it.scheduleVTip.visibility = View.GONE
                    showIconTip()
                }
            }
            it.scheduleVTip.post {
                it.scheduleVTip.visibility = View.VISIBLE
                it.scheduleVTip.initTip()
            }

            // True means the warm tip is being shown.
            return true
        }
        return false
    }

    private fun checkNotificationPermission(): Boolean {
        dataBinding?.let {
            // Posts run in queue order, so this GONE is applied before any VISIBLE posted below,
            // and the later post wins.
            it.notificationTipView.post {
                it.notificationTipView.visibility = View.GONE
            }
            val showOrHide = it.notificationTipView.checkShowOrHide()
            if (showOrHide){
                it.notificationTipView.post {
                    it.notificationTipView.visibility = View.VISIBLE
                }
            }
            return showOrHide
        }
        return false
    }

    private fun checkDailyReview(): Boolean {
        dataBinding?.let {
            if (DailyReviewUtil.isNeedShowDailyReviewTip()) {
                it.dailyReviewLayout.post {
                    it.dailyReviewLayout.visibility = View.VISIBLE
                    it.dailyReviewLayout.initTip()
                }
                return true
            }else {
                it.dailyReviewLayout.post {
                    it.dailyReviewLayout.visibility = View.GONE
                }
            }
        }
        return false
    }

    //判断是否展示新人优惠
    private fun checkVipNewComersOffer(): Boolean {
        dataBinding?.let {
            it.vipNewcomersLayout.post {
                it.vipNewcomersLayout.visibility = View.GONE
            }
            // Returning false here lets the lower-priority banners run.
            if (UserManager.isVipNew()){
                return false
            }

            val firstEventCreateTime = MmkvUtils.getFirstEventCreateTime()
            if (StringUtils.isEmpty(firstEventCreateTime)){
                return false
            }

            val todayDay = TimeUtil.getDayStr(Date())
            val checkFourthToSevenDay = TimeUtil.checkFourthToSevenDay(firstEventCreateTime, todayDay)
            val checkRemindVip = MmkvUtils.getCloseMainPageVipDialogCount(todayDay) == 0


            // The empty pay listener means a successful payment causes no change in this fragment.
            if (checkRemindVip && checkFourthToSevenDay){
                it.vipNewcomersLayout.post {
                    it.vipNewcomersLayout.showVipRemind(object : ScheduleVipNewComersView.OnPaySuccessListener {
                        override fun onPaySuccess() {
                        }
                    })
                }
                return true
            }
        }
        return false
    }

    private fun createEventListDrawable(isCommonStyle: Boolean = false): Drawable? {
        val bg = GradientDrawable()
        // Pure-color themes get opaque white, except the common style, which stays translucent
        // white like every other theme.
        if (ThemeManager.isPureColorTheme()){
            if (isCommonStyle){
                bg.setColor(0x99FFFFFF.toInt())
            }else {
                bg.setColor(Color.WHITE)
            }
        }else {
            bg.setColor(0x99FFFFFF.toInt())
        }

        val cornerRadius = DensityUtil.dip2px(12.0f)
        // Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left. With 12dp,
        // only the top two corners are rounded and the bottom stays square.
        bg.cornerRadii = floatArrayOf(cornerRadius,cornerRadius,cornerRadius,cornerRadius,0.0f,0.0f,0.0f,0.0f )
        return bg
    }

    private fun createTipLayoutSpaceBg(): Drawable? {
        val bg = GradientDrawable()
        if (ThemeManager.isPureColorTheme()){
            bg.setColor(Color.WHITE)
        }else {
            bg.setColor(0x99FFFFFF.toInt())
        }
        return bg
    }

    private fun createTimelineSwitchBg(): Drawable? {
        var bgColor = ThemeManager.getStatusThemeColor()
        if (ThemeManager.isPureColorTheme()) {
            bgColor = setAlpha(bgColor,0.4f)
        }
        val bg = GradientDrawable()
        bg.setColor(bgColor)
        bg.cornerRadius = DensityUtil.dip2px(8.0f).toFloat()
        return bg
    }

    internal fun initThemeColor() {
        dataBinding?.let {
            it.fragmentSchedule2IvBg.background = ThemeManager.getCurrentPageBg()
            it.scheduleRvEvent.background = createEventListDrawable(true)
            it.scheduleComposeFinishGiveUp.background = createEventListDrawable()
            it.scheduleComposeMiniEvent.background = createEventListDrawable()
            it.llTimelineContainer.background = ThemeManager.getCurrentPageBg()
            it.smartRefreshLayout.background = createEventListDrawable()

            // Theme type 0 tints the add icon with the theme color at full alpha on a white
            // entrance background. Other theme types clear the background and keep the existing
            // icon.
            if (MmkvUtils.getThemeType() == 0){
                it.scheduleAddEvent.setImageDrawable(R.drawable.ic_add4.toDrawable(setAlpha(themeColor,1.0f)))
                it.scheduleAddEvent2.setImageDrawable(R.drawable.ic_add4.toDrawable(setAlpha(themeColor,1.0f)))
                it.scheduleAddEvent.background = R.drawable.bg_add_event_entrance_white.toDrawable()
                it.scheduleAddEvent2.background = R.drawable.bg_add_event_entrance_white.toDrawable()
            }else{
                it.scheduleAddEvent.background = null
                it.scheduleAddEvent2.background = null
            }
            //时间轴样式
            it.timelineScheduleAddEvent.setImageDrawable(R.drawable.ic_add4.toDrawable(setAlpha(themeColor,1.0f)))
            it.timelineScheduleAddEvent.background = R.drawable.bg_add_event_entrance_white.toDrawable()

            checkVipUpgradeShow()
        }

        addEventBtLocal()
    }


    override fun onDetach() {
        super.onDetach()
        dataBinding?.let {
            // Stops both Lottie add buttons so their infinite animations do not keep running after
            // the fragment leaves its activity.
            it.scheduleAddEvent3.pauseAnimation()
            it.scheduleAddEvent3.cancelAnimation()

            it.scheduleAddEvent4.pauseAnimation()
            it.scheduleAddEvent4.cancelAnimation()
        }
    }

    private fun initLottieAnim(view: LottieAnimationView) {
        // The current animation is stopped before a new file is loaded, so the old one does not
        // keep playing. REVERSE with INFINITE makes the animation play back and forth forever.
        view.pauseAnimation()
        view.cancelAnimation()
        view.setAnimation(ThemeManager.getAddEventJsonPath())
        view.setRepeatMode(ValueAnimator.REVERSE)
        view.setRepeatCount(ValueAnimator.INFINITE)
    }
}
