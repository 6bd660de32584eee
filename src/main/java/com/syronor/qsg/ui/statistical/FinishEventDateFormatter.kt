/*
 * Turns the finished-events chart's x positions into date labels, counting each position from
 * lineCharSDate. The range is read from the fragment's view model on every call, so a range change
 * takes effect without a new formatter. Each call also resets the axis label count for that range.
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

class FinishEventDateFormatter(
    private val lineCharSDate: Date,
    private val fragment: StatisticalFragment2,
    private val axis: XAxis
) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        // Fractional positions get no label: 2.5 gives 25 % 10 = 5, so the label is empty, while
        // 2.0 gives 20 % 10 = 0.
        if ((10 * value).toInt() % 10 != 0) {
            return ""
        }
        val calendar = Calendar.getInstance()
        calendar.time = lineCharSDate
        calendar.firstDayOfWeek = Calendar.MONDAY
        // A null view model, a null range, or a value outside 0..3 yields an empty label.
        return when (fragment.viewModel?.finishEventRange?.value) {
            0 -> {
                axis.setLabelCount(7, false)
                // value days added as calendar days. For example, 3 gives three days after
                // lineCharSDate.
                calendar.add(Calendar.DAY_OF_MONTH, value.toInt())
                if (TimeUtils.isToday(calendar.time)) {
                    fragment.getAppString(R.string.today)
                } else calendar[Calendar.DAY_OF_MONTH].toString()
            }
            // Range 1 shows the weekday name of the offset day instead of its day of month.
            1 -> {
                axis.setLabelCount(7, false)
                calendar.add(Calendar.DAY_OF_MONTH, value.toInt())
                if (TimeUtils.isToday(calendar.time)) {
                    fragment.getAppString(R.string.today)
                } else MultyLanguageUtil.getDayOfWeek(calendar.time)
            }
            2 -> {
                axis.setLabelCount(10, false)
                calendar.add(Calendar.DAY_OF_MONTH, value.toInt())
                if (TimeUtils.isToday(calendar.time)) {
                    fragment.getAppString(R.string.today)
                } else calendar[Calendar.DAY_OF_MONTH].toString()
            }
            3 -> {
                axis.setLabelCount(12, false)
                // Range 3 reads the position as a zero-based month in lineCharSDate's year. For
                // example, 4 gives month index 4 and the label "5" followed by the month unit.
                calendar[Calendar.MONTH] = value.toInt()
                // The this-month text is used only under Chinese, so in other languages the
                // current month also gets a number.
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
