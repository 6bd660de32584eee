/*
 * Hides the overdue-event guide mark but leaves the persisted flag alone, and does nothing when
 * the binding is null.
 */
package com.syronor.qsg.ui.schedule

import android.view.View

class OverdueGuideHide(
    private val fragment: ScheduleFragment2
):() -> Unit {
    override fun invoke() {
        fragment.dataBinding?.let { binding ->
            binding.scheduleMarkGuideOverdue.visibility = View.GONE
        }
    }
}
