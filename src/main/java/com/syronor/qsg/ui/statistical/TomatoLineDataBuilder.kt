/*
 * Builds one line-chart series of per-period totals from the database. It makes one point per day
 * for a trailing seven days, a Monday-first week or a month, or one point per month for a year.
 * invoke picks the span from the fragment's view model, steps a calendar through it, and calls
 * addLineCharData for each period, which stores a TomatoLineCharData and raises maxCount. List
 * order becomes each entry's x index. Outputs go to the caller's Ref holders: lineData, maxCount,
 * and lineCharSDate, which holds the first date of the span.
 */
package com.syronor.qsg.ui.statistical

import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.syronor.qsg.R
import com.syronor.qsg.ui.statistical.data.TomatoLineCharData
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.sp2pxf
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * 构建折线图数据
 */
internal class TomatoLineDataBuilder(
    val date: Date,
    val fragment: StatisticalFragment2,
    val lineCharSDate: Ref.ObjectRef<Date?>,
    val lineData: Ref.ObjectRef<LineData>,
    val maxCount: Ref.IntRef
) : () -> Unit {
    override fun invoke() {
        val calendar = Calendar.getInstance()
        // Unlike the bar builder, this keeps the time of day, so any date stored in lineCharSDate
        // carries the hour and minute of date; each period's bounds come from TimeUtil instead.
        calendar.time = date
        val tomatoLineData = ArrayList<TomatoLineCharData>()

        // With no else branch, a null or unknown code leaves the list empty and lineCharSDate
        // unchanged, which yields an empty data set.
        when (fragment.viewModel?.tomatoLineRange?.value) {
            // 0: the seven days going back from date
            0,
            -> {
                // Each day is inserted at the front (isAdd0), so the list runs from oldest to
                // newest; with date on the 10th, the points are days 4 to 10.
                while (tomatoLineData.size < 7) {
                    val startDate = TimeUtil.getStartDate(calendar.time)
                    val endDate = TimeUtil.getEndDate(calendar.time)
                    addLineCharData(
                        maxCount,
                        tomatoLineData,
                        startDate,
                        endDate,
                        isAdd0 = true
                    )
                    // Not stepping back after the seventh day leaves the calendar on the oldest
                    // day, which then becomes lineCharSDate.
                    if (tomatoLineData.size < 7) calendar.timeInMillis -= TimeUtil.ONE_DAY_MILLS
                }
                lineCharSDate.element = calendar.time
            }
            // 1: the week starting on Monday
            1 -> {
                // firstDayOfWeek is set to Monday here, so the Monday chosen is within the
                // Monday-first week that holds date.
                calendar.firstDayOfWeek = Calendar.MONDAY
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                // lineCharSDate is the Monday, and the seven days are appended in order; adding to
                // DAY_OF_MONTH carries across month ends.
                lineCharSDate.element = calendar.time
                for (i in 0..6) {
                    val startDate = TimeUtil.getStartDate(calendar.time)
                    val endDate = TimeUtil.getEndDate(calendar.time)
                    addLineCharData(
                        maxCount,
                        tomatoLineData,
                        startDate,
                        endDate
                    )
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
            // 2: every day of the month
            2 -> {
                calendar[Calendar.DAY_OF_MONTH] = 1
                lineCharSDate.element = calendar.time
                val startDate = TimeUtil.getStartDate(calendar.time)
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                // The first day's end is taken from startDate because the calendar has already
                // moved to day 2, which the loop handles next. The loop ends on rolling to the 1st
                // of the next month, giving 28 to 31 points.
                val endDate = TimeUtil.getEndDate(startDate)
                addLineCharData(maxCount, tomatoLineData, startDate, endDate)
                while (calendar[Calendar.DAY_OF_MONTH] != 1) {
                    val dayStart = TimeUtil.getStartDate(calendar.time)
                    val dayEnd = TimeUtil.getEndDate(calendar.time)
                    addLineCharData(
                        maxCount,
                        tomatoLineData,
                        dayStart,
                        dayEnd
                    )
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
            // 3: every month of the year
            3 -> {
                // Starting on January 1 keeps the day of month at 1, so each later MONTH set lands
                // on a valid 1st, giving 12 points.
                calendar[Calendar.DAY_OF_YEAR] = 1
                lineCharSDate.element = calendar.time
                for (index in 0..11) {
                    val startDate = TimeUtil.getMonthStartDate(calendar.time)
                    val endDate = TimeUtil.getMonthEndDate(calendar.time)
                    // isMonth is stored in each data object, so later readers can tell month
                    // points from day points.
                    addLineCharData(
                        maxCount,
                        tomatoLineData,
                        startDate,
                        endDate,
                        isMonth = true
                    )
                    calendar.set(Calendar.MONTH, index + 1)
                }
            }
        }

        val entryList: MutableList<Entry> = ArrayList()
        for ((index, data) in tomatoLineData.withIndex()) {
            // x is the list position, not a date, and y is data.second; the whole data object is
            // kept as the entry's payload.
            entryList.add(Entry(index.toFloat(), data.second.toFloat(), data))
        }

        val dataSet = LineDataSet(entryList, null)
        dataSet.setDrawValues(false)
        dataSet.setDrawCircleHole(false)
        // The area under the line is filled with the fade drawable. The highlight line is dashed
        // with 10-long dashes, 5-long gaps and phase 0.
        dataSet.setDrawFilled(true)
        dataSet.color = R.color.color_f56868.toColor()
        dataSet.setCircleColor(R.color.color_f56868.toColor())
        dataSet.formLineWidth = 11f.sp2pxf
        dataSet.fillDrawable = R.drawable.fade_80f56868.toDrawable()
        dataSet.highLightColor = R.color.color_f56868.toColor()
        dataSet.enableDashedHighlightLine(10f, 5f, 0f)
        lineData.element = LineData(dataSet as ILineDataSet)
    }

    private fun addLineCharData(
        maxCount: Ref.IntRef,
        tomatoLineData: ArrayList<TomatoLineCharData>,
        startDate: Date,
        endDate: Date,
        isAdd0: Boolean = false,
        isMonth: Boolean = false
    ) {
        // The database total is divided by 60L with integer division before toInt, so 150 becomes
        // 2 and any value under 60 becomes 0.
        val totalTime = (DBOpenHelper.getInstance()
            .getTomatoTotalTime(startDate, endDate) / 60L)
            .toInt()
        val data = TomatoLineCharData(startDate, totalTime, isMonth)
        // maxCount is never reset here, so it keeps any larger value the caller already put in.
        maxCount.element = max(maxCount.element, totalTime)
        // Prepending is used only by the trailing seven-day range, which walks backward in time;
        // all other ranges append.
        if (isAdd0) {
            tomatoLineData.add(0, data)
        } else {
            tomatoLineData.add(data)
        }
    }
}
