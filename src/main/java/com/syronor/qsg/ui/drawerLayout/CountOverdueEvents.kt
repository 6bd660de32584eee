/*
 * Counts the fetched events that are not type 4, have finishWork 0 and pass the layout's
 * checkShowOverdue.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.db.helper.DBEventHelper

internal suspend fun countOverdueEvents(layout: ScheduleDrawerLayout): Int {
    return DBEventHelper.getEventList(5, "0", "", -1)
        .filter { it.type != 4 && it.finishWork == 0 && layout.checkShowOverdue(it) }.size
}
