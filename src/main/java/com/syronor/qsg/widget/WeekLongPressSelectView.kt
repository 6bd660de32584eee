/*
 * Shows an overlay on the week calendar that follows a long-press gesture, either moving an
 * existing event or marking out a new time range. When the shared mGlobalEvent is set, the touch
 * moves a block sized like that event to another day column and time slot, and on release saves
 * the new date and time on an IO thread and sends a broadcast. When it is null, the touch grows a
 * block vertically inside the column first pressed, and on release hands mFinalStartDate and
 * mFinalEndDate to the calendar fragment. The first touch event caches screen positions of the
 * fragment's scroll, progress and all-day views, and later events are measured against those
 * cached values. A handler loop scrolls the week view while the finger rests near its top or
 * bottom edge, and reset() must run to stop that loop and clear the gesture state.
 */
package com.syronor.qsg.widget

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ThreadUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.CalendarDateItem
import com.syronor.qsg.bean.CalendarEventItem
import com.syronor.qsg.bean.Event
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.calendar.CalendarFragment2
import com.syronor.qsg.ui.calendar.adapter.CalendarWeekPagerAdapter
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.ScheduleTaskDataManager
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.widget.histogramGroupView.HistogramItemBean

import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/**
 * Overlay that consumes every touch it receives; it reads screen positions of the
 * CalendarFragment2 views reached through MainActivity.mainActivity and reads the shared lists
 * held in its companion object.
 */
class WeekLongPressSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Child views come from layout_calendar_longpress_week_container: tvContent is the block for a
     * new range, tvEventSelect is the block for a moved event, tvSelectTime is the time label and
     * viewSelectMask highlights the matched column.
     */
    private val tvContent: TextView
    private val tvSelectTime: TextView
    private val tvEventSelect: TextView
    private val viewSelectMask: View
    private val flContentContainer: FrameLayout
    /**
     * Offset from the finger to the block's position, fixed on the first touch event; in create
     * mode mDeltaY is shifted along with any scroll so it stays the block's anchor.
     */
    private var mDeltaX = 0f
    private var mDeltaY = 0f
    /**
     * Screen Y of the all-day divider line in create mode, added to tvContent.y to turn the
     * block's position into screen coordinates.
     */
    private var mTvContentY = 0
    /**
     * Block size chosen on the first touch event: one seventh of the width right of the 39dp time
     * column, and a height taken from the event or a default.
     */
    private var mInitHeight = 0
    private var mInitWidth = 0
    private var mIsTopLongPress = false
    private var mIsBottomLongPress = false
    /**
     * Raw coordinates of the first touch event; zero in either one marks the next event as the
     * first, which is why reset() zeroes them.
     */
    private var mLastX = 0f
    private var mLastY = 0f
    /**
     * Raw coordinates of the previous touch event, compared with the current one to tell whether
     * the finger is holding still.
     */
    private var mLastPressX = 0f
    private var mLastPressY = 0f
    /**
     * Raw coordinates of the first touch in create mode; mLastInitX fixes the column, and
     * mLastInitY is the anchor edge of the growing block.
     */
    private var mLastInitX = 0f
    private var mLastInitY = 0f
    /**
     * Day of the matched column and hour of the matched slot; the move path saves only when both
     * are non-null on release.
     */
    private var mSelectTime: Date? = null
    private var mSelectDate: Date? = null
    /**
     * Hour mapped to its slot's top and bottom in the scroll content's coordinates, built by
     * getTimeList on the first touch event.
     */
    private var mTimeMap: LinkedHashMap<Int, Pair<Int, Int>>? = null
    private var mStatusHeight = 0
    /**
     * mScroll is the scroll view's scrollY read on every event and added to screen Y to reach
     * content coordinates; mLastScroll is the value from the previous event, used to detect
     * auto-scroll.
     */
    private var mScroll = 0
    private var mLastScroll = 0
    /**
     * Screen Y of the scroll view's top and of the progress view's top, which bound the area where
     * columns and slots are matched.
     */
    private var mScrollViewY = 0
    private var mProgressViewY = 0
    /**
     * Left offset that centers the time label in the 39dp time column, set by updateTheme.
     */
    private var mTimeMargin = 0

    //block
    private var mMaskWidth = 0
    private var mMaskHeight = 0
    /**
     * Left edge and height of each of the seven day columns, filled on the first touch event and
     * scanned to find the column under the finger.
     */
    private var mLocationList = mutableListOf<Pair<Int, Int>>()
    /**
     * Screen Y of the all-day view and of its divider line; mAllDayEndY positions the column mask
     * and both are zeroed by reset().
     */
    private var mAllDayStartY = 0
    private var mAllDayEndY = 0

    /**
     * Shared state read by this view: the event being moved, the week's laid-out events, the seven
     * visible dates and the event items; only reset() writes any of them here, by clearing
     * mGlobalEvent.
     */
    companion object {
        //选中的事项，用于编辑
        var mGlobalEvent: Event? = null
        var mGlobalWeekEventList: List<CalendarWeekPagerAdapter.CalculateWeekEvent> = ArrayList()
        var mGlobalDateList: List<CalendarDateItem> = ArrayList()
        var mGlobalEventList: List<CalendarEventItem> = ArrayList()
    }

    /**
     * Main-looper handler that runs the auto-scroll loop; every touch event also posts the loop
     * with no delay, so one scroll step follows each event while a hold is active.
     */
    private val mHandler = Handler(Looper.getMainLooper())
    /**
     * Scrolls one pixel every 500ms while a top or bottom hold is active, and reposts itself in
     * every case. Each touch event replaces any pending post with a new one, so a single chain
     * runs until removeCallbacksAndMessages in reset() stops it.
     */
    private val runnable = object : Runnable {
        override fun run() {
            if (mIsTopLongPress) {
                getCalendarFragment()?.weekViewScrollView?.scrollBy(0, -1)
            }

            if (mIsBottomLongPress) {
                getCalendarFragment()?.weekViewScrollView?.scrollBy(0, 1)
            }

            mHandler.postDelayed(this, 500)
        }
    }

    /**
     * Inflates the layout into this FrameLayout itself, so the four looked-up views are children
     * of this view.
     */
    init {
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.layout_calendar_longpress_week_container, this)

        tvContent = contentView.findViewById<TextView>(R.id.tv_content)
        tvSelectTime = contentView.findViewById<TextView>(R.id.tv_select_time)
        tvEventSelect = contentView.findViewById<TextView>(R.id.tv_event_select)
        viewSelectMask = contentView.findViewById<View>(R.id.view_select_mask)
        flContentContainer = contentView.findViewById<FrameLayout>(R.id.fl_content_container)
    }

    /**
     * Plain fill with no corners, used for the column highlight.
     */
    private fun createSelectMaskBg(
        color: Int
    ): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        return drawable
    }

    /**
     * Applies the current theme color to the new-range block and a 10%-alpha copy of it to the
     * column mask, then clears any gesture in progress.
     */
    fun updateTheme() {
        tvContent.background =
            createSelectEventBg(ThemeManager.currentThemeColor.toInt())
        viewSelectMask.background = createSelectMaskBg(
            ColorUtils.setAlphaComponent(
                ThemeManager.currentThemeColor.toInt(),
                0.1f
            )
        )
        reset()
        // Measures "00:00" at 12dp text; with 117px for 39dp and a text width of 81px, mTimeMargin
        // is (117 - 81) / 2 = 18px.
        val paint = Paint()
        paint.textSize = DensityUtil.dip2px(12f).toFloat()
        val width = paint.measureText("00:00")
        mTimeMargin = ((DensityUtil.dip2px(39f) - width) / 2).toInt()
    }

    /**
     * Filled drawable with 3dp rounded corners, used for both block kinds.
     */
    private fun createSelectEventBg(
        color: Int
    ): Drawable {
        val drawable = GradientDrawable()
        drawable.setCornerRadius(DensityUtil.dip2px(3f).toFloat())
        drawable.setColor(color)
        return drawable
    }

    /**
     * Handles both gesture modes; every path returns true, so no touch reaches views beneath this
     * overlay.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            // Any missing fragment view, or an empty week event list, hides the overlay and clears
            // state, since the positions below depend on all of them.
            if (getCalendarFragment() == null || getCalendarFragment()?.weekViewScrollView == null
                || mGlobalWeekEventList.isEmpty()
                || getCalendarFragment()?.progressView == null
                || getCalendarFragment()?.weekViewAllDayView == null
                || getCalendarFragment()?.weekViewAllDayViewLine == null
            ) {
                this.visibility = GONE
                reset()
                return true
            }

            // Move mode: a non-null shared event means an existing event is being relocated rather
            // than a new range drawn.
            if (mGlobalEvent != null) {
                // Restarts the scroll loop on every event so it keeps running while the finger is
                // down; reset() is what cancels it.
                mHandler.removeCallbacks(runnable)
                mHandler.post(runnable)
                mScroll = getCalendarFragment()?.weekViewScrollView?.scrollY ?: 0
                //首次点击三个值均为0
                if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                    // On release the values are copied into locals before the background save,
                    // because reset() in onSuccess nulls the fields; without a matched day and
                    // time nothing is saved and the state is just cleared.
                    if (mGlobalEvent != null && mSelectDate != null && mSelectTime != null) {
                        val saveEvent = mGlobalEvent!!
                        val saveTime = mSelectTime!!
                        val saveDate = mSelectDate!!
                        ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void>() {
                            override fun doInBackground(): Void? {
                                ScheduleTaskDataManager.updateEventByWeekView(
                                    saveEvent, saveTime,
                                    saveDate, false
                                )
                                return null
                            }

                            // State is cleared only after the save succeeds; the broadcast then
                            // targets EventChangeBroadcastReceiver directly by class.
                            override fun onSuccess(result: Void?) {
                                reset()
                                if (context != null) {
                                    val intent =
                                        Intent(context, EventChangeBroadcastReceiver::class.java)
                                    context?.sendBroadcast(intent)
                                }
                            }
                        })
                    } else {
                        reset()
                    }
                } else {
                    val eventRawX = event.rawX
                    val eventRawY = event.rawY
                    // First event of the gesture: size the block, cache every screen position and
                    // build the time and column tables used by the later events.
                    if (mLastX == 0f || mLastY == 0f) {
                        //第一次
                        mInitWidth =
                            ((DensityUtil.getScreenWidth() - DensityUtil.dip2px(39f)) / 7)
                        // Block height comes from the histogram item of the event being moved, so
                        // the block keeps the event's drawn height; if no item matches, 14dp is
                        // used.
                        mInitHeight = matchHistogramItemBean()?.run {
                            (endVirtualY - startVirtualY).toInt()
                        } ?: DensityUtil.dip2px(14f)
                        // Half the block size, used so the block is centered under the finger.
                        val offsetX = mInitWidth / 2
                        val offsetY = mInitHeight / 2
                        mTimeMap = getTimeList()
                        // Block background uses the event's own calendar color from Store rather
                        // than the theme color.
                        val bgResId =
                            Store.getCalendarBgColor(mGlobalEvent!!)
                        val drawable = createSelectEventBg(bgResId)
                        tvEventSelect.background = drawable
                        tvEventSelect.visibility = View.VISIBLE
                        tvEventSelect.text = mGlobalEvent?.title

                        // The block is sized before its screen position is read so that the offset
                        // below is based on the new size.
                        updateEventSize(mInitWidth, mInitHeight)

                        // mDeltaX/mDeltaY are the finger's position relative to the block's
                        // on-screen origin, minus half the block, which places the block's center
                        // under the finger.
                        val intArray = IntArray(2)
                        tvEventSelect.getLocationOnScreen(intArray)
                        mDeltaX =
                            event.rawX - intArray[0] - offsetX
                        mDeltaY = event.rawY - intArray[1] - offsetY

                        mLastX = event.rawX
                        mLastY = event.rawY
                        //记录初始y，左右移动用到,左右移动不发生改变
                        mLastInitY = event.rawY
                        // Both initial coordinates are recorded here for parity with create mode;
                        // the move path itself reads only mLastX and mLastY afterwards.
                        mLastInitX = event.rawX
                        val scrollLocation = IntArray(2)
                        getCalendarFragment()?.weekViewScrollView?.getLocationOnScreen(scrollLocation)
                        // Positions are read once per gesture; if the layout moves during the
                        // gesture, the cached values go stale until reset() and a new first event.
                        mScrollViewY = scrollLocation[1]

                        val progressLocation = IntArray(2)
                        getCalendarFragment()?.progressView?.getLocationOnScreen(progressLocation)
                        mProgressViewY = progressLocation[1]

                        val allDayStartLocation = IntArray(2)
                        getCalendarFragment()?.weekViewAllDayView?.getLocationOnScreen(allDayStartLocation)
                        val allDayEndLocation = IntArray(2)
                        getCalendarFragment()?.weekViewAllDayViewLine?.getLocationOnScreen(
                            allDayEndLocation
                        )
                        mAllDayStartY = allDayStartLocation[1]
                        mAllDayEndY = allDayEndLocation[1]


                        // Column width matches mInitWidth, and the mask spans from the scroll
                        // view's top to the progress view's top.
                        mMaskWidth = ((DensityUtil.getScreenWidth() - DensityUtil.dip2px(39f)) / 7)
                        mMaskHeight = mProgressViewY - mScrollViewY
                        viewSelectMask.layoutParams.width = mMaskWidth
                        viewSelectMask.layoutParams.height = mMaskHeight
                        mLocationList.clear()
                        // Column i starts at 39dp + i * width; with a 117px time column and 137px
                        // columns, the starts run 117, 254, 391 and so on up to 939.
                        for (i in 0 until 7) {
                            val startX = DensityUtil.dip2px(39f) + i * mMaskWidth
                            val pair =
                                Pair<Int, Int>(startX, mMaskHeight)
                            mLocationList.add(pair)
                        }

                        tvEventSelect.x = mDeltaX
                        tvEventSelect.y = mDeltaY
                        tvEventSelect.requestLayout()

                        // Baseline scroll for this gesture.
                        mLastScroll = getCalendarFragment()?.weekViewScrollView?.scrollY ?: 0
                    } else {
                        // Block position is the finger's total displacement since the first event
                        // added to the initial offset, not a per-event delta.
                        val eventX = eventRawX - mLastX + mDeltaX
                        val eventY = eventRawY - mLastY + mDeltaY

                        // A hold counts when the finger is within 50dp of the edge band and has
                        // moved under 5px since the previous event; any other move clears both
                        // flags and stops the scrolling.
                        if (checkTopRange(eventRawX, eventRawY)
                            && isEqualFloat(mLastPressX, eventRawX)
                            && isEqualFloat(
                                mLastPressY,
                                eventRawY
                            )
                        ) {
                            mIsTopLongPress = true
                        } else if (checkBottomRange(
                                eventRawX,
                                eventRawY
                            ) && isEqualFloat(mLastPressX, eventRawX)
                            && isEqualFloat(mLastPressY, eventRawY)
                        ) {
                            mIsBottomLongPress = true
                        } else {
                            mIsTopLongPress = false
                            mIsBottomLongPress = false
                        }
                        // Clamps the block so it stays right of the time column and between 32dp
                        // above the scroll view's top and 32dp above the progress view's top.
                        var inLitX = eventX
                        var inLitY = eventY
                        if (inLitX < DensityUtil.dip2px(39f)) {
                            inLitX = DensityUtil.dip2px(39f).toFloat()
                        }
                        if (inLitY < mScrollViewY - DensityUtil.dip2px(32f)
                        ) {
                            inLitY = (mScrollViewY - DensityUtil.dip2px(32f)).toFloat()
                        }
                        if ((inLitY + tvEventSelect.height) > mProgressViewY - DensityUtil.dip2px(32f)) {
                            inLitY = (mProgressViewY - DensityUtil.dip2px(32f) - tvEventSelect.height).toFloat()
                        }
                        tvEventSelect.x = inLitX
                        tvEventSelect.y = inLitY
                        // Column and slot matching happens only while the finger is inside that
                        // same band; outside it the previous day and time stay selected.
                        if (eventRawX >= DensityUtil.dip2px(39f) && eventRawY >= mScrollViewY - DensityUtil.dip2px(32f)
                            && eventRawY <= mProgressViewY - DensityUtil.dip2px(32f)
                        ) {
                            var matchBlock = false
                            // Labeled run so return@run stops the scan at the first matching
                            // column.
                            run {
                                mLocationList.forEachIndexed { matchIndex, location ->
                                    val leftX = location.first
                                    val rightX = location.first + mMaskWidth
                                    val upY = mScrollViewY
                                    val bottomY = upY + mMaskHeight
                                    // With the block centered on the finger, rawY minus half its
                                    // height is the block's top edge, and that edge picks the
                                    // time.
                                    val realEventY = eventRawY - tvEventSelect.height / 2
                                    if (eventRawX >= leftX && eventRawX <= rightX && realEventY >= upY && realEventY <= bottomY) {
                                        matchBlock = true
                                        // The mask is moved onto the matched column, drawn from
                                        // 32dp above the all-day divider.
                                        viewSelectMask.x = location.first.toFloat()
                                        viewSelectMask.y = mAllDayEndY - DensityUtil.dip2px(32f).toFloat()
                                        viewSelectMask.visibility = View.VISIBLE

                                        // The date comes from the column index only when exactly
                                        // seven dates are present; the item's month is lowered by
                                        // one for Calendar.MONTH, which counts from zero.
                                        if (mGlobalDateList != null && mGlobalDateList.size == 7) {
                                            val selectDate = mGlobalDateList[matchIndex]
                                            val matchCalendar = Calendar.getInstance()
                                            matchCalendar[Calendar.YEAR] = selectDate.year
                                            matchCalendar[Calendar.MONTH] = selectDate.mouth - 1
                                            matchCalendar[Calendar.DAY_OF_MONTH] = selectDate.day
                                            mSelectDate = matchCalendar.time
                                        } else {
                                            mSelectDate = null
                                        }

                                        // Each slot is offset by the scroll view's screen top and
                                        // 4dp, and the block top is moved into content coordinates
                                        // by adding mScroll.
                                        if (mTimeMap != null && mSelectDate != null) {
                                            var matchTime = false
                                            run timeMatch@{
                                                mTimeMap?.forEach {
                                                    val left = DensityUtil.dip2px(4f)
                                                    val top = mScrollViewY + left + it.value.first
                                                    val bottom = mScrollViewY + left + it.value.second
                                                    // Example: a slot from 300 to 360 has a midpoint of
                                                    // 330; a block top of 340 after scroll selects HH:30
                                                    // and 310 selects HH:00.
                                                    if (realEventY + mScroll >= top && realEventY + mScroll <= bottom) {
                                                        matchTime = true
                                                        val matchCalendar = Calendar.getInstance()
                                                        matchCalendar.time = mSelectDate
                                                        matchCalendar[Calendar.SECOND] = 0
                                                        matchCalendar[Calendar.MILLISECOND] = 0
                                                        val offset =
                                                            (it.value.second - it.value.first) / 2
                                                        val realHasDialogPos = top + offset
                                                        if (realEventY + mScroll >= realHasDialogPos && realHasDialogPos <= bottom) {
                                                            // Hours below 10 get a leading zero, so 9 shows as
                                                            // "09:30".
                                                            val timeText = if (it.key < 10) {
                                                                "0${it.key}:30"
                                                            } else {
                                                                "${it.key}:30"
                                                            }
                                                            tvSelectTime.text = timeText
                                                            // The label sits in the time column, one
                                                            // pixel-converted dp past the centering margin.
                                                            tvSelectTime.x =
                                                                mTimeMargin.toFloat() + DensityUtil.dip2px(1f)
                                                                    .toFloat()
                                                            // Label Y converts the slot back to this view's
                                                            // coordinates by removing the scroll and the
                                                            // status-bar height, shifted down half a slot for
                                                            // the half-hour.
                                                            tvSelectTime.y =
                                                                it.value.first.toFloat() + DensityUtil.dip2px(4f)
                                                                    .toFloat() + mScrollViewY - mScroll - getStatusBarHeight() + offset
                                                            tvSelectTime.visibility = View.VISIBLE
                                                            // Only hour and minute are set on a fresh Calendar;
                                                            // the saved date is carried separately in
                                                            // mSelectDate.
                                                            val selectTime = Calendar.getInstance()
                                                            selectTime[Calendar.HOUR_OF_DAY] = it.key
                                                            selectTime[Calendar.MINUTE] = 30
                                                            mSelectTime = selectTime.time
                                                            return@timeMatch
                                                        } else {
                                                            val timeText = if (it.key < 10) {
                                                                "0${it.key}:00"
                                                            } else {
                                                                "${it.key}:00"
                                                            }
                                                            tvSelectTime.text = timeText
                                                            tvSelectTime.x =
                                                                mTimeMargin.toFloat() + DensityUtil.dip2px(1f)
                                                                    .toFloat()
                                                            tvSelectTime.y =
                                                                it.value.first.toFloat() + DensityUtil.dip2px(4f)
                                                                    .toFloat() + mScrollViewY - mScroll - getStatusBarHeight()
                                                            tvSelectTime.visibility = View.VISIBLE

                                                            val selectTime = Calendar.getInstance()
                                                            selectTime[Calendar.HOUR_OF_DAY] = it.key
                                                            selectTime[Calendar.MINUTE] = 0
                                                            mSelectTime = selectTime.time
                                                            return@timeMatch
                                                        }
                                                    }
                                                }
                                            }

                                            // A column match with no slot match leaves no time,
                                            // which makes release skip the save.
                                            if (!matchTime) {
                                                mSelectTime = null
                                                tvSelectTime.visibility = View.GONE
                                            }
                                        } else {
                                            mSelectTime = null
                                            tvSelectTime.visibility = View.GONE
                                        }

                                        return@run
                                    }
                                }
                            }

                            // Outside every column, both selections are cleared and the mask and
                            // label are hidden.
                            if (!matchBlock) {
                                mSelectTime = null
                                mSelectDate = null
                                viewSelectMask.visibility = View.GONE
                                tvSelectTime.visibility = View.GONE
                            }
                        }
                    }
                }


                // Stored after all checks so the next event can compare against this one for hold
                // detection.
                mLastPressX = event.rawX
                mLastPressY = event.rawY
                return true
            }

            // Create mode: the shared event is null, so the gesture marks out a new time range.
            mHandler.removeCallbacks(runnable)
            mHandler.post(runnable)

            mScroll = getCalendarFragment()?.weekViewScrollView?.scrollY ?: 0

            //首次点击三个值均为0
            if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                // Release passes the range to the fragment only when both ends are known; this
                // branch does not call reset(), so the block and dates remain until reset() runs.
                if (mFinalStartDate != null && mFinalEndDate != null) {
                    getCalendarFragment()?.addEventByWeekPress(
                        mFinalStartDate!!,
                        mFinalEndDate!!
                    )
                } else {
                    reset()
                }
            } else {
                val eventRawX = event.rawX
                val eventRawY = event.rawY
                // First event in create mode: the block starts 30dp tall in the pressed column,
                // and the container is laid out below the all-day divider.
                if (mLastX == 0f || mLastY == 0f) {
                    //第一次
                    mInitWidth = ((DensityUtil.getScreenWidth() - DensityUtil.dip2px(39f)) / 7)
                    mInitHeight = DensityUtil.dip2px(30f)
                    mTimeMap = getTimeList()
                    tvContent.visibility = View.VISIBLE
                    updateContentSize(mInitWidth, mInitHeight)

                    val timeLine = IntArray(2)
                    getCalendarFragment()?.weekViewAllDayViewLine?.getLocationOnScreen(
                        timeLine
                    )
                    (flContentContainer.layoutParams as FrameLayout.LayoutParams).apply {
                        // Top margin places the container at the divider; the status-bar height is
                        // removed because getLocationOnScreen counts from the screen top.
                        this.topMargin =
                            timeLine[1] - getStatusBarHeight()
                        this.bottomMargin = DensityUtil.dip2px(32f)
                    }
                    flContentContainer.requestLayout()

                    val intArray = IntArray(2)
                    // intArray stays zero-filled, so mDeltaX is the left edge of the pressed
                    // column and mDeltaY is the touch's distance below the divider.
                    mTvContentY = timeLine[1]
                    mDeltaX = (matchNearlyPos(event.rawX)) - intArray[0]
                    mDeltaY = (event.rawY) - (timeLine[1])

                    mLastX = event.rawX
                    mLastY = event.rawY
                    //记录初始y，左右移动用到,左右移动不发生改变
                    mLastInitY = event.rawY
                    // mLastInitX fixes the column for the whole gesture and mLastInitY is where
                    // the block starts growing from.
                    mLastInitX = event.rawX
                    val scrollLocation = IntArray(2)
                    getCalendarFragment()?.weekViewScrollView?.getLocationOnScreen(scrollLocation)
                    mScrollViewY = scrollLocation[1]

                    val progressLocation = IntArray(2)
                    getCalendarFragment()?.progressView?.getLocationOnScreen(progressLocation)
                    mProgressViewY = progressLocation[1]

                    val allDayStartLocation = IntArray(2)
                    getCalendarFragment()?.weekViewAllDayView?.getLocationOnScreen(allDayStartLocation)
                    val allDayEndLocation = IntArray(2)
                    getCalendarFragment()?.weekViewAllDayViewLine?.getLocationOnScreen(
                        allDayEndLocation
                    )
                    mAllDayStartY = allDayStartLocation[1]
                    mAllDayEndY = allDayEndLocation[1]

                    // Same seven-column table as move mode, but no mask is shown in create mode.
                    mMaskWidth = ((DensityUtil.getScreenWidth() - DensityUtil.dip2px(39f)) / 7)
                    mMaskHeight = mProgressViewY - mScrollViewY
                    mLocationList.clear()
                    for (i in 0 until 7) {
                        val startX = DensityUtil.dip2px(39f) + i * mMaskWidth
                        val pair =
                            Pair<Int, Int>(startX, mMaskHeight)
                        mLocationList.add(pair)
                    }

                    tvContent.x = mDeltaX
                    tvContent.y = mDeltaY
                    tvContent.requestLayout()
                    mLastScroll = getCalendarFragment()?.weekViewScrollView?.scrollY ?: 0
                } else {
                    // Same hold detection as move mode, driving the auto-scroll loop.
                    if (checkTopRange(eventRawX, eventRawY)
                        && isEqualFloat(mLastPressX, eventRawX) && isEqualFloat(
                            mLastPressY,
                            eventRawY
                        )
                    ) {
                        mIsTopLongPress = true
                    } else if (checkBottomRange(
                            eventRawX,
                            eventRawY
                        ) && isEqualFloat(mLastPressX, eventRawX)
                        && isEqualFloat(mLastPressY, eventRawY)
                    ) {
                        mIsBottomLongPress = true
                    } else {
                        mIsTopLongPress = false
                        mIsBottomLongPress = false
                    }

                    // A scroll change since the last event means the loop moved the content, and
                    // that case takes priority over the finger's position.
                    val currentScroll =
                        getCalendarFragment()?.weekViewScrollView?.scrollY ?: 0
                    val delScroll = currentScroll - mLastScroll
                    if (delScroll == 0) {
                        // Finger above the start: the bottom edge stays at the start and the block
                        // grows upward, capped at the scroll view's top; e.g. start 800, finger
                        // 740 gives height 60 and y = mDeltaY - 60.
                        if (event.rawY < mLastInitY) {
                            var eventHeight =
                                abs((event.rawY - mLastInitY).toInt())
                            if (eventHeight > abs(mLastInitY - mScrollViewY)) {
                                eventHeight = abs(mLastInitY - mScrollViewY)
                                    .toInt()
                            }

                            tvContent.y = mDeltaY - eventHeight
                            updateContentSize(tvContent.width, eventHeight)
                        } else {
                            // Finger at or below the start: the top edge stays at mDeltaY and the
                            // height is capped at the distance to the progress view.
                            var eventHeight =
                                abs((event.rawY - mLastInitY).toInt())
                            tvContent.y = mDeltaY
                            if (eventHeight > abs(mLastInitY - mProgressViewY)) {
                                eventHeight =
                                    abs(mLastInitY - mProgressViewY).toInt()
                            }
                            updateContentSize(tvContent.width, eventHeight)
                        }
                    } else {
                        // Scrolling moves the content under the block, so the anchor, offset and
                        // block all shift up by the scroll delta and the block gains that many
                        // pixels; one step of +1 grows it by 1.
                        val addHeight = delScroll.toFloat()
                        mLastInitY -= addHeight
                        mDeltaY -= addHeight

                        tvContent.y = tvContent.y - addHeight
                        updateContentSize(
                            tvContent.width,
                            tvContent.height + abs(delScroll)
                        )
                    }

                    // Saved so that only new scroll steps change the block on the next event.
                    mLastScroll = currentScroll
                    // Uses the first touch's X, so the block stays in the column first pressed
                    // even if the finger moves sideways.
                    if (mLastInitX >= DensityUtil.dip2px(39f) && eventRawY >= mScrollViewY - DensityUtil.dip2px(32f)
                        && eventRawY <= mProgressViewY - DensityUtil.dip2px(32f)
                    ) {
                        var matchBlock = false
                        run {
                            mLocationList.forEachIndexed { matchIndex, location ->
                                val leftX = location.first
                                val rightX = location.first + mMaskWidth
                                val upY = mScrollViewY
                                val bottomY = upY + mMaskHeight
                                // Unlike move mode, the finger itself, not the block top, selects
                                // the time label here.
                                val realEventY = eventRawY
                                if (mLastInitX >= leftX && mLastInitX <= rightX && realEventY >= upY && realEventY <= bottomY) {
                                    matchBlock = true

                                    if (mGlobalDateList != null && mGlobalDateList.size == 7) {
                                        val selectDate = mGlobalDateList[matchIndex]
                                        val matchCalendar = Calendar.getInstance()
                                        matchCalendar[Calendar.YEAR] = selectDate.year
                                        matchCalendar[Calendar.MONTH] = selectDate.mouth - 1
                                        matchCalendar[Calendar.DAY_OF_MONTH] = selectDate.day
                                        mSelectDate = matchCalendar.time
                                    } else {
                                        mSelectDate = null
                                    }

                                    if (mTimeMap != null && mSelectDate != null) {
                                        var matchTime = false
                                        // Guards mFinalEndDate so the first slot containing the
                                        // bottom edge is kept, since adjacent slots share a
                                        // boundary value.
                                        var withBottom = false
                                        run timeMatch@{
                                            mTimeMap?.forEach {
                                                val left = DensityUtil.dip2px(4f)
                                                val top = mScrollViewY + left + it.value.first
                                                val bottom = mScrollViewY + left + it.value.second
                                                // Screen edges of the block; adding mScroll puts
                                                // them in the same content coordinates as the slot
                                                // bounds.
                                                val eventTop =
                                                    tvContent.y + mTvContentY
                                                val eventBottom =
                                                    tvContent.y + tvContent.height + mTvContentY
                                                // Start is set for every visited slot containing the
                                                // top edge, so on a shared boundary the later hour
                                                // wins; the same half-slot rule picks :00 or :30.
                                                if (eventTop + mScroll >= top.toFloat() && eventTop + mScroll <= bottom) {
                                                    val matchCalendar = Calendar.getInstance()
                                                    matchCalendar.time = mSelectDate
                                                    matchCalendar[Calendar.SECOND] = 0
                                                    matchCalendar[Calendar.MILLISECOND] = 0
                                                    val offset =
                                                        (it.value.second - it.value.first) / 2
                                                    val realHasDialogPos = top + offset
                                                    if (eventTop + mScroll >= realHasDialogPos && realHasDialogPos <= bottom) {
                                                        matchCalendar[Calendar.HOUR_OF_DAY] =
                                                            it.key
                                                        matchCalendar[Calendar.MINUTE] = 30
                                                    } else {
                                                        matchCalendar[Calendar.HOUR_OF_DAY] =
                                                            it.key
                                                        matchCalendar[Calendar.MINUTE] = 0
                                                    }
                                                    mFinalStartDate = matchCalendar.time
                                                }

                                                //避免上下包括的情况导致逻辑出错,跳过底部选中
                                                if (!withBottom) {
                                                    // End uses the same rule as the start but keeps only
                                                    // its first match.
                                                    if (eventBottom + mScroll >= top.toFloat() && eventBottom + mScroll <= bottom) {
                                                        withBottom = true
                                                        val matchCalendar = Calendar.getInstance()
                                                        matchCalendar.time = mSelectDate
                                                        matchCalendar[Calendar.SECOND] = 0
                                                        matchCalendar[Calendar.MILLISECOND] = 0
                                                        val offset =
                                                            (it.value.second - it.value.first) / 2
                                                        val realHasDialogPos = top + offset
                                                        if (eventBottom + mScroll >= realHasDialogPos && realHasDialogPos <= bottom) {
                                                            matchCalendar[Calendar.HOUR_OF_DAY] =
                                                                it.key
                                                            matchCalendar[Calendar.MINUTE] = 30
                                                        } else {
                                                            matchCalendar[Calendar.HOUR_OF_DAY] =
                                                                it.key
                                                            matchCalendar[Calendar.MINUTE] = 0
                                                        }
                                                        mFinalEndDate = matchCalendar.time
                                                    }
                                                }


                                                // Once the finger's slot is found, return@timeMatch
                                                // ends the scan, so slots after it in hour order are
                                                // not checked for start or end on this event.
                                                if (realEventY + mScroll >= top.toFloat() && realEventY + mScroll <= bottom) {
                                                    matchTime = true
                                                    val matchCalendar = Calendar.getInstance()
                                                    matchCalendar.time = mSelectDate
                                                    matchCalendar[Calendar.SECOND] = 0
                                                    matchCalendar[Calendar.MILLISECOND] = 0
                                                    val offset =
                                                        (it.value.second - it.value.first) / 2
                                                    val realHasDialogPos = top + offset
                                                    if (realEventY + mScroll >= realHasDialogPos && realHasDialogPos <= bottom) {
                                                        val timeText = if (it.key < 10) {
                                                            "0${it.key}:30"
                                                        } else {
                                                            "${it.key}:30"
                                                        }
                                                        tvSelectTime.text = timeText
                                                        tvSelectTime.x =
                                                            mTimeMargin.toFloat() + DensityUtil.dip2px(1f)
                                                                .toFloat()
                                                        tvSelectTime.y =
                                                            it.value.first.toFloat() + DensityUtil.dip2px(4f)
                                                                .toFloat() + mScrollViewY - mScroll - getStatusBarHeight() + offset
                                                        tvSelectTime.visibility = View.VISIBLE
                                                        val selectTime = Calendar.getInstance()
                                                        selectTime[Calendar.HOUR_OF_DAY] = it.key
                                                        selectTime[Calendar.MINUTE] = 30
                                                        mSelectTime = selectTime.time
                                                        return@timeMatch
                                                    } else {
                                                        val timeText = if (it.key < 10) {
                                                            "0${it.key}:00"
                                                        } else {
                                                            "${it.key}:00"
                                                        }
                                                        tvSelectTime.text = timeText
                                                        tvSelectTime.x =
                                                            mTimeMargin.toFloat() + DensityUtil.dip2px(1f)
                                                                .toFloat()
                                                        tvSelectTime.y =
                                                            it.value.first.toFloat() + DensityUtil.dip2px(4f)
                                                                .toFloat() + mScrollViewY - mScroll - getStatusBarHeight()
                                                        tvSelectTime.visibility = View.VISIBLE

                                                        val selectTime = Calendar.getInstance()
                                                        selectTime[Calendar.HOUR_OF_DAY] = it.key
                                                        selectTime[Calendar.MINUTE] = 0
                                                        mSelectTime = selectTime.time
                                                        return@timeMatch
                                                    }

                                                }
                                            }
                                        }

                                        // No slot under the finger clears the label and
                                        // mSelectTime; mFinalStartDate and mFinalEndDate keep
                                        // earlier values.
                                        if (!matchTime) {
                                            mSelectTime = null
                                            tvSelectTime.visibility = View.GONE
                                        }
                                    } else {
                                        mSelectTime = null
                                        tvSelectTime.visibility = View.GONE
                                    }

                                    return@run
                                }
                            }
                        }

                        // Outside every column the day and label are cleared, while the range ends
                        // stay as last set.
                        if (!matchBlock) {
                            mSelectTime = null
                            mSelectDate = null
                            tvSelectTime.visibility = View.GONE
                        }
                    }
                }
            }


            // Previous-event coordinates for the next hold check.
            mLastPressX = event.rawX
            mLastPressY = event.rawY
            return true
        } catch (ex: Exception) {

        }
        //阻止向下传递
        reset()
        // Reached only when an exception escapes the try block; the gesture is dropped and the
        // touch is still consumed.
        return true
    }

    /**
     * Walks each day's tomato items and their events and returns the histogram item of the first
     * entry equal to mGlobalEvent, or null if none matches.
     */
    private fun matchHistogramItemBean(): HistogramItemBean? {
        //输出属于当前事项的时间段
        var histogramItemBean: HistogramItemBean? = null
        outside@ for (calculateWeekEvent in mGlobalWeekEventList) {
            if (calculateWeekEvent.calendarTomatoItemList != null && calculateWeekEvent.calendarTomatoItemList.size > 0) {
                for (arrangeCalendarTomatoItem in calculateWeekEvent.calendarTomatoItemList) {
                    if (arrangeCalendarTomatoItem.tomatoEventList != null && arrangeCalendarTomatoItem.tomatoEventList.size > 0) {
                        for (weekEventBean in arrangeCalendarTomatoItem.tomatoEventList) {
                            if (weekEventBean.event == mGlobalEvent) {
                                histogramItemBean = weekEventBean.histogramItemBean
                                break@outside
                            }
                        }
                    }
                }
            }
        }

        return histogramItemBean
    }

    //选择暂定日期为近似格子
    private fun matchNearlyPos(eventRawX: Float): Float {
        // Example: on a 1080px screen with 117px for 39dp, each column is 963 / 7 = 137px, so X
        // 300 falls in column 1 and snaps to 254.
        val widthSize =
            (DensityUtil.getScreenWidth() - DensityUtil.dip2px(39f)) / 7
        val offset = DensityUtil.dip2px(39f)
        for (i in 0 until 7) {
            val startX = offset + i * widthSize
            if (eventRawX >= startX && eventRawX < offset + (i + 1) * widthSize) {
                return startX.toFloat()
            }
        }

        // X left of the time column or past the last column is returned unchanged.
        return eventRawX
    }

    /**
     * Changing layout params needs requestLayout before the new size is drawn.
     */
    private fun updateContentSize(width: Int, height: Int) {
        tvContent.layoutParams.apply {
            this.width = width
            this.height = height
        }

        tvContent.requestLayout()
    }

    private fun updateEventSize(width: Int, height: Int) {
        tvEventSelect.layoutParams.apply {
            this.width = width
            this.height = height
        }

        tvEventSelect.requestLayout()
    }

    /**
     * Builds the hour-slot table from the second entry of the week list; a list with one entry
     * throws inside the try and yields null.
     */
    private fun getTimeList(): LinkedHashMap<Int, Pair<Int, Int>>? {
        if (mGlobalWeekEventList.isEmpty()) {
            return null
        }

        try {
            val linkMap = LinkedHashMap<Int, Pair<Int, Int>>()
            val calculateWeekEvent = mGlobalWeekEventList[1]
            if (calculateWeekEvent.calendarTomatoItemList != null && calculateWeekEvent.calendarTomatoItemList.size > 0) {
                for (arrangeCalendarTomatoItem in calculateWeekEvent.calendarTomatoItemList) {
                    if (arrangeCalendarTomatoItem.tomatoEventList != null) {
                        for (weekEventBean in arrangeCalendarTomatoItem.tomatoEventList) {
                            weekEventBean.event
                        }
                    }
                }
            }

            // Only hours between minHourSelected and maxHourSelected are kept, with each slot
            // running from the previous kept value to heightYHour[i]; lastHeight starts at 0, so
            // the first kept hour begins at 0.
            val length = calculateWeekEvent.heightYHour.size
            var lastHeight = 0
            for (i in 0 until length) {
                if (i.toLong() >= calculateWeekEvent.minHourSelected && i.toLong() <= calculateWeekEvent
                        .maxHourSelected
                ) {
                    // Example: with hours 8 to 10 kept and heightYHour 100, 160, 220 for them, the
                    // map is 8 to (0,100), 9 to (100,160), 10 to (160,220).
                    linkMap[i] =
                        Pair(lastHeight, calculateWeekEvent.heightYHour[i].toInt())
                    lastHeight = calculateWeekEvent.heightYHour[i].toInt()
                }
            }


            return linkMap
        } catch (ee: Exception) {
        }

        return null
    }

    /**
     * True when X is past the time column and Y is within 50dp of a point 20dp above the scroll
     * view's top.
     */
    private fun checkTopRange(x: Float, y: Float): Boolean {
        if (x >= DensityUtil.dip2px(39f) && isValidRange(
                mScrollViewY.toFloat() - DensityUtil.dip2px(20f), y
            )
        ) {
            return true
        }

        return false
    }

    /**
     * Treats positions less than 5px apart as the same, which is what lets a resting finger count
     * as a hold despite jitter.
     */
    private fun isEqualFloat(a: Float, b: Float): Boolean {
        if (abs(a - b) < 5) {
            return true
        }

        return false
    }

    /**
     * True when the two values differ by less than 50dp in pixels.
     */
    private fun isValidRange(a: Float, b: Float): Boolean {
        if (abs(a - b) < DensityUtil.dip2px(50f)) {
            return true
        }

        return false
    }

    /**
     * True when X is past the time column and Y is within 50dp of a point 32dp above the progress
     * view's top.
     */
    private fun checkBottomRange(x: Float, y: Float): Boolean {
        if (x >= DensityUtil.dip2px(39f) && isValidRange(
                mProgressViewY.toFloat() - DensityUtil.dip2px(32f), y
            )
        ) {
            return true
        }

        return false
    }

    /**
     * Ends any gesture: zeroes the first-event markers so the next touch starts fresh, hides all
     * four children, stops the scroll loop and clears the shared moved event.
     */
    fun reset() {
        mDeltaX = 0f
        mDeltaY = 0f
        mLastX = 0f
        mLastY = 0f
        mLastPressX = 0f
        mLastPressY = 0f
        // Blocks return to the origin so the next first event measures them from a known place.
        tvContent.y = 0f
        tvContent.x = 0f
        tvEventSelect.x = 0f
        tvEventSelect.y = 0f
        mIsBottomLongPress = false
        mIsTopLongPress = false
        mScroll = 0
        mSelectTime = null
        mSelectDate = null
        mAllDayStartY = 0
        mAllDayEndY = 0

        tvSelectTime.isVisible = false
        tvEventSelect.isVisible = false
        tvContent.isVisible = false
        viewSelectMask.isVisible = false

        // Removes every pending post on this handler, which stops the auto-scroll chain.
        mHandler.removeCallbacksAndMessages(null)
        mFinalStartDate = null
        mFinalEndDate = null
        // Clearing the shared event switches the next gesture to create mode unless it is set
        // again.
        mGlobalEvent = null
    }

    /**
     * Caches the platform status_bar_height dimen; if that resource is not found the value stays 0
     * and the lookup runs again on the next call.
     */
    private fun getStatusBarHeight(): Int {
        if (mStatusHeight != 0) {
            return mStatusHeight
        }

        val resourceId = resources
            .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            mStatusHeight = resources.getDimensionPixelSize(resourceId)
        }
        return mStatusHeight
    }

    /**
     * Every position this view uses comes from this fragment; a null main activity or fragment
     * makes onTouchEvent hide the overlay.
     */
    private fun getCalendarFragment(): CalendarFragment2? {
        return MainActivity.mainActivity?.calendarFragment
    }

    private fun getCurrentMonthDate(): Date? {
        return getCalendarFragment()?.currentMonthDate
    }

    /**
     * Start and end of the new range in create mode, set from the block's top and bottom slots and
     * read on release; reset() clears both.
     */
    private var mFinalStartDate: Date? = null
    private var mFinalEndDate: Date? = null
}
