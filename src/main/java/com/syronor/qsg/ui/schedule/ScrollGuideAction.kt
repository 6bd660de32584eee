/*
 * Decides the scroll guide mark from the shared event count. Exactly one event shows the mark in
 * the theme color for 8000 ms. Two or more events hide it and clear the persisted flag at once,
 * and zero events only hide it.
 */
package com.syronor.qsg.ui.schedule

import android.view.View
import com.syronor.qsg.R
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.postDelay
import com.syronor.qsg.util.toDrawable
import kotlin.jvm.internal.Ref

class ScrollGuideAction(
    private val count: Ref.IntRef,
    private val fragment: ScheduleFragment2
) : () -> Unit {
    override fun invoke() {
        if (count.element == 1) {
            fragment.dataBinding?.let { binding ->
                binding.scheduleMarkGuideScroll.visibility = View.VISIBLE
                binding.scheduleMarkGuideScroll.background =
                    R.drawable.mark_tr.toDrawable(fragment.themeColor)
                postDelay({
                    binding.scheduleMarkGuideScroll.visibility = View.GONE
                    MmkvUtils.isShowScheduleScroll = false
                }, 8000)
            }
        } else if (count.element >= 2) {
            fragment.dataBinding?.let { binding ->
                binding.scheduleMarkGuideScroll.visibility = View.GONE
                MmkvUtils.isShowScheduleScroll = false
            }
        } else {
            fragment.dataBinding?.let { binding ->
                binding.scheduleMarkGuideScroll.visibility = View.GONE
            }
        }
    }
}
