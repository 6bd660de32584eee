/*
 * Keeps a switch in step with the lesson list once scrolling stops.
 */
package com.syronor.qsg.ui.setting.appwidget

import android.widget.Switch

import androidx.recyclerview.widget.RecyclerView

import com.syronor.qsg.adapter.AppLessonAdapter

class ScrollSwitchListener(private val sw: Switch) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only the idle state is handled, so nothing changes mid-scroll.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            val index = (recyclerView.adapter as? AppLessonAdapter)?.index
            // A different adapter type or a null index leaves the switch alone; an index of 1
            // checks it, while 0 or 2 unchecks it.
            if (index != null) {
                sw.isChecked = index == 1
            }
        }
    }
}
