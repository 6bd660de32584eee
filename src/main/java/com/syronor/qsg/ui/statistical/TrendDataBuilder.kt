/*
 * Builds the trend line chart's data by counting stored events per day or per month around date,
 * for the range held in the view model. invoke fills a list of per-period counts, turns it into
 * finished and total point series indexed from 0, and returns its results through the three Ref
 * holders: the date of index 0, the LineData, and the largest total. Callers read these after
 * invoke returns. When the range is null or outside 0..3, the list stays empty and lineCharSDate
 * keeps its old value.
 */
package com.syronor.qsg.ui.statistical

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.syronor.qsg.R
import com.syronor.qsg.ui.statistical.data.TrendLineCharData
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.sp2pxf
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import kotlin.jvm.internal.Ref
import java.util.Calendar
import java.util.Date

class TrendDataBuilder(
    private val date: Date,
    private val fragment: StatisticalFragment2,
    private val lineCharSDate: Ref.ObjectRef<Date>,
    private val lineData: Ref.ObjectRef<LineData>,
    private val maxCount: Ref.IntRef,
) : () -> Unit {
    companion object {
        /**
         * Counts events stored between startDate and endDate, counting finishWork == 1 as
         * finished, and adds one TrendLineCharData to the list, at the front when addFirst is set.
         * maxCount is only ever raised here, so it keeps any larger value it held before invoke.
         */
        private fun addLineCharData(
            fragment: StatisticalFragment2,
            maxCount: Ref.IntRef,
            trendLineCharDataList: MutableList<TrendLineCharData>,
            startDate: Date,
            endDate: Date,
            addFirst: Boolean = false,
            isMonth: Boolean = false
        ) {
            var total = 0
            var finish = 0
            DBOpenHelper.getInstance(fragment.context).getEventPeriod(startDate, endDate, false)
                .forEach {
                    total++
                    if (it.finishWork == 1) finish++
                }
            val trendLineCharData = TrendLineCharData(startDate, total, finish, isMonth)
            maxCount.element = Math.max(maxCount.element, total)
            if (addFirst) {
                trendLineCharDataList.add(0, trendLineCharData)
            } else {
                trendLineCharDataList.add(trendLineCharData)
            }
        }
    }

    override fun invoke() {
        // 初始化折线图数据
        val calendar = Calendar.getInstance().apply { time = date }
        val trendLineCharDataList = mutableListOf<TrendLineCharData>()
        when (fragment.viewModel?.trendRange?.value) {
            0 -> {
                // Range 0 walks backwards from date and inserts each day at the front, so the list
                // ends in chronological order. For example, a Wednesday date gives the previous
                // Thursday at index 0 and that Wednesday at index 6.
                while (trendLineCharDataList.size < 7) {
                    addLineCharData(
                        fragment,
                        maxCount,
                        trendLineCharDataList,
                        TimeUtil.getStartDate(calendar.time),
                        TimeUtil.getEndDate(calendar.time),
                        true
                    )
                    // 只有还需要数据时才往前退一天，使起始日期对应第一项
                    if (trendLineCharDataList.size < 7) {
                        calendar.timeInMillis -= 24 * 60 * 60 * 1000
                    }
                }
                lineCharSDate.element = calendar.time
            }
            1 -> {
                // 设置为所在周的星期一
                calendar.firstDayOfWeek = Calendar.MONDAY
                calendar.set(
                    Calendar.DAY_OF_WEEK,
                    Calendar.MONDAY
                ) //Calendar.DAY_OF_WEEK：一周中的某一天
                // The start date is recorded before the loop because the loop moves calendar
                // forward past the week.
                lineCharSDate.element = calendar.time
                while (trendLineCharDataList.size < 7) {
                    addLineCharData(
                        fragment,
                        maxCount,
                        trendLineCharDataList,
                        TimeUtil.getStartDate(calendar.time),
                        TimeUtil.getEndDate(calendar.time)
                    )
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
            2 -> {
                //设置为当月1号
                calendar[Calendar.DATE] = 1
                // Day 1 uses the whole day from its start to its end. The loop below
                // then covers day 2 onward.
                lineCharSDate.element = calendar.time
                val start = TimeUtil.getStartDate(calendar.time)
                calendar.add(Calendar.DAY_OF_MONTH, 1)
                // end is derived from start rather than from calendar, because calendar has
                // already moved to day 2.
                val end = TimeUtil.getEndDate(start)
                addLineCharData(fragment, maxCount, trendLineCharDataList, start, end)
                // The loop stops when adding a day wraps to the 1st of the next month. For
                // example, a 30-day month yields 30 entries: day 1 above plus days 2 to 30.
                while (calendar[Calendar.DATE] != 1) {
                    addLineCharData(
                        fragment,
                        maxCount,
                        trendLineCharDataList,
                        TimeUtil.getStartDate(calendar.time),
                        TimeUtil.getEndDate(calendar.time)
                    )
                    calendar.add(Calendar.DAY_OF_MONTH, 1)
                }
            }
            3 -> {
                // 设置到1月1日
                calendar[Calendar.DAY_OF_YEAR] = 1
                lineCharSDate.element = calendar.time
                var i = 0
                while (i < 12) {
                    addLineCharData(
                        fragment,
                        maxCount,
                        trendLineCharDataList,
                        TimeUtil.getMonthStartDate(calendar.time),
                        TimeUtil.getMonthEndDate(calendar.time),
                        isMonth = true
                    )
                    // Entry i covers month i (0 = January), the same zero-based month the date
                    // formatters set from a position.
                    calendar[Calendar.MONTH] = ++i
                }
            }
        }
        // Each point's x is its list index and carries its TrendLineCharData as entry data. The
        // finished and total series share indexes, so both lines line up per period.
        val finishEntryList = mutableListOf<Entry>()
        trendLineCharDataList.forEachIndexed { i, data ->
            finishEntryList.add(Entry(i.toFloat(), data.finish.toFloat(), data))
        }
        val totalEntryList = mutableListOf<Entry>()
        trendLineCharDataList.forEachIndexed { i, data ->
            totalEntryList.add(Entry(i.toFloat(), data.total.toFloat(), data))
        }
        // The finished series uses the fragment's theme color, with a top-to-bottom gradient fill
        // from a translucent theme color down to transparent.
        val lineDataSetFinish = LineDataSet(finishEntryList, "trendFinish").apply {
            setDrawValues(false)
            setDrawCircleHole(false)
            setDrawFilled(true)
            setColor(fragment.themeColor)
            setCircleColor(fragment.themeColor)
            setFormLineWidth(11F.sp2pxf)
            setFillDrawable(GradientDrawable().apply {
                gradientType = GradientDrawable.LINEAR_GRADIENT
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
                colors = mutableListOf(fragment.themeColor.setAlpha(0.8F), Color.TRANSPARENT)
                    .toIntArray()
            })
            highLightColor = fragment.themeColor
            enableDashedHighlightLine(10f, 5f, 0f)
        }
        // The total series uses a fixed color and a dashed line, which sets it apart from the
        // solid finished line.
        val lineDataSetTotal = LineDataSet(totalEntryList, "trendTotal").apply {
            setDrawValues(false)
            setDrawCircleHole(false)
            setDrawFilled(true)
            setColor(R.color.color_f0b858.toColor())
            setCircleColor(R.color.color_f0b858.toColor())
            setFormLineWidth(11F.sp2pxf)
            setFillDrawable(R.drawable.fade_80f0b858.toDrawable())
            enableDashedLine(10f, 5f, 0f)
            highLightColor = R.color.color_f0b858.toColor()
            enableDashedHighlightLine(10f, 5f, 0f)
        }
        lineData.element = LineData(lineDataSetTotal, lineDataSetFinish)
    }
}
