/*
 * Reads the all-time tomato totals, a count and a time value, and posts them to the UI thread
 * through TotalCountUiUpdate unless the binding is gone.
 */
package com.syronor.qsg.ui.statistical

import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.runUIThread

internal class TotalTomatoStatsLoader(
    private val fragment: StatisticalFragment2,
) : () -> Unit {

    override fun invoke() {
        val binding = fragment.dataBinding ?: return
        val tomatoTotal = DBOpenHelper.getInstance(fragment.context).tomatoTotal
        val count = tomatoTotal.first
        // toInt drops any fraction before the division by 60, and the integer division then
        // truncates again.
        val h = tomatoTotal.second.toInt() / 60
        runUIThread(TotalCountUiUpdate(binding, count, h))
    }
}
