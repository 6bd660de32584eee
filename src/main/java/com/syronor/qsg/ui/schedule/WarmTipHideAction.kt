/*
 * When the tip stops showing, hides the tip view on a later UI pass, and checks the banner unless
 * the fragment shows an icon tip.
 */
package com.syronor.qsg.ui.schedule

import android.view.View
import com.syronor.qsg.databinding.FragmentSchedule2Binding

class WarmTipHideAction(private val binding: FragmentSchedule2Binding,private val fragment: ScheduleFragment2) : ((Boolean) -> Unit) {
    override fun invoke(isShowing: Boolean) {
        if (!isShowing) {
            // post queues the hide, so it takes effect after the banner check below has run.
            binding.scheduleVTip.post {
                binding.scheduleVTip.visibility = View.GONE
            }
            if (!fragment.showIconTip()) {
                fragment.checkShowBanner()
            }
        }
    }
}
