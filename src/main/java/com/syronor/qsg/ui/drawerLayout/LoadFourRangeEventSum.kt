/*
 * Totals the getEventSum results for the range stored as userSelectTimeRangeFour, with one query
 * per index.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils

internal suspend fun loadFourRangeEventSum(): Int {
    val userSelectTimeRangeFour = MmkvUtils.userSelectTimeRangeFour
    // Sum the event counts of categories 0 to 3
    var sum = 0
    // Each of the four passes makes a separate database call through getInstance.
    for (i in 0 until 4) {
        sum += DBOpenHelper.getInstance()
            .getEventSum("", userSelectTimeRangeFour, i)
    }
    return sum
}
