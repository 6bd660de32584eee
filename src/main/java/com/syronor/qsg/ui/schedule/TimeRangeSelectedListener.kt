/*
 * Stores the chosen time range, logs analytics, and reloads events.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.umeng.UMEvents

class TimeRangeSelectedListener(
    private val fragment: ScheduleFragment2
) : (Int) -> Unit {
    override fun invoke(seleted: Int) {
        // Page style 3 keeps its own saved range, and any other style writes the today range.
        if (MmkvUtils.currentPageStyle == 3) {
            MmkvUtils.userSelectTimeRangeFour = seleted
        } else {
            MmkvUtils.userSelectTimeRangeToday = seleted
        }
        // The selection is reported one-based, for example 0 is sent as 1.
        UMEvents.addDefaultListStyle(seleted + 1)
        UMEvents.operationalBehavior(1, 2)
        UMEvents.operationalBehavior(7, seleted + 1)
        fragment.context?.let { ctx ->
            fragment.viewModel?.updateEvents(ctx)
        }
    }
}
