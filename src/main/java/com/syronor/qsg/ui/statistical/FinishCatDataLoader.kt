/*
 * Counts the finished events in a day, week, month or year around the given date, grouped by
 * classification, and turns those counts into pie-chart entries, colors and list rows. invoke
 * reads the selected range from the fragment's view model, queries the database for that period
 * and tallies finished events through addFinishCatDate into a local map and the shared count. It
 * then builds one entry, color and row per classification. The three output lists and count belong
 * to the caller and are appended to, never cleared.
 */
package com.syronor.qsg.ui.statistical

import com.github.mikephil.charting.data.PieEntry
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.statistical.data.FinishCatData
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.toColor
import java.util.Calendar
import java.util.Date
import kotlin.jvm.internal.Ref

internal class FinishCatDataLoader(
    private val date: Date,
    private val fragment: StatisticalFragment2,
    private val entries: MutableList<PieEntry>,
    private val colors: MutableList<Int>,
    private val adapterList: MutableList<FinishCatData>,
    private val count: Ref.IntRef,
) : () -> Unit {

    override fun invoke() {
        val cats = mutableMapOf<String, Int>()
        // Truncating to midnight makes every range start from the whole day that contains date,
        // whatever its time of day.
        val calendar = Calendar.getInstance().also {
            it.time = date
            it.set(Calendar.HOUR_OF_DAY, 0)
            it.set(Calendar.SECOND, 0)
            it.set(Calendar.MINUTE, 0)
            it.set(Calendar.MILLISECOND, 0)
        }
        // 0: day, 1: week, 2: month, 3: year
        when (fragment.viewModel?.finishCatRange?.value) {
            // A null or unknown range value matches no branch, so cats stays empty and nothing is
            // appended.
            0 -> {
                val startDate = TimeUtil.getStartDate(calendar.time)
                val endDate = TimeUtil.getEndDate(calendar.time)
                val eventPeriod =
                    DBOpenHelper.getInstance(fragment.context).getEventPeriod(startDate, endDate, false)
                addFinishCatDate(count, cats, eventPeriod)
                calendar.timeInMillis = calendar.timeInMillis + 24 * 60 * 60 * 1000
            }
            1 -> {
                val weekStartDate = TimeUtil.getWeekStartDate(calendar.time)
                val weekEndDate = TimeUtil.getWeekEndDate(calendar.time)
                val eventPeriod = DBOpenHelper.getInstance(fragment.context)
                    .getEventPeriod(weekStartDate, weekEndDate, false)
                addFinishCatDate(count, cats, eventPeriod)
            }
            2 -> {
                val monthStartDate = TimeUtil.getMonthStartDate(calendar.time)
                val monthEndDate = TimeUtil.getMonthEndDate(calendar.time)
                val eventPeriod = DBOpenHelper.getInstance(fragment.context)
                    .getEventPeriod(monthStartDate, monthEndDate, false)
                addFinishCatDate(count, cats, eventPeriod)
            }
            3 -> {
                val yearStartDate = TimeUtil.getYearStartDate(calendar.time)
                val yearEndDate = TimeUtil.getYearEndDate(calendar.time)
                val eventPeriod = DBOpenHelper.getInstance(fragment.context)
                    .getEventPeriod(yearStartDate, yearEndDate, false)
                addFinishCatDate(count, cats, eventPeriod)
            }
        }
        // Each share divides by the total finished count, so a classification with 3 finished
        // events out of 4 gets 0.75. cats only gains a key when count is incremented, so if count
        // starts at zero the divisor is above zero whenever this loop runs.
        cats.forEach { (key, value) ->
            val classficationByID =
                DBOpenHelper.getInstance(fragment.context).getClassficationByID(key, 1)
            val entry = value.toFloat()
            entries.add(PieEntry(entry, classficationByID))
            // Classification "0" uses the current theme color instead of a stored color. The same
            // color goes to both the chart and the row, so the two stay matched.
            if (classficationByID.id == "0") {
                colors.add(ThemeManager.currentThemeColor.toInt())
                adapterList.add(
                    FinishCatData(
                        ThemeManager.currentThemeColor.toInt(),
                        classficationByID.name,
                        value,
                        entry / count.element
                    )
                )
            } else {
                colors.add(classficationByID.color.toColor())
                adapterList.add(
                    FinishCatData(
                        classficationByID.color.toColor(),
                        classficationByID.name,
                        value,
                        entry / count.element
                    )
                )
            }
        }
    }

    /**
     * Unfinished events are skipped entirely. counts is only incremented, never reset, so a caller
     * that reuses it must zero it first.
     */
    private fun addFinishCatDate(
        counts: Ref.IntRef,
        cats: MutableMap<String, Int>,
        list: MutableList<Event>,
    ) {
        for (event in list) {
            if (event.finishWork == 1) {
                counts.element++
                cats[event.classifyID] = (cats[event.classifyID] ?: 0) + 1
            }
        }
    }
}
