/*
 * A layout manager that positions no children and works as a drag detector. Each scroll step
 * larger than 20 pixels in either direction fires one of four callbacks. Smaller steps fire
 * nothing.
 */
package com.syronor.qsg.adapter

import androidx.recyclerview.widget.RecyclerView

class RecyclerScrollManger : RecyclerView.LayoutManager() {

    /**
     * All four callbacks default to empty lambdas, so invoking them before assignment is harmless.
     */
    var leftListener = {}
    var rightListener = {}

    var topListener = {}
    var bottomListener = {}


    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT)
    }

    override fun canScrollHorizontally(): Boolean {
        return true
    }

    override fun canScrollVertically(): Boolean {
        return true
    }

    /**
     * A positive dx fires rightListener and a negative one fires leftListener. The value returned
     * is whatever the base LayoutManager reports as consumed.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        if (dx > 20) {
            rightListener.invoke()
        } else if (dx < -20) {
            leftListener.invoke()
        }
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // A positive dy fires topListener and a negative dy fires bottomListener.
        if (dy > 20) {
            topListener.invoke()
        } else if (dy < -20) {
            bottomListener.invoke()
        }
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
