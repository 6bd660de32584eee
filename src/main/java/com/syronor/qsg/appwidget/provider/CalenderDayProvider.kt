/*
 * Draws a home-screen widget of today's calendar events. Each update re-queries today's events
 * twice: all-day events go to list1 and timed events go to list2. Both lists are bound to remote
 * adapter services. An offscreen copy of the layout is also rendered into one rounded background
 * bitmap. Tapping a list row broadcasts back to this provider, which flips the event's finished
 * state and then redraws every widget id stored in the database. Widget ids are added to the
 * database on each update and removed from it on deletion.
 */
package com.syronor.qsg.appwidget.provider

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.appwidget.adapter.AppWidgetCalendarDayAdapter2
import com.syronor.qsg.appwidget.adapter.AppWidgetCalendarDayTitleAdapter
import com.syronor.qsg.appwidget.server.CalenderDayServer1
import com.syronor.qsg.appwidget.server.CalenderDayServer2
import com.syronor.qsg.bean.AppWidgetStyle
import com.syronor.qsg.bean.Event
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.RestoreActivity
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.base64ToBitmap
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.loadBitmapFromViewNoColor
import com.syronor.qsg.util.setWidthAndHeight
import com.syronor.qsg.util.sortEventsByAppwidgetDay
import com.syronor.qsg.util.toColor
import com.syronor.qsg.vip.VipConfig

class CalenderDayProvider : AppWidgetProvider() {
    /**
     * Drops each removed widget id from the database table keyed "APPWIDGET_CALENDAR_DAY", so
     * later refreshes in onReceive skip widgets that no longer exist.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray?) {
        super.onDeleted(context, appWidgetIds)
        appWidgetIds?.forEach {
            DBOpenHelper.getInstance(context)
                .deleteAppWidgetId("APPWIDGET_CALENDAR_DAY", it)
        }
    }

    /**
     * List-row taps arrive here through the list templates built in onUpdate. The ids to redraw
     * come from the database rather than the intent, so every placed copy of this widget is
     * refreshed.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if ("appwidget.calender.day" == intent.getAction()) {
            doFinishOrUnfinishIfNeed(context, intent)
            var appWidgetIds = DBOpenHelper.getInstance(context)
                .getAppWidgetId("APPWIDGET_CALENDAR_DAY")
            if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds)
            }
        }
    }

    /**
     * Reads the tapped Event from the "event" extra, which the list item's fill-in intent is
     * expected to merge into the template. A missing event, or finishWork 2, leaves the database
     * untouched.
     */
    private fun doFinishOrUnfinishIfNeed(context: Context?, intent: Intent) {
        val event = intent.getParcelableExtra<Event?>("event")

        //0未完成，1已完成
        if (event == null || event.finishWork == 2) {
            return
        }
        // Toggles the state: 0 becomes 1 and 1 becomes 0. Any other value falls through unchanged
        // to finishEvent.
        if (event.finishWork == 0) {
            event.finishWork = 1
        } else if (event.finishWork == 1) {
            event.finishWork = 0
        }
        DBOpenHelper.getInstance().finishEvent(listOf(event), true)
        // Sends state -1 to EventChangeBroadcastReceiver after the database write, so other
        // listeners see the changed event.
        val finishIntent = Intent(context, EventChangeBroadcastReceiver::class.java)
        finishIntent.putExtra(
            "state",
            -1
        )
        context?.sendBroadcast(finishIntent)
    }


    /**
     * Rebuilds the RemoteViews for every id and re-registers each id in the database. With a null
     * context nothing is drawn, and a null id array does nothing.
     */
    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        context ?: return
        appWidgetIds?.forEach { appWidgetId ->
            DBOpenHelper.getInstance().addAppWidgetId(
                "APPWIDGET_CALENDAR_DAY", appWidgetId
            )
            val views = RemoteViews(context.packageName, R.layout.appwidget_event_calendar_day)
            // Non-VIP users get a visible badge that opens RestoreActivity with VIP_INDEX 4.
            // FLAG_IMMUTABLE is only added from API 23, where it exists.
            if (VipConfig.isVip()) {
                views.setViewVisibility(R.id.appwidgetEventCalendarDay_vip, View.GONE)
            } else {
                views.setViewVisibility(R.id.appwidgetEventCalendarDay_vip, View.VISIBLE)
                val vipIntent = Intent(context, RestoreActivity::class.java)
                vipIntent.putExtra("VIP_INDEX", 4)
                // Sets the intent's data to its own URI form, which includes the extras. Intents
                // that differ only in extras therefore stay distinct PendingIntents instead of
                // being merged by the system.
                vipIntent.data = Uri.parse(vipIntent.toUri(Intent.URI_INTENT_SCHEME))
                views.setOnClickPendingIntent(
                    R.id.appwidgetEventCalendarDay_vip,
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PendingIntent.getActivity(
                            context,
                            0,
                            vipIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                        )
                    } else {
                        PendingIntent.getActivity(
                            context, 0, vipIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT
                        )
                    }
                )
            }
            views.setViewVisibility(R.id.appwidgetEventCalendarDay_ivAdd, View.VISIBLE)

            val textColor = R.color.color_23262b.toColor()

            // The background is a full bitmap rendered by getBitmap from an inflated copy of this
            // layout, carrying the stored style.
            views.setImageViewBitmap(R.id.appwidgetEventCalendarDay_ivParent, getBitmap(context))

            // events2 is a computed property, so each read here runs a new database query for
            // timed events. maxCount sets how many all-day rows list1 may show, shrinking as timed
            // rows take space. Timed counts 0, 1, 2 and 3 give 7, 6, 5 and 3, and four or more
            // fall to the default 2.
            val max = Math.min(events2.size, 4)
            var maxCount = 2
            when (max) {
                3 -> {
                    maxCount = 3
                }

                2 -> {
                    maxCount = 5
                }

                1 -> {
                    maxCount = 6
                }

                0 -> {
                    maxCount = 7
                }
            }

            // Counts all-day events that do not fit. With 2 timed events maxCount is 5, so 8
            // all-day events give 3, which is shown through msg_hide_items. Zero or fewer hides
            // the line.
            val size = events1.size - maxCount
            if (size > 0) {
                views.setViewVisibility(R.id.appwidgetEventCalendarDay_tvLine, View.VISIBLE)
                views.setTextViewText(
                    R.id.appwidgetEventCalendarDay_tvLine,
                    String.format(MyApp.myApplication.getString(R.string.msg_hide_items), size)
                )
            } else {
                views.setViewVisibility(R.id.appwidgetEventCalendarDay_tvLine, View.GONE)
            }

            views.setViewVisibility(R.id.appwidgetEventCalendarDay_line, if (events2.isEmpty()) View.GONE else View.VISIBLE)
            // The empty text shows only when both today's lists are empty.
            if (events1.isEmpty() && events2.isEmpty()) {
                views.setViewVisibility(R.id.appwidgetEventCalendarDay_emptyText, View.VISIBLE)
            } else {
                views.setViewVisibility(R.id.appwidgetEventCalendarDay_emptyText, View.GONE)
            }

            //绑定List1
            val calenderDayServer1 = Intent(
                context,
                CalenderDayServer1::class.java
            )
            calenderDayServer1.putExtra(CalenderDayServer1.MAX_COUNT, maxCount)
            calenderDayServer1.putExtra(CalenderDayServer1.TEXT_COLOR, textColor)

            // Putting the extras into the data URI makes intents with different MAX_COUNT or
            // TEXT_COLOR values bind as separate remote adapters rather than reusing an earlier
            // one.
            calenderDayServer1.setData(Uri.parse(calenderDayServer1.toUri(Intent.URI_INTENT_SCHEME)))
            views.setRemoteAdapter(R.id.appwidgetEventCalendarDay_list1, calenderDayServer1)
            val openDayIntent = Intent(context, CalenderDayProvider::class.java)
            openDayIntent.setAction("appwidget.calender.day")
            openDayIntent.data = Uri.parse(openDayIntent.toUri(Intent.URI_INTENT_SCHEME))
            // The template must be FLAG_MUTABLE on API 31+, because each row's fill-in intent has
            // to merge its extras into it. Request code 1 keeps it apart from list2's template
            // (code 2).
            val list1ClickTemplate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(context, 1, openDayIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            } else {
                PendingIntent.getBroadcast(context, 1, openDayIntent, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            views.setPendingIntentTemplate(R.id.appwidgetEventCalendarDay_list1, list1ClickTemplate)

            //绑定List2
            val calenderDayServer2 = Intent(
                context,
                CalenderDayServer2::class.java
            )
            calenderDayServer2.putExtra(CalenderDayServer2.TEXT_COLOR, textColor)
            calenderDayServer2.setData(Uri.parse(calenderDayServer2.toUri(Intent.URI_INTENT_SCHEME)))
            views.setRemoteAdapter(R.id.appwidgetEventCalendarDay_list2, calenderDayServer2)
            val openDayIntent2 = Intent(context, CalenderDayProvider::class.java)
            openDayIntent2.setAction("appwidget.calender.day")
            openDayIntent2.data = Uri.parse(openDayIntent2.toUri(Intent.URI_INTENT_SCHEME))
            // Same click route as list1: rows in either list toggle an event through onReceive.
            val list2ClickTemplate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getBroadcast(context, 2, openDayIntent2, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
            } else {
                PendingIntent.getBroadcast(context, 2, openDayIntent2, PendingIntent.FLAG_UPDATE_CURRENT)
            }
            views.setPendingIntentTemplate(
                R.id.appwidgetEventCalendarDay_list2, list2ClickTemplate)

            // The title shows today's month and day, in a Chinese pattern when
            // LanguageUtils.isZh() and "MM-dd " otherwise. getBitmap blanks the title in the
            // bitmap, so only this text shows.
            if (LanguageUtils.isZh()) {
                views.setTextViewText(
                    R.id.appwidgetEventCalendarDay_tvTitle,
                    TimeUtils.getNowString(TimeUtils.getSafeDateFormat("MM月dd日"))
                )
            } else {
                views.setTextViewText(
                    R.id.appwidgetEventCalendarDay_tvTitle,
                    TimeUtils.getNowString(TimeUtils.getSafeDateFormat("MM-dd "))
                )
            }

            //打开MainActivity新增Day事件
            val addDayEvent = Intent(
                context,
                MainActivity::class.java
            )
            addDayEvent.setAction("appwidget.calender.day.start")
            addDayEvent.putExtra(INTENT_EXTRA_TYPE, ADD_DAY_EVENT)
            addDayEvent.setData(Uri.parse(addDayEvent.toUri(Intent.URI_INTENT_SCHEME)))
            views.setOnClickPendingIntent(
                R.id.appwidgetEventCalendarDay_ivAdd,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        context, 3, addDayEvent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    PendingIntent.getActivity(
                        context, 3, addDayEvent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
            )

            //打开MainActivity并跳转到DayView
            val gotoDayViewEvent = Intent(
                context,
                MainActivity::class.java
            )
            gotoDayViewEvent.setAction("appwidget.calender.day.start")
            gotoDayViewEvent.putExtra(GOTO_DAY_VIEW, true)
            gotoDayViewEvent.setData(Uri.parse(gotoDayViewEvent.toUri(Intent.URI_INTENT_SCHEME)))
            views.setOnClickPendingIntent(
                R.id.ll_container,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PendingIntent.getActivity(
                        context, 4,
                        gotoDayViewEvent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    PendingIntent.getActivity(
                        context, 4, gotoDayViewEvent
                        , PendingIntent.FLAG_UPDATE_CURRENT
                    )
                }
            )

            // Pushes the layout first, then tells both lists their data changed so their services
            // reload rows from the database.
            appWidgetManager?.updateAppWidget(appWidgetId, views)
            val instance = AppWidgetManager.getInstance(context)
            instance.notifyAppWidgetViewDataChanged(appWidgetId, R.id.appwidgetEventCalendarDay_list1)
            instance.notifyAppWidgetViewDataChanged(appWidgetId, R.id.appwidgetEventCalendarDay_list2)
        }
    }

    /**
     * Renders a 329×345 dp snapshot of the widget. It inflates the layout, applies the stored
     * style, fills both ListViews with local adapters, and passes the laid-out view to
     * loadBitmapFromViewNoColor with a 14 dp corner radius.
     */
    private fun getBitmap(context: Context): Bitmap {
        val view = LayoutInflater.from(context).inflate(R.layout.appwidget_event_calendar_day, null, false)

        val allDayList = view.findViewById<ListView>(R.id.appwidgetEventCalendarDay_list1)
        val periodList = view.findViewById<ListView>(R.id.appwidgetEventCalendarDay_list2)
        val tvTitle = view.findViewById<TextView>(R.id.appwidgetEventCalendarDay_tvTitle)
        // Default text color, replaced by the style's text color when a style row exists.
        var textColor = R.color.color_23262b.toColor()

        val appWidgetStyle: AppWidgetStyle? = DBOpenHelper.getInstance(context)
            .getAppWidgetStyle("APPWIDGET_CALENDAR_DAY")

        val bgImg = view.findViewById<ImageView>(R.id.appwidgetEventCalendarDay_ivParent)
        if (appWidgetStyle != null) {
            textColor = appWidgetStyle.textColor.toColor()
            tvTitle.setTextColor(textColor)
            var background = appWidgetStyle.background
            // The background string is read in order. A leading '#' means a color. Containing
            // "widgetsmallbackimage" means a mipmap resource looked up by that full name. Anything
            // else is decoded as base64, and a failed decode leaves the image unset. An empty
            // string gives white.
            if (background.isNotEmpty()) {
                if (background.get(0) == '#') {
                    bgImg.setBackgroundColor(background.toColor())
                } else if (background.contains("widgetsmallbackimage")) {
                    bgImg.setBackground(
                        ResourcesCompat.getDrawable(
                            context.resources, context.resources.getIdentifier(
                                appWidgetStyle.background, "mipmap", context.packageName
                            ), null
                        )
                    )
                } else {
                    val base64ToBitmap = background.base64ToBitmap
                    if (base64ToBitmap != null) {
                        bgImg.setImageBitmap(base64ToBitmap)
                    }
                }
            } else {
                bgImg.setBackgroundColor(Color.WHITE)
            }
            // bgAlpha is a percentage, so 60 gives alpha 0.6f. The 1.0f factor makes the division
            // floating point rather than integer.
            bgImg.alpha = 1.0f * appWidgetStyle.bgAlpha / 100
        } else {
            bgImg.setBackgroundColor(Color.WHITE)
        }

        // The last argument passed to the timed-event adapter is 6 when there are no all-day
        // events and 4 otherwise.
        val periodAdapter = AppWidgetCalendarDayAdapter2(
            context, events2, textColor, if (events1.isEmpty()) 6 else 4
        )

        // Uses the same count-to-rows table as onUpdate, but here it is keyed on the adapter's
        // count rather than on min(events2.size, 4).
        val size = periodAdapter.getCount()
        var max = 2
        when (size) {
            3 -> {
                max = 3
            }

            2 -> {
                max = 5
            }

            1 -> {
                max = 6
            }

            0 -> {
                max = 7
            }
        }

        val allDayAdapter = AppWidgetCalendarDayTitleAdapter(context, events1, max, textColor)

        val width = 329f.dp2px
        val height = 345f.dp2px

        // Reserves 40 dp per allowed all-day row. For example, max 5 gives 200 dp. The timed list
        // is sized at 52 dp per adapter row.
        allDayList.setMinimumHeight(40f.dp2px * max)
        periodList.setWidthAndHeight(width, 52f.dp2px * periodAdapter.getCount())

        tvTitle.setText("")

        allDayList.setAdapter(allDayAdapter)
        periodList.setAdapter(periodAdapter)

        // Gives the detached view explicit bounds so it can be drawn without being attached to a
        // window.
        view.layout(0, 0, width, height)
        view.measure(width, height)

        val cornerRadius = 14f.dp2px
        return loadBitmapFromViewNoColor(height, cornerRadius, view)
    }

    companion object {
        const val INTENT_EXTRA_TYPE: String = "CALENDERDAYPROVIDER_INTENT_EXTRA_TYPE"
        const val ADD_DAY_EVENT: String = "CALENDERDAYPROVIDER_ADD_DAY_EVENT"
        const val GOTO_DAY_VIEW: String = "GOTO_DAY_VIEW"


        /**
         * Loads events between TimeUtil's start and end dates and keeps one kind: all-day when
         * isAllDay is true, timed otherwise. The list is then sorted for the widget. Every filter
         * here uses removeIf and runs only on API 24+; below that the list comes back unfiltered.
         */
        fun getEvent(isAllDay: Boolean): MutableList<Event> {
            val startDay = TimeUtil.getStartDate()
            val endDay = TimeUtil.getEndDate()
            var eventPeriod = DBOpenHelper.getInstance().getEventPeriod(startDay, endDay)
            // Unless the "show finished" setting is on, this drops events whose finishWork is not
            // 0, and events of type 1.
            if (!MmkvUtils.appwidgetCalenderDayShowFinish && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                eventPeriod.removeIf({ event: Event -> event.finishWork != 0 || event.type == 1 })
            }

            if (isAllDay) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    eventPeriod.removeIf { event: Event -> !event.allDay }
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    eventPeriod.removeIf { event: Event -> event.allDay }
                }
            }
            sortEventsByAppwidgetDay(eventPeriod)
            return eventPeriod
        }

        /**
         * Computed on every read, so each access hits the database and returns a fresh list.
         * onUpdate reads these several times per widget id.
         */
        val events1: MutableList<Event>
            get() = getEvent(true)

        val events2: MutableList<Event>
            get() = getEvent(false)
    }
}
