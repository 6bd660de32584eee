/*
 * Chooses between a progress display and an unlock button from two shared counters, then styles
 * the overlay with the fragment's theme color. Tapping the unlock button plays the lock icon
 * animation, and LockAnimatorListener then hides the overlay and clears the stored flag. Nothing
 * happens when dataBinding is null.
 */
package com.syronor.qsg.ui.statistical

import com.blankj.utilcode.util.SpanUtils
import com.syronor.qsg.R
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.loadImage
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.sp2px
import com.syronor.qsg.util.toBitmap
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.MmkvUtils
import kotlin.jvm.internal.Ref

/**
 * Shows the statistics lock overlay: progress while fewer than three tasks are done,
 * otherwise the unlock button.
 */
class LockStateUpdater(
    private val oldEventCount: Ref.IntRef,
    private val count: Ref.IntRef,
    private val fragment: StatisticalFragment2,
) : Function0<Unit> {
    override fun invoke() {

        // An oldEventCount of three or more clears the stored flag, but the overlay below is still
        // shown, because what is visible depends only on count.
        if (oldEventCount.element >= 3) {
            MmkvUtils.isStatisticalLock = false
        }
        // Three finished tasks unlock it: a count of 2 shows progress, and a count of 3 shows the
        // button.
        val lock = count.element < 3
        fragment.dataBinding?.apply {
            SpanUtils.with(this.statisticalTvLock)
                .appendImage(R.drawable.import_nor_ic.toBitmap(17f.sp2px, 17f.sp2px))
                .appendSpace(6f.dp2px)
                .append(fragment.getAppString(R.string.msg_unlock_statistics_function_remind))
                .create()
            this.statisticalLockBg.loadImage(R.color.color_e6ffffff.toDrawable(), 25)
            this.statisticalLockBg.isVisible = true
            this.statisticalIvLock.isVisible = true
            this.statisticalTvLock.isVisible = true
            if (lock) {
                this.statisticalLockBg.clickNopeShake { }
                this.statisticalUnLock.isVisible = false
                this.statisticalUnLockProgressAll.isVisible = true
                this.statisticalUnLockProgressTv.isVisible = true
                // At most one progress segment is visible: count 1 shows the first, count 2 the
                // second, and 0 shows neither.
                this.statisticalUnLockProgress1.isVisible = count.element == 1
                this.statisticalUnLockProgress2.isVisible = count.element == 2
                this.statisticalUnLockProgress1.background = R.drawable.cor_12.toDrawable(fragment.themeColor)
                this.statisticalUnLockProgress2.background = R.drawable.cor_12.toDrawable(fragment.themeColor)
                // The progress text reads, for example, "2/3".
                statisticalUnLockProgressTv.text = "${count.element}/3"
            } else {
                this.statisticalUnLock.isVisible = true
                this.statisticalUnLockProgressAll.isVisible = false

                this.statisticalUnLockProgress1.isVisible = false
                this.statisticalUnLockProgress2.isVisible = false
                this.statisticalUnLockProgressTv.isVisible = false

                this.statisticalUnLock.background = R.drawable.cor_10.toDrawable().apply {
                    setTint(fragment.themeColor)
                }

                this.statisticalUnLock.clickNopeShake {
                    // Removing earlier listeners first keeps repeated taps from stacking several
                    // LockAnimatorListener instances on the same view.
                    this.statisticalIvLock.removeAllAnimatorListeners()
                    this.statisticalIvLock.addAnimatorListener(LockAnimatorListener(this))
                    this.statisticalIvLock.playAnimation()

                }
            }


        }

    }

}
