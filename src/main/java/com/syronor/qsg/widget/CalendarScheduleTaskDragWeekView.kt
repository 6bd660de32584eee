/*
 * Overlay that follows a finger while a week-view calendar event is dragged to a new day and time,
 * then saves the drop. The dragged event, the week's layout data and its seven dates arrive
 * through the companion fields, which are set outside this class before touches come in. The first
 * touch of a gesture reads the screen positions of the fragment's scroll view, progress view and
 * all-day band and lays out seven day columns. Each later move shifts the title ghost, highlights
 * the column under the finger and resolves a date plus an hour or half hour. Releasing with a full
 * target hands the drop to a background update; otherwise the overlay just closes. reset() must
 * run between gestures, because a zero last position is what marks the start of a gesture.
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
import com.syronor.qsg.bean.Event
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.calendar.CalendarFragment2
import com.syronor.qsg.ui.calendar.adapter.CalendarWeekPagerAdapter
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.ScheduleTaskDataManager
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

/**
 * Every touch is consumed here, and the view is set to GONE whenever the drag ends, fails or lacks
 * its inputs.
 */
class CalendarScheduleTaskDragWeekView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Ghost of the dragged event showing its title; its x and y follow the finger.
     */
    private val tvContent: TextView
    /**
     * Highlight sized to one day column and the timed grid's height, shown only while the finger
     * is over a column below the all-day band.
     */
    private val viewSelectMask: View
    /**
     * Half-hour label drawn in the time column, shown only when the finger is in the lower half of
     * an hour row.
     */
    private val tvSelectTime: TextView

    init {
        val inflate = LayoutInflater.from(context).inflate(
            R.layout.layout_calendar_drag_week_container, this
        )
        tvContent = inflate.findViewById(R.id.tv_content)
        viewSelectMask = inflate.findViewById(R.id.view_select_mask)
        tvSelectTime = inflate.findViewById(R.id.tv_select_time)


    }


    /**
     * Rebuilds the backgrounds from the current theme and clears any drag state, so it also
     * returns the overlay to idle. The mask gets the theme color at 10% alpha. mTimeMargin centers
     * the half-hour label in the 39dp time column: with 117px for 39dp and 60px for "00:00" at
     * 12dp, (117 − 60) / 2 = 28.5, truncated to 28.
     */
    fun updateTheme() {
        viewSelectMask.background = createSelectMaskBg(
            ColorUtils.setAlphaComponent(
                ThemeManager.currentThemeColor.toInt(), 0.1f
            )
        )
        tvContent.background = createSelectEventBg()
        reset()
        //时间坐标文字的宽度
        val timePaint = Paint()
        timePaint.textSize = DensityUtil.dip2px(12f).toFloat()
        val reducedWidth = timePaint.measureText("00:00")
        val contentWidth = DensityUtil.dip2px(39f) - reducedWidth

        mTimeMargin = ((contentWidth) / 2).toInt()
    }


    //选中位置背景
    private fun createSelectMaskBg(color: Int): Drawable {
        //创建GradientDrawable对象
        val gradientDrawable = GradientDrawable()
        //设置绘制的颜色
        gradientDrawable.setColor(color)
        return gradientDrawable
    }

    //选中关联事件背景
    private fun createSelectEventBg(): Drawable {
        //创建GradientDrawable对象
        val gradientDrawable = GradientDrawable()
        //设置角半径
        gradientDrawable.cornerRadius = DensityUtil.dip2px(3f).toFloat()
        //设置绘制的颜色

        gradientDrawable.setColor(
            if (ThemeManager.isPureColorTheme()) 0xFFF0F2F5.toInt() else 0x99FFFFFF.toInt()
        )

        return gradientDrawable
    }

    /**
     * Shared by all instances and filled outside this class before a drag starts: the week's
     * layout data, the seven dates in column order, and the event being dragged. reset() clears
     * globalEvent, and a touch that arrives with no event closes the overlay.
     */
    companion object {
        var mGlobalWeekEventList: List<CalendarWeekPagerAdapter.CalculateWeekEvent> =
            ArrayList()
        var mGlobalDateList: List<CalendarDateItem> = ArrayList()
        var globalEvent: Event? = null


    }

    /**
     * Screen Y of the week scroll view's top and of the progress view, captured once at the start
     * of a gesture; their difference is the mask height and the vertical span of the timed hit
     * test.
     */
    private var mScrollViewY = 0
    private var mProgressViewY = 0
    private var mMaskWidth = 0
    private var mMaskHeight = 0
    private var mStatusHeight = 0


    /**
     * Screen X of the left edge of each day column, rebuilt at the start of each gesture.
     */
    private var mLocationList: MutableList<Pair<Int, Int>> = ArrayList()


    /**
     * Drop target: the chosen day, and a time whose hour and minute are set on the current date.
     * Both must be non-null on release for the event to be updated.
     */
    private var mSelectDate: Date? = null
    private var mSelectTime: Date? = null
    private var mTimeMargin = 0

    /**
     * Set while the finger rests near the top or bottom edge of the grid; the runnable reads them
     * to decide whether to scroll.
     */
    private var mIsTopLongPress = false
    private var mIsBottomLongPress = false
    /**
     * The week scroll view's scrollY at the latest touch, added to a raw Y to get a position in
     * the scrolled content.
     */
    private var mScroll = 0
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Edge-scroll loop: every 500 ms it scrolls the week view one pixel up or down when a
     * long-press flag is set, then reposts itself. It keeps running until reset() removes all
     * handler callbacks.
     */
    private val runnable: Runnable = object : Runnable {
        override fun run() {

            if (mIsTopLongPress) {
                val calendarFragment: CalendarFragment2? = calendarFragment
                if (calendarFragment != null) {
                    calendarFragment.weekViewScrollView?.scrollBy(0, -1)
                }
            }
            if (mIsBottomLongPress) {
                val calendarFragment: CalendarFragment2? = calendarFragment
                if (calendarFragment != null) {
                    calendarFragment.weekViewScrollView?.scrollBy(0, 1)
                }
            }
            mHandler.postDelayed(this, 500)
        }
    }


    //全天区域的上下边界Y坐标
    private var mAllDayStartY = 0
    private var mAllDayEndY = 0

    private var mTimeMap: LinkedHashMap<Int?, Pair<Int, Int>>? =
        null

    /**
     * Builds hour → (top, bottom) Y bounds in the grid content from the layout data at index 1,
     * keeping only hours from minHourSelected to maxHourSelected. heightYHour holds each hour's
     * bottom Y, and a row's top is the previous kept bottom, so the first kept row starts at 0.
     * With heightYHour [60, 120, 180] and hours 1..2, the map is {1: (0, 120), 2: (120, 180)}. It
     * returns null for an empty list or any exception, such as a list with one element.
     */
    private val timeList: LinkedHashMap<Int?, Pair<Int, Int>>?
        //记录每小时的高度差
        get() {
            if (mGlobalWeekEventList.isEmpty()) return null
            try {
                val map = LinkedHashMap<Int?, Pair<Int, Int>>()
                val event: CalendarWeekPagerAdapter.CalculateWeekEvent = mGlobalWeekEventList[1]
                //计算上一小时的Y坐标
                var lastHeightY = 0

                for (i in event.heightYHour.indices) {
                    if (i >= event.minHourSelected && i <= event.maxHourSelected) {

                        map[i] = Pair(
                            lastHeightY,
                            event.heightYHour[i].toInt()
                        )
                        lastHeightY = event.heightYHour[i].toInt()
                    }
                }
                return map
            } catch (e: Exception) {
                return null
            }
        }

    /**
     * 检查是否在上边缘检查范围
     */
    private fun checkTopRange(x: Float, y: Float): Boolean {
        // True when the finger is right of the 39dp time column and within 50dp of a point 20dp
        // above the scroll view's top edge.
        return x >= DensityUtil.dip2px(39f) && isValidRange(
            mScrollViewY.toFloat() - DensityUtil.dip2px(20f), y
        )
    }

    /**
     * Treats two coordinates as equal within 5 pixels; used to tell that the finger has barely
     * moved since the previous touch event.
     */
    private fun isEqualFloat(frist: Float, second: Float): Boolean {
        return abs(frist - second) < 5f
    }

    /**
     * True when the two values differ by less than 50dp converted to pixels.
     */
    private fun isValidRange(frist: Float, second: Float): Boolean {
        val range: Int = DensityUtil.dip2px(50f)
        return abs(frist - second) < range
    }

    /**
     * 检查是否在下边缘检查范围
     */
    private fun checkBottomRange(x: Float, y: Float): Boolean {
        // Same test as checkTopRange, but around a point 32dp above the progress view's top.
        return x >= DensityUtil.dip2px(39f) && isValidRange(
            mProgressViewY.toFloat() - DensityUtil.dip2px(32f), y
        )
    }

    /**
     * Raw position of the previous touch event, kept for the stationary-finger test.
     */
    private var mLastPressX = 0f
    private var mLastPressY = 0f

    private var mIsAllDay = false
    /**
     * Returns the drag to idle. Zeroing mLastX and mLastY makes the next touch run the gesture
     * setup again, and removing all handler callbacks stops the edge-scroll loop. globalEvent is
     * cleared as well, so a new drag needs a new event.
     */
    private fun reset() {
        mDeltaX = 0f
        mDeltaY = 0f
        mLastX = 0f
        mLastY = 0f
        mLastPressX = 0f
        mLastPressY = 0f
        tvContent.y = 0f
        tvContent.x = 0f
        mIsBottomLongPress = false
        mIsTopLongPress = false

        mScroll = 0
        mSelectTime = null
        mSelectDate = null
        mIsAllDay = false
        mAllDayStartY = 0
        mAllDayEndY = 0

        mHandler.removeCallbacksAndMessages(null)
        globalEvent = null
    }

    /**
     * mDeltaX/Y are the ghost's starting offset in overlay coordinates; mLastX/Y hold the raw
     * start point, and a zero in either one means no gesture is in progress.
     */
    private var mDeltaX = 0f
    private var mDeltaY = 0f
    private var mLastX = 0f
    private var mLastY = 0f
    /**
     * Looks up the platform status_bar_height dimension and caches it; a result of 0 is not
     * treated as cached, so the lookup repeats on the next call.
     */
    private fun getStatusBarHeight(): Int {
        if (mStatusHeight != 0) {
            return mStatusHeight
        }
        var result = 0
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        mStatusHeight = result
        return result
    }

    /**
     * Drives the whole drag. Without the fragment, its views or a dragged event, the overlay
     * closes at once. The first event of a gesture captures screen positions and column geometry.
     * Later moves update the ghost, the edge-scroll flags and the drop target, and UP or CANCEL
     * saves or discards the drop. Any exception closes and resets the overlay.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            val calendarFragment: CalendarFragment2? = calendarFragment
            if (calendarFragment == null || calendarFragment.weekViewScrollView == null) {
                setVisibility(GONE)
                reset()
                return true
            }

            if (globalEvent == null || mGlobalWeekEventList.isEmpty() || calendarFragment.progressView == null || calendarFragment.weekViewAllDayView == null || calendarFragment.weekViewAllDayViewLine == null) {
                setVisibility(GONE)
                reset()
                return true
            }
            // Starts the edge-scroll loop once per gesture; the long-press flags decide whether a
            // tick actually scrolls.
            if (mLastX == 0f || mLastY == 0f) {
                mHandler.removeCallbacks(runnable)
                mHandler.post(runnable)
            }

            // Half of 150dp and half of 20dp: the ghost is offset so the finger sits that far
            // right of, and below, its top-left corner.
            val dx = (DensityUtil.dip2px(150f) / 2).toFloat()
            val dy = (DensityUtil.dip2px(20f) / 2).toFloat()
            // Read on every event so the time hit test below uses the current scroll offset,
            // including scrolling done by the edge loop.
            mScroll = calendarFragment.weekViewScrollView?.scrollY ?: 0

            if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                //松手时有选中位置 => 更新事件

                if (globalEvent == null || mSelectDate == null || mSelectTime == null) {
                    // No day or time is under the finger, so nothing is saved: the drawer is
                    // reopened and the overlay closes.
                    if (MainActivity.mainActivity != null) {
                        MainActivity.mainActivity!!.openDrawer(2)
                    }
                    setVisibility(GONE)
                    reset()
                } else {
                    // The update runs on an IO thread with the event, time and day taken here, so
                    // later touches cannot change them. Overlay cleanup and the change broadcast
                    // happen in onSuccess, on the main thread, after it finishes.
                    val dragEvent = globalEvent!!
                    val dropTime = mSelectTime!!
                    val dropDate = mSelectDate!!
                    val dropAllDay = mIsAllDay
                    ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void?>() {
                        override fun doInBackground(): Void? {
                            ScheduleTaskDataManager.updateEventByWeekView(
                                dragEvent, dropTime, dropDate, dropAllDay
                            )
                            return null
                        }

                        override fun onSuccess(result: Void?) {
                            if (MainActivity.mainActivity != null) {
                                MainActivity.mainActivity!!.openDrawer(2)
                            }

                            reset()
                            setVisibility(GONE)
                            // Explicit intent addressed to EventChangeBroadcastReceiver by its
                            // class.
                            if (getContext() != null) {
                                val intent = Intent(
                                    getContext(), EventChangeBroadcastReceiver::class.java
                                )
                                getContext()?.sendBroadcast(intent)
                            }
                        }
                    })
                }
            } else {
                val currX = (event.rawX)
                val currY = (event.rawY)
                if (mLastX == 0f || mLastY == 0f) {
                    // Gesture setup runs once, while mLastX or mLastY is zero. The hour map
                    // computed here is reused for the rest of the gesture.
                    mTimeMap = this.timeList
                    tvContent.visibility = VISIBLE
                    tvContent.text = globalEvent?.title

                    //缓冲点击点的坐标点
                    val location = IntArray(2)
                    // reset() moved tvContent to (0, 0), so its screen position is this overlay's
                    // origin. Subtracting that position turns the raw touch into overlay
                    // coordinates.
                    tvContent.getLocationOnScreen(location)
                    mDeltaX = event.rawX - location[0] - dx
                    mDeltaY = event.rawY - location[1] - dy
                    mLastX = event.rawX
                    mLastY = event.rawY

                    val scrollLocation = IntArray(2)
                    calendarFragment?.weekViewScrollView?.getLocationOnScreen(scrollLocation)
                    mScrollViewY = scrollLocation[1]


                    val progressLocation = IntArray(2)
                    calendarFragment?.progressView?.getLocationOnScreen(progressLocation)
                    mProgressViewY = progressLocation[1]

                    val allDayStartLocation = IntArray(2)
                    calendarFragment?.weekViewAllDayView?.getLocationOnScreen(
                        allDayStartLocation
                    )
                    val allDayEndLocation = IntArray(2)
                    calendarFragment?.weekViewAllDayViewLine?.getLocationOnScreen(
                        allDayEndLocation
                    )
                    mAllDayStartY = allDayStartLocation[1]
                    mAllDayEndY = allDayEndLocation[1]
                    // Seven equal columns share the screen width right of the 39dp time column,
                    // using integer division: a 1080px screen with 117px for 39dp gives (1080 −
                    // 117) / 7 = 137px per column.
                    mMaskWidth = (DensityUtil.getScreenWidth() - DensityUtil.dip2px(39f)) / 7
                    mMaskHeight = mProgressViewY - mScrollViewY
                    viewSelectMask.layoutParams.width = mMaskWidth
                    viewSelectMask.layoutParams.height = mMaskHeight
                    mLocationList.clear()
                    // Column i starts at 39dp + i × width, for example 117, 254, 391 … with the
                    // numbers above.
                    for (i in 0..6) {
                        val left = DensityUtil.dip2px(39f) + mMaskWidth * i
                        val top = mMaskHeight
                        val pair = Pair<Int, Int>(left, top)
                        mLocationList.add(pair)
                    }
                    tvContent.x = mDeltaX
                    tvContent.y = mDeltaY
                } else {
                    // Edge scrolling turns on only when the finger is near an edge and within 5px
                    // of its previous position; any other move clears both flags.
                    if (checkTopRange(
                            currX,
                            currY
                        ) && isEqualFloat(mLastPressX, currX) && isEqualFloat(
                            mLastPressY,
                            currY
                        )
                    ) {
                        mIsTopLongPress = true
                    } else if (checkBottomRange(
                            currX,
                            currY
                        ) && isEqualFloat(mLastPressX, currX) && isEqualFloat(mLastPressY, currY)
                    ) {
                        mIsBottomLongPress = true
                    } else {
                        mIsBottomLongPress = false
                        mIsTopLongPress = false
                    }
                    // The ghost moves by the distance the finger has travelled since the gesture's
                    // start, added to the ghost's starting offset.
                    val distanceX = currX - mLastX
                    val distanceY = currY - mLastY

                    val tempX = distanceX + mDeltaX
                    val tempY = distanceY + mDeltaY


                    tvContent.x = tempX
                    tvContent.y = tempY
                    // The finger is inside the all-day band, between the all-day view's top and
                    // its divider line and right of the time column, so the drop becomes all-day
                    // on that column's date.
                    if (currX >= DensityUtil.dip2px(39f) && currY >= mAllDayStartY && currY <= mAllDayEndY) {
                        mIsAllDay = true

                        // Column i maps to mGlobalDateList[i], so a date is picked only when the
                        // list holds exactly seven dates. Calendar months are 0-based, hence mouth
                        // - 1.
                        for (i in mLocationList.indices) {
                            val pair: Pair<Int, Int> = mLocationList[i]
                            val startX = pair.first
                            val endX = pair.first + mMaskWidth

                            if (currX >= startX && currX <= endX) {
                                //找到当前的X坐标范围
                                //捕获日期点击事件
                                if (mGlobalDateList.size != 7) {
                                    mSelectDate = null
                                } else {
                                    val item: CalendarDateItem = mGlobalDateList[i]
                                    val calendar: Calendar = Calendar.getInstance()
                                    calendar[Calendar.YEAR] = item.year
                                    calendar[Calendar.MONTH] = item.mouth - 1
                                    calendar[Calendar.DAY_OF_MONTH] = item.day
                                    mSelectDate = calendar.getTime()
                                    // For an all-day drop the time carries the same date; its hour
                                    // and minute stay those of the current moment.
                                    mSelectTime = calendar.getTime()
                                    break
                                }
                            }
                        }

                        // No time label or column mask is shown over the all-day band.
                        tvSelectTime.visibility = GONE
                        viewSelectMask.visibility = GONE
                    } else {
                        // Timed area: find the column under the finger within the grid's vertical
                        // span, then the hour row.
                        mIsAllDay = false
                        var isFind = false
                        for (i in mLocationList.indices) {
                            val pair: Pair<Int, Int> = mLocationList[i]
                            val startX = pair.first
                            val endX = pair.first + mMaskWidth

                            val startY =
                                mScrollViewY

                            val endY = startY + mMaskHeight
                            if (currX >= startX && currX <= endX && currY >= startY && currY <= endY) {
                                isFind = true
                                //找到当前的X坐标范围 => 刷新占位

                                viewSelectMask.x = pair.first.toFloat()
                                viewSelectMask.y = mAllDayEndY.toFloat() - DensityUtil.dip2px(32f)
                                viewSelectMask.visibility = VISIBLE


                                //捕获日期点击事件
                                if (mGlobalDateList.size != 7) {
                                    mSelectDate = null
                                } else {
                                    val item: CalendarDateItem = mGlobalDateList[i]
                                    val calendar: Calendar = Calendar.getInstance()
                                    calendar[Calendar.YEAR] = item.year
                                    calendar[Calendar.MONTH] = item.mouth - 1
                                    calendar[Calendar.DAY_OF_MONTH] = item.day
                                    mSelectDate = calendar.getTime()

                                }


                                //判断是否在选中时间上
                                var isSelectTime = false
                                // Without an hour map no time can be chosen, so a release here
                                // discards the drop.
                                if (mTimeMap == null) {
                                    mSelectTime = null
                                    tvSelectTime.visibility = GONE
                                } else {
                                    for (entry: Map.Entry<Int?, Pair<Int, Int>> in mTimeMap!!.entries) {
                                        // Row bounds become screen Y by adding the scroll view's
                                        // top and 4dp, and the finger's raw Y moves into content
                                        // space by adding the scroll offset. With mScrollViewY
                                        // 300, 4dp = 12, row (120, 180) and scrollY 200, the row
                                        // spans 432..492, and a raw Y of 250 gives 450, which is
                                        // inside it.
                                        val gridStartHeight: Int =
                                            DensityUtil.dip2px(4f) + (mScrollViewY + entry.value.first)
                                        val gridEndHeight: Int =
                                            DensityUtil.dip2px(4f) + (mScrollViewY + entry.value.second)
                                        if (currY + mScroll >= gridStartHeight && currY + mScroll <= gridEndHeight) {
                                            isSelectTime = true
                                            // Half the row height splits it into the whole hour
                                            // and the half hour. With the numbers above,
                                            // selectHeight is 30, and 450 < 462, so hh:00 is
                                            // chosen; the lower half picks hh:30 and shows the
                                            // label.
                                            val selectHeight =
                                                (entry.value.second - entry.value.first) / 2


                                            //判断是否卡点半点整点
                                            if (currY + mScroll >= gridStartHeight + selectHeight && gridStartHeight + selectHeight <= gridEndHeight) {
                                                tvSelectTime.visibility = VISIBLE
                                                // Hours below 10 get a leading zero: 9 gives "09:30"
                                                // and 14 gives "14:30".
                                                val time =
                                                    if (entry.key!! < 10) "0" + entry.key + ":" + 30 else entry.key.toString() + ":" + 30
                                                tvSelectTime.text = time

                                                tvSelectTime.x = (DensityUtil.dip2px(2f).toFloat()
                                                        + mTimeMargin)
                                                // Label Y in overlay coordinates: the row's screen
                                                // top plus half its height, minus the scroll offset
                                                // and the status bar height.
                                                tvSelectTime.y =
                                                    entry.value.first
                                                        .toFloat() + DensityUtil.dip2px(4f) + mScrollViewY - mScroll - getStatusBarHeight() + selectHeight

                                                // Only the hour and minute are set here; the day
                                                // comes from mSelectDate, which is passed separately
                                                // on release.
                                                val calendar: Calendar = Calendar.getInstance()
                                                calendar[Calendar.HOUR_OF_DAY] = entry.key!!
                                                calendar[Calendar.MINUTE] = 30
                                                mSelectTime = calendar.getTime()
                                            } else {
                                                tvSelectTime.visibility = GONE

                                                val calendar: Calendar = Calendar.getInstance()
                                                calendar[Calendar.HOUR_OF_DAY] = entry.key!!
                                                calendar[Calendar.MINUTE] = 0
                                                mSelectTime = calendar.getTime()
                                            }


                                            break
                                        }
                                    }
                                    // The finger is in a column but above or below every mapped
                                    // hour, so there is no time target.
                                    if (!isSelectTime) {
                                        mSelectTime = null
                                        tvSelectTime.visibility = GONE
                                    }
                                }

                                break
                            }
                        }

                        // The finger is outside every column and outside the all-day band, so the
                        // target is cleared and a release here saves nothing.
                        if (!isFind) {
                            mSelectTime = null
                            mSelectDate = null
                            tvSelectTime.visibility = GONE
                            viewSelectMask.visibility = GONE
                        }
                    }
                }
            }
            // Stored after setup and move events alike, for the next event's stationary test.
            mLastPressX = (event.rawX)
            mLastPressY = (event.rawY)
            return true
        } catch (e: Exception) {
            // Any failure while tracking ends the drag without saving.
            setVisibility(GONE)
            reset()
            return true
        }
    }

    /**
     * Current CalendarFragment2 taken from the static MainActivity instance, or null when either
     * one is missing; read fresh on every use.
     */
    private val calendarFragment: CalendarFragment2?
        get() {
            if (MainActivity.mainActivity == null) return null
            if (MainActivity.mainActivity!!.calendarFragment == null) return null
            return MainActivity.mainActivity!!.calendarFragment
        }
}
