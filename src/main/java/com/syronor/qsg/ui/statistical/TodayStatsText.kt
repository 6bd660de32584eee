/*
 * Writes the count and seconds values fixed at construction into two labels. The seconds value
 * appears as a raw number, not as a formatted time.
 */
package com.syronor.qsg.ui.statistical

import com.syronor.qsg.databinding.FragmentStatisticalHomeBinding

class TodayStatsText(
    val binding: FragmentStatisticalHomeBinding,
    val todayCount: Int,
    val todaySecond: Long,
) : Function0<Unit> {
    override fun invoke() {
        binding.statisticalModel2TodayFinishTvCount.text = todayCount.toString()
        binding.statisticalModel2TodayFinishTvCount2.text = todaySecond.toString()
    }

}
