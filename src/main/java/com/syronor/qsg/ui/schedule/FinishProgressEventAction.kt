/*
 * Finishes a progress-type event by saving it as done, redrawing its row and dotted line in place,
 * reloading the view model's events and reporting an analytics event.
 */
package com.syronor.qsg.ui.schedule

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.umeng.UMEvents

class FinishProgressEventAction(
    private val event: Event,
    private val adapter: ScheduleTimelineAdapter,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : () -> Unit {

    override fun invoke() {
        event.finishWork = 1
        DBOpenHelper.getInstance().finishEvent(event, true)

        // Unlike FinishEventAction, the row is always redrawn in place, whatever the
        // finished-event visibility setting.
        adapter.notifyItemChanged(position)
        adapter.updateTopOrBottomDottedLineIfNeed(position)

        val context: Context? = holder.itemView.context
        if (context != null) {
            adapter.mViewModel?.updateEvents(context)
        }

        UMEvents.dealWithEvent(1, 10)
    }
}
