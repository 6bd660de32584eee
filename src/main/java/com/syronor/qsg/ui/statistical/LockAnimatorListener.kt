/*
 * LockStateUpdater attaches this listener to the lock icon animation. Only the end callback does
 * any work, so a cancelled animation leaves the overlay shown and the lock flag unchanged.
 */
package com.syronor.qsg.ui.statistical

import android.animation.Animator
import com.syronor.qsg.databinding.FragmentStatisticalHomeBinding
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.isVisible

/**
 * Hides the lock overlay and clears the lock flag once the unlock animation ends.
 */
class LockAnimatorListener(private val binding: FragmentStatisticalHomeBinding) : Animator.AnimatorListener {
    override fun onAnimationRepeat(p0: Animator) {
    }

    override fun onAnimationEnd(p0: Animator) {
        binding.statisticalLockBg.isVisible = false
        binding.statisticalIvLock.isVisible = false
        binding.statisticalTvLock.isVisible = false
        binding.statisticalUnLock.isVisible = false
        // The stored flag is cleared only after the animation reaches its end.
        MmkvUtils.isStatisticalLock = false
    }

    override fun onAnimationCancel(p0: Animator) {
    }

    override fun onAnimationStart(p0: Animator) {
    }

}
