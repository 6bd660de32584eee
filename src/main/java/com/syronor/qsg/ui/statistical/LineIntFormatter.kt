/*
 * Labels whole-number axis values with their integer, so 4.0 shows "4" and 4.5 shows nothing.
 */
package com.syronor.qsg.ui.statistical

import com.github.mikephil.charting.formatter.ValueFormatter

class LineIntFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return if ((10 * value).toInt() % 10 != 0) {
            ""
        } else {
            "${value.toInt()}"
        }
    }
}
