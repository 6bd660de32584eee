package com.syronor.qsg.ui.schedule

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ThreadUtils
import com.syronor.qsg.UserManager
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.FragmentSchedule2Binding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.Utils
import com.syronor.qsg.util.umeng.UMEvents
import java.util.Date

class ScheduleFragment2 : BaseFragment() {

    var dataBinding: FragmentSchedule2Binding? = null
    var viewModel: ScheduleViewModel2? = null

    private var mRecycleViewCanScroll = true
    private var mTimelineSelectDate = Date()
    private var mFirstSwitchTimeline = true
    var mTimelineAdapter: ScheduleTimelineAdapter? = null

    var mTimelineLoadMoreCount = 0
    var mTimelineRefreshMoreCount = 0

    fun setTimelineData() {
        // The loading dialog is shown only while the timeline container is on screen. onSuccess
        // dismisses it under the same check.
        if (context != null && dataBinding?.llTimelineContainer?.isShown == true) {
            DialogHelper.showLoading(context)
        }

        // A full reload turns scrolling back on and clears both paging counters. onSuccess then
        // sets scrolling again from the banner.
        mRecycleViewCanScroll = true
        mTimelineLoadMoreCount = 0
        mTimelineRefreshMoreCount = 0
        // Computed once, before the background load, so the upgrade banner depends on the date
        // selected when this call started.
        val checkInWeek = TimeUtil.checkInCurrentWeek(mTimelineSelectDate)
        ThreadUtils.executeByIo(object: ThreadUtils.SimpleTask<List<TimelineDataManager.TimelineItem>>() {
            override fun doInBackground(): List<TimelineDataManager.TimelineItem> {
                return TimelineDataManager.getTimelineDate(mTimelineSelectDate, 0)
            }

            override fun onSuccess(result: List<TimelineDataManager.TimelineItem>) {
                if (context != null && dataBinding?.llTimelineContainer?.isShown == true) {
                    DialogHelper.disLoading()
                }
                // setData runs before getInitDatePos, so the position lookup searches the new
                // rows. A result of -1 skips the scroll.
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
                // The upgrade banner shows only for non-VIP users whose selected date falls
                // outside the current week.
                dataBinding?.viewUpgradeVip?.visibility = if (UserManager.isVipNew() || checkInWeek) View.GONE else View.VISIBLE
                // While the banner is visible, scrolling, pull-to-refresh and load-more are all
                // turned off. A null binding yields false here, which also locks scrolling.
                mRecycleViewCanScroll = dataBinding?.viewUpgradeVip?.let { it.visibility != View.VISIBLE } == true
                dataBinding?.smartRefreshLayout?.setEnableRefresh(dataBinding?.viewUpgradeVip?.let { it.visibility != View.VISIBLE } == true)
                dataBinding?.smartRefreshLayout?.setEnableLoadMore(dataBinding?.viewUpgradeVip?.let { it.visibility != View.VISIBLE } == true)
            }
        })
    }


    fun checkVipUpgradeShow() {
        val dataBinding = dataBinding ?:return
        if (UserManager.isVipNew()) {
            dataBinding.rlVipUpgrade.visibility = View.GONE
            return
        }

        val firstEvent = MmkvUtils.getFirstEventCreateTime()
        val today = TimeUtil.getDayStr(Date())

        // The banner stays hidden on the day of the first event and on the later days covered by
        // these two checks.
        if (!StringUtils.isEmpty(firstEvent) &&
            (today == firstEvent || TimeUtil.checkSecondOrThirdDay(firstEvent, today)
                    || TimeUtil.checkFourthToSevenDay(firstEvent, today))) {
            dataBinding.rlVipUpgrade.visibility = View.GONE
            return
        }

        val showCloseCount = MmkvUtils.getCloseScheduleVipUpgradeCount()
        // The banner stays hidden for good once it has been closed three or more times.
        if (showCloseCount >= 3) {
            dataBinding.rlVipUpgrade.visibility = View.GONE
            return
        }

        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<List<Event>>() {
            override fun doInBackground(): List<Event>? {
                return Utils.getRepository().queryAllEventByTypeZeroOrOne()
            }

            override fun onSuccess(result: List<Event>?) {
                // A null result or fewer than 10 events hides the banner.
                if (result == null || result.size < 10) {
                    dataBinding.rlVipUpgrade.visibility = View.GONE
                    return
                } else {
                    val currentDay = TimeUtil.getDayStr(Date())
                    // A stored close time for today hides the banner for the rest of the day.
                    val closeShowTime = MmkvUtils.getCloseScheduleVipUpgradeTime(currentDay)
                    if (!StringUtils.isEmpty(closeShowTime)) {
                        dataBinding.rlVipUpgrade.visibility = View.GONE
                        return
                    }
                }

                // This banner is hidden whenever scheduleRvFourVip is visible, so the two prompts
                // never show together.
                if (this@ScheduleFragment2.dataBinding?.scheduleRvFourVip?.visibility == View.VISIBLE) {
                    dataBinding.rlVipUpgrade.visibility = View.GONE
                } else {
                    dataBinding.rlVipUpgrade.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun switchTimelineMode() {
        // The timeline is set up only once per fragment instance. The flag is cleared before any
        // setup, so a second call returns at once.
        if (context == null || requireContext() == null || !mFirstSwitchTimeline) return
        mFirstSwitchTimeline = false
        dataBinding?.run {
            if (mTimelineAdapter == null) {
                mTimelineAdapter = ScheduleTimelineAdapter().apply {
                    setOnItemClickListener(object :
                        ScheduleTimelineAdapter.OnItemClickListener {
                        override fun onItemClick(
                            position: Int,
                            item: TimelineDataManager.TimelineItem
                        ) {
                            // A click only records the event's start date as the selected date. It
                            // does not reload the list.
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
                // canScrollVertically reads mRecycleViewCanScroll on every call, so changing that
                // flag locks or unlocks scrolling without rebuilding the layout manager.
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

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (recyclerView.layoutManager is LinearLayoutManager) {
                            val firstVisiblePos =
                                (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                            val item = mTimelineAdapter?.getItemByPos(firstVisiblePos)
                            // Only plain date rows update the selected date. The top and bottom
                            // VIP rows are skipped so the title keeps the last real date.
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

    private fun loadMoreData() {
        // finishLoadMore is still called before returning, so the loading indicator stops instead
        // of spinning.
        if (!UserManager.isVipNew() && dataBinding?.viewUpgradeVip != null && dataBinding?.viewUpgradeVip?.isShown == true) {
            dataBinding?.smartRefreshLayout?.finishLoadMore()
            return
        }

        // When the bottom VIP row is already in the list, non-VIP users cannot load past it.
        if (!UserManager.isVipNew() && mTimelineAdapter != null && mTimelineAdapter!!.containBottomVipItem()) {
            dataBinding?.smartRefreshLayout?.finishLoadMore()
            return
        }
        UMEvents.timelineAction(1, 5)
        // The counter goes up before the task starts. setTimelineData sets it back to 0 on every
        // full reload.
        mTimelineLoadMoreCount++

        var moreDate = mTimelineAdapter?.getMoreDate()?: mTimelineSelectDate
        ThreadUtils.executeByIo(ScheduleFragment2LoadMoreData1(moreDate, this))

    }

    private fun loadRefreshData() {
        if (!UserManager.isVipNew() && dataBinding?.viewUpgradeVip != null && dataBinding?.viewUpgradeVip?.isShown == true) {
            dataBinding?.smartRefreshLayout?.finishRefresh()
            return
        }
        // When the top VIP row is already in the list, non-VIP users cannot refresh above it.
        if (!UserManager.isVipNew() && mTimelineAdapter != null && mTimelineAdapter!!.containTopVipItem()) {
            dataBinding?.smartRefreshLayout?.finishRefresh()
            return
        }

        UMEvents.timelineAction(1, 6)
        mTimelineRefreshMoreCount++
        var refreshDate = mTimelineAdapter?.getRefreshDate()?: mTimelineSelectDate
        ThreadUtils.executeByIo(ScheduleFragment2LoadRefreshData1(refreshDate, this))

    }

}
