/*
 * Marks one timeline event finished, stores it through DBOpenHelper and refreshes the list; being
 * a () -> Unit, it can be passed wherever a no-argument callback is expected.
 */
package com.syronor.qsg.ui.schedule

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils

class FinishEventAction(
    private val event: Event,
    private val adapter: ScheduleTimelineAdapter,
    private val position: Int,
    private val holder: RecyclerView.ViewHolder
) : () -> Unit {

    override fun invoke() {
        event.finishWork = 1
        DBOpenHelper.getInstance().finishEvent(event, true)

        // If finished events are hidden, the listener refreshes the whole list; otherwise only
        // this row and its dotted line are redrawn.
        if (!MmkvUtils.isShowFinishEvent) {
            adapter.mListener?.refreshData()
        } else {
            adapter.notifyItemChanged(position)
            adapter.updateTopOrBottomDottedLineIfNeed(position)
        }

        val context: Context? = holder.itemView.context
        if (context != null) {
            adapter.mViewModel?.updateEvents(context)
        }
    }
}
