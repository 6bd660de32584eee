/*
 * Feeds a finished-events list widget, capped at four rows, with data looked up by widget
 * instance. The factory takes the widget ID from the binding intent's EXTRA_APPWIDGET_ID. On each
 * data-set change it passes that ID to EventFinishListProvider2.getMData and copies the result
 * into its own list. Rows use item_appwidget_event_finish_list and carry their event under "event"
 * for clicks.
 */
package com.syronor.qsg.appwidget.server

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.syronor.qsg.R
import com.syronor.qsg.appwidget.provider.EventFinishListProvider2
import com.syronor.qsg.bean.Event
import kotlin.math.min

class FinishListServer : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return ListRemoteViewsFactory(applicationContext, intent)
    }

    class ListRemoteViewsFactory(private val context: Context, intent: Intent?) :
        RemoteViewsFactory {

        private val list = mutableListOf<Event>()
        /**
         * This is read once at construction; without the extra the ID is 0, and that is what the
         * provider lookup receives.
         */
        private val appWidgetId = intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0) ?: 0

        override fun onCreate() {}

        override fun onDataSetChanged() {
            list.clear()
            list.addAll(EventFinishListProvider2.getMData(appWidgetId))
        }

        override fun onDestroy() {
            list.clear()
        }

        /**
         * Three events give three rows, and ten give four.
         */
        override fun getCount(): Int {
            return min(list.size, 4)
        }

        override fun getViewAt(position: Int): RemoteViews? {
            if (position in 0 until count && !list.isEmpty()) {
                val remoteViews = RemoteViews(context.packageName, R.layout.item_appwidget_event_finish_list)
                val intent = Intent().apply {
                    putExtra("event", list[position])
                }
                remoteViews.setOnClickFillInIntent(R.id.ll_finish_list_item_container,intent)
                return remoteViews
            }
            return null
        }

        override fun getViewTypeCount(): Int = 1

        override fun getItemId(position: Int): Long = position.toLong()

        override fun hasStableIds(): Boolean = true

        override fun getLoadingView(): RemoteViews? = null

    }
}
