/*
 * Routes every touch on a calendar screen to one of this FrameLayout's children and decides
 * whether a press becomes a long press. The path depends on the view model type of the fragment
 * reached through MainActivity.mainActivity. Week gestures are routed directly in
 * dispatchTouchEvent, while month and day gestures are always intercepted and then forwarded from
 * onTouchEvent. On ACTION_DOWN the press is checked against the month view area or, in week view,
 * mapped to a day column and half-hour slot and matched against the shared lists in
 * WeekLongPressSelectView. A Handler timer then sets longPressTag to 1 after 300 ms unless a move
 * past touch slop, ACTION_UP or ACTION_CANCEL cancels it, and that tag decides whether the
 * long-press selection views receive events.
 */
package com.syronor.qsg.widget

import android.content.Context
import android.os.Handler
import android.os.Vibrator
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.blankj.utilcode.util.StringUtils
import com.haibin.calendarview.CalendarView
import com.syronor.qsg.bean.CalendarDateItem
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.calendar.CalendarFragment2
import com.syronor.qsg.ui.calendar.CalendarMonthView
import com.syronor.qsg.ui.calendar.adapter.CalendarWeekPagerAdapter
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.TimeUtil
import java.util.Calendar
import java.util.Date

/**
 * Forwards each touch to one of its children by hand instead of relying on normal child hit
 * testing; child 0 receives every event that no overlay child claims.
 */
class CustomFrameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Width of one day column and height of the week grid in pixels, recomputed on every week-view
     * ACTION_DOWN from the screen width and the screen tops of weekViewScrollView and
     * progressView.
     */
    private var mMaskWidth = 0
    private var mMaskHeight = 0

    //手动为当前控件分发事件，可以将长按事件一般分发给前面添加的控件，一般拖动分发给自定义控件
    private val LONG_PRESS_TIMEOUT: Long = 300
    /**
     * Handler() without a Looper binds to the thread that creates the view, so the long-press
     * runnable runs on that thread's queue; the same instance must post and remove it, or
     * cancelling would not find the pending runnable.
     */
    private val longPressHandler = Handler()
    /**
     * Gesture state shared by both dispatch paths: 0 while a press may still become a long press,
     * 1 once the timer has fired, 2 when this gesture cannot become one. Only value 1 routes
     * events to the long-press selection views.
     */
    private var longPressTag = 0

    /**
     * Runs 300 ms after startLongPressTimer unless cancelled first. It vibrates only when
     * WeekLongPressSelectView.mGlobalEvent is set, but marks the gesture as a long press either
     * way, so a press on a free slot still starts selection without feedback.
     */
    private val longPressRunnable = Runnable {
         if (WeekLongPressSelectView.mGlobalEvent!= null) {
             playVibrator()
         }
        longPressTag = 1
    }

    /**
     * Raw screen coordinates of the last ACTION_DOWN; ACTION_MOVE measures drag distance from
     * them, and the week path also tests them against the gutter and grid bounds.
     */
    private var downX = 0f
    private var downY = 0f

    /**
     * Every branch returns true, so whenever framework dispatch reaches here the gesture is taken
     * by this view and handled in onTouchEvent, which forwards it by hand. In month view it also
     * decides on ACTION_DOWN whether to arm the long-press timer.
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        //拦截事件，分发给子View
        try {
            if (calendarFragment == null) {
                //检测不到事件对象，直接将拖动事件分发给子控件
                longPressTag = 2
                // Without a fragment the gesture is marked as not long-pressable, and onTouchEvent
                // passes it straight to child 0.
                return true
            }
            if (isInMonthView) {
                //只在月视图进行事件拦截
                if (calendarMonthView == null || currentMonthDate == null) {
                    //检测不到事件对象，直接将拖动事件分发给子控件
                    longPressTag = 2
                    return true
                }
                if (event.action == MotionEvent.ACTION_DOWN) {

                    val valid: LinkedHashMap<String, String?> = LinkedHashMap<String, String?> ()//判断按下点是否在事件命中区域
                    val positionList: LinkedHashMap<String, Pair<Int, Int>> =
                        LinkedHashMap<String, Pair<Int, Int>> ()//记录的命中事件位置list
                    downX = event.rawX
                    downY = event.rawY
                    longPressTag = 0
                    val location = IntArray(2)
                    getLocationOnScreen(location)
                    val locationDayView = IntArray(2)
                    calendarMonthView?.getLocationOnScreen(locationDayView)

                    //注意先回调本方法，在预显示气泡事件添加前取消掉定时事件
                    cancelLongPressTimer()

                    //先取出和本月相关的事件log记录
                    valid.clear()
                    val calendar = Calendar.getInstance()
                    calendar.time = currentMonthDate!!
                    val month = calendar.get(Calendar.MONTH) + 1
                    val year = calendar.get(Calendar.YEAR)
                    // Entries in CalendarMonthView.mEventItemLocation are strings of four
                    // comma-separated integers, and fields 2 and 3 must equal the shown 1-based
                    // month and the year. For example, Calendar.MONTH 4 gives month 5, so only
                    // entries whose third field is 5 are kept. A non-numeric field throws and
                    // lands in the catch, which sets tag 2.
                    for ((key, value) in CalendarMonthView.mEventItemLocation.entries) {
                        val child = value?.split(",")
                        if (child != null && child.size == 4 && child[2].toInt() == month && child[3].toInt() == year) {
                            valid.put(key.toString(), value)
                        }
                    }

                    //转化点坐标信息，便于判断是否在区域内
                    positionList.clear()
                    for ((key, value) in valid.entries) {
                        val child = value?.split(",")
                        if (child != null && child.size == 4) {
                            val itemX = child[0].toInt()
                            // Converts the stored y into this view's coordinates by adding the
                            // month view height and 32 dp, then subtracting this view's screen
                            // top.
                            val itemY = child[1].toInt() + calendarMonthView!!.height + DensityUtil.dip2px(32.0F) - location[1]
                            val point =  Pair(itemX, itemY)
                            positionList[key] = point
                        }
                    }


                    //判定是否在区域内,处理气泡显示
                    if (downY >= locationDayView[1] && downY <= locationDayView[1] + calendarMonthView!!.height) {
                        //在月视图区域,开启长按计时器
                        startLongPressTimer()
                        // Only a press whose raw y falls within the month view's on-screen span,
                        // bounds included, arms the timer; x is not checked here.
                        return true
                    }
                    // Presses above or below the month view cannot become long presses for the
                    // rest of the gesture.
                    longPressTag = 2
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    //处理拖动事件，一般是在拦截事件分发，因此需要在这里主动检测
                    if (longPressTag == 0 && (Math.abs(event.rawX - downX) > ViewConfiguration.get(context).scaledTouchSlop || Math.abs(event.rawY - downY) >
                                ViewConfiguration.get(context).scaledTouchSlop)) {
                        //取消长按事件
                        cancelLongPressTimer()
                        // A move farther than the touch slop on either axis before the timer fires
                        // leaves the gesture a plain drag. If the tag is already 1, the move is
                        // ignored here, so a started selection keeps receiving events.
                        longPressTag = 2
                    }
                } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                    //取消长按事件
                    cancelLongPressTimer()
                }
            } else if (isInWeekView) {
                //周视图直接拦截事件
                return true
            }else {
                //日、年视图没做处理
                longPressTag = 2
            }
        } catch (e: Exception) {
            // Any failure, such as a malformed location string, disables the long press, but the
            // event is still intercepted below.
            longPressTag = 2
        }
        return true
    }

    /**
     * Vibrates for 50 ms through the Vibrator service. Any exception, for example one caused by a
     * missing vibrate permission, is swallowed so it does not escape into touch handling.
     */
    private fun playVibrator() {
        try {
            val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(50)
        } catch (e: Exception) {
            //忽略震动异常
        }
    }

    /**
     * Maps each hour between minHourSelected and maxHourSelected, both included, to a pixel band
     * (top, bottom) in the scrolled week content; the code treats heightYHour as each hour's
     * bottom edge. Example: with hours 0–2 selected and heightYHour starting 60, 120, 180, the map
     * is 0→(0,60), 1→(60,120), 2→(120,180). The first selected hour always starts at 0, because
     * lastHeight only advances inside the range. Returns null when no week data exists or any step
     * throws.
     */
    private val timeList: LinkedHashMap<Int, Pair<Int, Int>>?
        private get() {
            var timeList: LinkedHashMap<Int, Pair<Int, Int>>? = null
            val weekEventList = WeekLongPressSelectView.mGlobalWeekEventList
            if (weekEventList == null || weekEventList.isEmpty()) {
                return timeList
            }
            try {
                val hourMap = LinkedHashMap<Int, Pair<Int, Int>>()
                // The band data comes from the second element of
                // CalendarScheduleTaskDragWeekView.mGlobalWeekEventList. A null list or one with
                // fewer than two elements throws, and the catch makes the getter return null.
                val calculateWeekEvent =
                    CalendarScheduleTaskDragWeekView.mGlobalWeekEventList!![1]
                if (calculateWeekEvent.calendarTomatoItemList != null && calculateWeekEvent.calendarTomatoItemList.size > 0) {
                    for (item in calculateWeekEvent.calendarTomatoItemList) {
                        if (item.tomatoEventList != null) {
                            for (tomatoItem in item.tomatoEventList) {
                                tomatoItem.event
                            }
                        }
                    }
                }
                var lastHeight = 0
                for (i in calculateWeekEvent.heightYHour.indices) {
                    val hour = i
                    if (hour >= calculateWeekEvent.minHourSelected && hour <= calculateWeekEvent.maxHourSelected) {
                        val height = calculateWeekEvent.heightYHour[i].toInt()
                        if (lastHeight == 0) {
                            //0时特殊处理
                            lastHeight = 0
                        }
                        hourMap[i] = Pair(lastHeight, height)
                        lastHeight = height
                    }
                }
                timeList = hourMap
            } catch (e: Exception) {
            }
            return timeList
        }

    //分发事件，获取定位信息，计算控制按下的区域
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Without a fragment or with a null event, framework dispatch applies, which runs through
        // onInterceptTouchEvent and onTouchEvent.
        if (calendarFragment == null || event == null) {
            return super.dispatchTouchEvent(event)
        }
        try {
            // Week view bypasses framework dispatch: this method arms the timer itself and hands
            // the event to a child chosen below. onInterceptTouchEvent and onTouchEvent are
            // therefore not used for week gestures unless an exception falls back to super.
            if (isInWeekView) {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    //下发，点击事件，开启计时器,判定是否在冲突范围内，弹出气泡或开启WEEK拖动状态

                    val valid: ArrayList<Pair<Int, Int>> =
                        ArrayList<Pair<Int, Int>> ()//判断按下点是否在事件命中区域
                    downX = event.rawX
                    downY = event.rawY
                    longPressTag = 0
                    val locationDayView = IntArray(2)
                    // A missing view leaves its location at (0, 0). With no progress view,
                    // mMaskHeight becomes zero or negative and no column can be hit.
                    if (calendarFragment?.weekViewScrollView != null) {
                        calendarFragment?.weekViewScrollView?.getLocationOnScreen(locationDayView)
                    }
                    val locationProgressView = IntArray(2)
                    if (calendarFragment?.progressView != null) {
                        calendarFragment?.progressView?.getLocationOnScreen(locationProgressView)
                    }

                    //注意先回调本方法，在预显示气泡事件添加前取消掉定时事件
                    cancelLongPressTimer()

                    //每小时对应的高度区间
                    val timeList =
                        this.timeList

                    //初始化7天的点击区域
                    valid.clear()
                    //宽度是7个平均分，如果按下点在区间内，开始处理对应活动
                    mMaskWidth =
                        (DensityUtil.getScreenWidth() -
                                DensityUtil.dip2px(39f)) / 7
                    // Grid height runs from the scroll view's screen top to the progress view's
                    // screen top.
                    mMaskHeight = locationProgressView[1] - locationDayView[1]
                    //7天
                    for (i in 0..6) {
                        // Column i starts at 39 dp plus i widths and spans one width. Example: on
                        // a 1080 px screen where 39 dp is 117 px, the width is (1080 − 117) / 7 =
                        // 137 by integer division, so column 0 covers x 117–254 and column 6
                        // covers 939–1076.
                        valid.add(
                            Pair(
                                DensityUtil.dip2px(39f) + i * mMaskWidth,
                                mMaskHeight
                            )
                        )
                    }
                    // Adding scrollY turns the raw screen y into a position in the scrolled
                    // content, which matches the hour bands from timeList.
                    val scrollY =
                        calendarFragment?.weekViewScrollView?.scrollY ?: 0
                    // Becomes true only when the pressed half-hour slot holds no counted event
                    // (isKuatian and allDay events are not counted), or exactly one counted,
                    // non-repeating event. It alone decides whether the timer is armed.
                    var minInRange = false
                    for (column in valid.indices) {
                        val checkValue = valid[column]
                        val xStart = checkValue.first
                        val xEnd = checkValue.first + mMaskWidth
                        val yStart = locationDayView[1]
                        val yEnd = yStart + mMaskHeight
                        // Bounds are inclusive, so a raw x exactly on a column edge matches the
                        // lower-indexed column, because the loop breaks at the first hit.
                        if (event.rawX.toDouble() >= xStart && event.rawX.toDouble() <= xEnd && event.rawY.toDouble() >= yStart && event.rawY <= yEnd) {
                            //当前对应的星期几的时间
                            var showDate: Date? = null
                            val dateList = WeekLongPressSelectView.mGlobalDateList
                            // A date is resolved only when mGlobalDateList has exactly seven
                            // entries, indexed like the columns. mouth has 1 subtracted because
                            // Calendar.MONTH counts from 0. The current time of day carried by the
                            // calendar is overwritten below with the slot time.
                            if (dateList != null && dateList.size == 7) {
                                val dayDate =
                                    dateList[column]
                                val calendar = Calendar.getInstance()
                                //设置日期时间
                                calendar[Calendar.YEAR] = dayDate.year
                                calendar[Calendar.MONTH] = dayDate.mouth - 1
                                calendar[Calendar.DAY_OF_MONTH] = dayDate.day
                                showDate = calendar.time
                            }

                            //循环判定按下点，在哪个时间区间内,真实处理位置location，
                            // 根据按压点处理映射到处理ScrollY，检测是几点
                            if (timeList == null || showDate == null) {
                                // Without hour bands or a date, this column cannot resolve a slot;
                                // minInRange stays false, so no long press is armed.
                                continue
                            }
                            for ((hour, value) in timeList.entries) {
                                // Example: scroll view top 300, 4 dp = 12 px, hour 9 band (540,
                                // 600), so the hour covers dragY 852–912. A press at rawY 700 with
                                // scrollY 180 gives dragY 880, below the midpoint 852 + 30 = 882,
                                // so the slot is 9:00–9:30.
                                val valueStart = DensityUtil.dip2px(4f) + locationDayView[1] + value.first
                                val valueEnd = DensityUtil.dip2px(4f) + locationDayView[1] + value.second
                                //实际上的拖动位置点已经包含滑动距离
                                val dragY = event.rawY + scrollY
                                if (dragY >= valueStart && dragY <= valueEnd) {
                                    //命中区域,默认放在时间前半段
                                    val heightHalf = (value.second - value.first) / 2
                                    //区分上边和下边区域
                                    val dayTimeStart: Date
                                    val dayTimeEnd: Date
                                    val cal = Calendar.getInstance()
                                    cal.time = showDate!!
                                    // The lower half maps to hh:30:00.000 through hh:59:59.000 and
                                    // the upper half to hh:00:00.000 through hh:30:00.000. Both
                                    // ends are inclusive in checkInValidRange, so an event
                                    // starting exactly at hh:30 overlaps both halves.
                                    if (dragY >= valueStart + heightHalf && valueStart + heightHalf <= valueEnd) {
                                        //后半段，如1:30-2:00
                                        cal[Calendar.HOUR_OF_DAY] = hour
                                        cal[Calendar.MINUTE] = 30
                                        cal[Calendar.SECOND] = 0
                                        cal[Calendar.MILLISECOND] = 0
                                        dayTimeStart = cal.time
                                        //获取当前小时的结束
                                        cal[Calendar.SECOND] = 59
                                        cal[Calendar.MINUTE] = 59
                                        dayTimeEnd = cal.time
                                    } else {
                                        //前半段，如1:00-1:30
                                        cal.time = showDate!!
                                        cal[Calendar.SECOND] = 0
                                        cal[Calendar.MILLISECOND] = 0
                                        cal[Calendar.HOUR_OF_DAY] = hour
                                        cal[Calendar.MINUTE] = 0
                                        dayTimeStart = cal.time
                                        //获取当前小时的结束
                                        cal[Calendar.MINUTE] = 30
                                        dayTimeEnd = cal.time
                                    }
                                    //判定此区间内是否有命中事件
                                    val eventList = WeekLongPressSelectView.mGlobalEventList
                                    // Only the first list item whose day string equals the slot's
                                    // day is examined; items for other days are skipped.
                                    if (eventList != null) {
                                        for (item in eventList) {
                                            if (TimeUtil.getDayStr(
                                                    item.date
                                                ) != TimeUtil.getDayStr(
                                                    showDate
                                                )
                                            ) {
                                                continue
                                            }
                                            //当前天时间符合
                                            if (item.events == null || item.events.size == 0) {
                                                //无事件，拖动区间内有效
                                                minInRange = true
                                                // A day with no events leaves mGlobalEvent
                                                // unchanged; only the counted branches below reset
                                                // or set it.
                                                break
                                            } else {
                                                //需要判定拖动点在区间内是否有事件
                                                //遍历此时间点（包含全天事件）对应的事件list，
                                                // 判定是否在整体区间
                                                //当前一共有多少个事件
                                                var eventCount = 0
                                                // Counts timed events that overlap the slot. Because
                                                // isKuatian and allDay events are ignored, a slot
                                                // under an all-day event still counts as free.
                                                for (event in item.events) {
                                                    if (checkInValidRange(
                                                            event,
                                                            dayTimeStart,
                                                            dayTimeEnd
                                                        )
                                                    ) {
                                                        //过滤全天事件
                                                        if (!event.isKuatian && !event.allDay) {
                                                            eventCount++
                                                        }
                                                    }
                                                }

                                                //检测0 1 多个事件情况处理
                                                if (eventCount == 0) {
                                                    //无事件，拖动区间内有效
                                                    minInRange = true
                                                    WeekLongPressSelectView.mGlobalEvent = null
                                                } else if (eventCount == 1) {
                                                    //一个事件，找到拖动之间内的
                                                    for (event in item.events) {
                                                        // Finds the single counted event again. It becomes
                                                        // the selection target only when its repeatEvent is
                                                        // empty, so a lone repeating event leaves minInRange
                                                        // false and no long press starts.
                                                        if (checkInValidRange(event, dayTimeStart, dayTimeEnd)) {
                                                            //过滤全天事件
                                                            if (!event.isKuatian && !event.allDay) {
                                                                //无RepeatEvent事件,
                                                                if (StringUtils.isEmpty(event.repeatEvent)) {
                                                                    WeekLongPressSelectView.mGlobalEvent = event
                                                                    minInRange = true
                                                                    break
                                                                }
                                                            }
                                                        }
                                                    }
                                                    if (!minInRange) {
                                                        WeekLongPressSelectView.mGlobalEvent = null
                                                    }
                                                } else {
                                                    //多个事件,冲突，直接点击无效果
                                                    WeekLongPressSelectView.mGlobalEvent =
                                                        null
                                                }
                                                break //此天已查询到结果，无论如何，一定已此次结果为准
                                            }
                                        }
                                    }
                                    // These breaks stop at the first matching day item and the
                                    // first matching hour band. The bare break that follows ends
                                    // the column loop after the hit column.
                                    break //后面区域有效区间不检测
                                }
                            }
                            //区间result，因为多个重叠区域只会有一个区域被命中，放心break
                            break
                        }
                    }
                    // Arms the timer only when the press lies right of the 39 dp gutter and
                    // between the scroll view's top and the progress view's top, bounds included,
                    // and the slot check succeeded. Any other press gets tag 2 for the whole
                    // gesture.
                    if (downX >= (DensityUtil.dip2px(39f)) &&
                        downY >= locationDayView[1] &&
                        downY <= locationProgressView[1]) {
                        //开启定时器,注意区间30分
                        if (minInRange) {
                            startLongPressTimer()
                        } else {
                            longPressTag = 2
                        }
                    } else {
                        longPressTag = 2
                    }
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    //处理拖动事件，一般是在拦截事件分发，因此需要在这里主动检测
                    if (longPressTag == 0 && (Math.abs(event.rawX - downX) > ViewConfiguration.get(context).scaledTouchSlop || Math.abs(event.rawY - downY) >
                                ViewConfiguration.get(context).scaledTouchSlop)) {
                        //取消长按事件
                        cancelLongPressTimer()
                        // Same slop rule as the month path: once the drag starts before the timer
                        // fires, it stays a plain drag.
                        longPressTag = 2
                    }
                } else if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                    //取消长按事件
                    cancelLongPressTimer()
                }


                //拖动事件
                //气泡显示时，优先使用事件
                for (i in 0 until childCount) {
                    // Children are checked in index order for every action. A shown container
                    // whose single child is an AddEventView takes the event, and a
                    // WeekLongPressSelectView takes it only while longPressTag is 1. The earliest
                    // qualifying child wins, and child 0 receives everything else.
                    val ownerView = getChildAt(i)
                    if (ownerView != null && ownerView is ViewGroup) {
                        if (ownerView.childCount == 1 && ownerView.getChildAt(0) is AddEventView) {
                            if (ownerView.isShown) {
                                return ownerView.dispatchTouchEvent(event)
                            }
                        }
                    }
                    if (ownerView != null && ownerView is WeekLongPressSelectView) {
                        if (longPressTag == 1) {
                            return ownerView.dispatchTouchEvent(event)
                        }
                    }
                }
                //直接分发拖动事件,判定气泡事件
                return getChildAt(0).dispatchTouchEvent(event)
            } else {
                //直接分发事件
                return super.dispatchTouchEvent(event)
            }
        } catch (e: Exception) {
            //直接分发事件
            return super.dispatchTouchEvent(event)
        }
    }

    /**
     * True when the event starts inside [minDate, maxDate], bounds included, or starts at or before
     * minDate and ends after it. An event ending exactly at minDate gives false. Null
     * start or end gives false.
     */
    private fun checkInValidRange(event: Event, minDate: Date, maxDate: Date): Boolean {
        //判定是否在区间内,有可检测事件
        if (event.startDate == null || event.endDate == null) {
            return false
        }

        //处理普通事件重叠事件
        if (event.startDate.time >= minDate.time && event.startDate.time <= maxDate.time) {
            return true
        }

        //处理普通事件重叠事件，跨天范围常见
        return if (event.startDate.time <= minDate.time && event.endDate.time > minDate.time) {
            true
        } else false
    }

    /**
     * Reached in month and day view because onInterceptTouchEvent claims every gesture. It
     * forwards by hand to a shown AddEventView container, to MonthLongPressSelectView while
     * longPressTag is 1, and otherwise to child 0. The day path in onInterceptTouchEvent sets tag
     * 2 on every event, so there the MonthLongPressSelectView branch is not taken.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        try {
            if (calendarFragment == null) {
                return getChildAt(0).dispatchTouchEvent(event)
            }
            if (isInMonthView || isInDayView) {
                //只在月、日视图进行事件拦截
                for (i in 0 until childCount) {
                    //气泡显示时，优先使用事件
                    val ownerView = getChildAt(i)
                    if (ownerView != null && ownerView is ViewGroup) {
                        if (ownerView.childCount == 1 && ownerView.getChildAt(0) is AddEventView) {
                            if (ownerView.isShown) {
                                return ownerView.dispatchTouchEvent(event)
                            }
                        }
                    }
                    if (ownerView != null && ownerView is MonthLongPressSelectView) {
                        if (longPressTag == 1) {
                            return ownerView.dispatchTouchEvent(event)
                        }
                    }
                }
                //直接分发事件,判定气泡事件
                return getChildAt(0).dispatchTouchEvent(event)
            } else if (isInWeekView) {
                // Week gestures normally never get here, because dispatchTouchEvent routes them
                // itself; this falls back to FrameLayout's own handling.
                return super.onTouchEvent(event)
            } else {
                //不是月视图视图直接分发给前景主控件
                return getChildAt(0).dispatchTouchEvent(event)
            }
        } catch (e: Exception) {
            //直接分发事件
            return getChildAt(0).dispatchTouchEvent(event)
        }
    }

    /**
     * Type values come from the fragment's view model: 0 for month, 1 for week, 2 for day. Any
     * other value or a missing fragment makes all three false, which sends events through the
     * default branches.
     */
    private val isInMonthView: Boolean
        private get() = calendarFragment?.viewModel?.type?.value == 0

    private val isInDayView: Boolean
        private get() = calendarFragment?.viewModel?.type?.value == 2

    private val isInWeekView: Boolean
        private get() = calendarFragment?.viewModel?.type?.value == 1

    /**
     * Both callers cancel first during the same ACTION_DOWN, so at most one runnable is pending
     * per gesture.
     */
    private fun startLongPressTimer() {
        longPressHandler.postDelayed(longPressRunnable, LONG_PRESS_TIMEOUT)
    }

    private fun cancelLongPressTimer() {
        longPressHandler.removeCallbacks(longPressRunnable)
    }

    /**
     * Looked up again on every access through the static MainActivity.mainActivity, so routing
     * follows whichever fragment it holds at that moment. Null sends callers to default dispatch
     * or child 0.
     */
    private val calendarFragment: CalendarFragment2?
        private get() {
            if (MainActivity.mainActivity == null) {
                //mainActivity不存在，无法取出当前CalendarFragment2
                return null
            }
            return if (MainActivity.mainActivity?.calendarFragment == null) {
                //calendarFragment不存在，不处理点击事件
                null
            } else MainActivity.mainActivity?.calendarFragment
        }

    /**
     * Returns null without a fragment; onInterceptTouchEvent treats a null here as a reason to
     * disable the long press in month view.
     */
    private val calendarMonthView: CalendarView?
        private get() = if (calendarFragment == null) {
            null
        } else calendarFragment?.getMonthCalendarView()

    /**
     * Supplies the month and year used to filter mEventItemLocation entries; null without a
     * fragment, which also disables the month long press.
     */
    private val currentMonthDate: Date?
        private get() = if (calendarFragment == null) {
            null
        } else calendarFragment?.currentMonthDate

}
