/*
 * Applies a new progress value to the event at a list position and saves it. It then redraws that
 * row, refreshes the fragment, and reloads the view model's events when a context exists.
 */
package com.syronor.qsg.ui.schedule

import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.umeng.UMEvents

internal data class ItemClickProgressLambda(
    private val event: Event,
    private val fragment: ScheduleFragment2,
    private val position: Int
) : Function1<Int, Unit> {
    override fun invoke(pCurValue: Int) {
        event.pCurValue = pCurValue
        // Only exactly pMaxValue finishes the event: 5 of 5 is saved through finishEvent. 3 of 5,
        // or any value above the maximum, takes the plain update path.
        if (pCurValue == event.pMaxValue) {
            event.finishWork = 1
            DBOpenHelper.getInstance().finishEvent(event, true)
            UMEvents.dealWithEvent(1, 10)
        } else {
            // ut is read again from the database by eventID before updateEvent saves the new
            // progress.
            val utEventID = DBOpenHelper.getInstance().getUtEvent(event.eventID)
            event.ut = utEventID
            DBOpenHelper.getInstance().updateEvent(event, true)
        }
        fragment.adapter.notifyItemChanged(position)
        fragment.refresh()
        fragment.context?.let {
            fragment.viewModel?.updateEvents(it)
        }
    }
}
