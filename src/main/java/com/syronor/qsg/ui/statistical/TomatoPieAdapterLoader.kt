/*
 * Builds pie-chart data of tomato time grouped by event for the day, week, month or year that
 * contains the given date. load picks the range from the fragment's view model, and
 * addFinishCatDate sums minutes per event ID into a map, picks a color for each event and adds
 * every minute to the shared second total. Only after all records are summed does load turn each
 * map entry into a color, a PieEntry and a FinishCatData row, so every share is taken against the
 * final total. The caller owns and reads the three lists and second.
 */
package com.syronor.qsg.ui.statistical

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.github.mikephil.charting.data.PieEntry
import com.syronor.qsg.R
import com.syronor.qsg.ui.statistical.data.FinishCatData
import com.syronor.qsg.ui.statistical.data.MyPair
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.Utils
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope

/**
 * The output lists and second are passed in by reference, so results reach the caller by being
 * appended to them rather than returned.
 */
class TomatoPieAdapterLoader(
    private val date: Date,
    private val fragment: StatisticalFragment2,
    private val colors: MutableList<Int>,
    private val entries: MutableList<PieEntry>,
    private val adapterList: MutableList<FinishCatData>,
    private val second: Ref.FloatRef,
    private val fromCatColor: Boolean,
) {
    fun load(scope: CoroutineScope) {
        val datesMap = mutableMapOf<String, MyPair<String, Float>>()
        val colorMap = mutableMapOf<String, Int>()
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.time = date
        // Clears the time of day so the range starts from midnight of the selected date.
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        // Range: 0 = day, 1 = week, 2 = month, 3 = year
        when (fragment.viewModel?.tomatoPieRange?.value) {
            0 -> {
                val start = TimeUtil.getStartDate(calendar.time)
                val end = TimeUtil.getEndDate(calendar.time)
                addFinishCatDate(scope,datesMap, second, colorMap, fromCatColor, start, end)
            }

            1 -> {
                val start = TimeUtil.getWeekStartDate(calendar.time)
                val end = TimeUtil.getWeekEndDate(calendar.time)
                addFinishCatDate(scope,datesMap, second, colorMap, fromCatColor, start, end)
            }

            2 -> {
                val start = TimeUtil.getMonthStartDate(calendar.time)
                val end = TimeUtil.getMonthEndDate(calendar.time)
                addFinishCatDate(scope,datesMap, second, colorMap, fromCatColor, start, end)
            }

            3 -> {
                val start = TimeUtil.getYearStartDate(calendar.time)
                val end = TimeUtil.getYearEndDate(calendar.time)
                addFinishCatDate(scope,datesMap, second, colorMap, fromCatColor, start, end)
            }
        }
        // Each map entry appends exactly one item to each of colors, entries and adapterList.
        datesMap.forEach {
            // An event with no recorded color, for example because its color lookup threw, falls
            // back to the fragment's theme color.
            val color = colorMap[it.key] ?: fragment.themeColor
            colors.add(color)
            // The MyPair is attached as the slice's data, so a selected slice can be traced back
            // to its title and minutes.
            entries.add(PieEntry(it.value.second, it.value))
            // The share is the event's minutes over the total in second, so 30 of 120 minutes
            // gives 0.25; a total of zero or less gives 0 instead of dividing.
            adapterList.add(
                FinishCatData(
                    color,
                    it.value.first,
                    it.value.second.toInt(),
                    if (second.element <= 0) .0f else it.value.second / second.element
                )
            )
        }
    }

    private fun addFinishCatDate(
        scope: CoroutineScope,
        datesMap: MutableMap<String, MyPair<String, Float>>,
        second: Ref.FloatRef,
        colorMap: MutableMap<String, Int>,
        fromCatColor: Boolean,
        start: Date,
        end: Date,
    ) {
        // A failure in the query or the loop is only logged, and whatever was summed before it is
        // kept.
        try {
            val list = Utils.getRepository().queryTomatoEventRelationBeanByDate(start, end)
            list?.forEach {
                if (it != null && !it.tomatoRecord.eventID.isNullOrEmpty()) {
                    val eventId = if ((it.tomatoRecord.eventID?.length ?: 0) > 10)
                        it.tomatoRecord.eventID else it.tomatoRecord.eventID
                    if (!eventId.isNullOrEmpty()) {
                        // The first record of an event creates its pair with that record's title,
                        // and later records of the same event add to the same pair.
                        val pair = datesMap[eventId] ?: run {
                            MyPair(it.title, .0f).also { pair -> datesMap[eventId] = pair }
                        }
                        // o is divided by 60, so a value of 1500 adds 25 to both the event's pair
                        // and the overall total.
                        val minutes = it.tomatoRecord.o / 60f
                        pair.second += minutes
                        second.element += minutes
                        try {
                            var color = MmkvUtils.getCalendarBgColor(eventId)
                            // A stored color of -1 or 0 counts as unset. It is then replaced by
                            // the category color when fromCatColor is true, otherwise by one of
                            // three colors for importantState 1, 2 or 3, or by a default color.
                            if (color == -1 || color == 0) {
                                color = if (fromCatColor) ColorUtils.string2Int(it.color)
                                else if (it.importantState == 1) ColorUtils.getColor(R.color.color_62cc85)
                                else if (it.importantState == 2) ColorUtils.getColor(R.color.color_f0b858)
                                else if (it.importantState == 3) ColorUtils.getColor(R.color.color_f56868)
                                else ColorUtils.getColor(R.color.color_46a6fa)
                            }
                            // Every record of an event overwrites the event's entry, so the color
                            // from the last record is kept.
                            colorMap[eventId] = color
                        } catch (e: java.lang.Exception) {
                            LogUtils.e(e)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }
}
