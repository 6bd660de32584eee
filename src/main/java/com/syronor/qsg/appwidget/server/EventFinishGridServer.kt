/*
 * Feeds a grid widget from EventFinishGridProvider.mData and shows at most six events. Each
 * refresh replaces the factory's list with the provider's current entries, so the cells read a
 * snapshot that stays fixed until the next refresh. Each cell is built from
 * item_appwidget_event_finish_grid and carries its event as an "event" extra for clicks.
 */
package com.syronor.qsg.appwidget.server

import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.syronor.qsg.R
import com.syronor.qsg.appwidget.provider.EventFinishGridProvider
import com.syronor.qsg.bean.Event
import kotlin.math.min

class EventFinishGridServer : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {

        return ListRemoteViewsFactory(applicationContext, intent)
    }

    class ListRemoteViewsFactory(private val context: Context, intent: Intent?) :
        RemoteViewsFactory {

        private val list: MutableList<Event> = ArrayList()

        override fun onCreate() {
        }

        /**
         * The system calls this before rows are requested and after the widget's data is marked
         * changed; clearing first keeps events from piling up across refreshes.
         */
        override fun onDataSetChanged() {
            list.clear()
            list.addAll(EventFinishGridProvider.mData)
        }

        override fun onDestroy() {
            list.clear()
        }

        override fun getCount(): Int {
            return min(list.size, 6)
        }

        override fun getViewAt(position: Int): RemoteViews? {

            // Positions outside 0 until count, such as 6 or more, yield null.
            if (position in 0 until count && !list.isEmpty()) {
                val remoteViews = RemoteViews(context.packageName, R.layout.item_appwidget_event_finish_grid)
                val intent = Intent()
                intent.putExtra("event", list[position])
                remoteViews.setOnClickFillInIntent(R.id.rl_container,intent)
                return remoteViews
            }

            return null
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

    }
}
