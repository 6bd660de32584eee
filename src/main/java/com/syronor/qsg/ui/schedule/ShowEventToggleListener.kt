/*
 * Toggles showing finished events (type 0) or overdue events (type 1). It reloads events, logs
 * analytics, then rebuilds the timeline. Other types are ignored.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.umeng.UMEvents

class ShowEventToggleListener(
    private val fragment: ScheduleFragment2
) : Function1<Int, Unit> {
    override fun invoke(type: Int) {
        when (type) {
            0 -> {
                MmkvUtils.isShowFinishEvent = !MmkvUtils.isShowFinishEvent
                fragment.context?.let { fragment.viewModel?.updateEvents(it) }
                UMEvents.operationalBehavior(6, 1)
                // The timeline is rebuilt after the flag flip, so it reads the new setting.
                fragment.setTimelineData()
            }

            1 -> {
                MmkvUtils.isShowOverdueEvent = !MmkvUtils.isShowOverdueEvent
                fragment.context?.let { fragment.viewModel?.updateEvents(it) }
                UMEvents.operationalBehavior(6, 2)
                fragment.setTimelineData()
            }
        }
    }
}
