/*
 * Overlay that drags the event held in globalEvent onto a day of the calendar's month view. The
 * first touch (mLastX and mLastY still zero) shows the title label under the finger, records the
 * month view's screen position and keeps only current-month entries of
 * CalendarMonthView.mEventItemLocation, precomputing a highlight position for each day. Later
 * moves shift the label by the finger's travel and hit-test the raw point against each day cell to
 * place the highlight and set mSelectCalendar. Up or cancel writes the new date on an IO thread
 * and broadcasts the change, or just closes when no day is chosen; both paths reset the drag
 * state.
 */
package com.syronor.qsg.widget

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ThreadUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.calendar.CalendarFragment2
import com.syronor.qsg.ui.calendar.CalendarMonthView
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.ScheduleTaskDataManager

import java.util.Date

/**
 * 额 当前月份 和月视图选择框 靠一个容器内的元素之间y轴坐标一致设置选中框y坐标，x给每个日期数字之前的位置
 * 日程/任务拖动到月视图
 */
class CalendarScheduleTaskDragMonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attrs, defStyleAttr) {
    private val tvContent: TextView
    private val viewSelectMask: View
    private var mLastX = 0f
    private var mLastY = 0f
    private var mDeltaX = 0f
    private var mDeltaY = 0f
    private var mSelectCalendar: Calendar? = null

    //月视图日程/任务坐标
    private var mLocationMap: LinkedHashMap<Calendar, String?> = LinkedHashMap()
    private var mMonthViewScreenHeight = 0

    //每个日程view位置
    private var mSelectMaskMap: LinkedHashMap<Calendar, Pair<Int, Int>> = LinkedHashMap()


    init {
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_calendar_drag_month_container, this)
        tvContent = view.findViewById(R.id.tv_content)
        viewSelectMask = view.findViewById(R.id.view_select_mask)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        return super.dispatchTouchEvent(ev)

    }

    /**
     * 更新主题色
     */
    fun updateTheme() {
        // The highlight uses the theme colour at 10% alpha. reset also clears globalEvent, so call
        // this before a drag's event is assigned, not during a drag.
        viewSelectMask.setBackground(createSelectMaskBg(ColorUtils.setAlphaComponent(ThemeManager.currentThemeColor.toInt(), 0.1f)))
        tvContent.setBackground(createSelectEventBg())
        reset()
    }

    /**
     * 创建日程/任务选择mask背景
     */
    private fun createSelectMaskBg(bgColor: Int): Drawable {
        val bg = GradientDrawable()
        bg.cornerRadius = DensityUtil.dip2px(3f).toFloat()
        bg.setColor(bgColor)
        return bg
    }

    /**
     * 创建选择的日程编辑弹框背景
     */
    private fun createSelectEventBg(): Drawable {
        val bg = GradientDrawable()
        bg.cornerRadius = DensityUtil.dip2px(3f).toFloat()
        bg.setColor(if (ThemeManager.isPureColorTheme()) 0xfff0f2f5.toInt() else 0x99ffffff.toInt())
        return bg
    }

    /**
     * Clears drag state so the next touch counts as a first touch; mSelectMaskMap is left as is
     * and rebuilt then.
     */
    private fun reset() {
        mDeltaX = 0f
        mDeltaY = 0f
        mLastX = 0f
        mLastY = 0f
        tvContent.setY(0f)
        tvContent.setX(0f)
        //月视图事件位置数据
        mLocationMap.clear()
        mMonthViewScreenHeight = 0
        globalEvent = null
        mSelectCalendar = null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        try {
            // Without the fragment, its month view, its month date or an event to drag there is
            // nothing to hit-test, so the overlay hides and consumes the touch.
            if (getCalendarFragment() == null || getCalendarMonthView() == null || getCurrentMonthDate() == null || globalEvent == null) {
                visibility = GONE
                reset()
                return true
            }
            // Half of a 150dp by 20dp label, in whole pixels (integer division before the float
            // conversion), used to centre the label on the finger.
            val halfViewWidth = (DensityUtil.dip2px(150f) / 2).toFloat()
            val halfViewHeight = (DensityUtil.dip2px(20f) / 2).toFloat()
            if (event.action == MotionEvent.ACTION_CANCEL || event.action == MotionEvent.ACTION_UP) {
                // No day is under the finger on release, so the drag ends without a write and
                // drawer 2 is opened.
                if (mSelectCalendar == null || globalEvent == null) {
                    MainActivity.mainActivity?.openDrawer(2)
                    visibility = GONE
                    reset()
                } else {//更新数据
                    // The date is written off the main thread from the event and day taken here,
                    // so later touches cannot change them while doInBackground runs.
                    val dragEvent = globalEvent!!
                    val dropCalendar = mSelectCalendar!!
                    ThreadUtils.executeByIo(object : ThreadUtils.SimpleTask<Void?>() {
                        @Throws(Throwable::class)
                        override fun doInBackground(): Void? {
                            //更新事件日期
                            ScheduleTaskDataManager.updateEventByMonthView(dragEvent, dropCalendar)
                            return null
                        }

                        // After the write completes, this opens drawer 2, clears state, hides the
                        // overlay and sends an explicit broadcast to EventChangeBroadcastReceiver.
                        override fun onSuccess(result: Void?) {
                            MainActivity.mainActivity?.openDrawer(2)
                            reset()
                            visibility = GONE

                            //发送日程修改了广播
                            if (context != null) {
                                val intent = Intent(context, EventChangeBroadcastReceiver::class.java)
                                context.sendBroadcast(intent)
                            }
                        }
                    })
                }
                return true
            }

            val currentX: Float = event.rawX
            val currentY: Float = event.rawY
            if (mLastX != 0f && mLastY != 0f) {
                // Label offset is the finger's travel since the first touch plus the first-touch
                // offset; for example, mDeltaX 275 and a 40px move right gives x 315.
                val x = currentX - mLastX + mDeltaX
                val y = currentY - mLastY + mDeltaY
                tvContent.setX(x)
                tvContent.setY(y)
                //检测当前坐标在日程的在日历视图哪一天
                var findDate = false
                // Entries are tested in insertion order and the first hit wins; a malformed entry
                // clears the selection, but the scan goes on.
                for ((key, v) in mLocationMap.entries) {
                    val split = v?.split(",")?.toTypedArray()
                    if (split == null || split.size != 4) {
                        mSelectCalendar = null
                        viewSelectMask.setVisibility(GONE)
                        continue
                    }
                    val eventLeftMargin = split[0].toInt()
                    val eventTopMargin = split[1].toInt()
                    // Hit box in screen pixels: x runs from left to left plus item width, and y
                    // runs from top plus the month view's screen y plus 32dp, for one item height.
                    // E.g. left 100, width 150, top 200, month view at y 300, density 3 gives x
                    // 100..250 and y from 596 down one item height.
                    val startCalendarLeft = ((eventLeftMargin + CalendarMonthView.mGlobalItemWidth))
                    val eventTopY = (eventTopMargin + mMonthViewScreenHeight + DensityUtil.dip2px(32f))
                    val eventLayoutHeight = CalendarMonthView.mGlobalItemHeight
                    if (event.rawX >= eventLeftMargin && event.rawX <= startCalendarLeft
                        && event.rawY >= eventTopY && event.rawY <= eventTopY + eventLayoutHeight
                    ) {
                        //当前翻到这一页，并且包含在该distance中
                        viewSelectMask.setVisibility(VISIBLE)
                        //选中
                        val pair = mSelectMaskMap.get(key)
                        if (pair != null) {
                            findDate = true
                            viewSelectMask.setX(pair.first.toFloat())
                            viewSelectMask.setY(pair.second + DensityUtil.dip2px(3f).toFloat())
                            viewSelectMask.setVisibility(VISIBLE)
                            mSelectCalendar = key
                        } else {
                            // A hit day without a precomputed mask position is treated as no
                            // selection.
                            mSelectCalendar = null
                            viewSelectMask.setVisibility(GONE)
                        }
                        break
                    }
                }
                if (!findDate) {//已选中日期在容器内找不到
                    mSelectCalendar = null
                    viewSelectMask.setVisibility(GONE)
                }
            } else {
                tvContent.setVisibility(VISIBLE)
                tvContent.setText(globalEvent?.title)
                val location = IntArray(2)
                tvContent.getLocationOnScreen(location)
                //点击坐标-事件距离最小到容器的距离
                mDeltaX = event.rawX - location[0] - halfViewWidth
                mDeltaY = event.rawY - location[1] - halfViewHeight

                mLastX = event.rawX
                mLastY = event.rawY

                //获取对应月份月视图数据坐标
                val pos = IntArray(2)
                getCalendarMonthView()?.getLocationOnScreen(pos)
                // Screen y of the month view, added to each entry's top to turn it into a screen
                // coordinate.
                mMonthViewScreenHeight = pos[1]
                //当前月份
                val instance = java.util.Calendar.getInstance()
                instance.setTime(getCurrentMonthDate())
                // Calendar.MONTH is zero-based, so March (2) becomes 3 to match the stored month
                // field.
                val currentMonth: Int = instance.get(java.util.Calendar.MONTH) + 1
                val currentYear: Int = instance.get(java.util.Calendar.YEAR)
                mLocationMap.clear()
                for ((key, v) in CalendarMonthView.mEventItemLocation) {
                    val splits = v?.split(",")?.toTypedArray()
                    if (splits != null && splits.size == 4) {
                        //只显示当前月
                        val scheduleMonth = splits[2].toInt()
                        if (scheduleMonth != currentMonth || splits[3].toInt() != currentYear) {
                            continue
                        }
                        mLocationMap.put(key, v)
                    }
                }
                //Mask的位置
                mSelectMaskMap.clear()
                for ((key, value) in mLocationMap.entries) {
                    val split = value?.split(",")?.toTypedArray()
                    if (split != null && split.size == 4) {
                        val eventLeftMargin = split[0].toInt()
                        val eventTopMargin = split[1].toInt()
                        // Subtracting the label's screen y, read before the label is moved, turns
                        // the screen y into this container's local y; x uses the stored left
                        // unchanged.
                        val eventTopY = (eventTopMargin + mMonthViewScreenHeight + DensityUtil.dip2px(32f) - location[1])
                        mSelectMaskMap.put(key, Pair(eventLeftMargin, eventTopY))
                    }
                }

                //设置选中样式
                viewSelectMask.getLayoutParams().width = CalendarMonthView.mGlobalItemWidth
                viewSelectMask.getLayoutParams().height = CalendarMonthView.mGlobalItemHeight - DensityUtil.dip2px(3f)

                tvContent.setX(mDeltaX)
                tvContent.setY(mDeltaY)
            }
            return true
        } catch (e: Exception) {
            visibility = GONE
            reset()
        }
        return true
    }

    /**
     * 获取当前月份
     */
    private fun getCurrentMonthDate(): Date? {
        return if (getCalendarFragment() == null) {
            null
        } else getCalendarFragment()?.currentMonthDate
    }

    /**
     * 获取月视图视图
     */
    private fun getCalendarMonthView(): CalendarView? {
        return if (getCalendarFragment() == null) {
            null
        } else getCalendarFragment()?.getMonthCalendarView()
    }

    /**
     * Resolves the calendar fragment through the static MainActivity.mainActivity; it is null when
     * either is absent, which makes every touch end the drag.
     */
    private fun getCalendarFragment(): CalendarFragment2? {
        if (MainActivity.mainActivity == null) {
            return null
        }
        return if (MainActivity.mainActivity?.calendarFragment == null) {
            null
        } else MainActivity.mainActivity?.calendarFragment
    }


    /**
     * globalEvent must be assigned before touches reach this view; reset clears it, and while it
     * is null every touch just hides the overlay.
     */
    companion object {
        /**
         * 当前拖动的事件
         */
        var globalEvent: Event? = null
    }
}
