/*
 * Background task that fetches the next page of timeline items starting at a date and appends it
 * to the fragment's timeline adapter. It fetches off the main thread, and the result is applied in
 * onSuccess.
 */
package com.syronor.qsg.ui.schedule

import com.blankj.utilcode.util.ThreadUtils
import java.util.Date

class LoadMoreTask(
    private val date: Date,
    private val fragment: ScheduleFragment2
) : ThreadUtils.SimpleTask<List<TimelineDataManager.TimelineItem>>() {

    override fun doInBackground() =
        TimelineDataManager.getTimelineDate(date, fragment.mTimelineLoadMoreCount)

    override fun onSuccess(result: List<TimelineDataManager.TimelineItem>) {
        if (result.isNotEmpty()) {
            // The count is cleared only when something came back, so an empty result keeps the
            // same count for the next attempt.
            fragment.mTimelineLoadMoreCount = 0
        }

        // If the page is one all-empty item and the adapter already holds only empty items,
        // nothing is added. The spinner is still stopped.
        if (result.size == 1 && result[0].allEventEmpty &&
            fragment.mTimelineAdapter?.checkAllEmptyItem() == true
        ) {
            fragment.dataBinding?.smartRefreshLayout?.finishLoadMore()
            return
        }

        fragment.mTimelineAdapter?.addLoadMoreData(result, date, fragment.dataBinding?.rvTimelineContent)
        fragment.dataBinding?.smartRefreshLayout?.finishLoadMore()
    }
}
