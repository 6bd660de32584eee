/*
 * Drives the schedule page: a plain event list, a four-quadrant list, Compose panels for finished
 * or given-up events and mini events, and a timeline mode, with the visible part chosen from
 * MmkvUtils.currentPageStyle. onCreateView inflates the binding and gets ScheduleViewModel2, then
 * initView wires theme, observers, adapters, clicks, pull-to-refresh, tips and the timeline, in
 * that order. LiveData from the view models (title, getEvents, getEventsFour, refresh and others)
 * call changeLayoutView and submit lists to the adapters. Batch actions read the selected events
 * from adapter.items and pass the work to viewModelScope coroutines. Timeline pages load on IO
 * threads around the shared anchor mTimelineSelectDate. Finished or given-up events wait in
 * Store.finishOrGiveUpEvent for a two-second undo, guarded by resetGeneration.
 */
package com.syronor.qsg.ui.schedule

import android.animation.ValueAnimator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.header.MaterialHeader
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.adapter.ListEventAdapter2
import com.syronor.qsg.adapter.ListEventFourAdapter
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.EventRemindTime
import com.syronor.qsg.bean.ScheduleListHeadBean2
import com.syronor.qsg.bean.ScheduleMoreData
import com.syronor.qsg.bean.Subtask
import com.syronor.qsg.bean.Tag
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.databinding.FragmentSchedule2Binding
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.http.HttpUtil
import com.syronor.qsg.router.BannerRouter
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.dailyReview.DailyReviewUtil
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.event.EventDetailActivity
import com.syronor.qsg.ui.miniEvent.AdapterMiniEvent
import com.syronor.qsg.ui.miniEvent.AddMiniEventDialog
import com.syronor.qsg.ui.schedule.adapter.AdapterFinishGiveUp
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.tomato.TomatoActivity2
import com.syronor.qsg.ui.view.ScheduleVipNewComersView
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.RefreshUserInfoListenerManager
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.addEventBtLongClickDrag
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.isVisible2
import com.syronor.qsg.util.notificationForeground.NotificationForegroundUtils
import com.syronor.qsg.util.postDelay
import com.syronor.qsg.util.px2Dp
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.runUIThread
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.util.vibratorClick
import com.syronor.qsg.vip.VipConfig
import com.syronor.qsg.vip.VipDataHelper
import com.syronor.qsg.vip.VipPrivilegeView
import com.syronor.qsg.vip.vipSchedulePage
import com.syronor.qsg.widget.bottomdialog.EventDateSettingDialog
import com.syronor.qsg.widget.bottomdialog.ScheduleDatePickBottomDialog
import com.syronor.qsg.widget.dialog.ArrangeDialog
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Fragment hosting the schedule page; nearly every view access goes through dataBinding?., so
 * calls made while no view exists do nothing instead of throwing.
 */
class ScheduleFragment2 : BaseFragment(){

    /**
     * Null until onCreateView assigns it. It is internal, so other code in this module that gets
     * this fragment passed in can reach the views.
     */
    internal var dataBinding: FragmentSchedule2Binding? = null
    /**
     * Created lazily with an empty list; initAdapter attaches the view model, and updateEvent
     * later replaces the contents through submitList.
     */
    internal val adapter by lazy {
        ListEventAdapter2(ArrayList())
    }
    /**
     * Backs scheduleRvFour; it only gets data through the getEventsFour observer, and only while
     * that list is visible.
     */
    private val adapterFour by lazy {
        ListEventFourAdapter()
    }
    /**
     * Mirrors the selectAll LiveData so the select-all button can flip it locally before asking
     * the adapter to select or clear every row.
     */
    private var isSelectAll: Boolean = false
    /**
     * Batch-selection flag set by changeModel; changeLayoutView reads it to hide the more menu and
     * timeline switch while selecting.
     */
    private var model: Boolean = false
    /**
     * True from the first finish or give-up until the undo button hides again; it stops a second
     * hide timer from being scheduled.
     */
    private var isResetBtVisible = false
    /**
     * Bumped when the user taps undo, so hide callbacks scheduled before that compare their
     * captured value, see a mismatch and return.
     */
    private var resetGeneration = 0

    internal lateinit var viewModel: ScheduleViewModel2

    /**
     * Set when another event is finished while the undo button is already showing; the pending
     * hide callback then clears it and waits another two seconds.
     */
    private var jiazhong: Boolean = false
    /**
     * Whether scheduleAddEvent3 already has its Lottie animation loaded; the refreshTheme observer
     * clears it so the next addEventBtLocal loads the new theme's file.
     */
    private var mInitAnim1: Boolean = false
    /**
     * Same as mInitAnim1, but for scheduleAddEvent4.
     */
    private var mInitAnim2: Boolean = false
    /**
     * Picks the up or down arrow after the title for page styles -1 and 3; it is true only while
     * the range dialog opened from the title is showing.
     */
    internal var mShowDateDialog: Boolean = false
    internal var mTimelineAdapter: ScheduleTimelineAdapter? = null
    /**
     * Number of load-more pages fetched since the last full timeline reload; setTimelineData and
     * the adapter's resetLoadCount callback set it back to 0.
     */
    internal var mTimelineLoadMoreCount: Int = 0
    /**
     * Number of pull-down pages fetched since the last full reload, reset like
     * mTimelineLoadMoreCount.
     */
    internal var mTimelineRefreshMoreCount: Int = 0
    /**
     * Anchor date of the timeline: the title shows it, setTimelineData loads around it, and item
     * clicks, the date picker and scrolling all change it.
     */
    private var mTimelineSelectDate: Date = Date()
    /**
     * Lets switchTimelineMode build the timeline only on its first call in this fragment instance.
     */
    private var mFirstSwitchTimeline: Boolean = true
    /**
     * Read by the timeline layout manager's canScrollVertically; setTimelineData sets it false
     * while the VIP upgrade overlay covers the list.
     */
    private var mRecycleViewCanScroll: Boolean = true
    /**
     * Kept in a field so onDestroyView removes the same instance that initObserve added to the
     * shared manager.
     */
    private var refreshUserInfoListener: RefreshUserInfoListenerManager.OnRefreshListener? = null
    /**
     * Read again on each access, so after a theme change the next use of this value already
     * returns the new color.
     */
    internal val themeColor
        get() = ThemeManager.currentThemeColor.toInt()

    /**
     * The binding and the view model have to exist before initView, since its observers and
     * adapters use both; refreshDataByShow(false) then applies the theme and requests user data.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_schedule2, container, false)
        viewModel = ViewModelProvider(this).get(ScheduleViewModel2::class.java)
        initView()
        refreshDataByShow(false)
        return dataBinding?.root
    }


    /**
     * Order matters: initThemeColor runs addEventBtLocal, which sets which add buttons are
     * visible, and guideAddEvent reads that visibility afterwards; initTimelineView comes last
     * because it may build the timeline and load its data at once.
     */
    private fun initView() {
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

    /**
     * When the saved display mode is 1, the page opens straight in timeline mode, with the page
     * background image hidden behind the timeline container.
     */
    private fun initTimelineView() {
        // 1: timeline display mode
        if (MmkvUtils.scheduleShowSelectMode == 1){
            dataBinding?.let {
                it.llTimelineContainer.visibility = View.VISIBLE
                it.fragmentSchedule2IvBg.visibility = View.GONE
                switchTimelineMode()
            }
        }
        // The scroll-to-today control is a text label when the language is not Chinese and an icon
        // when it is; the ?. covers layouts where either view is missing.
        dataBinding?.let {
            it.tvTimelineScrollToToday?.visibility = if (!LanguageUtils.isZh()) View.VISIBLE else View.GONE
            it.ivTimelineScrollToToday?.visibility = if (LanguageUtils.isZh()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Shows the timeline guide overlay each time it is called; no condition is checked here. The
     * status bar color is the status theme color blended 75% toward Int.MIN_VALUE, which read as
     * ARGB is half-transparent black, so the bar darkens along with the overlay.
     */
    fun showTimelineGuideIfNeed() {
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

    /**
     * Undoes showTimelineGuideIfNeed: hides the overlay and resets the status bar to the theme
     * color, at 40% alpha for pure-color themes, which matches createTimelineSwitchBg, and clears
     * the bottom tab mask.
     */
    fun hideTimelineGuide(){
        dataBinding?.flTimelineGuideContainer?.visibility = View.GONE
        var statusThemeColor = ThemeManager.getStatusThemeColor()
        if (ThemeManager.isPureColorTheme()) {
            statusThemeColor = statusThemeColor.setAlpha(0.4f)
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

    /**
     * White fill with 8 dp corners behind the icon in the timeline guide.
     */
    private fun createTimelineIconContainerBg(): Drawable {
        val bg = GradientDrawable()
        bg.setColor(Color.WHITE)
        bg.cornerRadius = DensityUtil.dip2px(8.0f).toFloat()
        return bg
    }

    /**
     * The tip area is shown for every page style except 3, the quadrant page.
     */
    private fun checkShowTipLayout(){
        dataBinding?.scheduleTipLayout?.visibility = if (MmkvUtils.currentPageStyle != 3) View.VISIBLE else View.GONE
    }

    /**
     * On an IO thread, picks at most one prompt in priority order: newcomer VIP offer, then daily
     * review, then the notification tip, then the warm tip, red dot or banner. A later check runs
     * only when every earlier one returned false; visibility changes inside the checks are posted
     * to their views, so they take effect on the main thread.
     */
    private fun checkShowOperationAndBanner() {
        checkShowTipLayout()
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

    /**
     * Returns true when the warm tip is going to be shown and false when tips are turned off or no
     * binding exists.
     */
    private fun checkWarmTipAndIconAndBanner(): Boolean{
        dataBinding?.let {
            // Hides the tip before deciding. When tips are turned off, the icon tip is shown
            // straight away, and the banner is checked when it is not; otherwise the listener
            // does both once the tip is hidden.
            it.scheduleVTip.post{
                it.scheduleVTip.visibility = View.GONE
            }
            if (!MmkvUtils.isShowScheduleTip){
                if (!showIconTip()) checkShowBanner()
                return false
            }
            it.scheduleVTip.setVisibilityChangedListener(WarmTipHideAction(it, this))
            // This post follows the GONE post above on the same view's queue, so the tip is hidden
            // first and then shown with initTip.
            it.scheduleVTip.post {
                it.scheduleVTip.visibility = View.VISIBLE
                it.scheduleVTip.initTip()
            }

            return true
        }
        return false
    }

    /**
     * Hides the notification tip, then lets the view itself decide through checkShowOrHide; its
     * result is returned, so a true answer stops the rest of the prompt chain.
     */
    private fun checkNotificationPermission(): Boolean {
        dataBinding?.let {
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

    /**
     * Shows the daily review card when DailyReviewUtil asks for it and returns true; otherwise it
     * posts GONE and returns false so the next prompt is tried.
     */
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
        // Shows the newcomer offer only if the user is not VIP, a first event creation day is
        // stored, today falls between the fourth and seventh day after it, and the main-page VIP
        // dialog has not been closed today; the view is hidden first in every case.
        dataBinding?.let {
            it.vipNewcomersLayout.post {
                it.vipNewcomersLayout.visibility = View.GONE
            }
            if (UserManager.isVipNew()){
                return false
            }

            val firstEventCreateTime = MmkvUtils.getFirstEventCreateTime()
            if (StringUtils.isEmpty(firstEventCreateTime)){
                return false
            }

            val todayDay = TimeUtil.getDayStr(Date())
            // The !! holds because StringUtils.isEmpty returned true for null above, and that
            // branch returns.
            val checkFourthToSevenDay = TimeUtil.checkFourthToSevenDay(firstEventCreateTime!!, todayDay)
            val checkRemindVip = MmkvUtils.getCloseMainPageVipDialogCount(todayDay) == 0


            if (checkRemindVip && checkFourthToSevenDay){
                it.vipNewcomersLayout.post {
                    // The pay-success listener has an empty body, so nothing here reacts when a
                    // purchase completes.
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

    /**
     * Builds the card behind the list panels: only the top corners are rounded, since cornerRadii
     * takes x and y pairs for top-left, top-right, bottom-right and bottom-left, and only the
     * first four values are nonzero. 0x99FFFFFF is white with alpha 0x99, about 60% opaque; it
     * needs .toInt() because the literal does not fit in a signed Int.
     */
    private fun createEventListDrawable(isCommonStyle: Boolean = false): Drawable? {
        val bg = GradientDrawable()
        // Pure-color themes get solid white, except the common list style, which keeps the
        // translucent white used by every other theme.
        if (ThemeManager.isPureColorTheme()){
            if (isCommonStyle){
                bg.setColor(0x99FFFFFF.toInt())
            }else {
                bg.setColor(Color.WHITE)
            }
        }else {
            bg.setColor(0x99FFFFFF.toInt())
        }

        val cornerRadius = DensityUtil.dip2px(12.0f).toFloat()
        bg.cornerRadii = floatArrayOf(cornerRadius,cornerRadius,cornerRadius,cornerRadius,0.0f,0.0f,0.0f,0.0f )
        return bg
    }

    /**
     * Same color rule as createEventListDrawable for pure-color themes, but with no rounded
     * corners.
     */
    private fun createTipLayoutSpaceBg(): Drawable? {
        val bg = GradientDrawable()
        if (ThemeManager.isPureColorTheme()){
            bg.setColor(Color.WHITE)
        }else {
            bg.setColor(0x99FFFFFF.toInt())
        }
        return bg
    }

    /**
     * Background for the timeline switch button in the guide, using the status theme color at 40%
     * alpha on pure-color themes.
     */
    private fun createTimelineSwitchBg(): Drawable? {
        var bgColor = ThemeManager.getStatusThemeColor()
        if (ThemeManager.isPureColorTheme()) {
            bgColor = bgColor.setAlpha(0.4f)
        }
        val bg = GradientDrawable()
        bg.setColor(bgColor)
        bg.cornerRadius = DensityUtil.dip2px(8.0f).toFloat()
        return bg
    }

    /**
     * Applies the current theme to backgrounds and add buttons. For themeType 0 the two static add
     * buttons get the add icon tinted with the opaque theme color on a white backing; other theme
     * types clear that backing. The timeline add button is styled the same way under every theme.
     */
    internal fun initThemeColor() {
        dataBinding?.let {
            it.fragmentSchedule2IvBg.background = ThemeManager.getCurrentPageBg()
            it.scheduleRvEvent.background = createEventListDrawable(true)
            it.scheduleComposeFinishGiveUp.background = createEventListDrawable()
            it.scheduleComposeMiniEvent.background = createEventListDrawable()
            it.llTimelineContainer.background = ThemeManager.getCurrentPageBg()
            it.smartRefreshLayout.background = createEventListDrawable()

            if (MmkvUtils.themeType == 0){
                it.scheduleAddEvent.setImageDrawable(R.drawable.ic_add4.toDrawable(themeColor.setAlpha(1.0f)))
                it.scheduleAddEvent2.setImageDrawable(R.drawable.ic_add4.toDrawable(themeColor.setAlpha(1.0f)))
                it.scheduleAddEvent.background = R.drawable.bg_add_event_entrance_white.toDrawable()
                it.scheduleAddEvent2.background = R.drawable.bg_add_event_entrance_white.toDrawable()
            }else{
                it.scheduleAddEvent.background = null
                it.scheduleAddEvent2.background = null
            }
            //时间轴样式
            it.timelineScheduleAddEvent.setImageDrawable(R.drawable.ic_add4.toDrawable(themeColor.setAlpha(1.0f)))
            it.timelineScheduleAddEvent.background = R.drawable.bg_add_event_entrance_white.toDrawable()

            // Rechecks the VIP upgrade bar here, because a theme refresh comes through this method
            // too.
            checkVipUpgradeShow()
        }

        // Outside the let, but addEventBtLocal checks the binding itself, so this is still a no-op
        // before the view exists.
        addEventBtLocal()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Added again by the next onCreateView.
        RefreshUserInfoListenerManager.getInstance().removeListener(refreshUserInfoListener)
    }

    /**
     * Stops both Lottie add buttons when the fragment leaves its activity, so their endless
     * animations do not keep running.
     */
    override fun onDetach() {
        super.onDetach()
        dataBinding?.let {
            it.scheduleAddEvent3.pauseAnimation()
            it.scheduleAddEvent3.cancelAnimation()

            it.scheduleAddEvent4.pauseAnimation()
            it.scheduleAddEvent4.cancelAnimation()
        }
    }

    /**
     * Pauses and cancels before swapping in the theme's animation file so the previous composition
     * is not left playing. REVERSE with INFINITE makes the animation run forward and back without
     * end.
     */
    private fun initLottieAnim(view: LottieAnimationView) {
        view.pauseAnimation()
        view.cancelAnimation()
        view.setAnimation(ThemeManager.getAddEventJsonPath())
        view.setRepeatMode(ValueAnimator.REVERSE)
        view.setRepeatCount(ValueAnimator.INFINITE)
    }


    /**
     * 根据当前主题显示或隐藏添加日程按钮.
     * isGlobal 是否显示添加按钮
     */
    private fun addEventBtLocal(isGlobal: Boolean = true) {
        // Pure-color themes use the static buttons 1 and 2; other themes use the Lottie buttons 3
        // and 4. addEventAtRight picks the button of each pair (1 or 3 when true, 2 or 4 when
        // false), and isGlobal false hides all four. Example: a non-pure theme with
        // addEventAtRight true and isGlobal true leaves only scheduleAddEvent3 visible and
        // playing.
        dataBinding?.apply {
            if (ThemeManager.isPureColorTheme()) {
                // 纯色主题
                scheduleAddEvent.isVisible2 = isGlobal && MmkvUtils.addEventAtRight
                scheduleAddEvent2.isVisible2 = isGlobal && !MmkvUtils.addEventAtRight
                // A hidden Lottie button is paused first so it does not keep animating while
                // invisible.
                if (scheduleAddEvent3.isAnimating) {
                    scheduleAddEvent3.pauseAnimation()
                }
                scheduleAddEvent3.isVisible2 = false
                if (scheduleAddEvent4.isAnimating) {
                    scheduleAddEvent4.pauseAnimation()
                }
                scheduleAddEvent4.isVisible2 = false
            } else {
                // 其他主题
                scheduleAddEvent.isVisible2 = false
                scheduleAddEvent2.isVisible2 = false
                scheduleAddEvent3.isVisible2 = isGlobal && MmkvUtils.addEventAtRight
                // Reads back the visibility just set, so playback starts only on the button that
                // is actually shown.
                if (scheduleAddEvent3.isVisible2) {
                    // The animation file is loaded only once per flag; refreshTheme clears the
                    // flags so a new theme loads its own file.
                    if (!mInitAnim1) {
                        initLottieAnim(scheduleAddEvent3)
                        mInitAnim1 = true
                    }
                    scheduleAddEvent3.playAnimation()
                }
                scheduleAddEvent4.isVisible2 = isGlobal && !MmkvUtils.addEventAtRight
                if (scheduleAddEvent4.isVisible2) {
                    if (!mInitAnim2) {
                        initLottieAnim(scheduleAddEvent4)
                        mInitAnim2 = true
                    }
                    scheduleAddEvent4.playAnimation()
                }
            }
        }
    }

    private fun addEventBtVisible(): Boolean {
        // True if any of the four add buttons is visible; with no binding it also answers true.
        dataBinding?.apply {
            return scheduleAddEvent.visibility == View.VISIBLE
                    || scheduleAddEvent2.visibility == View.VISIBLE
                    || scheduleAddEvent3.isVisible2
                    || scheduleAddEvent4.isVisible2
        }
        return true
    }


    // Binds the view models' live data and the user info listener to the views
    private fun initObserve() {
        // The Compose panels get their view models here: the finish or give-up panel uses
        // baseViewModel, and the mini-event panel uses this fragment's viewModel.
        baseViewModel?.let { baseModel ->
            dataBinding?.scheduleComposeFinishGiveUp?.setContent {
                AdapterFinishGiveUp.ContentFinishGiveUp(baseModel)
            }
        }
        viewModel?.let { scheduleModel ->
            dataBinding?.scheduleComposeMiniEvent?.setContent {
                AdapterMiniEvent.ContentMiniEvent(scheduleModel)
            }
        }
        // removeAllViews before addView keeps a single VIP privilege view when this runs again on
        // a new view.
        dataBinding?.scheduleRvFourVip?.run {
            removeAllViews()
            addView(context?.let { VipPrivilegeView(it, null, VipDataHelper.PENDING_QUADRANTS) })
        }
        // Builds the title span for each page style: styles -1 and 3 add the arrow that opens the
        // range dialog, style 1 may shorten the text, and styles 4 and 5 also rearrange the
        // layout.
        viewModel?.title?.observe(this) {
            SpanUtils.with(dataBinding?.scheduleTvTitle).run {
                when (MmkvUtils.currentPageStyle) {
                    -1, 3 -> {
                        append(it)
                        appendSpace(6f.dp2px)
                        if (mShowDateDialog) appendImage(R.drawable.ic_schedule_title_up_arrow.toDrawable())
                        else appendImage(R.drawable.ic_schedule_title_down_arrow.toDrawable())
                    }

                    0 -> {
                        append(it)
                    }

                    1 -> {
                        // The title is measured with a bare Paint at textSize 17 px, and the width
                        // is converted to dp for the 55 dp limit.
                        var isOverLong = false //是否超长加省略号
                        val paint = Paint()
                        paint.textSize = 17f
                        if (paint.measureText(it).px2Dp > 55) {
                            isOverLong = true
                            var shortTitle = ""
                            // Grows a prefix one character at a time until prefix plus "..." is at
                            // least 55 dp wide or the text runs out. Example: if "AB..." is 40 dp,
                            // "ABC..." 50 dp and "ABCD..." 58 dp, the loop stops with "ABCD" and
                            // appends "ABCD...". A one-character title is never shortened.
                            if (it.length > 1) {
                                var i = 1
                                var width = 0
                                try {
                                    while (i < it.length && width < 55) {
                                        shortTitle = it.substring(0, i)
                                        width = paint.measureText("$shortTitle...").px2Dp
                                        i++
                                    }
                                    append("$shortTitle...")
                                } catch (e: Exception) {
                                    append(it)
                                }
                            } else {
                                isOverLong = false
                            }
                        }

                        if (!isOverLong) {
                            append(it)
                        }
                    }

                    2 -> {
                        append(it)
                    }

                    // Styles 4 and 5 switch the layout from the title observer because those pages
                    // show the Compose panel instead of a list that would trigger changeLayoutView
                    // from the event observers.
                    4, 5 -> {
                        append(it)
                        appendSpace(6f.dp2px)
                        changeLayoutView(MmkvUtils.currentPageStyle)
                    }

                    else -> {
                        append(it)
                        appendSpace(6f.dp2px)
                    }
                }
                create()
            }
        }
        // Runs for every emitted list. On style 1 with a classification of type 1 it shows the
        // mini-event panel (layout 6) and returns early, which also skips the tip check and both
        // guide updates. Otherwise layout -2 falls through to the default list branch and the list
        // is submitted.
        viewModel?.getEvents?.observe(this) {
            it?.apply {
                if (MmkvUtils.currentPageStyle == 1 && DBOpenHelper.getInstance().getClassficationByID(
                        MmkvUtils.currentPageId
                    ).type == 1
                ) {
                    changeLayoutView(6)
                    return@observe
                }
                changeLayoutView(-2)
                updateEvent(this)
            }
            checkShowTipLayout()
            guideOverdue(it)
            guideScroll(it)
        }
        // When user info changes elsewhere, the events are reloaded with the current context, if
        // the fragment still has one.
        refreshUserInfoListener = RefreshUserInfoListenerManager.OnRefreshListener {
            context?.apply {
                viewModel?.updateEvents(this)
            }
        }
        RefreshUserInfoListenerManager.getInstance().addListener(refreshUserInfoListener)
        // The quadrant data always switches to layout 3, but the list is submitted only when
        // scheduleRvFour is visible, which changeLayoutView allows only for VIP users. The guides
        // are called with null so their marks are hidden on this page.
        viewModel?.getEventsFour?.observe(this) {
            it?.apply {
                changeLayoutView(3)
                if (dataBinding?.scheduleRvFour?.isVisible == true) {
                    adapterFour.submitList(this)
                }
            }
            checkShowTipLayout()
            guideOverdue(null)
            guideScroll(null)
        }
        // Keeps the select-all label and the local isSelectAll flag in line with the view model.
        viewModel?.selectAll?.observe(this) {
            dataBinding?.scheduleTvSelectAll?.text =
                getAppString(if (it) R.string.msg_cancel_select_all else R.string.selectAll)
            isSelectAll = it
        }

        baseViewModel?.changePage?.observe(this) {
            changePage(it)
        }
        // After an event is added: rechecks the VIP bar, reloads the events and broadcasts state
        // -1 to EventChangeBroadcastReceiver.
        baseViewModel?.addEvent?.observe(this) {
            checkVipUpgradeShow()
            it?.apply {
                context?.apply {
                    viewModel?.updateEvents(this)
                }
                run {
                    val intent = Intent(context, EventChangeBroadcastReceiver::class.java)
                    intent.putExtra("state", -1)
                    context?.sendBroadcast(intent)
                }
            }
        }
        // A general refresh reloads the events and, on Android O and later, starts the always-on
        // notification service two seconds later; it also rechecks the add-event guide and
        // rebuilds the timeline data.
        baseViewModel?.refresh?.observe(this) {
            context?.apply {
                viewModel?.updateEvents(this)
            }
            context?.apply {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    postDelay({
                        NotificationForegroundUtils.startAlwaysServer(this)
                    }, 2000L)
                }
            }
            guideAddEvent()
            setTimelineData()
        }
        // The scroll guide mark disappears once the view model reports a scroll.
        viewModel?.scrollEvent?.observe(this) { scroll ->
            if (scroll) {
                dataBinding?.scheduleMarkGuideScroll?.isVisible = false
            }
        }
        // The overdue guide mark disappears once the view model reports a long click.
        viewModel?.longClick?.observe(this) { longClick ->
            if (longClick) {
                dataBinding?.scheduleMarkGuideOverdue?.isVisible = false
            }
        }
        // Ignored while the add-event panel is already on screen; otherwise the panel opens 500 ms
        // later with the received value.
        baseViewModel?.openAddEventInSchedule?.observe(this) {
            if (dataBinding?.addeventView?.isShown == true) return@observe
            dataBinding?.addeventView?.postDelayed({
                addEvent(it)
            }, 500L)
        }
        // The all-finished wording and image are used only on style -1; on other styles the
        // generic empty view is built.
        viewModel?.isHaveFinish?.observe(this) {
            setAdapterEmpty(it && MmkvUtils.currentPageStyle == -1)
        }
        // A daily review coming from a notification is shown only when the newcomer, warm tip,
        // notification, red dot and banner views are all gone, so it never stacks on another
        // prompt; the Store flag records where it came from.
        baseViewModel?.openDailyReviewInSchedule?.observe(this) {
            dataBinding?.run {
                if (vipNewcomersLayout.isGone && scheduleVTip.isGone && notificationTipView.isGone && mIconRedTipView.isGone && rlBanner.isGone) {
                    dailyReviewNotification()
                    Store.dailyReviewFromNotification = true
                }
            }
        }
        // Clears the Lottie flags so addEventBtLocal, run from initThemeColor, loads the new
        // theme's animation, then redraws the red dot, both lists and the timeline.
        baseViewModel?.refreshTheme?.observe(this) {
            mInitAnim1 = false
            mInitAnim2 = false
            initThemeColor()
            dataBinding?.mIconRedTipView?.refresh()
            adapter.notifyDataSetChanged()
            adapterFour.notifyDataSetChanged()
            setTimelineData()
        }
    }


    /**
     * Lists the normal classifications in the move-to dialog and moves the selected events into
     * the chosen one in a main-thread coroutine.
     */
    fun batchEditMoveTo() {
        val dbOpenHelper = DBOpenHelper.getInstance(context)
        val classifications = dbOpenHelper.allClassificationsNormal
        DialogHelper.batchMoveToDialog(
            requireContext(),
            MyApp.myApplication.getString(R.string.move_to), classifications
        ) {
            viewModel?.viewModelScope?.launch(Dispatchers.Main) {
                batchMoveTo(classifications, it)
            }
        }
    }

    fun batchEditDate() {
        // Empty set shared by both paths below and handed to the batch date helpers.
        val allStringIds = mutableSetOf<String>()
        // Quick date choice: wraps the picked millis in a Date and applies it to the selection
        // with an empty parameter map.
        val selectListener: (Long) -> Unit = { timeInMillis: Long ->
            val map = HashMap<String, String>()
            val date = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.MILLISECOND, 0)
            }.apply {
                this.timeInMillis = timeInMillis
            }.time
            viewModel?.viewModelScope?.launch(Dispatchers.Main) {
                batchEditDateSelected(
                    checkDateEffectiveForRepeat = CheckDateEffectiveForRepeat,
                    newStartDate = date,
                    setupEventMap = BatchEditSetupEventMap,
                    paramsMap = map,
                    eventIds = allStringIds
                )
            }
        }
        // Runs when the custom date dialog closes; the change is applied only if the temporary
        // event still has a start date and the dialog was closed with its confirm button.
        val onSelectOtherCancelListener = { dialog: DialogInterface, tempEvent: Event ->
            if (tempEvent.startDate != null) {
                if (dialog is EventDateSettingDialog && dialog.clickSure) {
                    viewModel?.viewModelScope?.launch(Dispatchers.Main) {
                        batchEditOnSelectOtherCancel(
                            event = tempEvent,
                            fragment = this@ScheduleFragment2,
                            checkDateEffectiveForRepeat = CheckDateEffectiveForRepeat,
                            setupEventMap = BatchEditSetupEventMap,
                            eventIds = allStringIds
                        )
                    }
                }
            }
        }
        // Opens EventDateSettingDialog in mode 1 on a temporary all-day event for today with no
        // repeat and no reminder; its dismissal goes through onSelectOtherCancelListener.
        val selectOtherListener = {
            val nowDayDate = TimeUtil.getNowDayDate()
            val tempEvent = Event().also {
                it.startDate = nowDayDate
                it.endDate = nowDayDate
                it.period = false
                it.allDay = true
                it.repeatEvent = ""
                it.remindEvent = ""
            }
            val eventDateSettingDialog = EventDateSettingDialog(
                requireContext(), R.style.BottomSheetDialog, tempEvent,
                1
            )
            eventDateSettingDialog.setOnDismissListener {
                onSelectOtherCancelListener.invoke(
                    it, tempEvent
                )
            }
            eventDateSettingDialog.show()
        }
        DialogHelper.selectDateDialog(
            requireContext(),
            false,
            selectListener,
            selectOtherListener
        )
    }

    /**
     * Collects the selected events. needClassificationDisplay becomes true as soon as one selected
     * event is not given up (finishWork != 2). Menu choice 0 finishes them on an IO coroutine;
     * choices 1 to 4 are passed to batchImportant on the main thread.
     */
    fun batchEditMore(view: View) {
        val mutableListOf = mutableListOf<Event>()
        var needClassificationDisplay = false
        adapter.items.forEach {
            if (it is Event && it.isSelect) {
                mutableListOf.add(it)
                if (it.finishWork != 2) {
                    needClassificationDisplay = true
                }
            }
        }
        context?.let {
            DialogHelper.batchMoreDialog(it, view, needClassificationDisplay) { which ->
                if (which == 0) {
                    viewModel?.viewModelScope?.launch(Dispatchers.IO) {
                        batchFinishEvents(mutableListOf)
                    }
                } else if (which in 1..4) {
                    viewModel?.viewModelScope?.launch(Dispatchers.Main) {
                        batchImportant(which)
                    }
                }

            }
        }
    }

    fun batchEditFinish() {

        // finishWork 1 marks the selection finished and 0 marks it to do; the two strings name the
        // sync action and the log action for batchEditFinishSync.
        viewModel?.viewModelScope?.launch(Dispatchers.Main) {
            // Events are marked finished unless the button currently reads "to do"
            val finishWork =
                if (MainActivity.mainActivity.finishTx.text != getAppString(R.string.toDo)) 1 else 0
            val finishString = if (finishWork == 0) "noFinish" else "finish"
            val finishLogString = if (finishWork == 0) "delFinish" else "addFinish"
            val eventList = mutableListOf<Event>()
            val tempList = mutableListOf<Event>()
            // Copies are taken before the next loop changes finishWork, so tempList keeps each
            // event as it was for batchEditFinishDone.
            adapter.items.forEach {
                if (it is Event && it.isSelect) {
                    val tempEvent = Event.copy(it)
                    tempList.add(tempEvent)
                }
            }
            adapter.items.forEach {
                if (it is Event && it.isSelect) {
                    it.finishWork = finishWork
                    eventList.add(it)
                }
            }
            // The local change is written in one database transaction on IO before the sync call,
            // which runs in its own IO block.
            withContext(Dispatchers.IO) {
                Utils.getDatabase().runInTransaction {
                    DBOpenHelper.getInstance(context).finishEvent(eventList, false)
                }
            }
            withContext(Dispatchers.IO) {
                batchEditFinishSync(finishWork, finishString, finishLogString, eventList)
            }
            UMEvents.finishEvent(2)
            if (finishWork == 1) {
                UMEvents.dealWithEvent(1, 2)
            }
            // Finishing up goes back to the main thread with the untouched copies.
            withContext(Dispatchers.Main) {
                batchEditFinishDone(tempList)
            }
        }

    }

    /**
     * Counts the selected events for the confirm text; the deletion itself runs on an IO coroutine
     * only after the user confirms.
     */
    fun batchEditDelete() {
        val mutableListOf = mutableListOf<Event>()
        adapter.items.forEach {
            if (it is Event && it.isSelect) {
                mutableListOf.add(it)
            }
        }

        val confirmListener = {
            viewModel?.viewModelScope?.launch(Dispatchers.IO) {
                batchEditDeleteConfirmed(mutableListOf)
            }
            UMEvents.deleteEvent(1, 3)
        }

        DialogHelper.deleteDialog(
            requireContext(),
            getAppString(R.string.batch_delete_event),
            String.format(
                getAppString(R.string.batch_delete_event_tx),
                mutableListOf.size
            ),
            confirmListener
        )
    }


    private fun initAdapter()
    {
        // The adapter needs the view model before any row is bound.
        adapter.viewModel = viewModel

        // 底部内容和悬浮按钮重叠解决
        dataBinding?.apply {
            // A 72 dp bottom gap on the last row keeps it clear of the floating add button.
            scheduleRvEvent?.addItemDecoration(
                BottomOffsetDecoration(72f.dp2px)
            )
        }

        dataBinding?.scheduleRvEvent?.layoutManager = LinearLayoutManager(context)
        dataBinding?.scheduleRvEvent?.adapter = adapter

        //长按弹窗
        initAdapterClick()

        // Loads events right away only when the plain list is the visible one; otherwise the
        // observers trigger the load.
        dataBinding?.takeIf { it.scheduleRvEvent?.visibility == View.VISIBLE }?.run {
            context?.let { viewModel?.updateEvents(it) }
        }

        // Lets the adapter show the view that setAdapterEmpty builds when the list is empty.
        adapter.isEmptyViewEnable = true
    }


    private fun initAdapterFour()
    {
        // The list's size at the moment this runs; -1 is used only when the binding or the list is
        // missing.
        adapterFour.parentHeight = dataBinding?.scheduleRvFour?.height ?: -1
        adapterFour.parentWight = dataBinding?.scheduleRvFour?.width ?: -1
        dataBinding?.scheduleRvFour?.layoutManager =
            object : LinearLayoutManager(context) {}

        //点击结束和重做事件
        adapterFour.resetListener = {
            resetEvent(it)
        }

        dataBinding?.scheduleRvFour?.adapter = adapterFour

        //长按弹窗
        initAdapterClickFour()

        //解决滑动冲突
        dataBinding?.scheduleRvFour?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    v.parent.requestDisallowInterceptTouchEvent(true)
                }

                else -> {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            return@setOnTouchListener false
        }

        // Same first load as initAdapter, but only when the quadrant list is visible.
        dataBinding?.takeIf { it.scheduleRvFour?.visibility == View.VISIBLE }?.run {
            context?.let { viewModel?.updateEvents(it) }
        }
    }

    /**
     * Builds the empty view. On style -1 the two hint lines depend on userSelectTimeRangeToday (0
     * today, with its own wording when everything is finished, 1 tomorrow, 2 three days, 3 the
     * week, 4 the month, anything else generic). Other styles always get has_no_event and
     * remind_make_event.
     */
    private fun setAdapterEmpty(isAllFinish: Boolean)
    {
        val firstHint: String
        val secondHint: String

        val isView1 = MmkvUtils.currentPageStyle == -1
        if (isView1)
        {
            val index = MmkvUtils.userSelectTimeRangeToday
            when (index)
            {
                0    ->
                {
                    val allTaskHaveFinish =
                        if (isAllFinish)
                        {
                            getAppString(R.string.msg_had_completed_all_task_remind)
                        }
                        else getAppString(R.string.msg_no_schedule_remind)
                    firstHint = allTaskHaveFinish
                    secondHint = getAppString(R.string.msg_enjoy_goodtimes_today_remind)
                }
                //没有明天，添加
                1 ->
                {
                    firstHint =
                        getAppString(R.string.msg_tomorrow_no_tasks_remind)
                    secondHint =
                        getAppString(R.string.msg_arrange_task_for_tomorrow_remind)
                }
                2 ->
                {
                    firstHint = getAppString(R.string.msg_no_task_for_three_day_remind)
                    secondHint = getAppString(R.string.msg_have_a_good_rest_remind)
                }
                //没有事件，休息
                3     ->
                {
                    firstHint =
                        getAppString(R.string.msg_notasks_for_this_week_remind)
                    secondHint = getAppString(R.string.msg_have_a_good_rest_remind)
                }
                //没任务
                4    ->
                {
                    firstHint =
                        getAppString(R.string.msg_notasks_for_this_month_remind)
                    secondHint = getAppString(R.string.msg_have_a_good_rest_remind)
                }
                //没任务
                else           ->
                {
                    firstHint = getAppString(R.string.msg_no_tasks_remind)
                    secondHint = getAppString(R.string.msg_have_a_good_rest_remind)
                }
            }
        }
        else
        {
            firstHint = R.string.has_no_event.getString()
            secondHint = R.string.remind_make_event.getString()
        }

        // 无结果
        val imgPlaceHolder = ImageView(requireContext()).apply {

            // The image also depends on the all-finished flag on style -1; other styles use
            // nor_event.
            val drawable = if (isView1)
            {
                if (isAllFinish)
                {
                    R.drawable.schedule_empty_2.toDrawable()
                }
                else
                {
                    R.drawable.schedule_empty_1.toDrawable()
                }

            }
            else R.mipmap.nor_event.toDrawable()

            setImageDrawable(drawable)

            // 180 px padding on each side narrows the picture inside its 720 by 360 px frame (480
            // + 240 by 240 + 120, set in addView below).
            setPadding(180, 0, 180, 0)
        }
        val tvPlaceHolder0 = TextView(requireContext()).apply {

            text = firstHint
            textSize = 15f
            setTextColor(R.color.black.toColor())

            gravity = Gravity.CENTER
        }

        val tvPlaceHolder1 = TextView(requireContext()).apply {

            text = secondHint
            textSize = 13f
            setTextColor(R.color.nor_color.toColor())

            gravity = Gravity.CENTER
            val padding = 8f.dp2px
            setPadding(padding, padding, padding, padding)
        }

        val llContainer = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL

            addView(imgPlaceHolder, 480 + 240, 240 + 120)
            addView(tvPlaceHolder0)
            addView(tvPlaceHolder1)
        }

        // Replaces the empty view on every call, so the hints match the latest range and finished
        // state.
        adapter.emptyView = llContainer
    }


    private fun updateEvent(data: List<Any>?)
    {
        // submitList replaces the rows; until the complete-title guide has been marked as seen,
        // the adapter's guide is shown one second later, after the rows are laid out.
        adapter.submitList(data)

        if (MmkvUtils.isShowCompleteTitleGuide.not())
        {
            postDelay({
                adapter.showGuide()
            }, 1000L)

        }
    }

    private fun initClick() {
        dataBinding?.run {
            // Opening the range dialog sets mShowDateDialog and refreshes the title so the arrow
            // points up; the dismiss callback resets it so the arrow points down again.
            scheduleTvTitle.clickNopeShake {
                mShowDateDialog = true
                viewModel?.refreshTitle()
                val list = StringUtils.getStringArray(R.array.range_schedule).toMutableList()
                DialogHelper.scheduleRangeDialog(
                    requireContext(),
                    it,
                    list,
                    TimeRangeSelectedListener(this@ScheduleFragment2),
                    {
                        mShowDateDialog = false
                        viewModel?.refreshTitle()
                    }
                )
            }

            scheduleIvMenu.clickNopeShake {
                //侧边栏
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity!!.openDrawer(1)
                    //友盟统计事件
                    UMEvents.operationalBehavior(1, 4)
                }
            }

            // Builds the more menu with finished and overdue toggles, sort, and batch operation,
            // which is left out on the quadrant page.
            scheduleIvMore.clickNopeShake {
                val list = ArrayList<ScheduleMoreData>()
                list.add(
                    ScheduleMoreData(
                        getAppString(R.string.show_finished_event),
                        R.drawable.finish_event_ic,
                        MmkvUtils.isShowFinishEvent
                    )
                )
                list.add(
                    ScheduleMoreData(
                        getAppString(R.string.msg_show_overdue_remind),
                        R.drawable.date_ic,
                        MmkvUtils.isShowOverdueEvent
                    )
                )
                list.add(
                    ScheduleMoreData(
                        getAppString(R.string.sort),
                        R.drawable.sort_ic
                    )
                )
                if (MmkvUtils.currentPageStyle != 3) {
                    list.add(
                        ScheduleMoreData(
                            getAppString(R.string.batch_operation),
                            R.drawable.batch_ic
                        )
                    )
                }

                DialogHelper.scheduleMoreDialog(
                    requireContext(),
                    it,
                    list,
                    ScheduleMenuListener(this@ScheduleFragment2)
                )
                //友盟统计事件
                UMEvents.operationalBehavior(1, 3)
            }

            // All four add buttons share one vibrating click handler. Its code comes from the page
            // style: -1 gives 3, 0 gives 6, 1 gives 7, 2 gives 8, 3 gives 4, and any other style
            // gives 0.
            vibratorClick(
                arrayOf<View>(scheduleAddEvent,
                scheduleAddEvent2,
                scheduleAddEvent3,
                scheduleAddEvent4)
            ) {
                //友盟统计事件
                UMEvents.operationalBehavior(1, 1)
                val currentPageStyle = MmkvUtils.currentPageStyle
                addEvent(
                    when (currentPageStyle) {
                        -1 -> 3
                        0 -> 6
                        1 -> 7
                        2 -> 8
                        3 -> 4
                        else -> 0
                    }
                )
            }

            addEventBtLongClickDrag(scheduleAddEvent, scheduleAddEvent2) { }

            // Leaving batch mode resets both the adapter and this fragment, then the main
            // activity's batch buttons.
            scheduleTvCancel.clickNopeShake {
                adapter.changeModel(false)
                changeModel(false)
                MainActivity.mainActivity!!.cancelBathBtn()
            }

            scheduleTvSelectAll.clickNopeShake {
                isSelectAll = !isSelectAll
                adapter.selectAll(isSelectAll)
            }

            scheduleResetEvent.clickNopeShake {
                resetEvent()
            }

            // Flips the mini-event edit LiveData and updates the header to match; a missing value
            // counts as not editing.
            scheduleTvMiniEdit.setOnClickListener {
                val miniEvent = viewModel?.miniEventEdit?.value ?: false
                viewModel?.miniEventEdit?.value = !miniEvent
                miniEdit(!miniEvent)
            }

            rlVipUpgrade.setOnClickListener {
                vipSchedulePage(requireContext()) {
                    dataBinding?.rlVipUpgrade?.visibility = View.GONE
                }
            }
            // Closing the upgrade bar saves today's date and adds one to the close count;
            // checkVipUpgradeShow then hides the bar for the rest of today and for good after
            // three closes.
            ivHideVipUpgrade.setOnClickListener {
                rlVipUpgrade.visibility = View.GONE
                MmkvUtils.putCloseScheduleVipUpgradeTime(TimeUtil.getDayStr(Date()))
                MmkvUtils.closeScheduleVipUpgradeCount =
                    MmkvUtils.closeScheduleVipUpgradeCount + 1
            }

            // Switching to the timeline persists mode 1, marks the guide as seen and records the
            // time. If a default-mode start time was stored, the seconds spent in default mode are
            // reported: a start at 1,000,000 ms and now 1,090,000 ms report 90.
            ivScheduleSwitchTimeline.setOnClickListener {
                llTimelineContainer.visibility = View.VISIBLE
                fragmentSchedule2IvBg.visibility = View.GONE
                switchTimelineMode()
                MmkvUtils.scheduleShowSelectMode = 1
                MmkvUtils.scheduleTimelineHadShowGuide = true
                MmkvUtils.scheduleTimelineLastTime = System.currentTimeMillis()
                if (MmkvUtils.scheduleDefaultLastTime != 0L) {
                    try {
                        UMEvents.timelineAction(
                            2,
                            (System.currentTimeMillis() - MmkvUtils.scheduleDefaultLastTime) / 1000
                        )
                    } catch (e: Exception) {

                    }
                }
            }

            flTimelineGuideContainer.setOnClickListener {
                hideTimelineGuide()
            }

            // Same switch as ivScheduleSwitchTimeline, started from the guide overlay, which is
            // hidden first.
            timelineGuideScheduleSwitchTimeline.setOnClickListener {
                hideTimelineGuide()
                llTimelineContainer.visibility = View.VISIBLE
                fragmentSchedule2IvBg.visibility = View.GONE
                switchTimelineMode()
                MmkvUtils.scheduleShowSelectMode = 1
                MmkvUtils.scheduleTimelineHadShowGuide = true
                MmkvUtils.scheduleTimelineLastTime = System.currentTimeMillis()
                if (MmkvUtils.scheduleDefaultLastTime != 0L) {
                    try {
                        UMEvents.timelineAction(
                            2,
                            (System.currentTimeMillis() - MmkvUtils.scheduleDefaultLastTime) / 1000
                        )
                    } catch (e: Exception) {

                    }
                }
            }

            // Back to default mode: stores mode 0 and the start time, and reports the seconds
            // spent in the timeline when a timeline start time exists.
            ivTimelineSwitchDefaultMode.setOnClickListener {
                llTimelineContainer.visibility = View.GONE
                fragmentSchedule2IvBg.visibility = View.VISIBLE
                MmkvUtils.scheduleShowSelectMode = 0
                MmkvUtils.scheduleDefaultLastTime = System.currentTimeMillis()
                if (MmkvUtils.scheduleTimelineLastTime != 0L) {
                    try {
                        UMEvents.timelineAction(
                            3,
                            (System.currentTimeMillis() - MmkvUtils.scheduleTimelineLastTime) / 1000
                        )
                    } catch (e: Exception) {

                    }
                }
            }

            // The timeline menu leaves out sort and batch. Its callback also rebuilds the timeline
            // data.
            ivTimelineScheduleIvMore.clickNopeShake {
                val list = ArrayList<ScheduleMoreData>()
                list.add(
                    ScheduleMoreData(
                        getAppString(R.string.show_finished_event),
                        R.drawable.finish_event_ic,
                        MmkvUtils.isShowFinishEvent
                    )
                )
                list.add(
                    ScheduleMoreData(
                        getAppString(R.string.msg_show_overdue_remind),
                        R.drawable.date_ic,
                        MmkvUtils.isShowOverdueEvent
                    )
                )

                DialogHelper.scheduleMoreDialog(
                    requireContext(),
                    it,
                    list,
                    ShowEventToggleListener(this@ScheduleFragment2)
                )
                //友盟统计事件
                UMEvents.operationalBehavior(1, 3)
            }

            // The picked date becomes the new anchor; the title and the whole timeline are rebuilt
            // around it.
            tvTimelineTitle.setOnClickListener {
                context?.let { ctx ->
                    ScheduleDatePickBottomDialog(
                        ctx,
                        R.style.BottomSheetDialog,
                        mTimelineSelectDate
                    ) { date ->
                        UMEvents.timelineAction(1, 1)
                        mTimelineSelectDate = date
                        updateTimelineTitle()
                        setTimelineData()
                    }.show()
                }
            }

            // Timeline additions pass timeline = true, so addEvent skips the mini-list dialog and
            // uses the anchor date as start and end.
            timelineScheduleAddEvent.setOnClickListener {
                addEvent(5, true)
            }

            ivTimelineScrollToToday.setOnClickListener {
                scrollTimelineToToday()
            }
            tvTimelineScrollToToday.setOnClickListener {
                scrollTimelineToToday()
            }
        }
    }

    /**
     * If today is in the loaded data, the list jumps to it with its top at offset 0; otherwise the
     * anchor is reset to now and the data is loaded again.
     */
    private fun scrollTimelineToToday() {
        val pos = mTimelineAdapter?.getTodayPosFromData() ?: -1
        if (pos != -1) {
            dataBinding?.run {
                (rvTimelineContent.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    pos,
                    0
                )
            }
        } else {
            mTimelineSelectDate = Date()
            setTimelineData()
        }
    }

    /**
     * The title is the anchor's day string followed by a down arrow.
     */
    private fun updateTimelineTitle() {
        dataBinding?.run {
            val title = TimeUtil.getDayStr(mTimelineSelectDate)
            SpanUtils.with(this.tvTimelineTitle)
                .append(title)
                .appendImage(R.drawable.down_ic_20.toDrawable())
                .create()
        }
    }


    /**
     * Full reload around the anchor: the loading dialog appears only while the timeline is on
     * screen, the page counters go back to 0 and scrolling is allowed again. checkInWeek is
     * computed on the calling thread before the IO task, and page 0 is requested from
     * TimelineDataManager.
     */
    fun setTimelineData() {
        if (context != null && dataBinding?.llTimelineContainer?.isShown == true) {
            DialogHelper.showLoading(context)
        }

        mRecycleViewCanScroll = true
        mTimelineLoadMoreCount = 0
        mTimelineRefreshMoreCount = 0
        val checkInWeek = TimeUtil.checkInCurrentWeek(mTimelineSelectDate)
        ThreadUtils.executeByIo(object: ThreadUtils.SimpleTask<List<TimelineDataManager.TimelineItem>>() {
            override fun doInBackground(): List<TimelineDataManager.TimelineItem> {
                return TimelineDataManager.getTimelineDate(mTimelineSelectDate, 0)
            }

            // ThreadUtils delivers this on the main thread. After setting the data, the list jumps
            // to the anchor's row when the adapter finds one.
            override fun onSuccess(result: List<TimelineDataManager.TimelineItem>) {
                if (context != null && dataBinding?.llTimelineContainer?.isShown == true) {
                    DialogHelper.disLoading()
                }
                mTimelineAdapter?.setData(result, viewModel)
                if (mTimelineAdapter != null) {
                    var initDatePos = mTimelineAdapter?.getInitDatePos(mTimelineSelectDate)?: -1
                    if (initDatePos != -1) {
                        dataBinding?.run {
                            (rvTimelineContent.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                                initDatePos,
                                0
                            )
                        }
                    }
                }
                // Non-VIP users who look outside the current week get the upgrade overlay, and
                // scrolling, pull-down and load-more are all switched off. Example: a non-VIP user
                // picks a date two weeks ahead, checkInWeek is false, the overlay shows and
                // mRecycleViewCanScroll becomes false.
                dataBinding?.viewUpgradeVip?.visibility = if (UserManager.isVipNew() || checkInWeek) View.GONE else View.VISIBLE
                mRecycleViewCanScroll = dataBinding?.viewUpgradeVip?.let { it.visibility != View.VISIBLE } == true
                dataBinding?.smartRefreshLayout?.setEnableRefresh(dataBinding?.viewUpgradeVip?.let { it.visibility != View.VISIBLE } == true)
                dataBinding?.smartRefreshLayout?.setEnableLoadMore(dataBinding?.viewUpgradeVip?.let { it.visibility != View.VISIBLE } == true)
            }
        })
    }


    fun checkVipUpgradeShow() {
        // The local val shadows the field so the async callback below keeps using the binding from
        // this call.
        val dataBinding = dataBinding ?:return
        if (UserManager.isVipNew()) {
            dataBinding.rlVipUpgrade.visibility = View.GONE
            return
        }

        val firstEvent = MmkvUtils.getFirstEventCreateTime()
        val today = TimeUtil.getDayStr(Date())

        // The bar stays hidden during the first seven days after the first event (the same day,
        // the second or third day, or the fourth to seventh day). An empty first-event value skips
        // this check.
        if (!StringUtils.isEmpty(firstEvent) &&
            (today == firstEvent || TimeUtil.checkSecondOrThirdDay(firstEvent!!, today)
                    || TimeUtil.checkFourthToSevenDay(firstEvent, today))) {
            dataBinding.rlVipUpgrade.visibility = View.GONE
            return
        }

        val showCloseCount = MmkvUtils.closeScheduleVipUpgradeCount
        if (showCloseCount >= 3) {
            dataBinding.rlVipUpgrade.visibility = View.GONE
            return
        }

        // Counts events of type 0 or 1 on IO; fewer than 10, or a close recorded today, hides the
        // bar.
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<List<Event>>() {
            override fun doInBackground(): List<Event>? {
                return Utils.getRepository().queryAllEventByTypeZeroOrOne()
            }

            override fun onSuccess(result: List<Event>?) {
                if (result == null || result.size < 10) {
                    dataBinding.rlVipUpgrade.visibility = View.GONE
                    return
                } else {
                    val currentDay = TimeUtil.getDayStr(Date())
                    val closeShowTime = MmkvUtils.getCloseScheduleVipUpgradeTime(currentDay)
                    if (!StringUtils.isEmpty(closeShowTime)) {
                        dataBinding.rlVipUpgrade.visibility = View.GONE
                        return
                    }
                }

                // Here the current field is read instead of the captured binding, so the bar is
                // also hidden while the quadrant VIP view shows.
                if (this@ScheduleFragment2.dataBinding?.scheduleRvFourVip?.visibility == View.VISIBLE) {
                    dataBinding.rlVipUpgrade.visibility = View.GONE
                } else {
                    dataBinding.rlVipUpgrade.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun switchTimelineMode() {
        // Runs its body only the first time; later calls, and calls without a context, return at
        // once.
        if (context == null || requireContext() == null || !mFirstSwitchTimeline) return
        mFirstSwitchTimeline = false
        dataBinding?.run {
            if (mTimelineAdapter == null) {
                mTimelineAdapter = ScheduleTimelineAdapter().apply {
                    // Item clicks only move the anchor date and do not reload; the adapter can ask
                    // for a full reload or for either page counter to be reset.
                    setOnItemClickListener(object :
                        ScheduleTimelineAdapter.OnItemClickListener {
                        override fun onItemClick(
                            position: Int,
                            item: TimelineDataManager.TimelineItem
                        ) {
                            item.event?.startDate?.run {
                                mTimelineSelectDate = this
                            }
                        }

                        override fun onRightItemClick(
                            position: Int,
                            item: TimelineDataManager.TimelineItem
                        ) {
                            item.event?.startDate?.run {
                                mTimelineSelectDate = this
                            }
                        }

                        override fun refreshData() {
                            setTimelineData()
                        }

                        override fun resetRefreshCount() {
                            mTimelineRefreshMoreCount = 0
                        }

                        override fun resetLoadCount() {
                            mTimelineLoadMoreCount = 0
                        }
                    })
                }
                rvTimelineContent.adapter = mTimelineAdapter
                // Vertical scrolling is gated by mRecycleViewCanScroll, which setTimelineData
                // turns off while the upgrade overlay is visible.
                rvTimelineContent.layoutManager =
                    object : LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
                        override fun canScrollVertically(): Boolean {
                            return mRecycleViewCanScroll
                        }
                    }

                smartRefreshLayout.setOnRefreshListener {
                    loadRefreshData()
                }

                smartRefreshLayout.setOnLoadMoreListener {
                    loadMoreData()
                }

                rvTimelineContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                    }

                    // As the list scrolls, the title follows the first visible row, but only for
                    // ordinary date rows; rows carrying a top or bottom VIP date are skipped so
                    // the anchor never lands on them.
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (recyclerView.layoutManager is LinearLayoutManager) {
                            val firstVisiblePos =
                                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                            val item = mTimelineAdapter?.getItemByPos(firstVisiblePos)
                            if (item?.topVipItemDate == null && item?.bottomVipItemDate == null && item?.commonDate != null) {
                                mTimelineSelectDate = item.commonDate!!
                                if (dataBinding != null) {
                                    updateTimelineTitle()
                                }
                            }
                        }
                    }
                })
            }
            setTimelineData()
            updateTimelineTitle()
        }
    }

    /**
     * For non-VIP users, load-more stops at once while the upgrade overlay is shown or when the
     * adapter already holds a bottom VIP item; finishLoadMore ends the spinner. Otherwise the page
     * counter goes up and LoadMoreTask loads from the adapter's next date, or from the anchor when
     * there is no adapter date.
     */
    private fun loadMoreData() {
        if (!UserManager.isVipNew() && dataBinding?.viewUpgradeVip != null && dataBinding?.viewUpgradeVip?.isShown == true) {
            dataBinding?.smartRefreshLayout?.finishLoadMore()
            return
        }

        if (!UserManager.isVipNew() && mTimelineAdapter != null && mTimelineAdapter!!.containBottomVipItem()) {
            dataBinding?.smartRefreshLayout?.finishLoadMore()
            return
        }
        UMEvents.timelineAction(1, 5)
        mTimelineLoadMoreCount++

        var moreDate = mTimelineAdapter?.getMoreDate()?: mTimelineSelectDate
        ThreadUtils.executeByIo(LoadMoreTask(moreDate, this))

    }

    /**
     * The pull-down side works the same way, blocked by the overlay or a top VIP item, and loads
     * from the adapter's refresh date or the anchor.
     */
    private fun loadRefreshData() {
        if (!UserManager.isVipNew() && dataBinding?.viewUpgradeVip != null && dataBinding?.viewUpgradeVip?.isShown == true) {
            dataBinding?.smartRefreshLayout?.finishRefresh()
            return
        }
        if (!UserManager.isVipNew() && mTimelineAdapter != null && mTimelineAdapter!!.containTopVipItem()) {
            dataBinding?.smartRefreshLayout?.finishRefresh()
            return
        }

        UMEvents.timelineAction(1, 6)
        mTimelineRefreshMoreCount++
        var refreshDate = mTimelineAdapter?.getRefreshDate()?: mTimelineSelectDate
        ThreadUtils.executeByIo(LoadRefreshTask(refreshDate, this))

    }


    // Wires the click and long-click handlers of the schedule list adapter.
    private fun initAdapterClick() {
        // In batch mode a row tap toggles its selection; otherwise only header rows react, through
        // changeHeaderState.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.model) {
                adapter.changeSelectState(position)
            } else {
                val event = adapter.items.getOrNull(position)
                if (event is ScheduleListHeadBean2) {
                    adapter.changeHeaderState(position)
                }
            }
        }
        adapter.addOnItemChildClickListener(R.id.itemScheduleHead_ivSelect) { _, _, position ->
            adapter.changeSelectState(position)
        }
        // Events with a plan value (pMaxValue > 0) outside batch mode get a progress dialog while
        // unfinished, and a finished one goes straight back to to do, is written to the database
        // and reloaded. Every other case goes through adapter.finishEvent with the undo and
        // refresh callbacks.
        adapter.addOnItemChildClickListener(R.id.itemSchedule_ivSelect) { _, _, position ->
            val event = adapter.items.get(position)
            if (event is Event && event.pMaxValue > 0 && !adapter.model) {
                if (event.finishWork == 0) {
                    context?.let {
                        DialogHelper.finishPlanEventDialog(it, event.pMaxValue, event.pCurValue,
                            ItemClickProgressLambda(event, this, position), ItemClickFinishLambda(event, this, position))
                    }
                } else {
                    event.finishWork = 0
                    DBOpenHelper.getInstance().finishEvent(event, true)
                    adapter.notifyItemChanged(position)
                    refresh()
                    context?.let { viewModel?.updateEvents(it) }
                }
            } else {
                adapter.finishEvent(position, 1, ItemClickResetEventLambda(this), ItemClickRefreshLambda(this))
            }
            UMEvents.operationalBehavior(1, 6)
        }
        // Fixed once at setup: the long-click dialog gets the view model only if the overdue guide
        // flag was set when this ran.
        val overdueEventPrompt = if (MmkvUtils.isShowOverdueEventGuide) viewModel else null
        adapter.addOnItemChildLongClickListener(R.id.itemSchedule_ivSelect, object : BaseQuickAdapter.OnItemChildLongClickListener<Any> {
            override fun onItemLongClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int): Boolean {
                val event = this@ScheduleFragment2.adapter.items.getOrNull(position)
                if (event is Event && event.finishWork == 0) {
                    DialogHelper.scheduleLongClickDialog(requireContext(), view, overdueEventPrompt, LongClickFinishEventLambda(this@ScheduleFragment2, position))
                }
                UMEvents.operationalBehavior(1, 10)
                return true
            }
        })
        // Give up: open swipe menus are closed first, and the change runs 300 ms later, reading
        // the row again by position. An unfinished event is copied into the undo store before
        // finishWork becomes 2, so undo brings back its earlier state.
        adapter.addOnItemChildClickListener(R.id.itemSchedule_left, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, v: View, position: Int) {
                if (!this@ScheduleFragment2.adapter.easySwipeList.isEmpty()) {
                    for (easySwipeMenuLayout in this@ScheduleFragment2.adapter.easySwipeList) {
                        easySwipeMenuLayout.resetStatus()
                    }
                    this@ScheduleFragment2.adapter.easySwipeList.clear()
                }
                Handler(Looper.getMainLooper()).postDelayed({
                    val event = this@ScheduleFragment2.adapter.items.getOrNull(position)
                    if (event is Event) {
                        if (event.finishWork == 0) {
                            resetEvent(event)
                        }
                        // mark as given up
                        event.finishWork = 2
                        DBOpenHelper.getInstance(context).finishEvent(listOf(event),true)
                        UMEvents.giveUpEvent(1)
                        context?.let { viewModel?.updateEvents(it) }
                        refresh()
                    }
                }, 300)
                UMEvents.operationalBehavior(1, 14)
                UMEvents.dealWithEvent(2, 1)
            }
        })
        // Put-off opens the shared dialog; the chosen date is applied through PutOffEventLambda
        // for this row's position.
        adapter.addOnItemChildClickListener(R.id.itemSchedule_putOff, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                DialogHelper.eventPutOff(requireContext(),false, PutOffUmLambda, PutOffEventLambda(this@ScheduleFragment2, position))
                UMEvents.operationalBehavior(1, 11)
            }
        })
        // The arrange dialog works on a copy, so the row's object is not edited in place.
        adapter.addOnItemChildClickListener(R.id.itemSchedule_sort, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                val event = this@ScheduleFragment2.adapter.items.getOrNull(position)
                if (event is Event) {
                    context?.let {
                        ArrangeDialog(it, Event.copy(event)).show()
                    }
                }
                UMEvents.operationalBehavior(1, 12)
            }
        })
        // Delete closes open swipe menus. A one-off event gets a simple confirm; a repeating one
        // is compared with its original record by whole days. Span 0 means this is the first
        // occurrence, which offers two choices; any later occurrence also offers deleting this and
        // all future ones. Example: original on Monday, this occurrence on Wednesday, span 2,
        // three choices.
        adapter.addOnItemChildClickListener(R.id.itemSchedule_delete, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                if (!this@ScheduleFragment2.adapter.easySwipeList.isEmpty()) {
                    for (easySwipeMenuLayout in this@ScheduleFragment2.adapter.easySwipeList) {
                        easySwipeMenuLayout.resetStatus()
                    }
                    this@ScheduleFragment2.adapter.easySwipeList.clear()
                }
                val event = this@ScheduleFragment2.adapter.items.getOrNull(position)
                if (event is Event) {
                    // 删除，判断是否为周期任务
                    if (event.repeatEvent.isEmpty()) {
                        DialogHelper.deleteDialog(requireContext(), null, getAppString(R.string.msg_want_to_delete_this_tasks), DeleteOnlyLambda(this@ScheduleFragment2, event))
                    } else {
                        // 周期任务删除
                        // 查询原始任务节点
                        val eventOriginal = DBOpenHelper.getInstance().getEvent(event.eventID)
                        // 判断原始任务决定是否为第一次删除
                        val timeSpan = TimeUtils.getTimeSpan(eventOriginal.safeStartDate, event.safeStartDate, TimeConstants.DAY)
                        if (timeSpan == 0L) {
                            val titleArray = mutableListOf(getAppString(R.string.msg_only_delete_this_task), getAppString(R.string.delete_repeat_event))
                            val msg = getAppString(R.string.msg_recurring_taks_cannot_restore_after_delete)
                            DialogHelper.longTitleBottomDialog(requireContext(), msg, getAppString(R.string.cancel), titleArray, R.color.color_ff5a52.toColor(), { }, DeleteDialogLambda(this@ScheduleFragment2, event))
                        } else {
                            val titleArray = mutableListOf(
                                    getAppString(R.string.msg_only_delete_this_task),
                                    getAppString(R.string.msg_delete_current_and_all_future_tasks),
                                    getAppString(R.string.delete_repeat_event))
                            val msg = getAppString(R.string.msg_recurring_taks_cannot_restore_after_delete)
                            DialogHelper.longTitleBottomDialog(requireContext(), msg, getAppString(R.string.cancel), titleArray, R.color.color_ff5a52.toColor(), { }, DeleteRepeatLambda(this@ScheduleFragment2, event))
                        }
                    }
                }
                UMEvents.operationalBehavior(1, 13)
            }
        })
        // In batch mode a tap toggles the selection. Otherwise a tap while swipe menus are open
        // only closes them; the detail screen opens only when none are open, with
        // FLAG_ACTIVITY_NEW_TASK set on the intent.
        adapter.addOnItemChildClickListener(R.id.itemSchedule_content, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                if (this@ScheduleFragment2.adapter.model) {
                    this@ScheduleFragment2.adapter.changeSelectState(position)
                } else {
                    if (!this@ScheduleFragment2.adapter.easySwipeList.isEmpty()) {
                        for (easySwipeMenuLayout in this@ScheduleFragment2.adapter.easySwipeList) {
                            easySwipeMenuLayout.resetStatus()
                        }
                        this@ScheduleFragment2.adapter.easySwipeList.clear()
                    } else {
                        val event = this@ScheduleFragment2.adapter.items.getOrNull(position)
                        if (event is Event) {
                            val intent = Intent(this@ScheduleFragment2.context, EventDetailActivity::class.java)
                            intent.putExtra("event", event)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context?.startActivity(intent)
                        }
                    }
                    UMEvents.operationalBehavior(1, 5)
                }
            }
        })
        // The header's put-off icon and put-off text both lead to putOffAll for that header.
        adapter.addOnItemChildClickListener(R.id.itemScheduleHead_ivPutOff, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                putOffAll(position)
            }
        })
        adapter.addOnItemChildClickListener(R.id.itemScheduleHead_tvPutOff, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                putOffAll(position)
            }
        })
        // Taps on a hidden tomato icon are ignored, and the tomato screen opens only for
        // unfinished events.
        adapter.addOnItemChildClickListener(R.id.itemSchedule_ivTomato, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                if (view.visibility != View.VISIBLE) {
                    return
                }
                val event = this@ScheduleFragment2.adapter.items.getOrNull(position)
                if (event is Event) {
                    if (event.finishWork == 0) {
                        val intent = Intent(this@ScheduleFragment2.context, TomatoActivity2::class.java)
                        intent.putExtra("event", event)
                        intent.putExtra("fromTomatoEvent", true)
                        context?.startActivity(intent)
                        UMEvents.addPageTomatoEnter(1)
                        UMEvents.pomodoro(1, 1, event.title)
                    }
                }
                UMEvents.operationalBehavior(1, 15)
            }
        })
    }

    /**
     * Only header rows can put off their whole group; taps on other rows do nothing here.
     */
    private fun putOffAll(position:Int) {
        val event = adapter.items.getOrNull(position)
        if (event is ScheduleListHeadBean2) {
            DialogHelper.eventPutOff(requireContext(),false, PutOffAllUmLambda, PutOffAllFunction(this, event))
        }
    }


    private fun initAdapterClickFour() {
        // The prefilled Event goes through addEvent; on page style 3 its importance is kept,
        // because addEvent only resets negative values to 0.
        adapterFour.addOnItemChildClickListener(R.id.itemScheduleFour_titleBg) { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            // Quadrant positions 0..3 map to importance levels 3..0
            when (position) {
                0 -> addEvent(5, Event().apply { importantState = 3 })
                1 -> addEvent(5, Event().apply { importantState = 2 })
                2 -> addEvent(5, Event().apply { importantState = 1 })
                else -> addEvent(5, Event().apply { importantState = 0 })
            }
            UMEvents.operationalBehavior(1, 1)
        }
    }


    /**
     * Stores the new style and reloads; the observers then lay out the page. The tip area is
     * checked here only for styles 4 and 5.
     */
    fun changePage(pageIndex: Int) {
        MmkvUtils.currentPageStyle = pageIndex
        if (MmkvUtils.currentPageStyle == 4 || MmkvUtils.currentPageStyle == 5)
            checkShowTipLayout()
        context?.let { viewModel?.updateEvents(it) }
    }


    /**
     * Shows one content area for the given type. 3: quadrant list for VIP users, or the VIP
     * privilege view for others; the add buttons, the pull-to-refresh and the title stay only when
     * the list itself is visible. 4 and 5: finish or give-up panel. 6: mini-event panel with its
     * edit button. Anything else: the plain list.
     */
    private fun changeLayoutView(type: Int) {
        when (type) {
            3 -> {
                val show = VipConfig.isVip()
                dataBinding?.scheduleRvEvent?.visibility = View.GONE
                dataBinding?.scheduleRvFour?.visibility = if (show) View.VISIBLE else View.GONE
                if (dataBinding?.rlVipUpgrade?.visibility == View.VISIBLE) {
                    dataBinding?.rlVipUpgrade?.visibility = View.GONE
                }
                dataBinding?.scheduleRvFourVip?.visibility =
                    if (!show) View.VISIBLE else View.GONE
                dataBinding?.scheduleIvMore?.visibility = if (model) View.GONE else View.VISIBLE
                dataBinding?.ivScheduleSwitchTimeline?.visibility = if (model) View.GONE else View.VISIBLE
                dataBinding?.scheduleTvTitle?.isClickable = true
                dataBinding?.scheduleComposeFinishGiveUp?.visibility = View.GONE
                dataBinding?.scheduleComposeMiniEvent?.visibility = View.GONE
                dataBinding?.scheduleTvMiniEdit?.visibility = View.GONE
                val scheduleRv: Boolean = dataBinding?.scheduleRvFour?.visibility == View.VISIBLE
                addEventBtLocal(scheduleRv)
                dataBinding?.let {
                    it.fragmentSchedule2RefreshLayout.isEnabled = scheduleRv
                    it.scheduleTvTitle.isVisible2 = scheduleRv
                }
            }
            4, 5 -> {
                dataBinding?.scheduleRvEvent?.visibility = View.GONE
                dataBinding?.scheduleRvFour?.visibility = View.GONE
                dataBinding?.scheduleRvFourVip?.visibility = View.GONE
                dataBinding?.scheduleIvMore?.visibility = View.GONE
                dataBinding?.ivScheduleSwitchTimeline?.visibility = View.GONE
                dataBinding?.scheduleTvTitle?.isClickable = false
                dataBinding?.scheduleComposeFinishGiveUp?.visibility = View.VISIBLE
                dataBinding?.scheduleComposeMiniEvent?.visibility = View.GONE
                dataBinding?.scheduleTvMiniEdit?.visibility = View.GONE
                addEventBtLocal(true)
                dataBinding?.let {
                    it.fragmentSchedule2RefreshLayout.isEnabled = true
                    it.scheduleTvTitle.isVisible2 = true
                }
            }
            6 -> {
                dataBinding?.scheduleRvEvent?.visibility = View.GONE
                dataBinding?.scheduleRvFour?.visibility = View.GONE
                dataBinding?.scheduleRvFourVip?.visibility = View.GONE
                dataBinding?.scheduleIvMore?.visibility = View.GONE
                dataBinding?.ivScheduleSwitchTimeline?.visibility = View.GONE
                dataBinding?.scheduleTvTitle?.isClickable = false
                dataBinding?.scheduleComposeFinishGiveUp?.visibility = View.GONE
                dataBinding?.scheduleComposeMiniEvent?.visibility = View.VISIBLE
                dataBinding?.scheduleTvMiniEdit?.visibility = View.VISIBLE
                addEventBtLocal(true)
                dataBinding?.let {
                    it.fragmentSchedule2RefreshLayout.isEnabled = true
                    it.scheduleTvTitle.isVisible2 = true
                }
            }
            else -> {
                dataBinding?.scheduleRvEvent?.visibility = View.VISIBLE
                dataBinding?.scheduleRvFour?.visibility = View.GONE
                dataBinding?.scheduleRvFourVip?.visibility = View.GONE
                dataBinding?.scheduleIvMore?.visibility = if (model) View.GONE else View.VISIBLE
                dataBinding?.ivScheduleSwitchTimeline?.visibility = if (model) View.GONE else View.VISIBLE
                // On the plain list the title is clickable only for styles -1 and 3, the styles
                // that show the range arrow.
                dataBinding?.scheduleTvTitle?.isClickable = MmkvUtils.currentPageStyle == -1 || MmkvUtils.currentPageStyle == 3
                dataBinding?.scheduleComposeFinishGiveUp?.visibility = View.GONE
                dataBinding?.scheduleComposeMiniEvent?.visibility = View.GONE
                dataBinding?.scheduleTvMiniEdit?.visibility = View.GONE
                addEventBtLocal(true)
                dataBinding?.let {
                    it.fragmentSchedule2RefreshLayout.isEnabled = true
                    it.scheduleTvTitle.isVisible2 = true
                }
            }
        }
    }


    /**
     * Forwards with timeline = false.
     */
    private fun addEvent(entrance: Int, e: Event? = null) {
        addEvent(entrance, false, e)
    }

    /**
     * On a mini-list classification (style 1, type 1), outside the timeline, the mini-event dialog
     * opens instead. Otherwise defaults come from the page style: dates on -1 and 3, the
     * classification on 1, the tag on 2, classification "0" on others. Example: style 3 with
     * userSelectTimeRangeFour 6 gives a type 1 event with no dates.
     */
    private fun addEvent(entrance: Int, timeline: Boolean = false, e: Event? = null) {
        // 当前为迷你清单分类时弹出迷你事件对话框
        if (MmkvUtils.currentPageStyle == 1 && !timeline && DBOpenHelper.getInstance()
                .getClassficationByID(MmkvUtils.currentPageId, 1).type == 1
        ) {
            context?.let {
                AddMiniEventDialog.showDialog(it, MmkvUtils.currentPageId)
            }
            return
        }
        val event = e ?: Event()
        when (MmkvUtils.currentPageStyle) {
            -1 -> {
                if (MmkvUtils.userSelectTimeRangeToday == 1) {
                    event.setStartDate(TimeUtil.getTomorrowDate())
                    event.setEndDate(TimeUtil.getTomorrowDate())
                } else {
                    event.setStartDate(Date())
                    event.setEndDate(Date())
                }
            }
            1 -> {
                event.setClassifyID(MmkvUtils.currentPageId)
            }
            2 -> {
                val tag = DBOpenHelper.getInstance(context).getTagByID(MmkvUtils.currentPageId)
                if (tag == null) {
                    event.setTags("")
                } else {
                    // The tag is stored as a one-element bracketed list built by Tag.getTag; a
                    // missing tag leaves an empty string.
                    event.setTags("[" + Tag.getTag(tag) + "]")
                }
            }
            3 -> {
                when (MmkvUtils.userSelectTimeRangeFour) {
                    1 -> {
                        event.setStartDate(TimeUtil.getTomorrowDate())
                        event.setEndDate(TimeUtil.getTomorrowDate())
                    }
                    6 -> {
                        event.setType(1)
                        event.setStartDate(null)
                        event.setEndDate(null)
                    }
                    else -> {
                        event.setStartDate(Date())
                        event.setEndDate(Date())
                    }
                }
                // A negative importance is raised to 0, so a quadrant-page event always has a
                // level; levels from the quadrant header are kept.
                if (event.importantState < 0) {
                    event.setImportantState(0)
                }
            }
            else -> {
                event.setClassifyID("0")
            }
        }
        // Timeline additions override any date set above with the anchor date.
        if (timeline) {
            event.setStartDate(mTimelineSelectDate)
            event.setEndDate(mTimelineSelectDate)
        }
        if (MmkvUtils.settingTomatoDefaultOpen) {
            event.setTomatoSecond(25)
        }
        // Default reminder (on unless the setting says otherwise): one remind time with ID 0 at
        // the start date and type list [0], flagged as the default.
        if (SharedUtil.getInstance(context).getBoolean("DEFAULTOPENREMIND", true)) {
            val time = EventRemindTime()
            time.setID(0)
            time.setTimeByDate(event.startDate)
            time.setType(listOf(0))
            event.setRemindEvent(time)
            event.isDefaultRemind = true
        }
        dataBinding?.apply {
            // requireActivity throws while the fragment is not attached; the catch keeps that from
            // crashing and simply shows nothing. Tapping the dimmed container outside the panel
            // closes it.
            try {
                if (requireActivity() != null) {
                    flAddeventContainer.visibility = View.VISIBLE
                    addeventView.setParam(
                        event, -1, -1, MmkvUtils.currentPageStyle == 3,
                        null, requireActivity()
                    ) {
                        flAddeventContainer.visibility = View.GONE
                    }
                    flAddeventContainer.setOnClickListener {
                        flAddeventContainer.visibility = View.GONE
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Batch mode hides the menu, more and timeline buttons and the add buttons, shows select-all
     * and cancel, turns off pull-to-refresh, clears select-all, and rechecks the add guide.
     */
    fun changeModel(model: Boolean) {
        this.model = model
        dataBinding?.apply {
            scheduleIvMenu.visibility = if (!model) View.VISIBLE else View.GONE
            scheduleIvMore.visibility = if (!model) View.VISIBLE else View.GONE
            ivScheduleSwitchTimeline?.visibility = if (!model) View.VISIBLE else View.GONE
            this@ScheduleFragment2.viewModel?.selectAll?.value = false
            scheduleTvSelectAll.visibility = if (model) View.VISIBLE else View.GONE
            scheduleTvCancel.visibility = if (model) View.VISIBLE else View.GONE
            addEventBtLocal(!model)
            fragmentSchedule2RefreshLayout.isEnabled = !model
            guideAddEvent()
        }
    }

    /**
     * Tells EventChangeBroadcastReceiver about the change with state -2, but only while a context
     * exists.
     */
    fun refresh() {
        if (context != null) {
            val intent = Intent(context, EventChangeBroadcastReceiver::class.java)
            intent.putExtra("state", -2)
            context?.sendBroadcast(intent)
        }
    }


    /**
     * Builds one JSON object per event ID with its subtasks and "ut" value and hands the array and
     * bodys to HttpUtil.batchModifyNoThread. Nothing is sent without a USERUID. A JSONException
     * only logs, and the partly filled object is still added.
     */
    fun batchSynNoThread(ints: List<String>, bodys: HashMap<String, String>) {
        val array = JSONArray()
        val uid = SharedUtil.getInstance(context).getString("USERUID")
        if (uid.isEmpty()) {
            return
        }
        for (it in ints) {
            val obj = JSONObject()
            try {
                obj.put("eventID", it)
                obj.put(
                    "subtasksDay",
                    Subtask.setSubtaskForSync(
                        DBOpenHelper.getInstance(context).getEventSubtasks(it)
                    )
                )
                obj.put("ut", DBOpenHelper.getInstance(context).getUtEvent(it))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            array.put(obj)
        }
        HttpUtil.batchModifyNoThread(context, uid, array, bodys)
    }


    /**
     * Same payload as batchSynNoThread, sent through HttpUtil.batchModify.
     */
    fun batchSyn(ints: List<String>, bodys: HashMap<String, String>) {
        val array = JSONArray()
        val uid = SharedUtil.getInstance(context).getString("USERUID")
        if (uid.isEmpty()) {
            return
        }
        for (it in ints) {
            val obj = JSONObject()
            try {
                obj.put("eventID", it)
                obj.put(
                    "subtasksDay",
                    Subtask.setSubtaskForSync(
                        DBOpenHelper.getInstance(context).getEventSubtasks(it)
                    )
                )
                obj.put("ut", DBOpenHelper.getInstance(context).getUtEvent(it))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            array.put(obj)
        }
        HttpUtil.batchModify(context, uid, array, bodys)
    }


    /**
     * Stores a copy for undo and shows the button. The first call starts a two-second hide; later
     * calls only set jiazhong. Example: finish A at 0 s, so the hide is due at 2 s; finish B at
     * 1.5 s sets jiazhong; at 2 s the callback clears it and waits until 4 s, then hides the
     * button and empties the store.
     */
    fun resetEvent(e: Event) {
        if (isResetBtVisible) {
            jiazhong = true
        }
        Store.finishOrGiveUpEvent.add(Event.copy(e))
        dataBinding?.scheduleResetEvent?.visibility = View.VISIBLE
        if (!isResetBtVisible) {
            hideResetButton(this@ScheduleFragment2)
            isResetBtVisible = true
        }
    }

    /**
     * The callback compares its captured generation with the current one, so a hide queued before
     * an undo tap does nothing afterwards.
     */
    private fun hideResetButton(fragment: ScheduleFragment2) {
        val generation = fragment.resetGeneration
        postDelay({
            if (generation != fragment.resetGeneration) return@postDelay
            if (fragment.jiazhong) {
                fragment.jiazhong = false
                hideResetButton(fragment)
            } else {
                fragment.isResetBtVisible = false
                Store.finishOrGiveUpEvent.clear()
                fragment.dataBinding?.scheduleResetEvent?.visibility = View.GONE
            }

        }, 2000)
    }


    /**
     * List form of resetEvent; these events are added to the store as given, without copies.
     */
    fun resetEvent(e: List<Event>) {
        if (isResetBtVisible) {
            jiazhong = true
        }
        Store.finishOrGiveUpEvent.addAll(e)
        dataBinding?.scheduleResetEvent?.visibility = View.VISIBLE
        if (!isResetBtVisible) {
            hideResetButtonForList(this@ScheduleFragment2)
            isResetBtVisible = true
        }
    }

    /**
     * Same timer as hideResetButton, used by the list form.
     */
    private fun hideResetButtonForList(fragment: ScheduleFragment2) {
        val generation = fragment.resetGeneration
        postDelay({
            if (generation != fragment.resetGeneration) return@postDelay
            if (fragment.jiazhong) {
                fragment.jiazhong = false
                hideResetButtonForList(fragment)
            } else {
                fragment.isResetBtVisible = false
                Store.finishOrGiveUpEvent.clear()
                fragment.dataBinding?.scheduleResetEvent?.visibility = View.GONE
            }

        }, 2000)
    }

    /**
     * Undo: writes the stored copies back, hides the button, clears jiazhong, bumps the generation
     * so queued hides exit, empties the store and broadcasts a refresh. With nothing stored the
     * tap does nothing.
     */
    private fun resetEvent() {
        if (Store.finishOrGiveUpEvent.isNotEmpty()) {
            DBOpenHelper.getInstance(context).finishEvent(Store.finishOrGiveUpEvent, true)
            dataBinding?.scheduleResetEvent?.visibility = View.GONE
            isResetBtVisible = false
            jiazhong = false
            resetGeneration++
            Store.finishOrGiveUpEvent.clear()
            refresh()

        }
    }


    /**
     *  图标是否应该展示红点
     */
    fun showIconTip(): Boolean {
        // The red dot depends on showIconTipTime. 0: shown unless isShowIconTip, and the time is
        // recorded. Positive and under 604800000 ms, seven days, after that: hidden. Older: shown
        // again unless isShowIconTip, and the time is set negative. Negative: always hidden.
        // Example: recorded at T, asked at T plus 3 days gives hidden, at T plus 8 days shown
        // once. Returns true only when the dot is shown.
        val binding = dataBinding
        if (binding != null) {
            if (MmkvUtils.showIconTipTime == 0L) {
                binding.mIconRedTipView.post {
                    binding.mIconRedTipView.visibility =
                        if (MmkvUtils.isShowIconTip) View.GONE else View.VISIBLE
                }
                MmkvUtils.showIconTipTime = System.currentTimeMillis()
                if (MmkvUtils.isShowIconTip) {
                    return false
                }
            } else if (MmkvUtils.showIconTipTime > 0) {
                if (System.currentTimeMillis() - MmkvUtils.showIconTipTime < 604800000) {
                    binding.mIconRedTipView.post {
                        binding.mIconRedTipView.visibility =
                            View.GONE
                    }
                    return false
                } else {
                    binding.mIconRedTipView.post {
                        binding.mIconRedTipView.visibility =
                            if (MmkvUtils.isShowIconTip) View.GONE else View.VISIBLE
                    }
                    MmkvUtils.showIconTipTime = -1000000L
                    if (MmkvUtils.isShowIconTip) {
                        return false
                    }
                }
            } else {
                binding.mIconRedTipView.post {
                    binding.mIconRedTipView.visibility =
                        View.GONE
                }
                return false
            }
            return true
        }
        return false
    }

    /**
     * 检查是否展示banner
     */
    fun checkShowBanner() {
        // Does nothing without a binding; otherwise the banner request runs synchronously on an IO
        // thread.
        if (dataBinding == null) {
            return
        }
        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void>() {
            override fun doInBackground(): Void? {
                val call =
                    HttpRepository.getInstance().getBanner()
                try {
                    val response = call.execute()
                    if (response.isSuccessful && response.body() != null && response.body()!!.code == 0 && response.body()!!.data != null) {
                        val jsonObject = JSONObject(response.body()!!.data!!)
                        val id = jsonObject.getInt("id")
                        val url = jsonObject.getString("url")
                        val jump = jsonObject.getString("jump")
                        val jumpType = jsonObject.getString("jump_type")
                        // A banner the user closed is stored as its id followed by its url, so id
                        // 7 with url u is compared with the key "7" followed by u; a match keeps
                        // it hidden. Any failure, a non-zero code or a missing body also hides it.
                        if (id.toString() + url == MmkvUtils.bannerData) {
                            hideBanner()
                        } else {
                            showBanner(id, url, jump, jumpType)
                        }
                    } else {
                        hideBanner()
                    }

                } catch (e: Exception) {
                    hideBanner()
                }
                return null
            }

            override fun onSuccess(result: Void?) {
            }
        })
    }


    /**
     * Posted so it can be called from the IO thread.
     */
    private fun hideBanner() {
        if (dataBinding != null) {
            dataBinding?.rlBanner?.let { banner ->
                banner.post { banner.visibility = View.GONE }
            }
        }
    }

    /**
     * Posted to the main thread. The height keeps a 351:88 ratio to the width minus 24 dp: a 1080
     * px screen at density 3 gives (1080 - 72) * 88 / 351 = 252 px with integer division. Closing
     * saves the id-plus-url key, and a tap goes to BannerRouter.
     */
    private fun showBanner(id: Int, imgUrl: String, jump: String, jumpType: String) {
        dataBinding?.apply {
            rlBanner.post {
                rlBanner.visibility = View.VISIBLE
                rlBanner.layoutParams.height =
                    (getScreenWidth() - DensityUtil.dip2px(24f)) * 88 / 351
                Glide.with(this@ScheduleFragment2).load(imgUrl)
                    .transform(RoundedCorners(DensityUtil.dip2px(12f)))
                    .into(ivBanner)
                ivBannerClose.setOnClickListener {
                    rlBanner.visibility = View.GONE
                    MmkvUtils.bannerData = id.toString() + imgUrl
                }
                ivBanner.setOnClickListener {
                    BannerRouter.jumpByBanner(activity, jumpType, jump)
                }
            }
        }
    }


    /**
     * Starts ShowBannerSaveTask on IO with the banner id and url, then hides the banner.
     */
    private fun onBannerClick(binding: FragmentSchedule2Binding, i: Int, imgUrl: String, view: View) {
        (ThreadUtils.executeByIo(ShowBannerSaveTask(i, imgUrl)))
        binding.rlBanner.visibility = View.GONE
    }

    /**
     * Full screen width in pixels, read from the application's display metrics.
     */
    private fun getScreenWidth(): Int {
        return MyApp.myApplication
            .resources.displayMetrics.widthPixels
    }

    /**
     * Once the first-event flag is set this does nothing. With neither static add button visible
     * (for example on Lottie themes) the guide arrow and mask are hidden. Otherwise any stored
     * event sets the flag on IO, and the BooleanRef carries the answer to GuideAddEventAction on
     * the UI thread.
     */
    private fun guideAddEvent() {
        if (MmkvUtils.isAddFirstEvent) return
        val addEvent1 = dataBinding?.scheduleAddEvent?.isVisible2 ?: false
        val addEvent2 = dataBinding?.scheduleAddEvent2?.isVisible2 ?: false
        if (addEvent1.not() && addEvent2.not()) {
            dataBinding?.scheduleIvAddEventGuide?.visibility = View.GONE
            dataBinding?.scheduleIvAddEventGuide?.clearAnimation()
            dataBinding?.scheduleMarkAddEventGuide?.visibility = View.GONE
            return
        }
        val isShowGuide = Ref.BooleanRef()
        isShowGuide.element = true

        runIoThread({
            val list = DBOpenHelper.getInstance(context).allEvents
            if (list.isNotEmpty()) {
                MmkvUtils.isAddFirstEvent = true
            }
            isShowGuide.element = MmkvUtils.isAddFirstEvent.not()
        }, {
            runUIThread(GuideAddEventAction(this, isShowGuide))
        })
    }

    /**
     * While the scroll guide is still enabled, ScrollEventCounter counts into the IntRef on IO and
     * ScrollGuideUpdate applies the result; a null list or the quadrant page hides the mark.
     */
    private fun guideScroll(events: List<Any>?) {
        if (MmkvUtils.isShowScheduleScroll.not()) {
            return
        }
        if (events != null && MmkvUtils.currentPageStyle != 3) {
            val result = Ref.IntRef()
            runIoThread(ScrollEventCounter(events.toMutableList(), result), ScrollGuideUpdate(result, this))
        } else {
            dataBinding?.scheduleMarkGuideScroll?.visibility = View.GONE
        }
    }


    /**
     * Same pattern as guideScroll: OverdueEventCheck fills the BooleanRef on IO and
     * OverdueGuideUpdate applies it.
     */
    private fun guideOverdue(events: List<Any>?) {
        if (MmkvUtils.isShowOverdueEventGuide.not()) return
        if (events != null && MmkvUtils.currentPageStyle != 3) {
            val result = Ref.BooleanRef()
            runIoThread(OverdueEventCheck(events.toMutableList(), result), OverdueGuideUpdate(result, this))
        } else {
            dataBinding?.scheduleMarkGuideOverdue?.visibility = View.GONE
        }
    }

    /**
     * Checks and shows the daily review card on the main dispatcher.
     */
    private fun dailyReviewNotification() {
        MainScope().launch(Dispatchers.Main) {
            if (DailyReviewUtil.isNeedShowDailyReviewTip()){
                dataBinding?.dailyReviewLayout?.visibility = View.VISIBLE
                dataBinding?.dailyReviewLayout?.initTip()
            }
        }
    }

    /**
     * Pull-to-refresh requests user data with the true flag and closes the header after 1500 ms
     * whether or not that request has finished.
     */
    private fun initRefresh() {
        dataBinding?.fragmentSchedule2RefreshLayout?.let {
            val refreshHeader = MaterialHeader(it.context)
            it?.setRefreshHeader(refreshHeader)
            it?.setOnRefreshListener {
                Store.getUserData(true)
                it.finishRefresh(1500)
            }
        }
    }

    /**
     * 编辑
     */
    private fun miniEdit(isEdit: Boolean) {
        // Edit mode changes the button text to exit edit and hides the menu and add buttons;
        // leaving it restores both.
        dataBinding?.let { binding ->
            if (isEdit) {
                binding.scheduleTvMiniEdit.text = getAppString(R.string.msg_exit_edit)
                binding.scheduleIvMenu.isVisible2 = false
                addEventBtLocal(false)
            } else {
                binding.scheduleTvMiniEdit.text = com.syronor.qsg.util.getString(R.string.edit_event)
                binding.scheduleIvMenu.isVisible2 = true
                addEventBtLocal(true)
            }
        }
    }

    /**
     * Each time the page becomes visible the theme, the add buttons and the user data are
     * refreshed; hiding does nothing here.
     */
    fun refreshDataByShow(hidden: Boolean) {
        if (!hidden) {
            initThemeColor()
            addEventBtLocal()
            Store.getUserData()
        }
    }

    /**
     * Hiding the page also closes any open add-event panel.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        refreshDataByShow(hidden)
        if (hidden) {
            dataBinding?.flAddeventContainer?.visibility = View.GONE
        }
    }

    private fun initFinishGiveUpAdapter() {}
}

/**
 * Leaves [bottomOffset] px below the last row, so the floating add button does not cover it.
 */
private class BottomOffsetDecoration(private val bottomOffset: Int) : RecyclerView.ItemDecoration() {
    /**
     * Only the row at the last adapter position gets the bottom offset: with itemCount 5, position
     * 4 does; other rows keep the offsets set by super.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            outRect.bottom = bottomOffset
        }
    }
}
