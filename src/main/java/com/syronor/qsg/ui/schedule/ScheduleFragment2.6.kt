package com.syronor.qsg.ui.schedule

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.ScheduleMoreData
import com.syronor.qsg.databinding.FragmentSchedule2Binding
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.addEventBtLongClickDrag
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.vibratorClick
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.vip.vipSchedulePage
import com.syronor.qsg.widget.bottomdialog.ScheduleDatePickBottomDialog
import java.util.Date

class ScheduleFragment2 : BaseFragment() {
    var dataBinding: FragmentSchedule2Binding? = null
    private var isSelectAll = false
    var mShowDateDialog = false
    var viewModel: ScheduleViewModel2? = null
    private var mTimelineSelectDate: Date = Date()
    var mTimelineAdapter: ScheduleTimelineAdapter? = null
    private fun initClick() {
        dataBinding?.run {
            scheduleTvTitle.clickNopeShake {
                // The flag is raised before the title refresh so the title can reflect the open
                // range dialog. It is cleared again in the dismiss callback below.
                mShowDateDialog = true
                viewModel?.refreshTitle()
                val list = StringUtils.getStringArray(R.array.range_schedule).toMutableList()
                DialogHelper.scheduleRangeDialog(
                    requireContext(),
                    it,
                    list,
                    { _ ->
                        viewModel?.refreshTitle()
                    },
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
                // Batch operation is offered for every page style except 3.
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
                    list
                ) { _ ->
                    viewModel?.refreshTitle()
                }
                //友盟统计事件
                UMEvents.operationalBehavior(1, 3)
            }

            vibratorClick(
                scheduleAddEvent,
                scheduleAddEvent2,
                scheduleAddEvent3,
                scheduleAddEvent4
            ) {
                //友盟统计事件
                UMEvents.operationalBehavior(1, 1)
                // Each page style gets its own addEvent argument, e.g. style 0 passes 6. Unknown
                // styles pass 0.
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

            scheduleTvCancel.clickNopeShake {
                // Batch mode is left on both the adapter and the fragment before the main activity
                // restores its button.
                adapter.changeModel(false)
                changeModel(false)
                MainActivity.mainActivity!!.cancelBathBtn()
            }

            scheduleTvSelectAll.clickNopeShake {
                // The select-all state lives in this fragment and flips on each press, so two
                // presses deselect everything again.
                isSelectAll = !isSelectAll
                adapter.selectAll(isSelectAll)
            }

            scheduleResetEvent.clickNopeShake {
                resetEvent()
            }

            scheduleTvMiniEdit.setOnClickListener {
                // A missing value counts as off, so the first tap turns mini edit on. The new
                // state goes to the view model and the view together.
                val miniEvent = viewModel?.miniEventEdit?.value ?: false
                viewModel?.miniEventEdit?.value = !miniEvent
                miniEdit(!miniEvent)
            }

            rlVipUpgrade.setOnClickListener {
                requireContext().vipSchedulePage {
                    // The banner is hidden only from inside the callback that the VIP page
                    // invokes.
                    dataBinding?.rlVipUpgrade?.visibility = View.GONE
                }
            }
            ivHideVipUpgrade.setOnClickListener {
                rlVipUpgrade.visibility = View.GONE
                // Closing the banner records today's day string and increments the close counter.
                MmkvUtils.putCloseScheduleVipUpgradeTime(TimeUtil.getDayStr(Date()))
                MmkvUtils.closeScheduleVipUpgradeCount =
                    MmkvUtils.closeScheduleVipUpgradeCount + 1
            }

            ivScheduleSwitchTimeline.setOnClickListener {
                llTimelineContainer.visibility = View.VISIBLE
                fragmentSchedule2IvBg.visibility = View.GONE
                switchTimelineMode()
                // Mode 1 is stored with the timeline visible. Mode 0 is stored with the default
                // list visible.
                MmkvUtils.scheduleShowSelectMode = 1
                MmkvUtils.scheduleTimelineHadShowGuide = true
                MmkvUtils.scheduleTimelineLastTime = System.currentTimeMillis()
                // A stored time of 0 means default mode was never entered, so no duration is
                // reported. The duration is in whole seconds, e.g. 90,500 ms since the last switch
                // gives 90.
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

            timelineGuideScheduleSwitchTimeline.setOnClickListener {
                hideTimelineGuide()
                llTimelineContainer.visibility = View.VISIBLE
                fragmentSchedule2IvBg.visibility = View.GONE
                switchTimelineMode()
                MmkvUtils.scheduleShowSelectMode = 1
                MmkvUtils.scheduleTimelineHadShowGuide = true
                MmkvUtils.scheduleTimelineLastTime = System.currentTimeMillis()
                // Same steps as the switch button above, after the guide is hidden. Keep both
                // handlers in step.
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

            ivTimelineSwitchDefaultMode.setOnClickListener {
                llTimelineContainer.visibility = View.GONE
                fragmentSchedule2IvBg.visibility = View.VISIBLE
                MmkvUtils.scheduleShowSelectMode = 0
                MmkvUtils.scheduleDefaultLastTime = System.currentTimeMillis()
                // Leaving the timeline reports seconds spent in it, but only when its entry time
                // was recorded (non-zero).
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

            // The timeline menu leaves out sort and batch. Its callback reloads timeline data
            // rather than the list title.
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
                    list
                ) { _ ->
                    setTimelineData()
                }
                //友盟统计事件
                UMEvents.operationalBehavior(1, 3)
            }

            tvTimelineTitle.setOnClickListener {
                context?.let { it1 ->
                    ScheduleDatePickBottomDialog(
                        it1,
                        R.style.BottomSheetDialog,
                        mTimelineSelectDate
                    ) { date ->
                        UMEvents.timelineAction(1, 1)
                        // The date is stored first because both the title and the data reload read
                        // it.
                        mTimelineSelectDate = date
                        updateTimelineTitle()
                        setTimelineData()
                    }.show()
                }
            }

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
     * Jumps the timeline to today. When the adapter is missing or today is not among the loaded
     * rows (position -1), the selected date is reset to now and the data reloaded instead, so
     * today becomes part of what is shown.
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
            // Falls back to the current date when today has no row to scroll to.
            mTimelineSelectDate = Date()
            setTimelineData()
        }
    }

    private fun updateTimelineTitle() {
        dataBinding?.run {
            val title = TimeUtil.getDayStr(mTimelineSelectDate)
            // The title is the day text followed by a drop-down icon, rebuilt each time the date
            // changes.
            SpanUtils.with(this.tvTimelineTitle)
                .append(title)
                .appendImage(toDrawable(R.drawable.down_ic_20))
                .create()
        }
    }
}
