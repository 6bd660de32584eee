/*
 * Feeds the rows of a calendar-day widget list from CalenderDayProvider.events1. The system gets a
 * factory for each binding intent. The factory reads MAX_COUNT and TEXT_COLOR from that intent
 * once, copies the provider's events into its own list whenever the data set is refreshed, and
 * builds one title row per event. Each row carries its event as an "event" extra in a fill-in
 * intent for clicks.
 */
package com.syronor.qsg.appwidget.server

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.syronor.qsg.R
import com.syronor.qsg.appwidget.provider.CalenderDayProvider
import com.syronor.qsg.bean.Event
import kotlin.math.min

class CalenderDayServer1 : RemoteViewsService() {

    companion object {
        /**
         * Intent extra keys that the widget side must use when binding this service; a missing
         * MAX_COUNT defaults to 0, so no rows are shown.
         */
        const val MAX_COUNT = "MAX_COUNT"
        const val TEXT_COLOR = "TEXT_COLOR"
    }

    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return ListRemoteViewsFactory(applicationContext, intent)
    }

    class ListRemoteViewsFactory(private val context: Context, intent: Intent?) :
        RemoteViewsFactory {
        private val list: MutableList<Event> = ArrayList()
        private var textColor: Int
        private var maxCount: Int = 0

        override fun onCreate() {}

        override fun onDataSetChanged() {
            list.clear()
            list.addAll(CalenderDayProvider.events1)
        }

        override fun onDestroy() {
            list.clear()
        }

        override fun getCount(): Int {
            // With 7 events and MAX_COUNT 5 this reports 5 rows, and the events at positions 5 and
            // 6 are never shown.
            return min(list.size, maxCount)
        }

        override fun getViewAt(position: Int): RemoteViews? {
            var rv: RemoteViews? = null
            if (position in 0 until count) {
                if (!list.isEmpty()) {
                    val event = list[position]
                    rv = RemoteViews(context.packageName, R.layout.item_app_widget_calendar_day_title)
                    val fi = Intent()
                    fi.putExtra("event", event)
                    rv.setOnClickFillInIntent(R.id.itemAppWidgetCalendarDayTitle_parent, fi)
                }
            }
            return rv
        }

        override fun getViewTypeCount(): Int {
            return 1
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun hasStableIds(): Boolean {
            return true
        }

        override fun getLoadingView(): RemoteViews? {
            return null
        }

        init {
            maxCount = intent?.getIntExtra(MAX_COUNT, 0) ?: 0
            textColor = intent?.getIntExtra(TEXT_COLOR, 0) ?: 0
        }
    }
}
