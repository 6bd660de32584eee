/*
 * Handles the index chosen in a delete dialog for a repeating event. Index 0 calls deleteEvent
 * with the second flag false and index 2 calls it with true, and both then reload the view model's
 * events. Index 1 deletes nothing; it moves the repeat rule's finishTime to before this occurrence
 * and saves the rule. Every index, including unmatched ones, ends with a fragment refresh.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.EventRepeat
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.umeng.UMEvents
import java.util.Date

/**
 * [ScheduleFragment2.initAdapterClick]
 */
internal data class DeleteRepeatLambda(
    private val fragment: ScheduleFragment2,
    private val event: Event
) : Function1<Int, Unit> {
    override fun invoke(i: Int) {
        when (i) {
            0 -> {// 仅删除此次
                DBOpenHelper.getInstance(fragment.context)
                    .deleteEvent(event, false, true)
                fragment.context?.let {
                    fragment.viewModel?.updateEvents(it)
                }
                UMEvents.deleteEvent(1, 1)
                UMEvents.deleteEvent(2, 1)
            }
            1 -> {// 重复截止到此次的前一天
                // Parses the repeat rule held in the event's repeatEvent field so that its
                // finishTime can be rewritten.
                val eventRepeat = EventRepeat.getEventRepeat(event.repeatEvent)
                // One day before safeStartDate; getEndDate then
                // gives the end of that earlier day.
                eventRepeat.finishTime = TimeUtil.getEndDate(Date(event.safeStartDate.time - TimeUtil.ONE_DAY_MILLS))
                // The event is reloaded by eventID, so the changed rule is written onto the record
                // read from the database, not onto the item that was passed in.
                val realEvent = DBOpenHelper.getInstance().getEvent(event.eventID)
                realEvent.setRepeatEvent(eventRepeat)
                // This branch saves the rule but does not call updateEvents; only the refresh
                // below follows.
                DBOpenHelper.getInstance().updateEvent(realEvent, true)
                UMEvents.deleteEvent(1, 1)
                UMEvents.deleteEvent(2, 2)
            }
            2 -> {
                DBOpenHelper.getInstance(fragment.context)
                    .deleteEvent(event, true, true)
                fragment.context?.let {
                    fragment.viewModel?.updateEvents(it)
                }
                UMEvents.deleteEvent(1, event.title)
                UMEvents.deleteEvent(1, 1)
                UMEvents.deleteEvent(2, 3)
            }
        }
        // Runs after whichever branch matched, so the fragment redraws for all three choices.
        fragment.refresh()
    }
}
