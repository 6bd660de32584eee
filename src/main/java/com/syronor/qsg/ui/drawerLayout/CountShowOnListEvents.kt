/*
 * Counts events in the range stored as userSelectTimeRangeToday that have showOnList true and
 * finishWork 0 and pass the layout's checkShowOverdue. The function suspends while the query runs.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.db.helper.DBEventHelper
import com.syronor.qsg.util.MmkvUtils

internal suspend fun countShowOnListEvents(layout: ScheduleDrawerLayout): Int {
    val userSelectTimeRangeToday = MmkvUtils.userSelectTimeRangeToday

    val scheduleListEvent = DBEventHelper.getEventList(
        userSelectTimeRangeToday, "", "", -1
    ).filter { (it.showOnList == true && it.finishWork == 0 && layout.checkShowOverdue(it)) }
    return scheduleListEvent.toMutableList().size
}
