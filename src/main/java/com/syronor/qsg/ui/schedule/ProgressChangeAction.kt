/*
 * Receives a new progress value for one event, saves it, redraws the row and dotted line, and
 * reloads the view model's events.
 */
package com.syronor.qsg.ui.schedule

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.umeng.UMEvents

class ProgressChangeAction(
    private val event: Event,
    private val adapter: ScheduleTimelineAdapter,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : (Int) -> Unit {

    override fun invoke(pCurValue: Int) {
        event.pCurValue = pCurValue

        // Reaching exactly pMaxValue finishes the event, e.g. 5 of 5; any other value, such as 4
        // of 5, is saved as an ordinary update.
        if (pCurValue == event.pMaxValue) {
            event.finishWork = 1
            DBOpenHelper.getInstance().finishEvent(event, true)
            UMEvents.dealWithEvent(1, 10)
        } else {
            // ut is fetched again by event ID before the update is written.
            event.ut = DBOpenHelper.getInstance().getUtEvent(event.eventID)
            DBOpenHelper.getInstance().updateEvent(event, true)
        }

        adapter.notifyItemChanged(position)
        adapter.updateTopOrBottomDottedLineIfNeed(position)

        val context: Context? = holder.itemView.context
        if (context != null) {
            adapter.mViewModel?.updateEvents(context)
        }

        UMEvents.timelineAction(1, 4)
    }
}
