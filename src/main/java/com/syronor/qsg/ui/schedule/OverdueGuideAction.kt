/*
 * Shows the overdue-event guide mark in the theme color and hides it after 8000 ms, clearing the
 * persisted overdue-guide flag. It also registers a scroll listener that does the same on the
 * first drag.
 */
package com.syronor.qsg.ui.schedule

import android.view.View
import com.syronor.qsg.R
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.postDelay
import com.syronor.qsg.util.toDrawable

class OverdueGuideAction(
    private val fragment: ScheduleFragment2
) : () -> Unit {
    override fun invoke() {
        fragment.dataBinding?.let { binding ->
            binding.scheduleMarkGuideOverdue.visibility = View.VISIBLE
            binding.scheduleMarkGuideOverdue.background =
                R.drawable.mark_tl.toDrawable(fragment.themeColor)
            postDelay({
                binding.scheduleMarkGuideOverdue.visibility = View.GONE
                MmkvUtils.isShowOverdueEventGuide = false
            }, 8000)
            // Each invoke adds another listener, and every one of them hides the mark and clears
            // the flag on its own.
            binding.scheduleRvEvent.addOnScrollListener(OverdueGuideScrollListener(binding))
        }
    }
}
