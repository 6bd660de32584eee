/*
 * Starts dragging a scheduled task on long press. It finds the list row under the touch, looks up
 * that row's event in mScheduleTaskAdapter, and hands it to the month or week drag view through
 * their shared globalEvent field. It then closes the drawer and vibrates.
 */
package com.syronor.qsg.ui.drawerLayout

import android.view.GestureDetector
import android.view.MotionEvent

import com.syronor.qsg.UserManager
import com.syronor.qsg.widget.CalendarScheduleTaskDragMonthView
import com.syronor.qsg.widget.CalendarScheduleTaskDragWeekView

// 处理长按事件
class ScheduleTaskGestureListener(private val layout: CalendarDrawerLayout): GestureDetector.SimpleOnGestureListener() {
    override fun onLongPress(e: MotionEvent) {
        val childViewUnder = layout.rvScheduleTaskList.findChildViewUnder(e.x, e.y)
        // A press outside any row does nothing.
        if (childViewUnder != null) {
            val position = layout.rvScheduleTaskList.getChildAdapterPosition(childViewUnder)
            val eventBeans = layout.mScheduleTaskAdapter.getItemByPos(position)
            if (eventBeans != null && layout.calendarFragment != null) {
                // Type 0 hands the event to the month view with no further check, while type 1
                // needs UserManager.isVipNew() to return true. Any other type does nothing.
                if (layout.calendarFragment?.viewModel?.type?.value == 0) {
                    CalendarScheduleTaskDragMonthView.globalEvent = eventBeans
                    layout.drawerLayout.closeDrawers()
                    layout.playVibrator()
                }
                if (layout.calendarFragment?.viewModel?.type?.value == 1 && UserManager.isVipNew()) {
                    layout.playVibrator()
                    CalendarScheduleTaskDragWeekView.globalEvent = eventBeans
                    layout.drawerLayout.closeDrawers()
                }
            }
        }
    }
}
