package com.syronor.qsg.ui.statistical

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.syronor.qsg.bean.Classification

internal class PieLabelFormatter(pieChart: PieChart?) : PercentFormatter(pieChart) {

    /**
     * Names longer than 6 characters are cut and given "...", e.g. "Homework1" becomes
     * "Homewo...". Entries without a Classification show only the percentage.
     */
    override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
        return if (pieEntry?.data is Classification) {
            val classification = pieEntry.data as Classification
            val substring = classification.name.substring(
                0,
                if (classification.name.length > 6) 6 else classification.name.length
            )
            getFormattedValue(value) + "\n" + substring + if (classification.name.length > substring.length) "..." else ""
        } else {
            getFormattedValue(value)
        }
    }
}
