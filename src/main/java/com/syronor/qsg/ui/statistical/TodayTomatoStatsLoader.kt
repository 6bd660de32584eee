/*
 * Loads today's tomato count and total time from the database and posts them to the fragment's
 * binding on the UI thread. It does nothing if the binding is already null.
 */
package com.syronor.qsg.ui.statistical

import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.runUIThread
import java.util.Date

internal class TodayTomatoStatsLoader(
    private val fragment: StatisticalFragment2,
) : () -> Unit {

    override fun invoke() {
        val binding = fragment.dataBinding ?: return
        val date = Date()
        val tomatoCount = DBOpenHelper.getInstance(fragment.context).getTomatoCount(date)
        // Integer division truncates, so a total of 150 gives 2.
        val h = DBOpenHelper.getInstance().getTomatoTotalTime(date) / 60
        runUIThread(TodayStatsText(binding, tomatoCount, h))
    }
}
