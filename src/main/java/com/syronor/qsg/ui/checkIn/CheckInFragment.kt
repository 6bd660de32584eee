/*
 * Shows a month calendar above a list of check-in records for the chosen day, with buttons for
 * adding a new entry. The calendar's selected date feeds CheckInViewModel.loadData, and the view
 * model's list LiveData decides whether the list or the empty placeholder is shown. The add-entry
 * control is either a static image button or a Lottie animation, depending on the theme, and sits
 * on one of two sides according to MmkvUtils.addEventAtRight. The view model must exist before
 * initView, initAdapter and initObserver run, because their listeners and the adapter use it.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.scwang.smart.refresh.header.MaterialHeader
import com.syronor.qsg.R
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.databinding.FragmentCheckInBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsNewActivity
import com.syronor.qsg.ui.checkIn.viewModel.CheckInViewModel
import com.syronor.qsg.ui.setting.MoreFunctionActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.isVisible2
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.vibratorClick
import com.syronor.qsg.util.addEventBtLongClickDrag
import com.syronor.qsg.vip.vipHtMore
import java.util.Date

class CheckInFragment : BaseFragment() {
    private var viewBinding: FragmentCheckInBinding? = null
    private lateinit var mCheckInViewModel: CheckInViewModel
    private lateinit var mAdapter: CheckInRecordAdapter
    /**
     * Tells whether btnCheckInAddEvent3 already has its Lottie file loaded, so later calls only
     * replay the animation instead of reloading it.
     */
    private var mInitAnim1 = false

    /**
     * Does the same as mInitAnim1, but for btnCheckInAddEvent4.
     */
    private var mInitAnim2 = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is nullable, so every view access below goes through ?. and does nothing
        // once the binding is null.
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_check_in, container, false)
        //初始化viewModel
        mCheckInViewModel = ViewModelProvider(this).get(CheckInViewModel::class.java)
        //初始化View
        initView()
        // initTheme also runs addEventBtLocal, so the choice of add button is made here before any
        // data is loaded.
        initTheme()

        //初始化adapter
        initAdapter()

        //第一次进来的时候默认的缩进
        viewBinding?.checkInCalendarLayout?.shrink(0)
        // A theme change clears both flags, so addEventBtLocal loads the new theme's Lottie file
        // from ThemeManager.getAddEventJsonPath instead of replaying the old one.
        baseViewModel?.refreshTheme?.observe(viewLifecycleOwner) {
            mInitAnim1 = false
            mInitAnim2 = false
            initTheme()
        }
        initRefresh()
        // This must run after initAdapter, because the observer calls notifyDataSetChanged on the
        // lateinit mAdapter.
        initObserver()
        return viewBinding?.root
    }

    private fun initAdapter() {
        viewBinding?.fragmentCheckInRefresh?.setEnableRefresh(true)
        mAdapter = CheckInRecordAdapter(mCheckInViewModel)
        viewBinding?.rvCheckinRecord?.layoutManager = LinearLayoutManager(requireContext())
        viewBinding?.rvCheckinRecord?.adapter = mAdapter
        // Every scroll event rechecks whether pull-to-refresh may start, so refresh only triggers
        // when the list is scrolled to the very top.
        viewBinding?.rvCheckinRecord?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                checkEnableRefresh()
            }
        })
    }

    /**
     * Refresh is allowed only when the first visible row's top edge is at 0. For example, a top of
     * -24 after scrolling disables it, and a top of 0 enables it again. If no row view is found,
     * the top counts as 0 and refresh stays enabled.
     */
    private fun checkEnableRefresh() {
        viewBinding?.let {
            val manager = it.rvCheckinRecord.layoutManager as LinearLayoutManager
            val view = manager.findViewByPosition(manager.findFirstVisibleItemPosition())
            val firstItemTop = view?.top ?: 0
            viewBinding?.fragmentCheckInRefresh?.setEnableRefresh(firstItemTop == 0)
        }
    }

    private fun initObserver() {
        mCheckInViewModel.mCheckInMainPageListLiveData.observe(viewLifecycleOwner) { list ->
            viewBinding?.let {
                // With an empty list the RecyclerView is hidden and cannot scroll, so refresh is
                // switched on directly rather than through checkEnableRefresh.
                if (list.isEmpty()) {
                    it.rvCheckinRecord.visibility = View.GONE
                    it.flEmptyContent.visibility = View.VISIBLE
                    it.fragmentCheckInRefresh.setEnableRefresh(true)
                } else {
                    it.rvCheckinRecord.visibility = View.VISIBLE
                    it.flEmptyContent.visibility = View.GONE
                    // The adapter holds the view model rather than the list, so it is told to
                    // redraw all rows whenever the data changes.
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }
    /**
     * Stops any running playback before loading the theme's animation file. It then sets the
     * animation to play forward and backward endlessly.
     */
    private fun initLottieAnim(view: LottieAnimationView) {
        view.pauseAnimation()
        view.cancelAnimation()
        view.setAnimation(ThemeManager.getAddEventJsonPath())
        view.repeatMode = LottieDrawable.REVERSE;
        view.repeatCount = LottieDrawable.INFINITE;
    }
    private fun initTheme() {
        val themeColor = ThemeManager.currentThemeColor.toInt()
        viewBinding?.rootLayout?.background = ThemeManager.getCurrentPageBg()
        // With themeType 0 the add icon is tinted with the theme color at full alpha, gets a white
        // entrance background, and the calendar background is opaque (255). Other theme types
        // remove the button background and set the calendar background alpha to 153, which is 60
        // percent of 255.
        if (MmkvUtils.themeType == 0) {
            viewBinding?.btnCheckInAddEvent?.setImageDrawable(
                R.drawable.ic_add4.toDrawable(
                    themeColor.setAlpha(
                        1f
                    )
                )
            )
            viewBinding?.btnCheckInAddEvent2?.setImageDrawable(
                R.drawable.ic_add4.toDrawable(
                    themeColor.setAlpha(
                        1f
                    )
                )
            )
            viewBinding?.btnCheckInAddEvent?.background =
                R.drawable.bg_add_event_entrance_white.toDrawable()
            viewBinding?.btnCheckInAddEvent2?.background =
                R.drawable.bg_add_event_entrance_white.toDrawable()
            viewBinding?.checkInCalendarLayout?.background?.alpha = 255
        } else {
            viewBinding?.checkInCalendarLayout?.background?.alpha = 153
            viewBinding?.btnCheckInAddEvent?.background = null
            viewBinding?.btnCheckInAddEvent2?.background = null
        }
        addEventBtLocal()
    }

    /**
     * Shows exactly one add control. When addEventAtRight is true it is btnCheckInAddEvent or
     * btnCheckInAddEvent3, otherwise btnCheckInAddEvent2 or btnCheckInAddEvent4. Pure-color themes
     * use the static buttons and pause and hide both Lottie views. Other themes hide the static
     * buttons and animate the chosen Lottie view.
     */
    private fun addEventBtLocal() {
        viewBinding?.let {
            it.btnCheckInAddEvent.isVisible2 = MmkvUtils.addEventAtRight
            it.btnCheckInAddEvent2.isVisible2 = !MmkvUtils.addEventAtRight
            if (ThemeManager.isPureColorTheme()) {
                it.btnCheckInAddEvent.isVisible2 = MmkvUtils.addEventAtRight
                it.btnCheckInAddEvent2.isVisible2 = !MmkvUtils.addEventAtRight
                if (it.btnCheckInAddEvent3.isAnimating){
                    it.btnCheckInAddEvent3.pauseAnimation()
                }
                it.btnCheckInAddEvent3.isVisible2 = false

                if (it.btnCheckInAddEvent4.isAnimating){
                    it.btnCheckInAddEvent4.pauseAnimation()
                }
                it.btnCheckInAddEvent4.isVisible2 = false
            } else {
                it.btnCheckInAddEvent.isVisible2 = false
                it.btnCheckInAddEvent2.isVisible2 = false

                it.btnCheckInAddEvent3.isVisible2 = MmkvUtils.addEventAtRight
                if (it.btnCheckInAddEvent3.isVisible2) {
                    // The file is loaded only once per theme, but playAnimation runs on every
                    // call, so showing the fragment again restarts the animation.
                    if (!mInitAnim1){
                        initLottieAnim(it.btnCheckInAddEvent3)
                        mInitAnim1 = true
                    }
                    it.btnCheckInAddEvent3.playAnimation()

                }
                it.btnCheckInAddEvent4.isVisible2 = !MmkvUtils.addEventAtRight
                if (it.btnCheckInAddEvent4.isVisible2) {
                    if (!mInitAnim2){
                        initLottieAnim(it.btnCheckInAddEvent4)
                        mInitAnim2 = true
                    }
                    it.btnCheckInAddEvent4.playAnimation()
                }
            }
        }
    }


    /**
     * Stops the Lottie views, drops the calendar listener and releases both dialogs when the
     * fragment leaves its activity.
     */
    override fun onDetach() {
        super.onDetach()
        viewBinding?.btnCheckInAddEvent3?.pauseAnimation()
        viewBinding?.btnCheckInAddEvent3?.cancelAnimation()
        viewBinding?.btnCheckInAddEvent4?.cancelAnimation()
        viewBinding?.btnCheckInAddEvent4?.cancelAnimation()
        viewBinding?.checkInCalendarView?.setOnCalendarSelectListener(null)
        releaseCheckInDialog()
    }

    /**
     * Both dialogs are driven through class-level calls (showDialog and release), so they are
     * released here rather than through an instance the fragment owns.
     */
    private fun releaseCheckInDialog() {
        CheckInEditDialog.release()
        CheckInAddDialog.release()
    }

    private fun initView() {
        // The back icon appears only when the fragment is hosted in MoreFunctionActivity, where it
        // finishes that activity.
        viewBinding?.backIc?.isVisible = activity is MoreFunctionActivity
        viewBinding?.backIc?.clickNopeShake { activity?.finish() }
        viewBinding?.checkInCalendarView?.setCalendarItemHeight(56f.dp2px)
        // The selectable range runs from January 1, five years before the current year, up to
        // today. For example, if the current year is Y, the range is Y-5/1/1 through today's date.
        viewBinding?.checkInCalendarView?.setRange(
            viewBinding?.checkInCalendarView!!.curYear - 5, 1, 1,
            viewBinding?.checkInCalendarView!!.curYear,
            viewBinding?.checkInCalendarView!!.curMonth,
            viewBinding?.checkInCalendarView!!.curDay
        )
        viewBinding?.checkInCalendarView?.setOnCalendarSelectListener(object :
            CalendarView.OnCalendarSelectListener {
            override fun onCalendarOutOfRange(calendar: Calendar?) {}
            override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
                // The calendar month is 1-based and loadData takes a 0-based month, so March (3)
                // is passed as 2. A null calendar passes month 0 with a null year and day.
                mCheckInViewModel.loadData(
                    calendar?.year,
                    (calendar?.month ?: 1) - 1,
                    calendar?.day
                )
                //埋点-习惯
                UMEvents.operationalBehavior(3, 2)
            }
        })
        // All four add controls share one click handler, which runs addEventClick only through the
        // vipHtMore callback.
        viewBinding?.let { viewBind->
            vibratorClick(arrayOf<View>(
                viewBind.btnCheckInAddEvent,
                viewBind.btnCheckInAddEvent2,
                viewBind.btnCheckInAddEvent3,
                viewBind.btnCheckInAddEvent4
            )) {
                // If the fragment is detached, the context is null and the click does nothing.
                context?.let { ctx->
                    vipHtMore(ctx) {
                        addEventClick()
                        //埋点-习惯
                        UMEvents.operationalBehavior(3, 1)
                    }
                }
            }
        }

        /**
         * 添加事项向上拖动
         */
        viewBinding?.let { viewBind ->
            addEventBtLongClickDrag(viewBind.btnCheckInAddEvent, viewBind.btnCheckInAddEvent2)
        }

        viewBinding?.headHistoryBtn?.clickNopeShake {
            CheckInHistoryActivity.gotoCheckInDetailActivity(it.context)
            //埋点-习惯
            UMEvents.operationalBehavior(3, 6)
        }
        viewBinding?.icStatistics?.clickNopeShake {
            startActivity(Intent(context, CheckInStatisticsNewActivity::class.java))
        }
        // Any refresh signal from the shared base view model reloads the selected day.
        baseViewModel?.refresh?.observe(viewLifecycleOwner) {
            initData()
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so entries changed on other screens appear when the user
        // returns.
        initData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment becomes visible again, user data is fetched, the day is reloaded and
        // the button placement is re-applied, because addEventAtRight may have changed meanwhile.
        if (!hidden) {
            Store.getUserData(false);
            initData()
            addEventBtLocal()
        }
    }

    /**
     * The week start is applied before loading, and then the currently selected day is reloaded
     * with the same 1-based to 0-based month conversion. A null selection passes null for all
     * three values.
     */
    private fun initData() {
        //初始化数据
        //设置日历起始日
        if (TimeUtil.getWeekStartIsSunday()) {
            viewBinding?.checkInCalendarView?.setWeekStarWithSun()
        } else {
            viewBinding?.checkInCalendarView?.setWeekStarWithMon()
        }
        viewBinding?.checkInCalendarView?.selectedCalendar.apply {
            mCheckInViewModel.loadData(this?.year, this?.month?.minus(1), this?.day)
        }
    }

    /**
     * 添加事件的点击
     */
    fun addEventClick() {

        // The dialog opens on the selected calendar day, or on the current time if there is none.
        // A successful add reloads the day's list.
        context?.let { context ->
            val timeInMillis = viewBinding?.checkInCalendarView?.selectedCalendar?.timeInMillis
                ?: System.currentTimeMillis()
            CheckInAddDialog.showDialog(context, Date(timeInMillis)) { isSuccess ->
                if (isSuccess) {
                    initData()
                }
            }
        }
    }


    /**
     * 初始化下拉刷新
     */
    private fun initRefresh() {
        // Pulling down fetches user data, closes the refresh header after 1500 ms and sends an
        // explicit broadcast to EventChangeBroadcastReceiver with state -1.
        viewBinding?.fragmentCheckInRefresh?.run {
            setRefreshHeader(MaterialHeader(context));
            setOnRefreshListener {
                Store.getUserData(true)
                it.finishRefresh(1500)
                val intent = Intent(context, EventChangeBroadcastReceiver::class.java)
                intent.putExtra("state", -1)
                context?.sendBroadcast(intent)
            }
        }
    }
}
