package com.syronor.qsg.ui.schedule

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.FragmentSchedule2Binding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.setVisible2
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.vip.VipConfig

class ScheduleFragment2 : BaseFragment() {
    private var viewModel: ScheduleViewModel2? = null
    private var dataBinding: FragmentSchedule2Binding? = null
    /**
     * When true, the more icon and the timeline switch stay hidden in the type 3 and default
     * layouts.
     */
    private var model = true



    private fun initAdapterClickFour() {
        getAdapterFour().addOnItemChildClickListener(R.id.itemScheduleFour_titleBg) { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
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
     * Stores the page style first, because the tip check and the event reload read it back. Styles
     * 4 and 5 also check the tip layout.
     */
    fun changePage(pageIndex: Int) {
        MmkvUtils.setCurrentPageStyle(pageIndex)
        if (MmkvUtils.getCurrentPageStyle() == 4 || MmkvUtils.getCurrentPageStyle() == 5)
            checkShowTipLayout()
        // Skipped while the fragment has no context, so events reload only when it is attached.
        context?.let { viewModel?.updateEvents(it) }
    }



    /**
     * Shows exactly one content view for each type: the scheduleRvFour views for 3, the
     * finish/give-up compose view for 4 and 5, the mini-event compose view and edit text for 6,
     * and scheduleRvEvent otherwise. Every branch sets each view, so no earlier state leaks
     * through.
     */
    private fun changeLayoutView(type: Int) {
        when (type) {
            3 -> {
                val show = VipConfig.isVip()
                dataBinding?.scheduleRvEvent?.visibility = View.GONE
                // Non-VIP users get scheduleRvFourVip in place of scheduleRvFour.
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
                // Reads back the visibility set just above, so it equals VipConfig.isVip(). For
                // non-VIP users this disables refresh, hides the title and passes false to
                // addEventBtLocal. Moving this line above the visibility change would break that.
                val scheduleRv: Boolean = dataBinding?.scheduleRvFour?.visibility == View.VISIBLE
                addEventBtLocal(scheduleRv)
                dataBinding?.let {
                    it.fragmentSchedule2RefreshLayout.isEnabled = scheduleRv
                    it.scheduleTvTitle.setVisible2(scheduleRv)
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
                    it.scheduleTvTitle.setVisible2(true)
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
                    it.scheduleTvTitle.setVisible2(true)
                }
            }
            else -> {
                dataBinding?.scheduleRvEvent?.visibility = View.VISIBLE
                dataBinding?.scheduleRvFour?.visibility = View.GONE
                dataBinding?.scheduleRvFourVip?.visibility = View.GONE
                dataBinding?.scheduleIvMore?.visibility = if (model) View.GONE else View.VISIBLE
                dataBinding?.ivScheduleSwitchTimeline?.visibility = if (model) View.GONE else View.VISIBLE
                // The title is clickable only when the stored page style is -1 or 3, whatever type
                // was passed in.
                dataBinding?.scheduleTvTitle?.isClickable = MmkvUtils.getCurrentPageStyle() == -1 || MmkvUtils.getCurrentPageStyle() == 3
                dataBinding?.scheduleComposeFinishGiveUp?.visibility = View.GONE
                dataBinding?.scheduleComposeMiniEvent?.visibility = View.GONE
                dataBinding?.scheduleTvMiniEdit?.visibility = View.GONE
                addEventBtLocal(true)
                dataBinding?.let {
                    it.fragmentSchedule2RefreshLayout.isEnabled = true
                    it.scheduleTvTitle.setVisible2(true)
                }
            }
        }
    }

    
}
