/*
 * Background task that fetches timeline items for a pull-to-refresh from a date and adds them to
 * the fragment's adapter. It mirrors the load-more task but passes a negated count.
 */
package com.syronor.qsg.ui.schedule

import com.blankj.utilcode.util.ThreadUtils
import java.util.Date

class LoadRefreshTask(
    private val date: Date,
    private val fragment: ScheduleFragment2
) : ThreadUtils.SimpleTask<List<TimelineDataManager.TimelineItem>>() {

    override fun doInBackground() =
        TimelineDataManager.getTimelineDate(date, -fragment.mTimelineRefreshMoreCount)

    override fun onSuccess(result: List<TimelineDataManager.TimelineItem>) {
        if (result.size > 0) {
            fragment.mTimelineRefreshMoreCount = 0
        }

        // One all-empty item over an adapter that is already all empty is dropped, and only the
        // refresh animation is ended.
        if (result.size == 1 && result[0].allEventEmpty &&
            fragment.mTimelineAdapter?.checkAllEmptyItem() == true
        ) {
            fragment.dataBinding?.smartRefreshLayout?.finishRefresh()
            return
        }

        fragment.mTimelineAdapter?.addRefreshData(result, date, fragment.dataBinding?.rvTimelineContent)
        fragment.dataBinding?.smartRefreshLayout?.finishRefresh()
    }
}
