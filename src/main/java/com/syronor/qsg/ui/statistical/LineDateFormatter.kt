/*
 * Produces x-axis date labels for a line chart whose positions are offsets from lineCharSDate:
 * days for ranges 0–2 and zero-based months for range 3. This is the same layout TrendDataBuilder
 * gives its entries, where index 0 is lineCharSDate. Unlike FinishEventDateFormatter, the range is
 * fixed when the formatter is built, and ranges 0, 1 and 3 force the label count.
 */
package com.syronor.qsg.ui.statistical

import com.blankj.utilcode.util.TimeUtils
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.formatter.ValueFormatter
import com.syronor.qsg.R
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MultyLanguageUtil
import com.syronor.qsg.util.getAppString
import java.util.Calendar
import java.util.Date

class LineDateFormatter(
    private val lineCharSDate: Date,
    private val range: Int,
    private val axis: XAxis,
    private val fragment: StatisticalFragment2
) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // Only whole-number positions are labelled. For example, 3.0 passes (30 % 10 = 0) and 3.5
        // is blanked (35 % 10 = 5).
        if ((10 * value).toInt() % 10 != 0) {
            return ""
        }
        val calendar = Calendar.getInstance()
        calendar.time = lineCharSDate
        calendar.firstDayOfWeek = Calendar.MONDAY
        // Ranges 0 and 2 show the day of month, range 1 the weekday, and range 3 the month number.
        // Today, or the current month under Chinese, gets its own text instead.
        return when (range) {
            0 -> {
                // Passing true makes the axis draw exactly 7 evenly spaced labels, one per point
                // of a seven-day range.
                axis.setLabelCount(7, true)
                // value added as calendar days. For example, 6 gives six days after
                // lineCharSDate.
                calendar.add(Calendar.DAY_OF_MONTH, value.toInt())
                if (TimeUtils.isToday(calendar.time)) {
                    fragment.getAppString(R.string.today)
                } else calendar[Calendar.DAY_OF_MONTH].toString()
            }
            1 -> {
                axis.setLabelCount(7, true)
                calendar.add(Calendar.DAY_OF_MONTH, value.toInt())
                if (TimeUtils.isToday(calendar.time)) {
                    fragment.getAppString(R.string.today)
                } else MultyLanguageUtil.getDayOfWeek(calendar.time)
            }
            2 -> {
                // Range 2 has one point per day of the month, so ten labels are requested without
                // forcing, and the axis chooses where they go.
                axis.setLabelCount(10, false)
                calendar.add(Calendar.DAY_OF_MONTH, value.toInt())
                if (TimeUtils.isToday(calendar.time)) {
                    fragment.getAppString(R.string.today)
                } else calendar[Calendar.DAY_OF_MONTH].toString()
            }
            3 -> {
                axis.setLabelCount(12, true)
                // For example, position 11 sets the month index to 11, labelled "12" plus the
                // month unit.
                calendar[Calendar.MONTH] = value.toInt()
                if (LanguageUtils.isZh() && calendar[Calendar.YEAR] == TimeUtils.getValueByCalendarField(
                        Calendar.YEAR
                    ) && calendar[Calendar.MONTH] == TimeUtils.getValueByCalendarField(Calendar.MONTH)
                    .toInt()
                ) {
                    fragment.getAppString(R.string.this_mouth)
                } else {
                    "${calendar[Calendar.MONTH] + 1}${fragment.getAppString(R.string.msg_simple_unit_month)}"
                }
            }
            else -> ""
        }
    }
}
