/*
 * Dismisses the overdue-event guide the first time the user starts dragging the event list, and
 * persists that the guide should not show again.
 */
package com.syronor.qsg.ui.schedule

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syronor.qsg.databinding.FragmentSchedule2Binding
import com.syronor.qsg.util.MmkvUtils

class OverdueGuideScrollListener(
    private val binding: FragmentSchedule2Binding
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // 1 is RecyclerView.SCROLL_STATE_DRAGGING, so idle and settling changes leave the mark as
        // it is.
        if (newState == 1) {
            binding.scheduleMarkGuideOverdue.visibility = View.GONE
            MmkvUtils.isShowOverdueEventGuide = false
        }
    }
}
