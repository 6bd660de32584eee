/*
 * Formats fractions as whole percentages, so 0.25 shows "25%". Values above 1 get an empty label.
 */
package com.syronor.qsg.ui.statistical

import com.github.mikephil.charting.formatter.ValueFormatter
import java.text.DecimalFormat

class FinishEventPercentFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return if (value > 1) {
            ""
        } else DecimalFormat("0%").format(value)
    }
}
