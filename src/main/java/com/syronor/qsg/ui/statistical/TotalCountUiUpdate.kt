/*
 * Writes a total count and a second total into two text views of the statistics home binding. A
 * null count shows as the text "null".
 */
package com.syronor.qsg.ui.statistical

import com.syronor.qsg.databinding.FragmentStatisticalHomeBinding

internal class TotalCountUiUpdate(
    private val binding: FragmentStatisticalHomeBinding,
    private val totalCount: Int?,
    private val totalSecond: Int,
) : () -> Unit {

    override fun invoke() {
        binding.statisticalModel2AllFinishTvCount.text = totalCount.toString()
        binding.statisticalModel2AllFinishTvCount2.text = totalSecond.toString()
    }
}
