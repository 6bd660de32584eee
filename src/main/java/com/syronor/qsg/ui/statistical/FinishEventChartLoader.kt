/*
 * Builds a bar chart of the share of events finished per bucket: per day over the last seven days,
 * the current week or the current month, or per month over the current year. invoke walks a
 * Calendar through the period and calls addLineCharData for each bucket, which appends one ratio
 * to list. It then wraps the ratios in a BarDataSet and returns the chart data, plus the first
 * bucket's date, through the two ObjectRefs the caller supplies.
 */
package com.syronor.qsg.ui.statistical

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.syronor.qsg.R
import com.syronor.qsg.ui.statistical.data.FinishEventBarChartData
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.toColor
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

internal class FinishEventChartLoader(
    private val date: Date,
    private val fragment: StatisticalFragment2,
    private val barCharSDate: Ref.ObjectRef<Date>,
    private val barData: Ref.ObjectRef<BarData>,
) : () -> Unit {

    override fun invoke() {
        val calendar = Calendar.getInstance()
        // Setting Monday as the first day of the week makes the week branch start on Monday
        // whatever the locale.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.time = date
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val list = mutableListOf<FinishEventBarChartData>()
        // 0: last 7 days, 1: week, 2: month, 3: year
        when (fragment.viewModel?.finishEventRange?.value) {
            0 -> {
                // Days are taken from date backward and inserted at the front, so the list ends up
                // oldest first. The decrement is skipped after the seventh day, so calendar rests
                // on the oldest day. For example, a date on the 10th gives bars for the 4th to the
                // 10th and a start date of the 4th.
                while (list.size < 7) {
                    val endDate = TimeUtil.getEndDate(calendar.time)
                    val startDate = TimeUtil.getStartDate(calendar.time)
                    addLineCharData(fragment, list, startDate, endDate, true)
                    if (list.size < 7) {
                        calendar.timeInMillis = calendar.timeInMillis - 24 * 60 * 60 * 1000
                    }
                }
                barCharSDate.element = calendar.time
            }
            1 -> {
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                barCharSDate.element = calendar.time
                while (list.size < 7) {
                    addLineCharData(
                        fragment,
                        list,
                        TimeUtil.getStartDate(calendar.time),
                        TimeUtil.getEndDate(calendar.time)
                    )
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
            2 -> {
                calendar.set(Calendar.DAY_OF_MONTH, 1)
                barCharSDate.element = calendar.time
                val firstDay = calendar.time
                // The first day's bucket runs from its own midnight to the next midnight. Later
                // days use the day start and end helpers until the calendar rolls to day 1 of the
                // next month, so a 30-day month yields 30 bars.
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                addLineCharData(fragment, list, firstDay, calendar.time)
                while (calendar.get(Calendar.DAY_OF_MONTH) != 1) {
                    val startDate = TimeUtil.getStartDate(calendar.time)
                    val endDate = TimeUtil.getEndDate(calendar.time)
                    addLineCharData(fragment, list, startDate, endDate)
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
            3 -> {
                calendar.set(Calendar.DAY_OF_YEAR, 1)
                barCharSDate.element = calendar.time
                // Twelve passes give one bar per month, starting from January 1.
                for (i in 0..11) {
                    val monthStartDate = TimeUtil.getMonthStartDate(calendar.time)
                    val monthEndDate = TimeUtil.getMonthEndDate(calendar.time)
                    addLineCharData(fragment, list, monthStartDate, monthEndDate)
                    calendar.set(Calendar.MONTH, i + 1)
                }
            }
        }
        val barEntries = mutableListOf<BarEntry>()
        // Each bar's x is its index and its y is the ratio, and the item itself is attached as the
        // entry's data.
        list.forEachIndexed { index, finishEventBarChartData ->
            barEntries.add(BarEntry(index.toFloat(), finishEventBarChartData.data, finishEventBarChartData))
        }
        val barDataSet = BarDataSet(barEntries, null)
        barDataSet.setDrawValues(false)
        barDataSet.setBarShadowColor(R.color.color_f0f2f5.toColor())
        barDataSet.color = fragment.themeColor
        barData.element = BarData(barDataSet)
        // Bars sit one unit apart, so a width of 0.6 leaves a gap of 0.4 between neighbours.
        barData.element?.barWidth = 0.6f
    }

    private fun addLineCharData(
        fragment: StatisticalFragment2,
        list: MutableList<FinishEventBarChartData>,
        startDate: Date,
        endDate: Date,
        addFront: Boolean = false,
    ) {
        var finishEvent = 0
        var event = 0
        DBOpenHelper.getInstance(fragment.context).getEventPeriod(startDate, endDate, false)
            .forEach {
                event++
                if (it.finishWork == 1) {
                    finishEvent++
                }
            }

        when {
            // A period with no events, or with none finished, gives 0 instead of dividing by zero.
            // Otherwise the ratio is finished events over all events, so 3 of 4 gives 0.75.
            finishEvent == 0 || event == 0 -> {
                val item = FinishEventBarChartData(0f)
                if (addFront) list.add(0, item) else list.add(item)
            }
            else -> {
                val item = FinishEventBarChartData(finishEvent / event.toFloat())
                if (addFront) list.add(0, item) else list.add(item)
            }
        }
    }
}
