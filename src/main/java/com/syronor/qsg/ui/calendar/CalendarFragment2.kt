/*
 * Hosts a calendar screen with four display styles (month, week, day and a weekly tomato-timer
 * view) and switches between them through the view model's type LiveData. The type observer shows
 * the matching container, hides the others and reloads that style's data. Data for the week,
 * tomato, day and progress views is built off the main thread and then handed to the adapters on
 * the UI thread. The fragment keeps the anchor date of each style in its own field, so swipes and
 * refreshes move and reload the style currently shown. It also opens the inline add-event panel
 * for button taps, press-and-drag ranges, whole-day requests and home-screen widget requests.
 */
package com.syronor.qsg.ui.calendar

import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.app.ActivityOptionsCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.blankj.utilcode.util.SpanUtils
import com.haibin.calendarview.CalendarView
import com.syronor.qsg.R
import com.syronor.qsg.adapter.CalendarWeekTitleAdapter2
import com.syronor.qsg.adapter.viewpager.CalendarDayPager2Adapter2
import com.syronor.qsg.adapter.viewpager.CalendarTomatoPagerAdapter
import com.syronor.qsg.adapter.viewpager.CalendarWeekPager2Adapter
import com.syronor.qsg.bean.CalendarDateItem
import com.syronor.qsg.bean.CalendarEventItem
import com.syronor.qsg.bean.CalendarTomatoItem
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.EventRemindTime
import com.syronor.qsg.bean.YMDBean
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.databinding.FragmentCalendar2Binding
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.calendar.adapter.CalendarWeekPagerAdapter
import com.syronor.qsg.ui.calendar.viewmodel.CalendarViewModel
import com.syronor.qsg.ui.setting.theme.MatchColorThemeActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.MultyLanguageUtil
import com.syronor.qsg.util.RefreshUserInfoListenerManager
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.SimpleCalendarUtil
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.addEventBtLongClickDrag
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.isVisible2
import com.syronor.qsg.util.loadBitmapFromView
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.runUIThread
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.sortEventsByCalendar
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.util.vibratorClick
import com.syronor.qsg.vip.VipConfig
import com.syronor.qsg.vip.VipPrivilegeView
import com.syronor.qsg.vip.vipCalendar
import com.syronor.qsg.widget.CalendarScheduleTaskDragMonthView
import com.syronor.qsg.widget.CalendarScheduleTaskDragWeekView
import com.syronor.qsg.widget.bottomdialog.DatePickBottomDialog
import com.syronor.qsg.widget.dialog.ShareBitmapDialog
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fragment that owns the calendar binding, the style switch and the add-event overlay; most work
 * waits for onCreateView, because every helper reads dataBinding through a null-safe call and does
 * nothing before inflation.
 */
class CalendarFragment2 : BaseFragment() {
    /**
     * Null until onCreateView inflates the layout; every method goes through ?. so calls made
     * before inflation do nothing.
     */
    var dataBinding: FragmentCalendar2Binding? = null
    /**
     * Fragment-scoped view model whose type, titleDate, jumpDate and monthSuccess LiveData drive
     * this screen.
     */
    var viewModel: CalendarViewModel? = null
    /**
     * Mirrors viewModel.type after the type observer runs; each when(type) in the fragment
     * branches on 0..3, and a few callers derive values from it, such as the add-event entrance 9
     * + type.
     */
    var type = 0 // 月：0 周：1 日：2  番茄钟:3
    /**
     * Date behind the title bar, set by the titleDate observer; refresh() uses it to stay on a
     * month other than today's.
     */
    private var currentDate: Date? = null
    /**
     * Anchor date for the week pager; null means the current week, and each swipe moves it by one
     * week.
     */
    private var weekDate: Date? = null
    /**
     * Anchor date for the tomato pager, handled like weekDate but snapped to Saturday when a swipe
     * settles.
     */
    private var tomatoWeekDate: Date? = null
    /**
     * Day shown in the day view; addEvent() in day mode uses it as the new event's date.
     */
    private var dayDate: Date? = null

    /**
     * Created on first use and attached to calendarPager only once, in initDay().
     */
    internal val adapterDay: CalendarDayPager2Adapter2 by lazy {
        CalendarDayPager2Adapter2()
    }
    /**
     * Created lazily by setWeekData() and installed on calendarScrollWeek.
     */
    var adapterWeek: CalendarWeekPagerAdapter? = null
    /**
     * Only notified in initThemeColor(); nothing in this class assigns it.
     */
    var adapterWeek2: CalendarWeekPager2Adapter? = null
    /**
     * Created lazily by setTomatoData() and installed on tomatoScrollWeek.
     */
    var adapterTomato: CalendarTomatoPagerAdapter? = null

    //初始化动画
    private var mInitAnim1 = false
    /**
     * Cleared with mInitAnim1 when the theme changes. While mInitAnim1 is false,
     * updateShowAddEventView reloads the Lottie asset before playing.
     */
    private var mInitAnim2 = false

    // 创建视图后是否切换到番茄钟
    private var mSwitchTomato = false

    //月视图容器的高度
    private var mMonthContainerHeight = 0

    /**
     * The order matters: observers must exist before initView sets viewModel.type, because that
     * assignment is what builds the first visible style.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The binding is inflated without attaching, and its root is returned to the fragment
        // manager at the end.
        dataBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_calendar2, container, false
        )
        // Scoped to this fragment, so the view model and its LiveData live as long as the fragment
        // does.
        viewModel = ViewModelProvider(this)[CalendarViewModel::class.java]
        //初始化主题颜色
        initThemeColor()
        //初始化订阅
        initObserve()
        //初始化view
        initView()
        //刷新
        refreshDataByShow(false)

        // Set by switchToTomato before the view exists. postValue is delivered after initView's
        // synchronous setValue of the stored style, so the tomato style replaces it.
        if(mSwitchTomato){
            mSwitchTomato = false
            // postValue rather than setValue, so this change lands after the stored style has been
            // applied.
            viewModel?.type?.postValue(3)
        }

        // Null only if inflation failed.
        return dataBinding?.root
    }

    /**
     * Takes effect only in the next onCreateView; a fragment that already has a view is not
     * switched by this call.
     */
    fun switchToTomato(switchTomato: Boolean) {
        mSwitchTomato = switchTomato

    }

    /**
     * Exposes the month press-and-drag container so other classes can drive range selection on it.
     */
    fun getScheduleTaskDragMonthView(): CalendarScheduleTaskDragMonthView? {
        return dataBinding?.flDragMonthContainer
    }

    /**
     * Same as the month version, for the week press-and-drag container.
     */
    fun getScheduleTaskDragWeekView(): CalendarScheduleTaskDragWeekView? {
        return dataBinding?.flDragWeekContainer
    }

    /**
     * Reloads data whenever the fragment becomes visible again and records the hidden flag.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When hidden is true this only stores the flag; the reload happens when hidden is false.
        refreshDataByShow(hidden)
        // Closes the inline add-event overlay so it is not still open when the fragment comes
        // back.
        if (hidden) {
            dataBinding?.flAddeventContainer?.visibility = View.GONE
        }
    }

    /**
     * Runs on creation and on every show/hide change; the data refresh and the add-button update
     * happen only on show.
     */
    private fun refreshDataByShow(hidden: Boolean) {
        // When showing: reload the active style, fetch user data through Store, then sync the
        // add-button variants.
        if (!hidden) {
            refresh()
            Store.getUserData()
            addEventBtLocal()
            if (type == 3) {
                UMEvents.pomodoro(6, 1, "")
            }
        }
        // Written on both show and hide, so the stored flag tracks the current state.
        MmkvUtils.isHideCalendar = hidden
    }


    /**
     * Reapplies theme backgrounds and colors; called on creation and again from the refreshTheme
     * observer.
     */
    fun initThemeColor() {
        // Each of the four scroll containers gets its own drawable instance, so the backgrounds
        // share no drawable state.
        dataBinding?.run {
            fragmentCalendar2Bg.background = ThemeManager.getCurrentPageBg()
            calendarScrollMonth.background = createEventListDrawable()
            calendarScrollWeek.background = createEventListDrawable()
            calendarScrollDay.background = createEventListDrawable()
            tomatoScrollWeek.background = createEventListDrawable()
        }
        // Rebinds the pager pages so their items pick up the new theme colors.
        adapterTomato?.notifyDataSetChanged()
        adapterWeek?.notifyDataSetChanged()
        adapterWeek2?.notifyDataSetChanged()

        // The add-button variant depends on whether the theme is a pure-color one, so it is chosen
        // again here.
        addEventBtLocal()
        dataBinding?.flDragMonthContainer?.updateTheme()
        dataBinding?.flDragWeekContainer?.updateTheme()
        dataBinding?.weekPressSelectView?.updateTheme()
    }

    /**
     * Builds the panel background for the event lists: white with only the top corners rounded.
     */
    private fun createEventListDrawable(): Drawable {
        val drawable = GradientDrawable()
        // Pure-color themes get an opaque panel; other themes get a translucent one so the page
        // background shows through.
        if (ThemeManager.isPureColorTheme()) {
            // -0x1 is 0xFFFFFFFF, opaque white.
            drawable.setColor(-0x1)
        } else {
            // 0x99FFFFFF is white at alpha 0x99 (153 of 255, about 60 percent).
            drawable.setColor(0x99FFFFFF.toInt())
        }
        // 12 dp converted to pixels and used for the top corner radius.
        val radius = DensityUtil.dip2px(12.0f).toFloat()
        // cornerRadii holds x/y pairs in the order top-left, top-right, bottom-right, bottom-left,
        // so only the two top corners are rounded.
        drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        return drawable
    }


    /**
     * Kept as an entry point for code outside this class; it only forwards to
     * updateShowAddEventView.
     */
    internal fun addEventBtLocal() {
        updateShowAddEventView()
    }

    /**
     * Has no extra behavior; data reloads on show are handled by onHiddenChanged and onCreateView.
     */
    override fun onResume() {
        super.onResume()
    }

    /**
     * 初始化订阅
     */
    private fun initObserve() {
        // Whenever the displayed date changes, the title text and the progress figures are rebuilt
        // for that date.
        viewModel?.titleDate?.observe(this) {
            // This is what refresh() and the menu button read as the current date.
            currentDate = it.getDate()
            //设置year month day text
            dataBinding?.run {
                // Chinese locales show the year and month with the Chinese unit characters; other
                // locales show year-month.
                val text = if (LanguageUtils.isZh()) {
                    "${it.year}年 ${it.getMonth_2()}月"
                } else {
                    "${it.year}-${it.getMonth_2()} "
                }
                // The title is a span made of the text followed by a down-arrow image, showing
                // that a tap opens the date picker.
                SpanUtils.with(calendarTvTitle)
                    .append(text)
                    .appendImage(R.drawable.down_ic_20.toDrawable())
                    .create()
            }
            // Progress is recomputed on the IO thread for the new date.
            setProgress(it.getDate())
        }
        // A jump request, such as one made from the date picker, moves the active style to the
        // requested date.
        viewModel?.jumpDate?.observe(this) {
            // The title is updated first, which also sets currentDate through the observer above.
            viewModel?.titleDate?.value = it
            // Each style has its own way to move: the month and day views scroll their
            // CalendarView, while the week and tomato views reset their anchor date and reload.
            when (type) {
                0 -> {
                    dataBinding?.calendarView?.scrollToCalendar(it.year!!, it.month!!, it.day!!)
                }
                1 -> {
                    weekDate = it.getDate()
                    setWeekData(weekDate)
                }
                2 -> {
                    dataBinding?.calendarView2?.scrollToCalendar(it.year!!, it.month!!, it.day!!)
                }
                3 -> {
                    tomatoWeekDate = it.getDate()
                    setTomatoData(tomatoWeekDate)
                }
            }
        }
        // A non-null value after an event is added sends an explicit broadcast to
        // EventChangeBroadcastReceiver with state -1.
        baseViewModel?.addEvent?.observe(this) { it ->
            if (it != null) {
                // Explicit intent: only EventChangeBroadcastReceiver in this app receives it.
                val intent = Intent(context, EventChangeBroadcastReceiver::class.java)
                intent.putExtra("state", -1)
                context?.sendBroadcast(intent)
            }
        }
        // A general refresh request reloads the active style.
        baseViewModel?.refresh?.observe(this) {
            refresh()
        }
        // Same reload as refresh, and also reports operationalBehavior(2, 3) to UMEvents first.
        baseViewModel?.refreshCalendar?.observe(this) {
            UMEvents.operationalBehavior(2, 3)
            refresh()
        }
        // When user info changes, the current type is posted again; the type observer checks
        // VipConfig.isVip(), so the week and day styles rebuild as unlocked or locked.
        RefreshUserInfoListenerManager.getInstance().addListener {
            viewModel?.type?.postValue(type)
        }
        // Central style switch: every change of type, including setting the same value again,
        // re-runs the matching init and resets the dates to today.
        viewModel?.type?.observe(this) {
            type = it
            MmkvUtils.calendarSelectStyle = it
            // The VIP upsell container is hidden first; initWeek and initDay show it again when
            // the user is not VIP.
            dataBinding?.fragmentCalendar2Vip?.isVisible = false

            // Switching style always starts at today: currentDate, dayDate and the title are all
            // reset.
            currentDate = Date()
            dayDate = Date()
            viewModel?.titleDate?.value = YMDBean.getDefault()

            // Exactly one init runs, and each one shows its own container and hides the others.
            when (type) {
                0 -> {//月
                    initMonth()
                }
                1 -> {//周
                    initWeek()
                }
                2 -> {//日
                    initDay()
                }
                3 -> {//番茄钟
                    initTomato()
                }
            }
            dataBinding?.run {
                // The menu button is hidden in the tomato style.
                calendarIvMenu.isVisible = type != 3
                // The title, which opens the date picker, is shown in the month and tomato styles,
                // and in the week and day styles only for VIP users.
                calendarTvTitle.isVisible2 = type == 0 || type == 3 || VipConfig.isVip()
            }
            // type + 1 maps the 0..3 styles to 1..4 for the UMEvents reports.
            UMEvents.addDefaultViewsStyle(type + 1)
            UMEvents.operationalBehavior(9, type + 1)
        }
        // Lets the view model turn month-view scrolling on or off through monthSuccess.
        viewModel?.monthSuccess?.observe(this) {
            dataBinding?.calendarView?.setMonthViewScrollable(it)
        }
        // A widget day add request switches to the day style, scrolls to today and opens the add
        // panel after 500 ms unless it is already showing.
        baseViewModel?.appwidgetCalendarDayAddEvent?.observe(this) {
            if (it) {
                // setValue runs the type observer synchronously while the fragment is active, so
                // the day view is set up before the scroll below.
                viewModel?.type?.value = 2
                dataBinding?.run {
                    calendarView2.scrollToCurrent()
                    // Guards against stacking a second add panel over one already shown.
                    if (!addeventView.isShown) {
                        // The delay lets the style switch finish laying out before the panel
                        // opens.
                        calendarView2.postDelayed({ addEvent() }, 500)
                    }
                }
            }
        }
        // A widget day request without adding: it switches to the day style and scrolls to today.
        baseViewModel?.appwidgetCalendarDayEvent?.observe(this) {
            if (it) {
                viewModel?.type?.value = 2
                dataBinding?.run {
                    calendarView2.scrollToCurrent()
                }
            }
        }
        // A mid-size widget request shows the current week, resets the title and collapses the
        // style menu.
        baseViewModel?.appwidgetCalendarMidWeekAddEvent?.observe(this) {
            viewModel?.type?.value = 1
            // A null anchor makes setWeekData use today.
            weekDate = null
            setWeekData(weekDate)
            viewModel?.titleDate?.value = YMDBean.getDefault()
            // 47 dp is the open height of the style menu; animating from it down to 1 px collapses
            // it.
            performAnim(DensityUtil.dip2px(47.0f), false)
        }
        // The payload is a timestamp. Null or 0 means "add an event this week"; any other value
        // opens the whole-day event screen for that day.
        baseViewModel?.appwidgetCalendarWeekAddEvent?.observe(this) {
            viewModel?.type?.value = 1
            // 0 is treated like null, so setWeekData falls back to today.
            weekDate = it?.let { if (it == 0L) null else Date(it) }
            setWeekData(weekDate)
            viewModel?.titleDate?.value = YMDBean.getDefault()
            performAnim(DensityUtil.dip2px(47.0f), false)
            //时间为0时添加日程，否则跳转到全天事件界面
            if (it == null || it == 0L) { //默认添加日程
                // The add panel opens after 500 ms, once the week view is set up, unless it is
                // already showing.
                dataBinding?.run {
                    if (!addeventView.isShown) addeventView.postDelayed({ addEvent() }, 500)
                }
            } else {
                // Builds the seven day-start timestamps of the week that contains the requested
                // day and finds that day's position among them.
                val dates: MutableList<Long> = ArrayList()
                val startDate = TimeUtil.getWeekStartDate(Date(it))
                var weekTimestamp = startDate.time
                var index = 0
                // After adding day i, weekTimestamp already points to the following day, so a
                // match sets index = i, which is that day's 0-based position in dates. Example:
                // with the week starting Monday and a Wednesday payload, i = 2 adds Tuesday and
                // advances to Wednesday, giving index 2. A payload on the first day never matches
                // and keeps index 0, which is also correct.
                for (i in 1..7) {
                    dates.add(weekTimestamp)
                    weekTimestamp += TimeUtil.ONE_DAY_MILLS
                    // isSameDay compares calendar days, so the time of day in the payload does not
                    // matter.
                    if (TimeUtil.isSameDay(it, weekTimestamp)) {
                        index = i
                    }
                }

                // Opens WholeDayEventActivity with a fade transition, passing the week's dates and
                // the selected index.
                val intent = Intent(context, WholeDayEventActivity::class.java)
                intent.putExtra("index", index)
                intent.putExtra("dates", dates.toLongArray())
                // The entrance extra follows the same 9 + type numbering as setEntrance in the
                // add-event paths.
                intent.putExtra("entrance", type + 9)
                startActivity(
                    intent,
                    ActivityOptionsCompat.makeCustomAnimation(requireContext(), android.R.anim.fade_in, android.R.anim.fade_out).toBundle()
                )
            }
        }

        //样式更改
        baseViewModel?.refreshTheme?.observe(this) {
            // Both flags are cleared so the next add-button update reloads the Lottie asset, which
            // depends on the theme.
            mInitAnim1 = false
            mInitAnim2 = false
            initThemeColor()
            viewModel?.type?.value = type
        }
    }

    /**
     * Public way to collapse the style menu, using the same 47 dp animation as the other collapse
     * calls.
     */
    fun hideMenu() {
        performAnim(DensityUtil.dip2px(47.0f), false)
    }

    /**
     * Returns the row height for a month grid: the measured container height divided by the number
     * of week rows the month needs, but never less than 127 dp.
     */
    private fun getMonthItemHeight(year: Int, month: Int): Int {
        // 127 dp is the minimum row height and also the value returned when the container has not
        // been measured yet.
        var monthItemHeight = DensityUtil.dip2px(127f)
        dataBinding?.apply {
            calendarScrollMonth?.let {
                // The container height is cached on first use and not measured again afterwards.
                if (mMonthContainerHeight == 0) {
                    mMonthContainerHeight = calendarScrollMonth.height
                }
                // Still 0 means layout has not happened; the default is returned and initMonth
                // retries the calculation after layout.
                if (mMonthContainerHeight == 0) {
                    return monthItemHeight
                }
                // A calendar set to midnight on the 1st of the requested month, used to find the
                // weekday the month starts on.
                val calendar = TimeUtil.getCalendar()
                calendar[Calendar.MONTH] = month - 1
                calendar[Calendar.YEAR] = year
                calendar[Calendar.HOUR_OF_DAY] = 0
                calendar[Calendar.SECOND] = 0
                calendar[Calendar.MINUTE] = 0
                calendar[Calendar.MILLISECOND] = 0
                // month - 1 is needed because Calendar.MONTH is zero-based, while the CalendarView
                // callbacks pass 1..12.
                calendar[Calendar.DATE] = 1

                //获取星期几,星期(0-6)
                val dw = if (TimeUtil.getWeekStartIsSunday()) {
                    //星期天以周的开始计算
                    TimeUtil.getDayOfWeekBySundayFirst(calendar)
                } else {
                    TimeUtil.getDayOfWeek(calendar)
                }
                // Number of days in the month, such as 28 to 31.
                val monthDayCount = TimeUtil.getMonthDayCount(calendar)
                // 本月占用的行数
                var count = 0
                // The month starts at the head of a row, so the rows needed are the day count
                // divided by 7, rounded up. Example: 31 days gives 4 full rows plus a remainder of
                // 3, so 5 rows; 28 days gives exactly 4.
                if (dw == 0) {
                    count = monthDayCount % 7
                    count = if (count != 0) monthDayCount / 7 + 1 else monthDayCount / 7
                } else {
                    // The first row holds 7 - dw days, and the rest are counted into full rows.
                    // Example: 31 days with dw = 5 leaves 2 days in row one; 31 - 2 = 29; 29 % 7 =
                    // 1, so 29/7 + 2 = 6 rows.
                    count = monthDayCount - (7 - dw)
                    count = if (count % 7 == 0) count / 7 + 1 else count / 7 + 2
                }
                // Example: a 1200 px container and 6 rows give 200 px per row, which is kept only
                // if it is taller than 127 dp.
                var height = mMonthContainerHeight / count
                if (height > monthItemHeight) {
                    monthItemHeight = height
                }
            }
        }

        return monthItemHeight
    }

    /**
     * Sets up the listeners shared by all styles, then applies the saved style and wires the click
     * handlers.
     */
    private fun initView() {
        dataBinding?.let { binding ->
            setWeekStart()
            // Gives the title a default value before any style is chosen.
            viewModel?.titleDate?.value = YMDBean.getDefault()
            // A null date lets the progress task choose its own default period.
            setProgress(null)
            // Each month swipe recalculates the row height, because months need 4 to 6 rows, and
            // moves the title to the 1st of the new month.
            binding.calendarView.setOnMonthChangeListener { year, month ->
                binding.calendarView.setCalendarItemHeight(getMonthItemHeight(year, month))
                // Day 1 is used because a month swipe has no particular day selected.
                val dateBean = YMDBean(year, month, 1)
                viewModel?.titleDate?.value = dateBean
                UMEvents.operationalBehavior(2, 9) //视图滑动
            }

            // The week pager uses a three-page layout: when a swipe settles, page 0 means one week
            // back and page 2 means one week forward, and the data is then rebuilt around the new
            // anchor.
            binding.calendarScrollWeek.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // 0 is ViewPager2.SCROLL_STATE_IDLE, so the recalculation runs once per
                    // finished swipe and not during dragging.
                    if (state == 0) {
                        //set next data
                        val calendar = Calendar.getInstance()
                        // A null anchor counts as today, so the first swipe moves relative to the
                        // current week.
                        calendar.time = weekDate ?: Date()
                        // Page 1, the middle page, needs no shift, as when a swipe returns to
                        // where it started.
                        when (binding.calendarScrollWeek.currentItem) {
                            0 -> calendar.add(Calendar.WEEK_OF_YEAR, -1)
                            2 -> calendar.add(Calendar.WEEK_OF_YEAR, 1)
                        }
                        // The anchor is stored before reloading so that setWeekData and later
                        // swipes use the new week.
                        weekDate = calendar.time
                        val ymdBean = YMDBean.getYMDBean(calendar)
                        setWeekData(weekDate)
                        viewModel?.titleDate?.value = ymdBean
                    }
                    UMEvents.operationalBehavior(2, 9) //视图滑动
                }
            })

            // Same three-page scheme for the tomato pager; setTomatoData sets the pager back to
            // page 1 after each reload.
            binding.tomatoScrollWeek.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    if (state == 0) {
                        //set next data
                        val calendar = Calendar.getInstance()
                        // A null anchor counts as today.
                        calendar.time = tomatoWeekDate ?: Date()
                        // The date is snapped to Saturday of its week before the shift, so the
                        // anchor, and the title date taken from it, land on that weekday.
                        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
                        when (binding.tomatoScrollWeek.currentItem) {
                            0 -> calendar.add(Calendar.WEEK_OF_YEAR, -1)
                            2 -> calendar.add(Calendar.WEEK_OF_YEAR, 1)
                        }
                        tomatoWeekDate = calendar.time
                        val ymdBean = YMDBean.getYMDBean(calendar)
                        setTomatoData(tomatoWeekDate)
                        viewModel?.titleDate?.value = ymdBean
                    }
                    UMEvents.operationalBehavior(2, 9) //视图滑动
                }
            })

            // Starts the calendarLy2 layout in its shrunk state.
            binding.calendarLy2?.shrink(0)
            // 日视图左右切换
            binding.calendarPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // Day pager: the same three-page idea, one day per step, and the day strip is also
                // kept on the new date.
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Runs only when the pager becomes idle.
                    if (state == 0) {
                        //set next data
                        val calendar = Calendar.getInstance()
                        calendar.time = dayDate ?: Date()
                        // Calendar is lenient by default, so going below day 1 or past the last
                        // day of the year rolls over into the previous or next year.
                        when (binding.calendarPager.currentItem) {
                            // Example: on 1 January, DAY_OF_YEAR is set to 0, which resolves to 31
                            // December of the year before.
                            0 -> calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - 1)
                            2 -> calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1)
                        }
                        dayDate = calendar.time
                        val ymdBean = YMDBean.getYMDBean(calendar)
                        setDayData(dayDate)
                        viewModel?.titleDate?.value = ymdBean
                        binding.calendarView2.scrollToCalendar(ymdBean.year!!, ymdBean.month!!, ymdBean.day!!)
                    }
                    UMEvents.operationalBehavior(2, 9) //视图滑动
                }
            })

            // 进入管理中心
            binding.calendarSkinEntrance.setOnClickListener {
                UMEvents.settings(1, 34)
                UMEvents.settings(4, "视图页面")
                // The extra tells the theme screen it was opened from this calendar page.
                startActivity(Intent(context, MatchColorThemeActivity::class.java).apply {
                    putExtra("fromCalendarPage",true)
                })
            }

        }
        // Applies the saved style; setValue runs the type observer at once, which shows and loads
        // that style.
        viewModel?.type?.value = MmkvUtils.calendarSelectStyle
        // Click handlers are attached after the style is set.
        initClick()
    }

    /**
     * Resets a Lottie view to the add-event animation of the current theme, looping back and forth
     * without end.
     */
    private fun initLottieAnim(view: LottieAnimationView) {
        // Pause and cancel clear any animation already running before the asset is replaced.
        view.pauseAnimation()
        view.cancelAnimation()
        view.setAnimation(ThemeManager.getAddEventJsonPath())
        // REVERSE with INFINITE makes the animation play forward, then backward, over and over.
        view.repeatMode = LottieDrawable.REVERSE
        view.repeatCount = LottieDrawable.INFINITE
    }

    /**
     * Shows the month grid and press selector, hides the other styles and sizes the grid rows for
     * the month shown.
     */
    private fun initMonth() {
        updateShowAddEventView()
        dataBinding?.apply {
            // Pure-color themes get a theme-tinted plus icon on a white entrance background; other
            // themes clear the background, because they use the Lottie buttons.
            if (ThemeManager.isPureColorTheme()) {
                calendarAddEvent.setImageDrawable(R.drawable.ic_add4.toDrawable(themeColor.setAlpha(1.0f)))
                calendarAddEvent2.setImageDrawable(
                    R.drawable.ic_add4.toDrawable(themeColor.setAlpha(1.0f))
                )

                calendarAddEvent.background = R.drawable.bg_add_event_entrance_white.toDrawable()
                calendarAddEvent2.background = R.drawable.bg_add_event_entrance_white.toDrawable()
            } else {
                calendarAddEvent.background = null
                calendarAddEvent2.background = null
            }
            calendarIvTitle.setImageResource(R.drawable.calendar_style_month)
            calendarScrollMonth.isVisible = true
            monthPressSelectView.isVisible = true
            calendarScrollWeek.isVisible = false
            weekPressSelectView.isVisible = false
            calendarScrollDay.isVisible = false
            tomatoScrollWeek.isVisible = false
            // The container may not be laid out yet on first entry, so the row height is computed
            // after layout through post.
            if (mMonthContainerHeight == 0) {
                // 容器高度未测量时，等布局完成后再计算
                calendarView.post(Runnable {
                    calendarView.setCalendarItemHeight(getMonthItemHeight(calendarView.curYear, calendarView.curMonth))
                })
            } else {
                calendarView.setCalendarItemHeight(getMonthItemHeight(calendarView.curYear, calendarView.curMonth))
            }

            // The completion progress row is shown in the month, week and day styles, but not in
            // the tomato style.
            isShowProgress(true)
            setWeekStart()
        }
    }

    /**
     * Chooses which of the six add buttons are shown. Buttons 1 and 2 are for pure-color themes
     * outside the tomato style, 3 and 4 for pure-color themes in the tomato style, and the Lottie
     * buttons 5 and 6 for other themes; addEventAtRight picks the right-hand or left-hand member
     * of each pair.
     */
    private fun updateShowAddEventView() {
        dataBinding?.run {
            // The tomato style never shows buttons 1 and 2; their taps share the tomato pictures
            // instead of adding.
            if (type == 3) {
                // Pure-color theme: only the static tomato buttons are shown.
                if (ThemeManager.isPureColorTheme()) {
                    calendarAddEvent3.isVisible2 = MmkvUtils.addEventAtRight
                    calendarAddEvent4.isVisible2 = !MmkvUtils.addEventAtRight
                    calendarAddEvent5.isVisible2 = false
                    calendarAddEvent6.isVisible2 = false
                } else {
                    // Non-pure theme: only the animated buttons are shown, and a visible one is
                    // initialized if needed and then played.
                    calendarAddEvent5.isVisible2 = MmkvUtils.addEventAtRight
                    calendarAddEvent6.isVisible2 = !MmkvUtils.addEventAtRight
                    if (calendarAddEvent5.isVisible2) {
                        // The asset is reloaded only while the flag is clear; refreshTheme clears
                        // it so the theme's animation is picked up.
                        if (!mInitAnim1) {
                            initLottieAnim(calendarAddEvent5)
                        }
                        calendarAddEvent5.playAnimation()
                    }
                    if (calendarAddEvent6.isVisible2) {
                        if (!mInitAnim1) {
                            initLottieAnim(calendarAddEvent6)
                        }
                        calendarAddEvent6.playAnimation()
                    }

                    calendarAddEvent3.isVisible2 = false
                    calendarAddEvent4.isVisible2 = false
                }
                calendarAddEvent.isVisible2 = false
                calendarAddEvent2.isVisible2 = false
            } else if (type == 0 || VipConfig.isVip()) {
                // Month style, or week and day styles for VIP users: the same choice as above, but
                // with buttons 1 and 2 as the static pair. Non-VIP week and day users get no
                // change here; initWeek and initDay hide all six buttons.
                if (ThemeManager.isPureColorTheme()) {
                    calendarAddEvent.isVisible2 = MmkvUtils.addEventAtRight
                    calendarAddEvent2.isVisible2 = !MmkvUtils.addEventAtRight
                    calendarAddEvent5.isVisible2 = false
                    calendarAddEvent6.isVisible2 = false
                } else {
                    calendarAddEvent5.isVisible2 = MmkvUtils.addEventAtRight
                    calendarAddEvent6.isVisible2 = !MmkvUtils.addEventAtRight
                    if (calendarAddEvent5.isVisible2) {
                        if (!mInitAnim1) {
                            initLottieAnim(calendarAddEvent5)
                        }
                        calendarAddEvent5.playAnimation()
                    }
                    if (calendarAddEvent6.isVisible2) {
                        if (!mInitAnim1) {
                            initLottieAnim(calendarAddEvent6)
                        }
                        calendarAddEvent6.playAnimation()
                    }
                    calendarAddEvent.isVisible2 = false
                    calendarAddEvent2.isVisible2 = false
                }
                calendarAddEvent3.isVisible2 = false
                calendarAddEvent4.isVisible2 = false
            }
        }
    }

    /**
     * For VIP users this shows the week pager and loads the current week. Otherwise it hides every
     * add button and content view and puts a VipPrivilegeView in the upsell container.
     */
    private fun initWeek() {
        updateShowAddEventView()
        dataBinding?.apply {
            // The VIP status is checked each time the style is applied, so gaining or losing VIP
            // takes effect on the next type change.
            if (VipConfig.isVip()) {
                if (ThemeManager.isPureColorTheme()) {
                    calendarAddEvent.setImageDrawable(R.drawable.ic_add4.toDrawable(themeColor.setAlpha(1.0f)))
                    calendarAddEvent2.setImageDrawable(
                        R.drawable.ic_add4.toDrawable(themeColor.setAlpha(1.0f))
                    )

                    calendarAddEvent.background = R.drawable.bg_add_event_entrance_white.toDrawable()
                    calendarAddEvent2.background = R.drawable.bg_add_event_entrance_white.toDrawable()
                } else {
                    calendarAddEvent.background = null
                    calendarAddEvent2.background = null
                }
                calendarIvTitle.setImageResource(R.drawable.calendar_style_week)
                calendarScrollMonth.isVisible = false
                monthPressSelectView.isVisible = false
                calendarScrollWeek.isVisible = true
                weekPressSelectView.isVisible = true
                calendarScrollDay.isVisible = false
                tomatoScrollWeek.isVisible = false

                isShowProgress(true)
                // Entering the week style always starts at the current week.
                weekDate = Date()
                setWeekData(weekDate)
                setWeekStart()
                dataBinding?.calendarView2?.scrollToCurrent()
            } else {
                calendarAddEvent.isVisible2 = false
                calendarAddEvent2.isVisible2 = false
                calendarAddEvent3.isVisible2 = false
                calendarAddEvent4.isVisible2 = false
                calendarAddEvent5.isVisible2 = false
                calendarAddEvent6.isVisible2 = false
                calendarIvTitle.setImageResource(R.drawable.calendar_style_week)
                calendarScrollMonth.isVisible = false
                monthPressSelectView.isVisible = false
                calendarScrollWeek.isVisible = false
                weekPressSelectView.isVisible = false
                calendarScrollDay.isVisible = false
                tomatoScrollWeek.isVisible = false

                isShowProgress(false)
                // removeAllViews first, so repeated switches do not stack several upsell views.
                fragmentCalendar2Vip.isVisible = true
                fragmentCalendar2Vip.removeAllViews()
                fragmentCalendar2Vip.addView(VipPrivilegeView(fragmentCalendar2Vip.context, null, 17))
            }
        }
    }

    /**
     * The day-style version of initWeek: VIP users get the day pager and the day strip, others get
     * the upsell view.
     */
    private fun initDay() {
        updateShowAddEventView()
        dataBinding?.apply {
            if (VipConfig.isVip()) {
                if (ThemeManager.isPureColorTheme()) {
                    calendarAddEvent.setImageDrawable(R.drawable.ic_add4.toDrawable(themeColor.setAlpha(1.0f)))
                    calendarAddEvent2.setImageDrawable(R.drawable.ic_add4.toDrawable(themeColor.setAlpha(1.0f)))

                    calendarAddEvent.background = R.drawable.bg_add_event_entrance_white.toDrawable()
                    calendarAddEvent2.background = R.drawable.bg_add_event_entrance_white.toDrawable()
                } else {
                    calendarAddEvent.background = null
                    calendarAddEvent2.background = null
                }
                calendarIvTitle.setImageResource(R.drawable.calendar_style_day)
                dataBinding?.calendarScrollMonth?.isVisible = false
                monthPressSelectView.isVisible = false
                dataBinding?.calendarScrollWeek?.isVisible = false
                weekPressSelectView.isVisible = false
                dataBinding?.calendarScrollDay?.isVisible = true
                dataBinding?.tomatoScrollWeek?.isVisible = false
                // The day adapter is attached only once; later entries reuse the same adapter.
                dataBinding?.calendarPager?.run {
                    if (adapter == null) {
                        adapter = adapterDay
                    }
                }
                isShowProgress(true)
                // null means today; the type observer has already reset dayDate to today just
                // before.
                setDayData(null)
                setWeekStart()
            } else {
                calendarAddEvent.isVisible2 = false
                calendarAddEvent2.isVisible2 = false
                calendarAddEvent3.isVisible2 = false
                calendarAddEvent4.isVisible2 = false
                calendarAddEvent5.isVisible2 = false
                calendarAddEvent6.isVisible2 = false
                calendarIvTitle.setImageResource(R.drawable.calendar_style_day)
                calendarScrollMonth.isVisible = false
                monthPressSelectView.isVisible = false
                calendarScrollWeek.isVisible = false
                weekPressSelectView.isVisible = false
                calendarScrollDay.isVisible = false
                tomatoScrollWeek.isVisible = false
                isShowProgress(false)
                fragmentCalendar2Vip.isVisible = true
                fragmentCalendar2Vip.removeAllViews()
                fragmentCalendar2Vip.addView(VipPrivilegeView(fragmentCalendar2Vip.context, null, 16))
            }
        }
    }

    /**
     * The current theme color as an ARGB int, read fresh on every access so it follows theme
     * changes.
     */
    internal val themeColor: Int
        get() = ThemeManager.currentThemeColor.toInt()

    /**
     * Shows the tomato pager, tints the two tomato buttons with the theme color and loads the
     * current week.
     */
    private fun initTomato() {
        updateShowAddEventView()

        dataBinding?.apply {
            // This requires the layout to give calendarAddEvent3 and calendarAddEvent4 a
            // GradientDrawable background; any other drawable type makes the cast throw.
            var drawable = calendarAddEvent3.background as GradientDrawable
            drawable.setColor(themeColor.setAlpha(1.0f))

            drawable = calendarAddEvent4.background as GradientDrawable
            drawable.setColor(themeColor.setAlpha(1.0f))

            calendarIvTitle.setImageResource(R.drawable.calendar_style_tomato)
            calendarScrollMonth.isVisible = false
            monthPressSelectView.isVisible = false
            calendarScrollWeek.isVisible = false
            weekPressSelectView.isVisible = false
            calendarScrollDay.isVisible = false
            tomatoScrollWeek.isVisible = true

            isShowProgress(false)
            tomatoWeekDate = Date()
            setTomatoData(tomatoWeekDate)
            setWeekStart()
        }
    }

    /**
     * Shows or hides the four views of the completion progress row together.
     */
    private fun isShowProgress(isVisible: Boolean) {
        dataBinding?.apply {
            calendarProgress.isVisible = isVisible
            calendarTvProgressTitle.isVisible = isVisible
            calendarTvProgress.isVisible = isVisible
            calendarIvProgress.isVisible = isVisible
        }
    }

    /**
     * 点击事件初始化
     */
    private fun initClick() {
        dataBinding?.let { binding ->
            binding.calendarIvMenu.clickNopeShake {
                // The current style and date are stored in Store before drawer 2 opens, so the
                // drawer content can read them.
                Store.typeOfCalendar = type
                Store.timeByTypeOfCalendar = currentDate
                // The static mainActivity reference may be null, and then the tap does nothing.
                if (MainActivity.mainActivity != null) {
                    MainActivity.mainActivity.openDrawer(2)
                }
            }
            binding.calendarTvTitle.clickNopeShake {
                // Opens the date picker on the month view's current day; the view model is passed
                // to it.
                context?.let {
                    // The picker always starts from calendarView, even when the week, day or
                    // tomato style is shown.
                    val pickPopupWindow = DatePickBottomDialog(
                        it, R.style.BottomSheetDialog,
                        binding.calendarView.curYear, binding.calendarView.curMonth, binding.calendarView.curDay,
                        null
                    )
                    pickPopupWindow.setViewModel(viewModel)
                    pickPopupWindow.show()
                }
            }
            // Only clicks on days of the displayed month are handled; they go through vipCalendar
            // with a CalendarFragment2OnCalendarSelect handler. Programmatic selections and days
            // from neighboring months are ignored.
            binding.calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {

                }

                override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
                    // isClick separates user taps from selections made by scrolling.
                    if (calendar?.isCurrentMonth == true && isClick) {
                        activity?.let { vipCalendar(it, CalendarFragment2OnCalendarSelect(calendar, this@CalendarFragment2)) }
                    }
                }
            })
            // A tap on the day strip moves the day view to that day: title, dayDate and the day's
            // events.
            binding.calendarView2.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {

                }

                override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar?, isClick: Boolean) {
                    // Selections made by scrollToCalendar in code have isClick false and are
                    // ignored, so setDayData is not called a second time.
                    if (isClick) {
                        viewModel?.titleDate?.value =
                            YMDBean(calendar?.year, calendar?.month, calendar?.day)
                        // Falls back to now if the library passes null.
                        dayDate = Date(calendar?.timeInMillis ?: Date().time)
                        setDayData(Date(calendar?.timeInMillis ?: Date().time))
                    }
                }

            })
            // All six add buttons share one handler. It reads the live view-model type instead of
            // the type field: the tomato style shares a picture, and the other styles open the add
            // panel for today or, in the day style, for dayDate.
            vibratorClick(arrayOf(
                binding.calendarAddEvent,
                binding.calendarAddEvent2,
                binding.calendarAddEvent3,
                binding.calendarAddEvent4,
                binding.calendarAddEvent5,
                binding.calendarAddEvent6
            )) {
                if (viewModel?.type?.value == 3) {
                    shareTomato()
                } else {
                    addEvent()
                    UMEvents.operationalBehavior(2, 1)
                }
            }
            // Long-press drag for the tomato button pair, logged with CalendarTextAddEventDragLog.
            addEventBtLongClickDrag(
                binding.calendarAddEvent3,
                binding.calendarAddEvent4,
                CalendarTextAddEventDragLog
            )

            // Long-press drag for the icon button pair, logged with CalendarIconAddEventDragLog.
            addEventBtLongClickDrag(
                binding.calendarAddEvent,
                binding.calendarAddEvent2,
                CalendarIconAddEventDragLog
            )

            // Store keeps a handler built from this binding and fragment, so code elsewhere can
            // trigger the whole-day jump through it.
            Store.calendarJumpWholeDay = CalendarJumpWholeDayHandler(binding, this)

            binding.calendarIvTitle.setOnClickListener {
                // A height of exactly 1 px is the collapsed state left by performAnim, so a tap
                // toggles the menu open or closed.
                if (binding.llViewsCatalog.height == 1) {
                    performAnim(DensityUtil.dip2px(47.0f), true)
                } else {
                    performAnim(DensityUtil.dip2px(47.0f), false)
                }
            }

            // Each style entry covers both the icon and the label, and each sets the type and then
            // collapses the menu.
            clickNopeShake(arrayOf<View>(
                binding.calendarStyleIvMonth,
                binding.calendarStyleTvMonth
            )) {
                viewModel?.type?.value = 0
                performAnim(DensityUtil.dip2px(47.0f), false)
                UMEvents.operationalBehavior(2, 2)//切换风格
            }

            clickNopeShake(arrayOf<View>(
                binding.calendarStyleIvWeek,
                binding.calendarStyleTvWeek
            )) {
                viewModel?.type?.value = 1
                performAnim(DensityUtil.dip2px(47.0f), false)
                UMEvents.operationalBehavior(2, 2)//切换风格
            }

            clickNopeShake(arrayOf<View>(
                binding.calendarStyleIvDay,
                binding.calendarStyleTvDay
            )) {
                viewModel?.type?.value = 2
                performAnim(DensityUtil.dip2px(47.0f), false)
                UMEvents.operationalBehavior(2, 2)//切换风格
            }

            clickNopeShake(arrayOf<View>(
                binding.calendarStyleIvTomato,
                binding.calendarStyleTvTomato
            )) {
                // The tomato entry does nothing unless both its icon and label are visible, so
                // hiding them turns the entry off.
                if (binding.calendarStyleIvTomato.isVisible && binding.calendarStyleTvTomato.isVisible) {
                    viewModel?.type?.value = 3
                    performAnim(DensityUtil.dip2px(47.0f), false)
                    UMEvents.operationalBehavior(2, 2)//切换风格
                }
            }
        }
    }

    /**
     * Animates the style menu's height between 1 px (collapsed) and the given height over 150 ms;
     * opening also highlights the current style.
     */
    private fun performAnim(height: Int, show: Boolean) {
        // The lower end is 1 px and not 0, and the title click tests for exactly 1.
        val animator = if (show) ValueAnimator.ofInt(1, height) else ValueAnimator.ofInt(height, 1)
        // The tint is updated only when opening, so the highlighted style matches the type at that
        // moment.
        if (show) {
            dataBinding?.run {
                //非选中风格的颜色
                val colorTheme = R.color.color_23262b.toColor()
                calendarStyleIvMonth.setImageDrawable(
                    R.drawable.calendar_style_month.toDrawable()
                        .apply { setTint(if (type == 0) themeColor else colorTheme) }
                )
                calendarStyleIvWeek.setImageDrawable(
                    R.drawable.calendar_style_week.toDrawable()
                        .apply { setTint(if (type == 1) themeColor else colorTheme) }
                )
                calendarStyleIvDay.setImageDrawable(
                    R.drawable.calendar_style_day.toDrawable()
                        .apply { setTint(if (type == 2) themeColor else colorTheme) }
                )
                calendarStyleIvTomato.setImageDrawable(
                    R.drawable.calendar_style_tomato.toDrawable()
                        .apply { setTint(if (type == 3) themeColor else colorTheme) }
                )
                calendarStyleTvMonth.setTextColor(if (type == 0) themeColor else colorTheme)
                calendarStyleTvWeek.setTextColor(if (type == 1) themeColor else colorTheme)
                calendarStyleTvDay.setTextColor(if (type == 2) themeColor else colorTheme)
                calendarStyleTvTomato.setTextColor(if (type == 3) themeColor else colorTheme)
            }
        }
        // Each animation frame writes the height into the layout params and asks for a new layout.
        animator.addUpdateListener {
            val value = it.animatedValue as Int
            (dataBinding?.llViewsCatalog?.layoutParams)?.height = value
            // Without requestLayout the changed height would not be applied on screen.
            dataBinding?.llViewsCatalog?.requestLayout()
        }
        // 150 ms duration.
        animator.duration = 150
        animator.start()
    }

    /**
     * Companion state is shared by every instance of this fragment in the process.
     */
    companion object {
        /**
         * Shared list of per-day event lists; it belongs to the class, not to any one fragment
         * instance.
         */
        val wholeEventList: MutableList<List<Event>> = ArrayList<List<Event>>()
    }

    /**
     * Orders a day's events for display: multi-day events first in their input order, then the
     * remaining single-day events filtered by the selected category and sorted.
     */
    internal fun processEvents(itemData: List<Event>): List<Event> {
        val result = mutableListOf<Event>()

        // Empty input returns an empty list at once.
        if (itemData.isEmpty()) return result

        // 先把跨天的事件添加过来
        for (e in itemData) {
            // Multi-day events are added whatever the category filter is.
            if (e.isKuatian) {
                result.add(e)
            }
        }

        // 再把剩下的拎出来
        val otherEvents = mutableListOf<Event>()
        // An empty category id means no filter: every event goes on to sorting.
        val tempClassifyId = Store.currentCalendarCat
        // Example: with input [A multi-day, category c1], [B, c2], [C, c1] and filter c1, the
        // result is [A, C]; with no filter it is [A] followed by the sorted B and C.
        if (tempClassifyId.isEmpty()) {
            otherEvents.addAll(itemData)
        } else {
            for (e in itemData) {
                if (e.classifyID == tempClassifyId) {
                    otherEvents.add(e)
                }
            }
        }
        // Sorting runs on the filtered list, which still holds multi-day events; the loop below
        // skips those so they are not added twice.
        sortEventsByCalendar(otherEvents)
        // 添加排序后的非跨天事件
        for (e in otherEvents) {
            // Only single-day events are taken here, because multi-day ones are already at the
            // front.
            if (!e.isKuatian) {
                result.add(e)
            }
        }

        return result
    }


    /**
     * Stops the Lottie add buttons when the fragment is detached.
     */
    override fun onDetach() {
        super.onDetach()
        dataBinding?.calendarAddEvent5?.pauseAnimation()
        dataBinding?.calendarAddEvent5?.cancelAnimation()
        dataBinding?.calendarAddEvent6?.cancelAnimation()
        dataBinding?.calendarAddEvent6?.cancelAnimation()
    }

    /**
     * 设置是否星期天为第一天
     */
    private fun setWeekStart(date: Date? = null) {
        // With a null date this reapplies the week-start setting to both calendars and brings them
        // to today; progress is recalculated in every case.
        dataBinding?.let { binding ->
            if (date == null) {
                // The Sunday-first setting is applied to the month grid and the day strip alike,
                // so their columns agree.
                if (TimeUtil.getWeekStartIsSunday()) {
                    binding.calendarView.setWeekStarWithSun()
                    binding.calendarView2.setWeekStarWithSun()
                } else {
                    binding.calendarView.setWeekStarWithMon()
                    binding.calendarView2.setWeekStarWithMon()
                }
                //更新日期
                val current = Calendar.getInstance()[Calendar.DAY_OF_MONTH]
                // The month view's day still matches today's day of the month, so it scrolls to
                // its current date and the day strip to dayDate. If not, the day has changed since
                // the view last recorded "today", so the current date is refreshed first.
                if (binding.calendarView.curDay == current) {
                    binding.calendarView.scrollToCurrent()
                    val calendar = YMDBean.getYMDBean(dayDate ?: Date())
                    binding.calendarView2.scrollToCalendar(calendar.year!!, calendar.month!!, calendar.day!!)
                } else {
                    // updateCurrentDate makes both views take today as their current date before
                    // scrolling to it.
                    binding.calendarView.updateCurrentDate()
                    binding.calendarView2.updateCurrentDate()
                    binding.calendarView.scrollToCurrent()
                    binding.calendarView2.scrollToCurrent()
                }
            }
            // Runs even when the date is non-null, which is the path refresh() takes to keep a
            // month other than today's.
            setProgress(date)
        }
    }

    /**
     * Computes the completion figures on the IO thread, then shows them on the UI thread.
     */
    private fun setProgress(date: Date?) {
        // Mutable Ref holders carry the rate and counts from the IO lambda to the UI lambda.
        val progressRate = Ref.FloatRef()
        val doneEvent = Ref.IntRef()
        val allEvent = Ref.IntRef()
        // The UI update is queued only after the IO work has filled the holders.
        runIoThread(CalendarFragment2SetProgress(date, this@CalendarFragment2, allEvent, doneEvent, progressRate)) {
            runUIThread(CalendarFragment2SetProgressUpdate(this@CalendarFragment2, progressRate, doneEvent, allEvent))
        }
    }

    /**
     * Opens the add panel with an event prepared by the whole-day screen, using the given
     * entrance.
     */
    fun addEventFromWholeDay(entrance: Int, event: Event) {
        // Does nothing if an add panel is already on screen.
        if (dataBinding?.addeventView?.isShown == true) return
        requireActivity() ?: return
        // The 200 ms delay lets the caller's transition settle before the overlay appears.
        dataBinding?.flAddeventContainer?.postDelayed({
            dataBinding?.flAddeventContainer?.visibility = View.VISIBLE
            // The callback hides the overlay again when the add view finishes.
            dataBinding?.addeventView?.setParam(event, -1, -1, false, null, requireActivity()) {
                dataBinding?.flAddeventContainer?.visibility = View.GONE
            }
            dataBinding?.addeventView?.setEntrance(entrance)
            // A tap on the dimmed container outside the panel also dismisses it.
            dataBinding?.flAddeventContainer?.setOnClickListener {
                dataBinding?.flAddeventContainer?.visibility = View.GONE
            }
        }, 200)
    }

    /**
     * Opens the add panel for a range chosen by press-and-drag on the month grid; closing the
     * panel also clears the selection.
     */
    fun addEventByMonthPress(startDate: Date, endDate: Date) {
        val event = Event()
        event.startDate = startDate
        event.endDate = endDate
        // The new event belongs to the category currently selected in the calendar.
        event.classifyID = Store.currentCalendarCat

        // 是否打开番茄钟
        if (MmkvUtils.settingTomatoDefaultOpen) {
            // When the tomato timer is on by default in settings, tomatoSecond is set to 25.
            event.tomatoSecond = 25
        }
        // 是否设置默认提醒
        val remind = SharedUtil.getInstance(context)
            .getBoolean("DEFAULTOPENREMIND", true)
        // The DEFAULTOPENREMIND preference defaults to true, so new events get a reminder unless
        // the user turned it off.
        if (remind) {
            // The reminder has id 0 and type list [0] and fires at the event's start;
            // isDefaultRemind marks it as the automatic one.
            val remindTime = EventRemindTime()
            remindTime.id = 0
            remindTime.setTimeByDate(event.startDate)
            remindTime.type = listOf(0)
            event.setRemindEvent(remindTime)
            event.isDefaultRemind = true
        }
        // 打开添加日程详情页
        requireActivity() ?: return

        // The same overlay setup as addEvent, plus a reset of the month selection on every close
        // path.
        dataBinding?.let { binding ->
            binding.flAddeventContainer.visibility = View.VISIBLE
            binding.addeventView.setParam(
                event,
                -1, -1, MmkvUtils.currentPageStyle == 3, null, requireActivity()
            ) {
                binding.flAddeventContainer.visibility = View.GONE
                // Clears the highlighted drag range so it does not stay after the panel closes.
                binding.monthPressSelectView?.reset()
            }
            // The entrance number is 9 + type, so a month-view press gives 9.
            binding.addeventView.setEntrance(9 + type)
            binding.flAddeventContainer.setOnClickListener {
                binding.flAddeventContainer.visibility = View.GONE
                binding.monthPressSelectView?.reset()
            }
        }
    }

    /**
     * The week-view version of addEventByMonthPress; it also marks the event as not all-day,
     * because week ranges are time slots.
     */
    fun addEventByWeekPress(startDate: Date, endDate: Date) {
        val event = Event()
        event.startDate = startDate
        event.endDate = endDate
        // Week-view presses choose hours, so the event is a timed event.
        event.allDay = false
        event.classifyID = Store.currentCalendarCat

        // 是否打开番茄钟
        if (MmkvUtils.settingTomatoDefaultOpen) {
            event.tomatoSecond = 25
        }
        // 是否设置默认提醒
        val remind = SharedUtil.getInstance(context).getBoolean("DEFAULTOPENREMIND", true)
        if (remind) {
            val remindTime = EventRemindTime()
            remindTime.id = 0
            remindTime.setTimeByDate(event.startDate)
            remindTime.type = listOf(0)
            event.setRemindEvent(remindTime)
            event.isDefaultRemind = true
        }
        // 打开添加日程详情页
        requireActivity() ?: return

        dataBinding?.let { binding ->
            binding.flAddeventContainer.visibility = View.VISIBLE
            binding.addeventView.setParam(
                event,
                -1, -1, MmkvUtils.currentPageStyle == 3, null, requireActivity()
            ) {
                binding.flAddeventContainer.visibility = View.GONE
                binding.weekPressSelectView?.reset()
            }
            binding.addeventView.setEntrance(9 + type)
            binding.flAddeventContainer.setOnClickListener {
                binding.flAddeventContainer.visibility = View.GONE
                binding.weekPressSelectView?.reset()
            }
        }
    }

    /**
     * 添加日程弹框
     */
    private fun addEvent(date: Date = Date()) {
        // Builds a new event for the add panel. In the day style the event falls on the displayed
        // day; in the other styles it uses the date argument, which defaults to now.
        val event = Event()

        // In the day style dayDate wins over the date argument, so a tap after swiping to another
        // day adds the event there.
        if (type == 2) {
            event.startDate = dayDate ?: date
            event.endDate = dayDate ?: date
        } else {
            event.startDate = date
            event.endDate = date
        }
        event.classifyID = Store.currentCalendarCat

        // 是否打开番茄钟
        if (MmkvUtils.settingTomatoDefaultOpen) {
            event.tomatoSecond = 25
        }
        // 是否设置默认提醒
        val remind = SharedUtil.getInstance(context).getBoolean("DEFAULTOPENREMIND", true)
        if (remind) {
            val remindTime = EventRemindTime()
            remindTime.id = 0
            remindTime.setTimeByDate(event.startDate)
            remindTime.type = listOf(0)
            event.setRemindEvent(remindTime)
            event.isDefaultRemind = true
        }
        // 打开添加日程详情页
        requireActivity() ?: return

        dataBinding?.let { binding ->
            binding.flAddeventContainer.visibility = View.VISIBLE
            binding.addeventView.setParam(event, -1, -1, MmkvUtils.currentPageStyle == 3, null, requireActivity()) {
                binding.flAddeventContainer.visibility = View.GONE
            }
            binding.addeventView.setEntrance(9 + type)
            binding.flAddeventContainer.setOnClickListener {
                binding.flAddeventContainer.visibility = View.GONE
            }
        }
    }

    /**
     * Date behind the title, exposed read-only for other classes.
     */
    val currentMonthDate: Date? get() = currentDate
    /**
     * The month grid, or null before inflation.
     */
    fun getMonthCalendarView(): CalendarView? = dataBinding?.calendarView

    /**
     * Looks up R.id.scrollView under the week pager's first child, which is ViewPager2's internal
     * RecyclerView; findViewById returns the first match in that subtree.
     */
    val weekViewScrollView: ScrollView? get() {
        // Null when the binding or the week pager does not exist.
        return if (dataBinding?.calendarScrollWeek != null) {
            (dataBinding?.calendarScrollWeek?.getChildAt(0))?.findViewById<ScrollView>(R.id.scrollView)
        } else {
            null
        }
    }

    /**
     * The all-day strip (R.id.layout2), found the same way as weekViewScrollView.
     */
    val weekViewAllDayView: LinearLayout? get() {
        return if (dataBinding?.calendarScrollWeek != null) {
            (dataBinding?.calendarScrollWeek?.getChildAt(0))?.findViewById<LinearLayout>(R.id.layout2)
        } else {
            null
        }
    }

    /**
     * The divider under the all-day strip (R.id.line), found the same way.
     */
    val weekViewAllDayViewLine: TextView? get() {
        return if (dataBinding?.calendarScrollWeek != null) {
            (dataBinding?.calendarScrollWeek?.getChildAt(0))?.findViewById<TextView>(R.id.line)
        } else {
            null
        }
    }

    //region 周视图
    private fun shareTomato() {
        // Page 1 is the middle page of the three-page pager and is used when the pager is missing.
        var position = 1
        if (dataBinding?.tomatoScrollWeek != null) {
            position = dataBinding?.tomatoScrollWeek!!.currentItem
        }
        var adapter: RecyclerView.Adapter<*>? = null
        if (dataBinding?.tomatoScrollWeek != null) {
            adapter = dataBinding?.tomatoScrollWeek!!.adapter
        }
        // Captures the current tomato week page as a bitmap and opens the share dialog with a
        // date-range title.
        if (adapter != null && adapter is CalendarTomatoPagerAdapter) {
            // getViewHolder gives the bound holder for the current page, or null if that page is
            // not bound.
            val holder = adapter.getViewHolder(position)
            var title = ""
            if (holder?.calendar_recycler != null) {
                val innerAdapter = holder.calendar_recycler?.adapter
                if (innerAdapter != null && innerAdapter is CalendarWeekTitleAdapter2?) {
                    val items = innerAdapter.items
                    // The title covers the first and last day items of the page; it stays empty if
                    // the inner adapter has no items.
                    if (items?.isNotEmpty() == true) {
                        val first = items.first()
                        val last = items.last()
                        val calendar = Calendar.getInstance()
                        val nowYear = calendar[Calendar.YEAR]
                        // The year is left out when the first day is in the current year. Example:
                        // 4 to 10 March of this year in a non-Chinese locale gives "3-4  -- 3-10
                        // ".
                        title = if (first.year == nowYear) {
                            if (LanguageUtils.isZh()) {
                                //日历第一排的标题
                                "${first.mouth}月${first.day}日 -- ${last.mouth}月${last.day}日"
                            } else {
                                "${first.mouth}-${first.day}  -- ${last.mouth}-${last.day} "
                            }
                        } else {
                            if (LanguageUtils.isZh()) {
                                "${first.year}年${first.mouth}月${first.day}日" + " -- " + "${last.year}年${last.mouth}月${last.day}日"
                            } else {
                                "${first.year}-${first.mouth}-${first.day}  -- ${last.year}-${last.mouth}-${last.day} "
                            }
                        }
                    }
                }
            }
            // The bitmap is made only if the page has its root layout; no dialog opens if
            // rendering returns null.
            if (holder?.constraintLayout != null) {
                // dp_20 is passed to loadBitmapFromView as the bottom height for the capture.
                val bottomHeight =
                    holder.constraintLayout.resources.getDimension(R.dimen.dp_20).toInt()
                // Renders the page layout into a bitmap together with that bottom height.
                val bitmap = loadBitmapFromView(bottomHeight, holder.constraintLayout)
                if (bitmap != null) {
                    ShareBitmapDialog.showDialog(context, title, bitmap)
                }
            }
        }
    }

    /**
     * Same IO-then-UI pattern as setWeekData, except the results go to the adapter through
     * SetWeekData2AdapterLambda.
     */
    private fun setWeekData2(d: Date?) {
        val date = d ?: Date()
        val weekDateItems: MutableList<List<CalendarDateItem>> = ArrayList()
        val weekEventItems: MutableList<List<CalendarEventItem>> = ArrayList()
        val weekDate: MutableList<Date> = ArrayList()

        // The lists are filled on the IO thread and read by the UI lambda only after it is queued,
        // so the two never touch them at the same time.
        runIoThread(
            SetWeekData2Lambda(
                date,
                this,
                weekDate,
                weekDateItems,
                weekEventItems
            )
        ) {
            runUIThread(
                SetWeekData2AdapterLambda(
                    this,
                    weekDate,
                    weekDateItems,
                    weekEventItems
                )
            )
        }
    }

    /**
     * The progress bar view, for use by other classes.
     */
    val progressView: View? get() {
        return dataBinding?.calendarProgress
    }

    /**
     * 为周视图设置日期
     */
    private fun setWeekData(d: Date?) {
        // Rebuilds the week pager for the week containing d, or for today when d is null.
        val date = d ?: Date()
        val weekDate: MutableList<Date> = ArrayList()
        val weekDateItems: MutableList<List<CalendarDateItem>> = ArrayList()
        val weekEventItems: MutableList<List<CalendarEventItem>> = ArrayList()
        // isSunday is true only when the stored EVENT_BG_FROM value is 0; a missing value counts
        // as false.
        val isSunday = SharedUtil.getInstance().getInt("EVENT_BG_FROM")?.let { it == 0 } ?: false

        // The adapter is created and attached only once; later calls reuse it.
        if (adapterWeek == null) {
            adapterWeek = CalendarWeekPagerAdapter(context)
            dataBinding?.calendarScrollWeek?.adapter = adapterWeek
        }
        // The IO lambda fills the lists; the refresh lambda then updates the pager on the UI
        // thread.
        runIoThread(
            SetWeekDataLambda(date,
                this,
                weekDate,
                weekDateItems,
                weekEventItems,
                isSunday))
        {
            runUIThread(SetWeekDataRefreshLambda(this))
        }

    }

    /**
     * Rebuilds the tomato pager for the week containing d, or for today when d is null.
     */
    private fun setTomatoData(d: Date?) {
        val date = d ?: Date()
        val weekDateItems: MutableList<List<CalendarDateItem>> = ArrayList()
        val weekEventItems: MutableList<List<CalendarTomatoItem>> = ArrayList()
        val weekDate: MutableList<Date> = ArrayList()
        // Same EVENT_BG_FROM rule as setWeekData: only the value 0 means the week starts on
        // Sunday.
        val isFirstSunday = SharedUtil.getInstance().getInt("EVENT_BG_FROM")?.let { it == 0 } ?: false

        if (adapterTomato == null) {
            adapterTomato = CalendarTomatoPagerAdapter(context)
            dataBinding?.tomatoScrollWeek?.adapter = adapterTomato
        }
        // The lists are filled by the IO block; the main-thread code after withContext runs only
        // once that block returns.
        MainScope().launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                setTomatoDataCoroutine(
                    date,
                    weekDate,
                    weekDateItems,
                    weekEventItems,
                    isFirstSunday
                )
            }
            // All pages are rebound after the data is replaced.
            dataBinding?.tomatoScrollWeek?.adapter?.notifyDataSetChanged()
            // Jumping back to the middle page without animation makes the next swipe in either
            // direction read as page 0 or page 2 again.
            dataBinding?.tomatoScrollWeek?.setCurrentItem(1, false)
        }
    }
    //endregion 周视图

    //region 日视图
    private fun setDayData(d: Date?) {
        // Loads the events for d, or for today when d is null, on the IO thread, then passes them
        // to the day pager.
        val date = d ?: Date()
        val listLiveData: MutableList<List<Event>> = mutableListOf()
        // listLiveData is filled by CalendarFragment2SetDayData and read by the UI update only
        // after it is queued.
        runIoThread(CalendarFragment2SetDayData(date, listLiveData, this)) {
            runUIThread(CalendarFragment2SetDayDataUpdate(this, listLiveData))
        }
    }

    //endregion 日视图

    internal fun calculateWeekLiveData(
        dayInWeek: Date,
        weekDate: MutableList<Date>,
        weekDateItems: MutableList<List<CalendarDateItem>>,
        weekEventItems: MutableList<List<CalendarEventItem>>?,
        tomatoEventRelationList: MutableList<List<CalendarTomatoItem>>?
    ) {
        // Builds one week's worth of data, stepping one day at a time from the week's start, and
        // appends a single list for that week to each output that is not null.
        var dayMillis = TimeUtil.getWeekStartDate(dayInWeek).time
        val weekDateItem: MutableList<CalendarDateItem> = ArrayList()
        val weekEventList: MutableList<CalendarEventItem> = ArrayList()
        val weekTomatoEventRelationList: MutableList<CalendarTomatoItem> = ArrayList()
        // The loop covers each day from the week start up to, but not including, the end returned
        // by getWeekEndDate; each step adds ONE_DAY_MILLS.
        while (dayMillis < TimeUtil.getWeekEndDate(dayInWeek).time) {

            val date = Date(dayMillis)
            weekDate.add(date)

            // 处理日期及节日信息
            try {
                // Each day gets a date item with the solar year, month and day and a caption.
                val dateItem = CalendarDateItem()
                // SimpleCalendarUtil supplies the solar date, festivals, solar terms, lunar day
                // and weekday for the date.
                val calendarDetail = SimpleCalendarUtil.getCalendarDetail(date)
                dateItem.year = calendarDetail.sYear
                dateItem.mouth = calendarDetail.sMonth
                dateItem.day = calendarDetail.sDay
                // Caption precedence: solar festival, then lunar festival, then solar term (all
                // three skipped when holidays are hidden), then the lunar day unless the lunar
                // calendar is hidden, otherwise empty.
                when {
                    !MultyLanguageUtil.isHiddenHoliday() && calendarDetail.solarFestival.isNotEmpty() ->
                        dateItem.text = calendarDetail.solarFestival
                    !MultyLanguageUtil.isHiddenHoliday() && calendarDetail.lunarFestival.isNotEmpty() ->
                        dateItem.text = calendarDetail.lunarFestival
                    !MultyLanguageUtil.isHiddenHoliday() && calendarDetail.solarTerms.isNotEmpty() ->
                        dateItem.text = calendarDetail.solarTerms
                    !MultyLanguageUtil.isHiddenChineseCalendar() -> dateItem.text = calendarDetail.cDay
                    else -> dateItem.text = ""
                }
                //验证是否周末
                if (MultyLanguageUtil.checkWeekend("" + calendarDetail.week)) {
                    // The weekday is given to checkWeekend as a string; a match marks the day as a
                    // weekend.
                    dateItem.isWeekend = true
                }
                weekDateItem.add(dateItem)
            } catch (e: Exception) {
                // If building the item throws, a blank item is added so the week still has one
                // item per day.
                weekDateItem.add(CalendarDateItem())
            }

            //处理番茄钟显示信息
            if (tomatoEventRelationList != null) {
                // With a repository present, each day gets its tomato relations for that day's
                // start-to-end range; a null query result becomes an empty list.
                Utils.getRepository()?.let { repository ->
                    weekTomatoEventRelationList.add(
                        CalendarTomatoItem(
                            repository.queryTomatoEventRelationBeanByDate(
                                TimeUtil.getStartDate(date),
                                TimeUtil.getEndDate(date)
                            ) ?: arrayListOf(), date
                        )
                    )
                }
            }

            //处理事件
            if (weekEventItems != null) {
                // Event lists are built only when the caller passes weekEventItems; the tomato
                // path passes null and skips this.
                val startDate = TimeUtil.getStartDate(date)
                val endDate = TimeUtil.getEndDate(date)
                val startCalendar = Calendar.getInstance()
                startCalendar.time = startDate


                val endCalendar = Calendar.getInstance()
                endCalendar.time = endDate
                // When the day's start and end have the same hour, minute and second,
                // getEndDateByCurrentDayOfEndTime is called for that date.
                if (TimeUtil.equalHourMinuteSecond(startCalendar, endCalendar)) {
                    TimeUtil.getEndDateByCurrentDayOfEndTime(date)
                }

                // The events overlapping the day come from the database helper for that day's
                // start and end.
                val listLiveData = DBOpenHelper.getInstance(context)
                    .getEventPeriod(TimeUtil.getStartDate(date), TimeUtil.getEndDate(date))
                var periodList: MutableList<Event> = ArrayList()
                // An event is kept only if it is shown on the calendar, passes the completed-event
                // filter and has type 0.
                listLiveData?.forEach { event ->
                    if (event.showOnCalendar == true && checkShowCompleted(event) && event.type == 0) {
                        periodList.add(event)
                    }
                }
                // The category filter is the same as in processEvents: an empty selection keeps
                // every event.
                val tempList = mutableListOf<Event>()
                val tempClassifyId = Store.currentCalendarCat
                // An empty category id means no filter: every kept event is copied to tempList.
                if (tempClassifyId.isEmpty()) {
                    tempList.addAll(periodList)
                } else {
                    for (e in periodList) {
                        if (e.classifyID == tempClassifyId) {
                            tempList.add(e)
                        }
                    }
                }
                // Each day is padded with blank events up to at least four. Example: a day with
                // one event gets three empty Event() entries; a day with six keeps six.
                while (tempList.size < 4) {
                    tempList.add(Event())
                }
                // Each day's list is paired with its date in a CalendarEventItem.
                weekEventList.add(CalendarEventItem(tempList, date))
            }
            // Steps by a fixed number of milliseconds per day, not by calendar fields.
            dayMillis += TimeUtil.ONE_DAY_MILLS
        }
        // One list per call: after one call each output list holds exactly one more entry.
        weekDateItems.add(weekDateItem)
        weekEventItems?.add(weekEventList)
        tomatoEventRelationList?.add(weekTomatoEventRelationList)
    }

    /**
     * Decides whether an event passes the completed-event filter.
     */
    internal fun checkShowCompleted(event: Event): Boolean {
        // In completed-only mode just finished events (finishWork == 1) pass. Otherwise every
        // event passes unless HIDECOMPLETEDEVENTATVIEW is set, in which case finished events are
        // dropped.
        return if (Store.currentCalendarCompleted) {
            event.finishWork == 1
        } else if (!SharedUtil.getInstance().getBoolean("HIDECOMPLETEDEVENTATVIEW")) {
            true
        } else {
            event.finishWork != 1
        }
    }

    /**
     * 刷新数据
     */
    fun refresh() {
        // Reloads the active style. In the month style, a currentDate in another month than
        // today's is kept, so refreshing does not jump back to today.
        val ymdNow = Calendar.getInstance()
        // calendar ends up non-null only when currentDate exists and is in a different year or
        // month than now.
        val calendar: Date? = if (currentDate == null) {
            null
        } else {
            val ymdBefore = Calendar.getInstance()
            ymdBefore.time = currentDate!!
            val ymdNowYear = ymdNow[Calendar.YEAR]
            val ymdNowMonth = ymdNow[Calendar.MONTH] + 1
            val ymdBeforeYear = ymdBefore[Calendar.YEAR]
            var ymdBeforeMonth = ymdBefore[Calendar.MONTH] + 1
            // Example: today in May and currentDate in March gives calendar = currentDate; both in
            // May gives null, and the view returns to today through setWeekStart.
            if (ymdNowYear != ymdBeforeYear || ymdNowMonth != ymdBeforeMonth) {
                currentDate
            } else {
                null
            }
        }
        // null resets the week start and scrolls to today; a kept date only recalculates progress
        // for that date.
        setWeekStart(calendar)
        // Each style reloads from its own anchor field.
        when (type) {
            // Month style: scroll back to the kept month, or just redraw when staying on the
            // current month.
            0 -> if (calendar != null) {
                val ymd = YMDBean.getYMDBean(calendar)
                viewModel?.titleDate?.value = ymd
                dataBinding?.calendarView?.scrollToCalendar(ymd.year!!, ymd.month!!, ymd.day!!)
            } else {
                // invalidate redraws the grid so changed events show without changing the
                // position.
                dataBinding?.calendarView?.invalidate()
            }
            // Week style: the title follows weekDate when it is set, and the pager reloads; a null
            // weekDate means the current week.
            1 -> {
                if (weekDate != null) {
                    val ymd = YMDBean.getYMDBean(weekDate!!)
                    viewModel?.titleDate?.value = ymd
                }
                setWeekData(weekDate)
            }
            // Day style: reloads dayDate, or today if it is null, and keeps the title and the day
            // strip on the same day.
            2 -> {
                setDayData(dayDate)
                val ymd = YMDBean.getYMDBean(dayDate ?: Date())
                viewModel?.titleDate?.value = ymd
                dataBinding?.calendarView2?.scrollToCalendar(ymd.year!!, ymd.month!!, ymd.day!!)
            }
            // Tomato style: reloads the tomato pager for tomatoWeekDate, or for today if it is
            // null.
            3 -> {
                setTomatoData(tomatoWeekDate)
            }
        }
    }
}
