package com.syronor.qsg.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.calendar.CalendarFragment2
import com.syronor.qsg.ui.calendar.CalendarMonthView
import com.syronor.qsg.util.TimeUtil

import java.util.Calendar

/**
 * Overlay for long-press gestures on the month grid. The day under the first touch it receives
 * anchors a range, dragging stretches it over whole days (masked by MonthLongPressSelectAdapter),
 * and on release the first day's start and the last day's end go to the fragment.
 */
class MonthLongPressSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    private val selectAdapter = MonthLongPressSelectAdapter()
    private val recyclerView = RecyclerView(context).apply {
        layoutManager = GridLayoutManager(context, 7)
        adapter = selectAdapter
        itemAnimator = null
    }

    /** Day of the grid's first cell (the week start on or before the 1st); null between gestures. */
    private var mFirstDay: Calendar? = null
    private var mRows = 0
    private var mGridLeft = 0
    private var mGridTop = 0
    private var mCellWidth = 0
    private var mLastIndex = -1

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val fragment = MainActivity.mainActivity?.calendarFragment ?: return false
        val firstDay = mFirstDay ?: start(fragment) ?: return false
        val index = indexAt(event.rawX, event.rawY)
        if (mLastIndex < 0) {
            selectAdapter.updateInitIndex(index)
        } else if (index != mLastIndex) {
            selectAdapter.updateSelectIndex(index)
        }
        if (index != mLastIndex) {
            mLastIndex = index
            selectAdapter.notifyDataSetChanged()
        }
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // Like the week overlay, the selection stays until the fragment's add sheet closes
            // and calls reset().
            val start = firstDay.clone() as Calendar
            start.add(Calendar.DATE, selectAdapter.getSelectItemMinIndex())
            val end = firstDay.clone() as Calendar
            end.add(Calendar.DATE, selectAdapter.getSelectItemMaxIndex())
            fragment.addEventByMonthPress(start.time, TimeUtil.getEndDateByCurrentDayOfEndTime(end.time))
        }
        return true
    }

    /**
     * Lays the mask grid over the month rows shown and returns the day of its first cell, or null
     * while the month grid is not measured yet.
     */
    private fun start(fragment: CalendarFragment2): Calendar? {
        val title = fragment.viewModel?.titleDate?.value ?: return null
        val calendarView = fragment.dataBinding?.calendarView ?: return null
        val itemHeight = CalendarMonthView.mGlobalItemHeight
        if (title.year == null || title.month == null || itemHeight <= 0) {
            return null
        }
        val first = Calendar.getInstance()
        first.clear()
        first.set(title.year, title.month - 1, 1)
        // Cells before the 1st, counted from the configured week start.
        val offset = if (TimeUtil.getWeekStartIsSunday()) {
            TimeUtil.getDayOfWeekBySundayFirst(first)
        } else {
            TimeUtil.getDayOfWeek(first)
        }
        mRows = (offset + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7
        first.add(Calendar.DATE, -offset)
        // The month rows fill the bottom of the calendar view, below its week bar.
        val location = IntArray(2)
        calendarView.getLocationOnScreen(location)
        mGridLeft = location[0]
        mGridTop = location[1] + calendarView.height - mRows * itemHeight
        mCellWidth = calendarView.width / 7
        val own = IntArray(2)
        getLocationOnScreen(own)
        recyclerView.y = (mGridTop - own[1]).toFloat()
        selectAdapter.setData(List(mRows * 7) { 0 })
        mLastIndex = -1
        mFirstDay = first
        return first
    }

    /** Index of the cell under the screen point; points outside the grid take the nearest cell. */
    private fun indexAt(rawX: Float, rawY: Float): Int {
        val column = ((rawX - mGridLeft) / mCellWidth.coerceAtLeast(1)).toInt().coerceIn(0, 6)
        val row = ((rawY - mGridTop) / CalendarMonthView.mGlobalItemHeight).toInt().coerceIn(0, mRows - 1)
        return row * 7 + column
    }

    /** Clears the mask, so the next touch starts a new range. */
    fun reset() {
        mFirstDay = null
        mLastIndex = -1
        selectAdapter.setData(emptyList())
        selectAdapter.notifyDataSetChanged()
    }
}
