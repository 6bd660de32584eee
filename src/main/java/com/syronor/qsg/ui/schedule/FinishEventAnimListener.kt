/*
 * Resets the view's Y rotation to zero when an animation ends, then runs the given callback.
 */
package com.syronor.qsg.ui.schedule

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class FinishEventAnimListener(private val view: View, private val onEnd: () -> Unit) :
    AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        view.rotationY = 0f
        onEnd()
    }
}
