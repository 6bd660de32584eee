/*
 * Shows or hides the add-event guide icon and its mark on the schedule screen from a shared
 * boolean flag, and tints both with the fragment's theme color. The flag is read on each invoke,
 * so callers set it before calling. When the fragment's binding is null, nothing changes.
 */
package com.syronor.qsg.ui.schedule

import android.view.View
import com.syronor.qsg.R
import com.syronor.qsg.util.breathAnim
import com.syronor.qsg.util.toDrawable
import kotlin.jvm.internal.Ref

class GuideAddEventAction(
    private val fragment: ScheduleFragment2,
    private val isShowGuide: Ref.BooleanRef
) : () -> Unit {
    override fun invoke() {
        fragment.dataBinding?.let { binding ->
            binding.scheduleIvAddEventGuide.visibility =
                if (isShowGuide.element) View.VISIBLE else View.GONE
            binding.scheduleIvAddEventGuide.setImageDrawable(
                R.drawable.cor_5_circle_8046a6fa.toDrawable(
                    fragment.themeColor
                )
            )
            // The breathing animation runs only while the guide is visible. Clearing it otherwise
            // stops any animation left running on a view that is now hidden.
            if (isShowGuide.element) {
                binding.scheduleIvAddEventGuide.breathAnim()
            } else {
                binding.scheduleIvAddEventGuide.clearAnimation()
            }
            binding.scheduleMarkAddEventGuide.visibility =
                if (isShowGuide.element) View.VISIBLE else View.GONE
            binding.scheduleMarkAddEventGuide.background =
                R.drawable.mark_br.toDrawable(fragment.themeColor)
        }
    }
}
