/*
 * Draws a home-screen week calendar widget by building an ordinary view tree off-screen, turning
 * it into a bitmap and pushing that bitmap into RemoteViews. On each update the widget id is
 * recorded in DBOpenHelper under "APPWIDGET_CALENDER_BIG_WEEK". A later
 * "appwidget.calender.big.week" broadcast reads those ids back and reruns onUpdate, and onDeleted
 * removes them, so that stored id list is the state the three callbacks share. getEvents queries
 * the week one day at a time and splits each day into all-day and timed events; getAllDayEvents
 * fetches the whole week's all-day events for a single strip. The widget's click targets are a
 * non-VIP upgrade overlay, an add button and seven day buttons, each carrying a start-of-day time.
 */
package com.syronor.qsg.appwidget.provider

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.adapter.AppWidgetCalendarDayAdapter
import com.syronor.qsg.adapter.AppWidgetCalendarWeekAdapter
import com.syronor.qsg.appwidget.adapter.AppWidgetCalendarWeekAdapter2
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.RestoreActivity
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.base64ToBitmap
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.sortEventsByAppwidgetDay
import com.syronor.qsg.util.toColor
import com.syronor.qsg.vip.VipConfig
import com.syronor.qsg.widget.CalendarWeekAppWidgetView
import java.util.Calendar
import java.util.Date
import kotlin.math.max

class CalenderBigWeekProvider : AppWidgetProvider() {

    companion object {
       /**
        * Extra key read by MainActivity; the add button puts 0L under it and each day button puts
        * that day's start millis.
        */
       const val TYPE = "CALENDERBIGWEEKPROVIDER_TYPE"
    }

    /**
     * super.onReceive runs first so the standard widget actions still reach onUpdate and
     * onDeleted. The custom action then redraws every stored id; a null or empty stored list
     * leaves the widgets untouched.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        when (intent?.action) {
            "appwidget.calender.big.week" -> {
                val widgetIds = DBOpenHelper.getInstance().getAppWidgetId("APPWIDGET_CALENDER_BIG_WEEK")
                if (widgetIds != null && widgetIds.isNotEmpty()) {
                    val appWidgetManager = AppWidgetManager.getInstance(context)
                    onUpdate(context, appWidgetManager, widgetIds)
                }
            }
        }
    }

    /**
     * Each id is rebuilt from scratch, so a refresh is simply this whole method run again. A null
     * context returns before anything is drawn or stored. Every pass registers the id again, which
     * keeps it reachable by later refresh broadcasts.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        if(context==null){
            return
        }
        appWidgetIds?.forEach { appWidgetId ->
            DBOpenHelper.getInstance().addAppWidgetId("APPWIDGET_CALENDER_BIG_WEEK", appWidgetId)
            val views = RemoteViews(context.packageName, R.layout.appwidget_calender_big_week)

            if (VipConfig.isVip()) {
                views.setViewVisibility(R.id.appwidgetCalenderBigWeek_vip, View.GONE)
            } else {
                views.setViewVisibility(R.id.appwidgetCalenderBigWeek_vip, View.VISIBLE)

                val intentVIP = Intent(context, RestoreActivity::class.java)
                intentVIP.putExtra("VIP_INDEX", 3)
                // PendingIntent matching ignores extras, so the intent's own URI is stored as its
                // data to keep intents with different extras from being merged into one
                // PendingIntent.
                intentVIP.data = Uri.parse(intentVIP.toUri(Intent.URI_INTENT_SCHEME))
                // FLAG_IMMUTABLE only exists from API 23 (M), so older devices get
                // FLAG_UPDATE_CURRENT alone.
                val pendingIntentVIP: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(context,  0, intentVIP, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                } else {
                    PendingIntent.getActivity(context,  0, intentVIP, PendingIntent.FLAG_UPDATE_CURRENT)
                }
                views.setOnClickPendingIntent(R.id.appwidgetCalenderBigWeek_vip, pendingIntentVIP)
            }

            val weekDateStrs = TimeUtil.getWeekName()
            // Column of today in the seven-day header. With a Sunday start, Sunday is 0 and
            // Wednesday is 3; with a Monday start, Monday is 0, Wednesday is 2 and Sunday is 6.
            // DAY_OF_WEEK is always 1..7, so the else branches are never taken.
            val weekIndex = when (TimeUtil.getWeekStartIsSunday()) {
                true -> {
                    when (TimeUtils.getValueByCalendarField(Calendar.DAY_OF_WEEK)) {
                        Calendar.MONDAY -> 1
                        Calendar.TUESDAY -> 2
                        Calendar.WEDNESDAY -> 3
                        Calendar.THURSDAY -> 4
                        Calendar.FRIDAY -> 5
                        Calendar.SATURDAY -> 6
                        Calendar.SUNDAY -> 0
                        else -> 0
                    }
                }

                false -> {
                    when (TimeUtils.getValueByCalendarField(Calendar.DAY_OF_WEEK)) {
                        Calendar.MONDAY -> 0
                        Calendar.TUESDAY -> 1
                        Calendar.WEDNESDAY -> 2
                        Calendar.THURSDAY -> 3
                        Calendar.FRIDAY -> 4
                        Calendar.SATURDAY -> 5
                        Calendar.SUNDAY -> 6
                        else -> 0
                    }
                }
            }
            // getEvents returns [all-day per day, timed per day]. Only the timed half is used
            // here, because the all-day strip takes its list from getAllDayEvents.
            val weekEvents = getEvents(context)
            val allDayEvents = getAllDayEvents(context)
            //非全天事件
            val timedEvents = weekEvents.getOrNull(1)

            val days = ArrayList<String>()
            val millis = ArrayList<Long>()
            // millis holds each day's start and becomes the extra for the matching day button;
            // days holds the two-digit day-of-month labels.
            var tmpTime = TimeUtil.getWeekStartDate().time
            for (i in 0..6) {
                days.add(TimeUtils.millis2String(tmpTime, "dd"))
                millis.add(tmpTime)
                // This moves one calendar day ahead, so each entry is the start of the day after
                // the previous one, starting from the first day of the week.
                tmpTime = Calendar.getInstance().apply {
                    timeInMillis = tmpTime
                    add(Calendar.DAY_OF_MONTH, 1)
                }.timeInMillis
            }

            // Starts at 1 because maxEvents becomes the GridLayoutManager span count below, which
            // must be at least 1 even in a week with no timed events.
            var maxEvents = 1
            timedEvents?.forEach {
                maxEvents = max(it.size, maxEvents)
            }
            // Pads each day to maxEvents entries so the flat list forms a 7 × maxEvents grid. For
            // example, with per-day counts [2,0,1,…] and max 2, the list is [e,e, null,null,
            // e,null, …], so each day fills exactly one column.
            val lists = ArrayList<Event?>()
            timedEvents?.forEach {
                lists.addAll(it)
                for (i in 0 until maxEvents - it.size) {
                    lists.add(null)
                }
            }

            // The tree is inflated with no parent and is never attached to a window; it exists
            // only to be drawn into a bitmap.
            val view = LayoutInflater.from(context).inflate(R.layout.appwidget_event_calendar_week_2, null, false)
            // Fixed canvas size in pixels; the bitmap is rendered at this size whatever the
            // widget's real size.
            val width = 329f.dp2px
            val height = 345f.dp2px
            val weekNameRv = view.findViewById<RecyclerView>(R.id.appwidgetEventCalendarWeek2_rv1)
            val tvTitle = view.findViewById<TextView>(R.id.appwidgetEventCalendarWeek2_tvTitle)
            val allDayView = view.findViewById<CalendarWeekAppWidgetView>(R.id.appwidgetEventCalendarWeek2_rv3)
            val dayRv = view.findViewById<RecyclerView>(R.id.appwidgetEventCalendarWeek2_rv2)
            val eventRv = view.findViewById<RecyclerView>(R.id.appwidgetEventCalendarWeek2_rv4)
            val line = view.findViewById<View>(R.id.appwidgetEventCalendarWeek2_line)
            line.isVisible = maxEvents > 0

            //样式
            var colorInt = -1
            // The style is read under a different key from the one used for widget ids. Without a
            // style the layout keeps its defaults, a white background and the fallback text
            // colours below.
            val appStyle = DBOpenHelper.getInstance(context).getAppWidgetStyle("APPWIDGET_CALENDAR_WEEK2")
            val ivParent = view.findViewById<ImageView>(R.id.appwidgetEventCalendarWeek2_ivParent)
            if (appStyle != null) {
                val color = appStyle.textColor
                colorInt = color.toColor()
                val ivAdd = view.findViewById<ImageView>(R.id.appwidgetEventCalendarWeek2_ivAdd)
                tvTitle.setTextColor(colorInt)
                var drawable = ivAdd.drawable
                drawable?.setTint(colorInt)
                ivAdd.setImageDrawable(drawable)

                drawable = ivParent.drawable
                drawable?.setTint(colorInt)
                ivParent.setImageDrawable(drawable)

                val background = appStyle.background
                // Three background forms are accepted. A value starting with '#' is a colour; one
                // containing "widgetsmallbackimage" is looked up as a mipmap resource name;
                // anything else is decoded as base64. An empty value gives white, and a failed
                // decode leaves the image as it was.
                if (background.isNotEmpty()) {
                    if (background[0] == '#')
                        ivParent.setBackgroundColor(background.toColor())
                    else if (background.contains("widgetsmallbackimage")) {
                        @SuppressLint("DiscouragedApi")
                        ivParent.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                context.resources,
                                context.resources.getIdentifier(appStyle.background, "mipmap", context.packageName),
                                null
                            )
                        )
                    } else {
                        background.base64ToBitmap?.let { bitmap ->
                            ivParent.setImageBitmap(bitmap)
                        }
                    }
                } else ivParent.setBackgroundColor(Color.WHITE)
                // bgAlpha is a percentage scaled to 0..1, so 80 gives 0.8. The 1f factor makes the
                // division floating-point.
                ivParent.alpha = appStyle.bgAlpha * (1f) / 100
            } else {
                ivParent.setBackgroundColor(Color.WHITE)
            }


            //周
            weekNameRv.adapter = AppWidgetCalendarWeekAdapter(context, weekDateStrs, weekIndex, if (colorInt == -1) R.color.color_23262b.toColor() else colorInt)
            // Seven spans, one per weekday, so the header lays out as a single row.
            weekNameRv.layoutManager = GridLayoutManager(context, 7, RecyclerView.VERTICAL, false)
            //年月
            tvTitle.text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy/MM"))
            //全天
            allDayView.setEvents(allDayEvents, 4)
            //天
            dayRv.adapter = AppWidgetCalendarDayAdapter(context, days.toTypedArray(), if (colorInt == -1) R.color.color_7f838a.toColor() else colorInt)
            // Same seven-column grid as the header, so each date label sits under its weekday
            // name.
            dayRv.layoutManager = GridLayoutManager(context, 7, RecyclerView.VERTICAL, false)
            //事件
            val itemAdapter = AppWidgetCalendarWeekAdapter2()
            eventRv.adapter = itemAdapter
            // In a horizontal grid the span count is the number of rows, so with maxEvents rows
            // each padded day fills one column top to bottom, in week order.
            eventRv.layoutManager = GridLayoutManager(context, maxEvents, RecyclerView.HORIZONTAL, false)
            // The cast does not remove the padding, so the null entries reach the adapter as empty
            // cells.
            itemAdapter.submitList(lists as List<Event>)

            // The tree has no window to lay it out, so its bounds and size are set by hand before
            // it is drawn.
            view.layout(0, 0, width, height)
            view.measure(width, height)
            val bmp = loadBitmapFromViewNoColor(height, 14f.dp2px, view)
            // RemoteViews cannot host RecyclerView or custom views, so the whole calendar reaches
            // the widget only as this one image.
            views.setImageViewBitmap(R.id.appwidgetCalenderBigWeek_parent, bmp)

            /**
             * 添加Event逻辑
             */
            val intent0 = Intent(context, MainActivity::class.java)
            // Opens MainActivity with 0L under TYPE as the add-event entry. Request codes 0..7 and
            // the URI-based data keep these eight PendingIntents apart.
            intent0.action = "appwidget.calender.big.week"
            intent0.putExtra(TYPE, 0L)
            intent0.data = Uri.parse(intent0.toUri(Intent.URI_INTENT_SCHEME))
            val pendingIntent0: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(context, 0, intent0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(context, 0, intent0, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            views.setOnClickPendingIntent(R.id.appwidgetCalenderBigWeek_ivAdd, pendingIntent0)

            /**
             * 事件按钮一
             */
            val intent1 = Intent(context, MainActivity::class.java)
            intent1.action = "appwidget.calender.big.week"
            // Buttons bt1..bt7 map to millis[0]..millis[6], so bt1 is always the first day of the
            // week under the current week-start setting.
            intent1.putExtra(TYPE, millis[0])
            intent1.data = Uri.parse(intent1.toUri(Intent.URI_INTENT_SCHEME))
            val pendingIntent1: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(context, 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(context, 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            views.setOnClickPendingIntent(R.id.appwidgetCalenderBigWeek_bt1, pendingIntent1)

            /**
             * 事件按钮二
             */
            val intent2 = Intent(context, MainActivity::class.java)
            intent2.action = "appwidget.calender.big.week"
            intent2.putExtra(TYPE, millis[1])
            intent2.data = Uri.parse(intent2.toUri(Intent.URI_INTENT_SCHEME))
            val pendingIntent2: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(context, 2, intent2, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(context, 2, intent2, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            views.setOnClickPendingIntent(R.id.appwidgetCalenderBigWeek_bt2, pendingIntent2)
            /**
             * 事件按钮三
             */

            val intent3 = Intent(context, MainActivity::class.java)
            intent3.action = "appwidget.calender.big.week"
            intent3.putExtra(TYPE, millis[2])
            intent3.data = Uri.parse(intent3.toUri(Intent.URI_INTENT_SCHEME))
            val pendingIntent3: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(context, 3, intent3, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(context, 3, intent3, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            views.setOnClickPendingIntent(R.id.appwidgetCalenderBigWeek_bt3, pendingIntent3)
            /**
             * 事件按钮四
             */

            val intent4 = Intent(context, MainActivity::class.java)
            intent4.action = "appwidget.calender.big.week"
            intent4.putExtra(TYPE, millis[3])
            intent4.data = Uri.parse(intent4.toUri(Intent.URI_INTENT_SCHEME))
            val pendingIntent4: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(context, 4, intent4, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(context, 4, intent4, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            views.setOnClickPendingIntent(R.id.appwidgetCalenderBigWeek_bt4, pendingIntent4)

            /**
             * 事件按钮五
             */

            val intent5 = Intent(context, MainActivity::class.java)
            intent5.action = "appwidget.calender.big.week"
            intent5.putExtra(TYPE, millis[4])
            intent5.data = Uri.parse(intent5.toUri(Intent.URI_INTENT_SCHEME))
            val pendingIntent5: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(context, 5, intent5, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(context, 5, intent5, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            views.setOnClickPendingIntent(R.id.appwidgetCalenderBigWeek_bt5, pendingIntent5)
            /**
             * 事件按钮六
             */

            val intent6 = Intent(context, MainActivity::class.java)
            intent6.action = "appwidget.calender.big.week"
            intent6.putExtra(TYPE, millis[5])
            intent6.data = Uri.parse(intent6.toUri(Intent.URI_INTENT_SCHEME))
            val pendingIntent6: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(context, 6, intent6, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(context, 6, intent6, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            views.setOnClickPendingIntent(R.id.appwidgetCalenderBigWeek_bt6, pendingIntent6)

            /**
             * 事件按钮七
             */
            val intent7 = Intent(context, MainActivity::class.java)
            intent7.action = "appwidget.calender.big.week"
            intent7.putExtra(TYPE, millis[6])
            intent7.data = Uri.parse(intent7.toUri(Intent.URI_INTENT_SCHEME))
            val pendingIntent7: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PendingIntent.getActivity(context, 7, intent7, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            } else {
                PendingIntent.getActivity(context, 7, intent7, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            views.setOnClickPendingIntent(R.id.appwidgetCalenderBigWeek_bt7, pendingIntent7)
            // A null manager means the bitmap and click wiring built above are discarded for this
            // id.
            appWidgetManager?.updateAppWidget(appWidgetId, views)
        }
    }


    /**
     * Removing ids here stops the refresh broadcast from trying to redraw widgets that no longer
     * exist.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds?.forEach {
            DBOpenHelper.getInstance(context).deleteAppWidgetId("APPWIDGET_CALENDER_BIG_WEEK", it)
        }
    }

    /**
     * Works out its own week window from the "SUNDAYFIRST" preference. It snaps to the first
     * weekday at midnight, moves one week ahead to get the end, and takes the start as the end
     * minus 604800000 ms (7 × 24 h). For example, on a Wednesday the 10th with a Monday start, the
     * end is Monday the 15th at 00:00 and the start is Monday the 8th. Of the events returned for
     * that window, only the all-day ones are kept.
     */
    private fun getAllDayEvents(context: Context): List<Event> {
        val calendar = Calendar.getInstance()
        val sundayFirst = SharedUtil.getInstance(context).getBoolean("SUNDAYFIRST")
        if (sundayFirst) {
            calendar.firstDayOfWeek = Calendar.SUNDAY
        } else {
            calendar.firstDayOfWeek = Calendar.MONDAY
        }
        calendar[Calendar.DAY_OF_WEEK] = calendar.firstDayOfWeek
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        calendar.add(Calendar.WEEK_OF_YEAR, 1)
        val startDate: Date = Date(calendar.timeInMillis - 604800000L)
        val endDate: Date = Date(calendar.timeInMillis)

        val events = DBOpenHelper.getInstance(context).getEventPeriod(startDate, endDate)
        val dailyEvents = ArrayList<Event>()
        events.forEach { event ->
            if (event.allDay)
                dailyEvents.add(event)
        }
        return dailyEvents
    }

    /**
     * Queries the seven days one at a time, starting from TimeUtil.getWeekStartDate. Each day's
     * events are passed through sortEventsByAppwidgetDay before being split by allDay. Index 0 of
     * the result holds the all-day lists and index 1 the timed lists, seven per-day lists each.
     */
    private fun getEvents(context: Context): List<List<List<Event>>> {
        var startTime = TimeUtil.getWeekStartDate().time
        // Each day's window runs from that day's start to TimeUtil.getEndDate of it, the next
        // day's start, where the following window begins.
        var endTime = TimeUtil.getEndDate(Date(startTime)).time

        val dailyEvents = ArrayList<ArrayList<Event>>()
        val otherEvents = ArrayList<ArrayList<Event>>()
        for (i in 0..6) {
            dailyEvents.add(ArrayList())
            otherEvents.add(ArrayList())
        }
        //周
        for (i in 0..6) {
            val events = DBOpenHelper.getInstance().getEventPeriod(Date(startTime), Date(endTime))
            sortEventsByAppwidgetDay(events)
            events.forEach { event ->
                if (event.allDay)
                    dailyEvents[i].add(event)
                else otherEvents[i].add(event)
            }
            // The next window starts exactly where this one ended, so the seven windows join with
            // no gaps.
            startTime = endTime
            endTime = TimeUtil.getEndDate(Date(startTime)).time
        }
        return mutableListOf(dailyEvents, otherEvents)
    }
}
