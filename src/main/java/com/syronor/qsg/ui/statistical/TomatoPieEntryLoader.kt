/*
 * Builds pie-chart data of tomato time grouped by classification for the day, week, month or year
 * that contains the given date. addFinishCatDate takes per-event totals from DBOpenHelper, adds
 * positive ones to the event's classifyID in a map and to the shared second total. load then looks
 * up each classification and appends a PieEntry, a color and a FinishCatData row for it. If
 * building one classification's items fails, the lists are cut back to their earlier sizes, so the
 * three caller-owned lists stay the same length.
 */
package com.syronor.qsg.ui.statistical

import com.blankj.utilcode.util.StringUtils
import com.github.mikephil.charting.data.PieEntry
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.statistical.data.FinishCatData
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.toColor
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

/**
 * Results are appended to the caller's lists and second, not returned.
 */
class TomatoPieEntryLoader(
    private val date: Date,
    private val fragment: StatisticalFragment2,
    private val entries: MutableList<PieEntry>,
    private val colors: MutableList<Int>,
    private val adapterList: MutableList<FinishCatData>,
    private val second: Ref.FloatRef,
) {
    fun load() {
        val datesMap = mutableMapOf<String, Float>()
        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        // Range: 0 = day, 1 = week, 2 = month, 3 = year
        when (fragment.viewModel?.tomatoPieRange?.value) {
            0 -> {
                val start = TimeUtil.getStartDate(calendar.time)
                val end = TimeUtil.getEndDate(calendar.time)
                addFinishCatDate(second, datesMap, start, end)
            }

            1 -> {
                val start = TimeUtil.getWeekStartDate(calendar.time)
                val end = TimeUtil.getWeekEndDate(calendar.time)
                addFinishCatDate(second, datesMap, start, end)
            }

            2 -> {
                val start = TimeUtil.getMonthStartDate(calendar.time)
                val end = TimeUtil.getMonthEndDate(calendar.time)
                addFinishCatDate(second, datesMap, start, end)
            }

            3 -> {
                val start = TimeUtil.getYearStartDate(calendar.time)
                val end = TimeUtil.getYearEndDate(calendar.time)
                addFinishCatDate(second, datesMap, start, end)
            }
        }
        datesMap.forEach {
            // These sizes are recorded before each classification is handled, so the catch below
            // can remove only the items this pass added.
            val entriesSize = entries.size
            val colorsSize = colors.size
            val adapterSize = adapterList.size
            try {
                // Events with an empty classifyID were summed into the total but get no slice or
                // row.
                if (!StringUtils.isEmpty(it.key)) {

                    val classification =
                        DBOpenHelper.getInstance().getClassficationByID(it.key, 1)
                    entries.add(
                        PieEntry(
                            it.value,
                            classification,
                        )
                    )
                    // Classification "0" takes the current theme color instead of its own stored
                    // color.
                    if (classification.id == "0") {
                        colors.add(ThemeManager.currentThemeColor.toInt())
                        // The share is the classification's time over the full total, so 45 of 180
                        // gives 0.25; a total of zero or less gives 0.
                        adapterList.add(
                            FinishCatData(
                                ThemeManager.currentThemeColor.toInt(),
                                classification.name,
                                it.value.toInt(),
                                if (second.element <= 0) .0f else it.value / second.element
                            )
                        )
                    } else {
                        colors.add(classification.color.toColor())
                        adapterList.add(
                            FinishCatData(
                                classification.color.toColor(),
                                classification.name,
                                it.value.toInt(),
                                if (second.element <= 0) .0f else it.value / second.element
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Removes any entry, color or row already added for this classification, so a
                // failure partway through leaves no item without its partners.
                while (entries.size > entriesSize) entries.removeAt(entries.size - 1)
                while (colors.size > colorsSize) colors.removeAt(colors.size - 1)
                while (adapterList.size > adapterSize) adapterList.removeAt(adapterList.size - 1)
            }
        }
    }

    /**
     * Sums the tomato time of the events in the range per classification ID.
     */
    private fun addFinishCatDate(
        second: Ref.FloatRef,
        datesMap: MutableMap<String, Float>,
        start: Date,
        end: Date,
    ) {
        val map =
            DBOpenHelper.getInstance().getTomatoMap(start, end)
        // Each key of the tomato map is looked up as an event to find its classification.
        for (it in map) {
            val event = DBOpenHelper.getInstance().getEvent(it.key)
            // Values of zero or less add nothing to the total and create no map entry for their
            // classification.
            if (it.value > 0f) {
                second.element += it.value
                // Several events with the same classifyID add up, so 20 and 40 give that
                // classification 60.
                datesMap[event.classifyID] =
                    (datesMap[event.classifyID] ?: .0f) + it.value
            }
        }
    }
}
