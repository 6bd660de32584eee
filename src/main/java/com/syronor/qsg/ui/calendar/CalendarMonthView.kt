/*
 * Draws one month page of a calendar grid, painting each day cell with its number or a today
 * label, optional holiday badges, lunar text and stacked event chips. Any invalidate or
 * postInvalidate call first reloads the events of the shown month and both neighbouring months on
 * the IO dispatcher. These are stored in the shared eventsYMDMap keyed by yyyyMMdd, and only then
 * does the real redraw run on the main thread. During drawing, onDrawText handles each cell's text
 * and passes the cell to drawEvent, which only collects cells until the last column of a week
 * arrives. It then lays out that whole row: bars for isKuatian events first, then single-day
 * chips, using drawList to avoid overlaps, and finally clears the per-row state.
 */
package com.syronor.qsg.ui.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.calendar.viewmodel.CalendarViewModel
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.MultyLanguageUtil
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.dp2pxf
import com.syronor.qsg.util.sp2px
import com.syronor.qsg.util.sp2pxf
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.sortEventsByCalendar
import com.syronor.qsg.util.toColor
import java.util.Collections
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CalendarMonthView(context: Context) :
    MonthView(context) {

  //产生padding值长度
  private val padding: Float by lazy { 2f.dp2pxf }
  /**
   * Vertical offset below the cell top used to place the today circle and the holiday badge
   * circles.
   */
  private val radius3dp: Float by lazy { 3f.dp2pxf }
  /**
   * Its monthSuccess value is set false when drawEvent starts for a cell and set true when
   * drawEvent returns.
   */
  var viewMode: CalendarViewModel? = null

  //存储当次获取的日期数据
  private val eventsMap: MutableMap<Calendar, List<Event>> = LinkedHashMap()

  //日历-选中点背景色画笔
  private val selectPaint = Paint().apply {
    isAntiAlias = true
    style = Paint.Style.FILL
    // Only a starting colour; onDrawText reads the theme colour again before drawing today's
    // circle.
    color = ThemeManager.currentThemeColor.toInt()
  }

  //日历-日期数字画笔
  private val textPaint = Paint().apply {
    isAntiAlias = true
    style = Paint.Style.FILL
    textAlign = Paint.Align.CENTER
    // Only a starting size; onDrawText sets it again for every cell (14dp, or 12dp or 6dp for
    // today).
    textSize = 14f.sp2px.toFloat()
  }

  //日历-节假日标记文字画笔
  private val festivalPaint = Paint().apply {
    isAntiAlias = true
    style = Paint.Style.FILL
    textAlign = Paint.Align.CENTER
    textSize = 8f.sp2px.toFloat()
    color = Color.WHITE
  }

  //日历-节假日标记背景色画笔
  private val festivalBg = Paint().apply {
    isAntiAlias = true
    style = Paint.Style.FILL
    textAlign = Paint.Align.CENTER
  }

  //日历-日期数字下的内容画笔
  private val textMorePaint = Paint().apply {
    isAntiAlias = true
    style = Paint.Style.FILL
    textAlign = Paint.Align.CENTER
    textSize = 8f.sp2px.toFloat()
  }

  //日历-下划分割线画笔
  private val linePaint = Paint().apply {
    isAntiAlias = true
    style = Paint.Style.FILL
    color = R.color.color_107f838a.toColor()
  }

  //日历-事件背景色画笔
  private val eventBgPaint = Paint().apply {
    isAntiAlias = true
    style = Paint.Style.FILL
  }

  //日历-事件背景色画笔 多余
  private val eventMoreBgPaint = Paint().apply {
    isAntiAlias = true
    color = R.color.color_1ab4b5b8.toColor()
    style = Paint.Style.FILL
  }

  //日历-事件内容画笔
  private val eventPaint =
    Paint().apply {
      isAntiAlias = true
      color = Color.WHITE
      textAlign = Paint.Align.CENTER
      // Only a starting size; onDrawText sets the size again for every cell from the same
      // font-size setting.
      textSize = getEventFontColor()
    }

  //日历里多余数量文案画笔
  private val eventMorePaint =
    Paint().apply {
      isAntiAlias = true
      color = R.color.color_b4b5b8.toColor()
      textAlign = Paint.Align.CENTER
      textSize = 10f.sp2pxf
    }
  /**
   * Earliest day-start millis among the cells collected for the current week row; the
   * Long.MAX_VALUE reset lets the first minOf take the first cell's value.
   */
  private var startTime = Long.MAX_VALUE
  /**
   * Per-row state filled by drawEvent: this map takes cell left x to day, timeMap takes day-start
   * millis to cell left x, and drawList holds the rectangles already painted in the row. All of it
   * is cleared once the row is drawn.
   */
  private val calMap = mutableMapOf<Int, Calendar>()
  private val timeMap = mutableMapOf<Long, Int>()
  private val drawList = arrayListOf<RectF>()

  companion object {

    // 用于顶部布局的布局
    var mGlobalItemWidth = 0
    var mGlobalItemHeight = 0
    // Shared by every instance through the companion, written on the IO dispatcher by addDaysEvent
    // and read while drawing, hence the synchronized wrapper. Each visited day gets an entry, an
    // empty list when it has no events.
    val eventsYMDMap: MutableMap<String, List<Event>> = Collections.synchronizedMap(LinkedHashMap())
    // Keyed by day; holds the first "x,y,month,year" recorded for that day, and later draws never
    // overwrite it.
    val mEventItemLocation = LinkedHashMap<Calendar, String>()
  }

  private fun getFontSizeStyle() = MmkvUtils.calendarFontSize

  /**
   * Returns a text size in pixels for event titles from the calendar font-size setting: style 1
   * gives 11sp, style 2 gives 12sp, and any other value gives 10sp.
   */
  private fun getEventFontColor(): Float {
    return when (getFontSizeStyle()) {
      1 -> {
        11f.sp2pxf
      }

      2 -> {
        12f.sp2pxf
      }

      else -> {
        10f.sp2pxf
      }
    }
  }

  /**
   * Both overrides send every redraw request through the asynchronous reload below, so each redraw
   * shows freshly queried events.
   */
  override fun invalidate() {
    loadDataAndInvalidate()
  }

  override fun postInvalidate() {
    loadDataAndInvalidate()
  }

  /**
   * Runs the database work on Dispatchers.IO, then returns to the main thread to redraw, so the
   * shared map is complete before any cell is painted.
   */
  private fun loadDataAndInvalidate() {
    MainScope().launch(Dispatchers.Main) {
      withContext(Dispatchers.IO) {
        // mYear and mMonth come from the base view; when either is still unset, the block waits
        // 100 ms once before reading them.
        if (mYear <= 0 || mMonth <= 0) {
          Thread.sleep(100)
        }
        val hideCompletedEvent = SharedUtil.getInstance().getBoolean("HIDECOMPLETEDEVENTATVIEW", false)
        // Midnight on day 1 of the shown month; Calendar.MONTH is zero-based, so mMonth 3 becomes
        // index 2.
        val calendar = java.util.Calendar.getInstance()
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0)
        calendar.set(java.util.Calendar.MINUTE, 0)
        calendar.set(java.util.Calendar.SECOND, 0)
        calendar.set(java.util.Calendar.MILLISECOND, 0)
        calendar.set(java.util.Calendar.YEAR, mYear)
        calendar.set(java.util.Calendar.MONTH, mMonth - 1)
        calendar.set(java.util.Calendar.DATE, 1)
        val currentCalendar = calendar.clone() as java.util.Calendar
        //计算当月第一天为星期几
        val weekBegin = TimeUtil.getDayOfWeek(currentCalendar)
        //计算当月最后一天为星期几
        val weekEnd = (getCurrentMonthLastDay(currentCalendar) + weekBegin) % 7

        //查询上个月份
        val nextMonthCalendarMonth =
          calendar.clone() as java.util.Calendar
        nextMonthCalendarMonth.set(java.util.Calendar.DATE, 1)
        // This clone walks the month before the shown one. For March 2024 it starts on 1 February
        // and stores 29 keys, 20240201 through 20240229, while the month check stops the loop at
        // any rollover.
        nextMonthCalendarMonth.add(java.util.Calendar.MONTH, -1)
        //需要添加的日程日期的月
        val preMm = nextMonthCalendarMonth[java.util.Calendar.MONTH]
        val circle = getCurrentMonthLastDay(nextMonthCalendarMonth)
        for (iiii in 1 until circle + 1) {
          val mm = nextMonthCalendarMonth[java.util.Calendar.MONTH]
          if (mm != preMm) {
            break
          }
          addDaysEvent(nextMonthCalendarMonth, hideCompletedEvent)
          nextMonthCalendarMonth.add(java.util.Calendar.DATE, 1)
        }

        //查询当前日期所在月份
        val currentMm = currentCalendar[java.util.Calendar.MONTH]
        // Walks every day of the shown month; the loop ends as soon as add rolls the date into the
        // next month.
        while (currentCalendar[java.util.Calendar.MONTH] == currentMm) {
          addDaysEvent(currentCalendar, hideCompletedEvent)
          currentCalendar.add(java.util.Calendar.DATE, 1)
        }

        //查询下个月份
        val nextMonthCalendar =
          calendar.clone() as java.util.Calendar
        nextMonthCalendar.set(java.util.Calendar.DATE, 1)
        // Walks the month after the shown one in the same way, so leading and trailing days from
        // neighbouring months in the grid also have entries.
        nextMonthCalendar.add(java.util.Calendar.MONTH, 1)
        //需要添加的日程日期的月
        val nextMm = nextMonthCalendar[java.util.Calendar.MONTH]
        val nextCircle = getCurrentMonthLastDay(nextMonthCalendar)
        for (ii in 1 until nextCircle + 1) {
          val mm = nextMonthCalendar[java.util.Calendar.MONTH]
          if (mm != nextMm) {
            break
          }
          addDaysEvent(nextMonthCalendar, hideCompletedEvent)
          nextMonthCalendar.add(java.util.Calendar.DATE, 1)
        }
      }
      // Runs on the main thread after the IO block finishes. It calls the superclass because
      // calling the overridden invalidate here would start another reload.
      super.invalidate()
    }
  }


  //添加日程
  private fun addDaysEvent(curCalendar: java.util.Calendar, hideCompletedEvent: Boolean) {
    // Queries the database for events in the period from the day's start to its end, as computed
    // by TimeUtil.
    var eventList =
      DBOpenHelper.getInstance(context).getEventPeriod(
        TimeUtil.getStartDate(
          Date(
            curCalendar.timeInMillis
          )
        ), TimeUtil.getEndDate(
          Date(
            curCalendar.timeInMillis
          )
        )
      )
    // The completed-only view takes precedence: with currentCalendarCompleted set, only finishWork
    // 1 events remain; otherwise the hide setting drops finishWork 1 events.
    if (Store.currentCalendarCompleted) {
      eventList = eventList.filter { it.finishWork == 1 }
    } else if (hideCompletedEvent) {
      eventList = eventList.filter { it.finishWork != 1 }
    }
    val eventsList = mutableListOf<Event>()
    if (!eventList.isNullOrEmpty()) {
      val cat = Store.currentCalendarCat
      // A non-empty category keeps only events whose classifyID equals it; an empty category keeps
      // all events.
      if (cat.isNotEmpty()) {
        for (it in eventList) {
          if (it.classifyID == cat) {
            eventsList.add(it)
          }
        }
      } else {
        eventsList.addAll(eventList)
      }
    }
    sortEventsByCalendar(eventsList)
    val key = TimeUtils.date2String(curCalendar.time, "yyyyMMdd")
    try {
      // The entry is written even when the list is empty, so a day that has lost its events stops
      // showing old ones.
      eventsYMDMap[key] = eventsList
    } catch (e: Exception) {
    }
  }


  //查询当前月份的最后一天
  private fun getCurrentMonthLastDay(param: java.util.Calendar): Int {
    // Rolling DAY_OF_MONTH back from day 1 wraps within the month instead of changing the month,
    // landing on the last day. For February 2024 it lands on 29, so 29 is returned. Working on a
    // clone leaves the caller's calendar unchanged.
    val mCalendar = param.clone() as java.util.Calendar
    //将日历设置为当月第一天
    mCalendar.set(java.util.Calendar.DATE, 1)
    //在当月的第一天,在本月内回滚一天,变成当月最后一天.
    mCalendar.roll(java.util.Calendar.DAY_OF_MONTH, -1)
    return mCalendar.get(java.util.Calendar.DATE)
  }

  /**
   * Records the day's events, then calls postInvalidate from an IO thread, which reloads all three
   * months and redraws.
   */
  fun refresh(calendar: Calendar, events: List<Event>) {
    eventsMap[calendar] = events
    runIoThread { postInvalidate() }
  }

  /**
   * Draws nothing; event markers are painted by drawEvent from onDrawText.
   */
  override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int) {

  }

  override fun onDrawText(
    canvas: Canvas?,
    calendar: Calendar?,
    x: Int,
    y: Int,
    hasScheme: Boolean,
    isSelected: Boolean
  ) {
    if (calendar == null) return
    // Copied into the companion on every cell so other code can read the current cell size.
    mGlobalItemWidth = mItemWidth
    mGlobalItemHeight = mItemHeight
    textPaint.apply {
      textSize = DensityUtil.dip2px(14f).toFloat()
    }
    // Horizontal centre of the cell; centred day, lunar and badge positions are measured from it.
    var centerX = (x + mItemWidth / 2)

    // Today is white because it is drawn over the theme-colour circle; weekend days are red and
    // all other days black.
    when {
      calendar.isCurrentDay -> {
        //日历-日期数字-当前日期
        textPaint.color = Color.WHITE
      }

      calendar.isWeekend -> {
        //日历-日期数字-星期六、日
        textPaint.color = Color.RED
      }

      else -> {
        //日历-日期数字-日期
        textPaint.color = Color.BLACK
      }
    }
    // Badges appear only in a Chinese locale with holidays not hidden. The badge centre x is the
    // cell's right edge minus the 5dp radius and the 2dp padding, placing it in the top-right
    // corner. If a day matches both lookups, the second badge is painted over the first.
    if (LanguageUtils.isZh() && !MultyLanguageUtil.isHiddenHoliday()) {
      val time = TimeUtils.millis2String(calendar.timeInMillis, "yyyyMMdd")
      var holiday = TimeUtil.HOLIDAY_MAP_DATE[time]

      val radius = DensityUtil.dip2px(5f).toFloat()
      if (holiday != null) {
        festivalBg.color = 0xFF62CC85.toInt()
        canvas?.drawCircle(
          centerX.toFloat() + mItemWidth / 2 - radius - padding,
          y + radius + radius3dp, radius, festivalBg
        )
        canvas?.drawText(
          "休", centerX.toFloat() + mItemWidth / 2 - radius - padding,
          y + radius + DensityUtil.dip2px(5.5f).toFloat(), festivalPaint
        )
      }
      if (TimeUtil.checkMakeUpClass(time)) {
        //调休
        festivalBg.color = 0xFFF56868.toInt()
        canvas?.drawCircle(
          centerX.toFloat() + mItemWidth / 2 - radius - padding,
          y + radius + radius3dp, radius, festivalBg
        )
        canvas?.drawText(
          "班", centerX.toFloat() + mItemWidth / 2 - radius - padding,
          y + radius + DensityUtil.dip2px(5.5f).toFloat(), festivalPaint
        )
      }
    }


    // Dims out-of-month days to 30% alpha; it comes after the colour choice above so it scales
    // whichever colour was picked.
    if (!calendar.isCurrentMonth) {
      //非本月文字颜色半透明
      textPaint.color = textPaint.color.setAlpha(0.3f)
      textMorePaint.color = textMorePaint.color.setAlpha(0.3f)
    }
    // Today shows the localized today string instead of its day number.
    val day = if (calendar.isCurrentDay) {
      MyApp.myApplication.getString(R.string.msg_simple_today)
    } else {
      calendar.day.toString()
    }
    // Today gets a 9dp theme-colour circle whose top edge is 3dp below the cell top. The label
    // text is shrunk (12dp in Chinese, 6dp otherwise) to fit inside it.
    if (calendar.isCurrentDay) {
      selectPaint.color = ThemeManager.currentThemeColor.toInt()
      val startX = x.toFloat()
      val radius = DensityUtil.dip2px(9f).toFloat()
      //日历-当前日期背景色
      canvas?.drawCircle(startX + mItemWidth / 2, y + radius + radius3dp, radius, selectPaint)
      if (LanguageUtils.isZh()) {
        //设置日期字体大小
        textPaint.apply {
          textSize = DensityUtil.dip2px(12f).toFloat()
        }
        canvas?.drawText(day, centerX.toFloat(), y + 16f.dp2pxf, textPaint)
      } else {
        //设置日期字体大小
        textPaint.apply {
          textSize = DensityUtil.dip2px(6f).toFloat()
        }
        canvas?.drawText(day, centerX.toFloat(), y + 15f.dp2pxf, textPaint)
      }
    } else {
      //计算坐标与画笔同步
      textPaint.apply {
        textSize = DensityUtil.dip2px(14f).toFloat()
      }
      //日历-日期数字-其他字体大小
      canvas?.drawText(day, centerX.toFloat(), y + 18f.dp2pxf, textPaint)
    }

    //显示农历
    if (!MultyLanguageUtil.isHiddenChineseCalendar()) {
      // Lunar line: red when the day has a traditional or gregorian festival, gray otherwise. The
      // 30% alpha is applied again here because the colour has just been reassigned.
      textMorePaint.apply {
        color = if (calendar.traditionFestival.isNullOrEmpty() && calendar.gregorianFestival.isNullOrEmpty()) {
          //日历-下日期数字字体-灰色
          Color.GRAY
        } else {
          //日历-下日期数字字体-节日颜色
          0xFFF56868.toInt()
        }
        if (!calendar.isCurrentMonth) color = color.setAlpha(0.3f)
      }
      //农历文字
      canvas?.drawText(
        calendar.lunar ?: "", centerX.toFloat(), y + 29f.dp2pxf,
        textMorePaint
      )
    }

    //日历-下划线
    canvas?.drawLine(
      x.toFloat(),
      (y + mItemHeight).toFloat(),
      (x + mItemWidth).toFloat(),
      (y + mItemHeight).toFloat(),
      linePaint
    )
    eventPaint.apply {
      textSize = getEventFontColor()
    }
    // The first event row starts below the lunar line when it is shown (31dp) or right under the
    // day number when it is hidden (22dp).
    val eventTop = if (!MultyLanguageUtil.isHiddenChineseCalendar())
      31f.dp2pxf
    else 22f.dp2pxf
    // Overrides the size set just above, so this is the size actually drawn: style 2 gives 11sp,
    // style 1 gives 10sp, and any other value 9sp.
    if (getFontSizeStyle() == 2) {
      eventPaint.apply {
        textSize = 11f.sp2px.toFloat()
      }
    } else if (getFontSizeStyle() == 1) {
      eventPaint.apply {
        textSize = 10f.sp2px.toFloat()
      }
    } else {
      eventPaint.apply {
        textSize = 9f.sp2px.toFloat()
      }
    }

    //日程
    val height = 14f.dp2px
    // Each event row is 14dp tall, and 11dp is the text baseline offset within a row. In
    // drawEvent, eventTop arrives as topMargin and this 11dp offset arrives as textBottomY.
    val topMargin = height - 3f.dp2px
    drawEvent(canvas, calendar, x, y, eventTop, height, topMargin, 3f.dp2pxf)
    // Only the first position seen for a day is kept.
    if (!mEventItemLocation.containsKey(calendar)) {
      mEventItemLocation[calendar] = "$x,$y,$mMonth,$mYear"
    }
  }

  private fun getMaxEventKey(): String {
    return "${mYear}_$mMonth"
  }

  /**
   * 绘制日程
   */
  private fun drawEvent(
    canvas: Canvas?,
    calendar: Calendar,
    x: Int,
    y: Int,
    topMargin: Float,
    rectHeight: Int,
    textBottomY: Int,
    rectRadius: Float
  ) {
    // Collects each cell into the row maps; only the cell in the week's last column triggers
    // painting of the whole row. isKuatian bars are drawn first, then single-day chips. Every
    // painted rectangle goes into drawList, and later chips move down a row until they no longer
    // overlap.
    viewMode?.monthSuccess?.value = false
    // Keyed by the cell's left x, so each column of the row holds exactly one day.
    calMap[x] = calendar
    val startMillis = TimeUtil.getStartMillis(
      Date(calendar.timeInMillis)
    )
    timeMap[startMillis] = x
    startTime = minOf(startMillis, startTime)
    // Painting waits until this cell is the row's last column, so every column collected earlier
    // in the row is painted together here.
    if (isEndWeek(calendar)) {
      // First pass: isKuatian bars. Only the first six events of each day are examined.
      for ((lX, lCalendar) in calMap) {
        //绘制跨天
        val key = TimeUtils.millis2String(lCalendar.timeInMillis, "yyyyMMdd")
        var eventsList = eventsYMDMap[key]
        if (eventsList != null) {
          for (i in 0 until minOf(getEventItemCount(), eventsList.size)) {
            val event = eventsList[i]
            if (event.isKuatian) {
              // A bar is painted at the column where the event ends, or at the row's last column
              // when the event runs past this week, so each row shows it once.
              if (!isEndWeek(lCalendar)) {
                //不是本周最后一天,则需要判断日程结束时间是否为本日
                val endDate = event.safeEndDate
                if (!isSameDay(lCalendar, endDate)) {
                  continue
                }
              }
              if (event.offDay) {
                eventBgPaint.color = R.color.color_f56868.toColor()
              } else {
                Store.setPaintColor(context, event, eventBgPaint)
              }
              if (!lCalendar.isCurrentMonth || event.finishWork != 0) {
                eventBgPaint.setColor(eventBgPaint.color.setAlpha(0.3f))
              }
              //完成日程设置中划线
              eventPaint.isStrikeThruText = event.finishWork == 1
              var eventTitle = event.title
              if (eventTitle.isNotEmpty()) {
                // The bar starts at the later of the event start and the row's first collected
                // day. For example, an event from Tuesday to Thursday drawn at Thursday's cell
                // gets startX from Tuesday's column and endX at Thursday's right edge, spanning
                // three cells. If that day is not in timeMap, the bar falls back to the current
                // cell alone.
                val startCenterTime =
                  TimeUtil.getStartMillis(Date(maxOf(event.safeStartDate.time, startTime)))
                val startX = timeMap[startCenterTime] ?: lX
                val endX = lX + mItemWidth
                val itemWidth = endX - startX
                val centerX = startX + itemWidth / 2
                var top = y + topMargin
                //与已绘制的日程重叠时下移一行并重新检查
                var index = 0
                // Any painted rectangle on the same row that overlaps horizontally pushes this one
                // down by 14dp plus 2dp. The scan then restarts from the first rectangle, because
                // the new row may collide with rectangles already passed.
                while (index < drawList.size) {
                  val item = drawList[index]
                  if (top == item.top && startX < item.right && endX > item.left) {
                    top += rectHeight + 2f.dp2px
                    index = 0
                    continue
                  }
                  index++
                }
                // Pushed past the sixth row: this stops the remaining events of that day in this
                // pass.
                if (top >= y + topMargin + getEventItemCount() * (rectHeight + 2f.dp2px)) {
                  break
                }
                val bottom = top + rectHeight
                val textY = top + textBottomY
                // Titles longer than 4 characters keep up to 4 characters per spanned cell; a
                // 3-cell bar keeps at most 12. The division is integer, so the cell count is
                // whole.
                if (eventTitle.length > 4) {
                  val eventLength =
                    minOf(eventTitle.length, (itemWidth / mItemWidth) * 4)
                  eventTitle = eventTitle.substring(0, eventLength)
                }
                //画日程背景
                canvas?.drawRoundRect(
                  startX + padding, top,
                  endX - padding, bottom, rectRadius, rectRadius, eventBgPaint
                )
                //画日程
                canvas?.drawText(eventTitle, centerX.toFloat(), textY, eventPaint)
                //finishWork为2时划叉
                if (event.finishWork == 2) {
                  canvas?.drawLine(
                    startX + padding,
                    top,
                    endX - padding,
                    bottom, eventPaint
                  )
                  canvas?.drawLine(
                    endX - padding,
                    top,
                    startX + padding,
                    bottom, eventPaint
                  )
                }
                drawList.add(
                  RectF(
                    startX + padding,
                    top,
                    endX - padding,
                    bottom
                  )
                )
              }
            }
          }
        }
      }
      // Second pass: single-day events of each column, filtered again by category and sorted, laid
      // out below or between the bars already in drawList.
      for ((lX, lCalendar) in calMap) {
        val key = TimeUtils.millis2String(lCalendar.timeInMillis, "yyyyMMdd")
        val eventsList = eventsYMDMap[key]?.toMutableList() ?: mutableListOf()
        val tempEventsList = mutableListOf<Event>()
        if (eventsList.isNotEmpty()) {
          val cat = Store.currentCalendarCat
          if (cat.isEmpty()) {
            tempEventsList.addAll(eventsList)
          } else {
            for (it in eventsList) {
              if (it.classifyID == cat) {
                tempEventsList.add(it)
              }
            }
          }
        }
        sortEventsByCalendar(tempEventsList)
        //不含跨天日程的数量
        var eventCount = tempEventsList.size
        var eventIndex = 0
        for (i in tempEventsList.indices) {
          val event = tempEventsList[i]
          if (event.isKuatian) {
            eventCount -= 1
            continue
          }
          if (event.offDay) {
            eventBgPaint.color = R.color.color_f56868.toColor()
          } else {
            Store.setPaintColor(context, event, eventBgPaint)
          }
          if (!lCalendar.isCurrentMonth || event.finishWork != 0) {
            eventBgPaint.setColor(eventBgPaint.color.setAlpha(0.3f))
          }
          eventPaint.isStrikeThruText = event.finishWork == 1
          var eventTitle = event.title
          if (eventTitle.isNotEmpty()) {
            val endX = lX + mItemWidth
            val centerX = lX + mItemWidth / 2
            var top = y + topMargin
            //与已绘制的日程重叠时下移一行并重新检查
            var index = 0
            while (index < drawList.size) {
              val item = drawList[index]
              if (top == item.top && lX < item.right && endX > item.left) {
                top += rectHeight + 2f.dp2px
                index = 0
                continue
              }
              index++
            }
            // Beyond the sixth row the event is skipped rather than ending the loop.
            if (top >= y + topMargin + getEventItemCount() * (rectHeight + 2f.dp2px)) {
              continue
            }
            val bottom = top + rectHeight
            // On the last allowed row, when more single-day events remain after this one, the row
            // is split into a half-width chip with 2 title characters and a "+N" chip, and the
            // column stops. For example, with 9 events and no bars, rows 0–4 hold events 0–4;
            // event 5 reaches row 5, and 9 - 5 - 1 gives "+3".
            if (top >= y + topMargin + (getEventItemCount() - 1) * (rectHeight + 2f.dp2px) &&
              eventCount > (eventIndex + 1)
            ) {
              if (eventTitle.length > 2) {
                eventTitle = eventTitle.substring(0, 2)
              }
              val startX = lX + mItemWidth / 4f
              val endXX = lX + mItemWidth * 0.75f

              //画日程背景
              canvas?.drawRoundRect(
                lX + padding, top,
                centerX - padding, bottom, rectRadius, rectRadius, eventBgPaint
              )
              val tempPaint = Paint()
              tempPaint.apply {
                isAntiAlias = eventPaint.isAntiAlias
                color = eventPaint.color
                textAlign = Paint.Align.LEFT
                textSize = eventPaint.textSize
              }
              // Font style 2 draws left-aligned from 5dp inside the cell with a copied paint;
              // other styles centre the text at the chip's quarter point.
              if (getFontSizeStyle() == 2) {
                canvas?.drawText(eventTitle, lX + 5f.dp2pxf, top + textBottomY, tempPaint)
              } else {
                canvas?.drawText(eventTitle, startX, top + textBottomY, eventPaint)
              }

              //画多余数量背景
              canvas?.drawRoundRect(
                centerX + padding, top,
                endX - padding, bottom, rectRadius, rectRadius, eventMoreBgPaint
              )
              //画多余数量文案
              canvas?.drawText(
                "+${eventCount - eventIndex - 1}",
                endXX,
                top + textBottomY,
                eventMorePaint
              )
              //finishWork为2时划叉
              if (event.finishWork == 2) {
                canvas?.drawLine(
                  lX + padding,
                  top,
                  centerX - padding,
                  bottom, eventPaint
                )
                canvas?.drawLine(
                  centerX - padding,
                  top,
                  lX + padding,
                  bottom, eventPaint
                )
              }
              drawList.add(
                RectF(
                  lX + padding,
                  top,
                  endX - padding,
                  bottom
                )
              )
              break
            }
            // Only events drawn full width advance the index used in the "+N" count.
            eventIndex += 1
            if (eventTitle.length > 4) {
              eventTitle = eventTitle.substring(0, 4)
            }
            //画日程背景
            canvas?.drawRoundRect(
              lX + padding, top,
              endX - padding,
              bottom, rectRadius, rectRadius, eventBgPaint
            )
            //画日程
            canvas?.drawText(
              eventTitle,
              centerX.toFloat(),
              top + textBottomY,
              eventPaint
            )
            //finishWork为2时划叉
            if (event.finishWork == 2) {
              canvas?.drawLine(
                lX + padding,
                top,
                lX + mItemWidth - padding,
                bottom, eventPaint
              )
              canvas?.drawLine(
                lX + mItemWidth - padding,
                top,
                lX + padding,
                bottom, eventPaint
              )
            }
            drawList.add(RectF(lX + padding, top, endX - padding, bottom))
          }
        }
      }
      // Resets the row state so the next row's first cell starts collecting from empty maps.
      calMap.clear()
      timeMap.clear()
      drawList.clear()
      startTime = Long.MAX_VALUE
    }
    viewMode?.monthSuccess?.value = true
  }

  private fun isStartWeek(calendar: Calendar): Boolean {
    LogUtils.wTag(
      "phh", "start:${calendar.month}-${calendar.day}", calendar.week,
      calendar.week == 1
    )
    return if (weekStartWith == 1) calendar.week == 0 else calendar.week == 1
  }

  /**
   * Builds a date from the day's year, month and day through TimeUtil and compares it with the
   * given time by day.
   */
  private fun isSameDay(clendar: Calendar, time: Date): Boolean {
    val cTime = TimeUtil.getDate(clendar.year, clendar.month, clendar.day)
    return TimeUtil.isSameDay(time, cTime)
  }

  private fun isEndWeek(calendar: Calendar): Boolean {
    // When weekStartWith is 1, the column whose week value is 6 ends the row; otherwise the column
    // with week value 0 ends it.
    return if (weekStartWith == 1) calendar.week == 6 else calendar.week == 0
  }

  private fun getEventItemCount(): Int {
    // Maximum number of event rows per cell; it also limits how many events per day the isKuatian
    // pass examines.
    return 6
  }


  override fun onDrawSelected(
    canvas: Canvas?,
    calendar: Calendar?,
    x: Int,
    y: Int,
    hasScheme: Boolean
  ): Boolean {
    // Paints no selection mark; onDrawText does not use isSelected either, so the today circle is
    // the only highlight this class draws.
    return false
  }
}
