/*
 * Totals tomato records by hour of day across a chosen span of days or months, and turns the 24
 * totals into one bar data set. invoke reads the range code from the fragment's view model and
 * walks a calendar through each day or month of that span. For each period it calls
 * addLineCharData, which queries the database and adds into the shared hour map. Results leave
 * through the caller's Ref holders: barData gets the new BarData and maxCount is raised to the
 * largest hour total, so the caller reads both after invoke returns.
 */
package com.syronor.qsg.ui.statistical

import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.TimeUtil
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * 构建柱状图数据
 */
internal class TomatoBarDataBuilder(
    val date: Date, val fragment: StatisticalFragment2,
    val maxCount: Ref.IntRef,
    val barData: Ref.ObjectRef<BarData>
) : () -> Unit {
    override fun invoke() {
        val calendar = Calendar.getInstance()
        // With Monday as the first day of the week, setting DAY_OF_WEEK in case 1 picks the Monday
        // on or before date; for example, a Sunday moves back six days.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.time = date
        // Clearing the time of day makes each one-day step land on the next midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        // The map is prefilled with hours 0 to 23 in insertion order, so the chart always gets 24
        // bars in hour order, with zero for hours that have no records.
        val hoursData = LinkedHashMap<Int, Int>()
        for (index in 0..23) {
            hoursData[index] = 0
        }
        // A null view model, a null value or any code outside 0 to 3 falls to else, which leaves
        // all 24 hours at zero.
        when (fragment.viewModel?.tomatoBarRange?.value) {
            // 1: the week starting on Monday
            1,
            -> {
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                for (index in 0..6) {
                    val startDate = TimeUtil.getStartDate(calendar.time)
                    val endDate = TimeUtil.getEndDate(calendar.time)
                    addLineCharData(hoursData, startDate, endDate)
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
            // 0: the seven days going back from date
            0,
            -> {
                for (index in 0..6) {
                    val startDate = TimeUtil.getStartDate(calendar.time)
                    val endDate = TimeUtil.getEndDate(calendar.time)
                    addLineCharData(hoursData, startDate, endDate)
                    calendar.timeInMillis -= TimeUtil.ONE_DAY_MILLS
                }
            }
            // 2: every day of the month
            2,
            -> {
                // Day 1 is queried here as the span from its midnight to the next midnight. The
                // do-while then starts on day 2 and stops when adding a day rolls over to the 1st
                // of the next month, so a 30-day month makes 30 queries.
                calendar[Calendar.DAY_OF_MONTH] = 1
                val startDate = calendar.time
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                val endDate = calendar.time
                addLineCharData(hoursData, startDate, endDate)
                do {
                    val dayStart = TimeUtil.getStartDate(calendar.time)
                    val dayEnd = TimeUtil.getEndDate(calendar.time)
                    addLineCharData(hoursData, dayStart, dayEnd)
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                } while (calendar[Calendar.DAY_OF_MONTH] != 1)
            }
            // 3: every month of the year
            3,
            -> {
                // Starting on January 1 keeps the day of month at 1, so setting MONTH later never
                // overflows a short month. The last pass sets MONTH to 12, which only moves the
                // calendar past the year after the final query.
                calendar[Calendar.DAY_OF_YEAR] = 1
                for (index in 0..11) {
                    val startDate = TimeUtil.getMonthStartDate(calendar.time)
                    val endDate = TimeUtil.getMonthEndDate(calendar.time)
                    addLineCharData(hoursData, startDate, endDate)
                    calendar.set(Calendar.MONTH, index + 1)
                }
            }

            else -> {}
        }

        val entryList = ArrayList<BarEntry>()
        for ((hour, count) in hoursData) {
            val entry = BarEntry(hour.toFloat(), count.toFloat())
            entryList.add(entry)
            // maxCount is never reset here, so it keeps any larger value the caller already put
            // in.
            maxCount.element = max(maxCount.element, count)
        }
        val dataSet = BarDataSet(entryList,null)
        dataSet.setDrawValues(false)
        dataSet.color = fragment.themeColor
        barData.element = BarData(dataSet as IBarDataSet)
    }

    private fun addLineCharData(
        hoursData: LinkedHashMap<Int, Int>, startDate: Date, endDate: Date
    ) {
        val tomatoList =
            DBOpenHelper.getInstance().getTomatoList(startDate, endDate)
        // Records that are null, have no timeInterval, or have o of zero or less are skipped.
        for (record in tomatoList) {
            if (record != null && record.timeInterval != null) {
                if (record.o > 0) {
                    val recordCalendar = Calendar.getInstance()
                    recordCalendar.time = record.timeInterval
                    // The hour is taken from timeInterval in the default time zone of
                    // Calendar.getInstance, and it always falls in 0 to 23.
                    val hour = recordCalendar[Calendar.HOUR_OF_DAY]
                    if (hoursData[hour] == null) hoursData.put(hour, 0)
                    // o / 60 is integer division: 150 adds 2, and any value under 60 adds nothing.
                    hoursData[hour] = hoursData[hour]!! + (record.o / 60)
                }
            }
        }
    }
}
