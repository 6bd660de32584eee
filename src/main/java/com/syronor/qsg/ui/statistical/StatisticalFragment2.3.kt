package com.syronor.qsg.ui.statistical

import android.graphics.Color
import android.text.SpannableString
import android.text.format.DateFormat
import android.text.style.AbsoluteSizeSpan
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.syronor.qsg.databinding.FragmentStatisticalHomeBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.statistical.data.FinishCatData
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.getSp2px
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.chart.PieChartCustomRenderer
import java.text.DecimalFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StatisticalFragment2 : BaseFragment() {

    private var dataBinding: FragmentStatisticalHomeBinding? = null
    private var viewModel: StatisticalViewModel? = null
    private fun setDataOfFinishEvent(date: Date) {
        var barData: BarData? = null // 柱状数据，为null才能清除数据
        var barCharSDate = Date() // 表格起始日期
        // Both lambdas capture barData and barCharSDate, so the second block sees what the first
        // assigned.
        runIoThread({
            // 清除数据
            barData = null
            barCharSDate = Date()

            //设置数据
            val resultList = FinishEventModel().getFinishEventChartData(date.time)

            // 如果resultList为空，则表格数据为空
            var barList: MutableList<BarEntry>? = null
            if (resultList != null && resultList.size > 0) {
                barList = mutableListOf()
                for (index in resultList.indices) {
                    val int = resultList[index]
                    // Null days are skipped, so the x indices can have gaps.
                    if (int != null) {
                        barCharSDate = Date(index * Constants.DAY + date.time)
                        barList.add(BarEntry(index.toFloat(), int * Constants.DAY.toFloat()))
                    }
                }
            }
            // When resultList is empty or null, barList stays null and the chart gets an empty
            // data set instead of stale bars.
            val barDataSet = BarDataSet(barList, null)
            barDataSet.setColor(requireContext().getColorFromAttr(com.syronor.qsg.R.attr.tomatoThemeColor))
            barDataSet.setDrawValues(false)
            barData = BarData(barDataSet)
        }, {
            dataBinding?.statisticalModel1FinishEventBarChart?.apply {
                setXYofFinishEvent(barCharSDate)
                data = barData
                legend?.isEnabled = false
                setFitBars(true)
                invalidate()
            }
        })
    }

    /**
     * lineCharSDate is the date shown at x = 0.
     */
    private fun setXYofFinishEvent(lineCharSDate: Date) {
       // 横坐标
        dataBinding?.statisticalModel1FinishEventBarChart?.xAxis?.apply {
            valueFormatter = object : ValueFormatter() {
                override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                    // The label date is the start date plus value days. With a start of 03/01, the
                    // value 2 gives "03/03".
                    return DateFormat.format(
                        "MM/dd",
                        lineCharSDate.time + (value * Constants.DAY).toLong()
                    ).toString()
                }
            }
        }

        // 纵坐标
        dataBinding?.statisticalModel1FinishEventBarChart?.axisLeft?.apply {
            setDrawZeroLine(true)
            axisMinimum = 0f
            axisMaximum = 1.0000001f // 一个极小值，将最高点值往外推一点
            valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    //18:00
                    val date = Date(value.toLong())
                    val hours = date.hours
                    val minutes = date.minutes
                    // Both parts are padded to two digits, so 9 h 5 min gives "09:05".
                    return if (hours < 10) {
                        if (minutes < 10) {
                            "0" + hours + ":0" + minutes
                        } else {
                            "0" + hours + ":" + minutes
                        }
                    } else {
                        if (minutes < 10) {
                            hours.toString() + ":0" + minutes
                        } else {
                            hours.toString() + ":" + minutes
                        }
                    }
                }
            }
        }
        dataBinding?.statisticalModel1FinishEventBarChart?.invalidate()
    }

    private fun setDataOfTomatoLine(date: Date = Date()) {
        var lineData: LineData? = null // 折线数据，为null才能清除数据
        var lineCharSDate = Date() // 表格起始日期
        var maxCount = 0 // 决定表格右边界

        runIoThread({
            // 清除数据
            lineData = null
            lineCharSDate = Date()
            val first = date.dateToMaxDate().time
            val last = (breakPointManager.getCurrentDate() ?: Date()).time
            // The day count includes both ends. If last - first is 2.5 days, chartNum = 3.
            val chartNum =
                ((last - first).toFloat() / Constants.DAY).toInt() + 1
            lineCharSDate = date
            //遍历多少天
            val tomatoLine = mutableListOf<Entry>()
            //遍历
            var index = 0
            // Returning false stops the walk. The entry is added before the check, so the day that
            // ends the walk is still plotted, and at most chartNum days are visited.
            date.forEach(type = "d", scale = 1) {
                val tomato = TomatoService.getTomatoNum(it, it.dateToMaxDate())
                // The x value is the day's start time in milliseconds stored as a Float. Near
                // 1.7e12 a Float steps by 2^17 = 131072 ms, so times are rounded, but adjacent
                // days 86,400,000 ms apart stay distinct.
                tomatoLine.add(Entry((it.dateToMinDate().time).toFloat(), tomato.toFloat()))
                index++
                it.time < last && index < chartNum
            }
            val lineDataSet = LineDataSet(tomatoLine, null)
            val lineDrawableRed =
                requireContext().getDrawableFromAttr(com.syronor.qsg.R.attr.statisticalModule2ChartRedDrawable)
            val format = requireContext().getString(com.syronor.qsg.R.string.tomato_chart_marker_text)
            lineDataSet.apply {
                lineWidth = 2.5f
                circleRadius = 4f
                valueTextColor = Color.parseColor("#E80000")
                isHighlightEnabled = true
                color = Color.parseColor("#E80000")
                highLightColor = Color.parseColor("#0a84ff")
                setCircleColor(Color.parseColor("#E80000"))
                valueTextSize = 8f
                valueFormatter = object : ValueFormatter() {
                    override fun getFormattedValue(value: Float): String {
                        // Days with zero tomatoes get no value label, which keeps the line free of
                        // "0" markers.
                        return if (value.toInt() != 0) {
                            String.format(format, value.toInt())
                        } else {
                            ""
                        }
                    }
                }
                setDrawCircleHole(false)
                fillDrawable = lineDrawableRed
                setDrawHorizontalHighlightIndicator(true)
                setDrawVerticalHighlightIndicator(false)
                setDrawHighlightIndicators(true)
                setDrawFilled(true)
            }
            val maxValue = tomatoLine.maxByOrNull { it.y.toInt() }?.y?.toInt() ?: 0
            // This rounds the y-axis ceiling. Values 0–5 give 5, 6–10 give 10, and anything higher
            // rounds up to a multiple of ten, so 23 gives 30 and 30 stays 30.
            maxCount = when (maxValue) {
                in 0..5 -> 5
                in 6..10 -> 10
                else -> {
                    (maxValue + 9) / 10 * 10
                }
            }
            lineData = LineData(lineDataSet)
        }, {
            dataBinding?.statisticalModel2TrendLineChar?.let { lineChar ->
                setXYofLine(lineCharSDate, maxCount, lineChar, viewModel?.tomatoLineRange?.value ?: 1)
                // Clearing first drops the old data set before the new one is attached.
                lineChar.clear()
                lineChar.data = lineData
                lineChar.legend?.isEnabled = false
                lineChar.invalidate()
            }
        })
    }

    private fun endRunnable(
        second: Float,
        entries: MutableList<PieEntry>,
        adapterList: MutableList<FinishCatData>,
        colorList: MutableList<Int>
    ) {
        dataBinding?.statisticalModel2FinishCatPieChart?.let { pieChart ->
            pieChart.centerText = if (second.toInt() > 0) {
                val result = if (second < 60) {
                    "${second.toInt()}min"
                } else {
                    val format = DecimalFormat("0.0")
                    format.format(second / 60) + "h"
                }
                // The unit letter marks where the number ends. For "1.5h" indexOf("h") is 3, so
                // the 18sp span covers "1.5". If the letter is missing, indexOf gives -1, setSpan
                // throws, and the catch leaves the text unstyled.
                val pattern = if (second < 60) "m" else "h"
                val str = result + "\n" + getAppString(com.syronor.qsg.R.string.total_len)
                val spannableString = SpannableString(str)
                try {
                    spannableString.setSpan(
                        AbsoluteSizeSpan(18f.getSp2px()),
                        0,
                        spannableString.indexOf(pattern),
                        0
                    )
                } catch (e: Exception) {
                }
                spannableString
            } else {
                getAppString(com.syronor.qsg.R.string.pie_no_data)
            }
            val pieDataSet = PieDataSet(entries, null).apply {
                sliceSpace = 3f
                selectionShift = 5f
                yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                valueTextSize = 10f
                valueLinePart1Length = 0.4f
                valueLinePart2Length = 0.4f
            }
            // A fresh custom renderer is installed on every refresh.
            pieChart.renderer = PieChartCustomRenderer(
                pieChart,
                pieChart.animator,
                pieChart.viewPortHandler
            )
            pieChart.extraTopOffset = 12f
            pieChart.extraBottomOffset = 12f
            pieDataSet.valueFormatter = object : ValueFormatter() {
                override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
                    // The label reads the entry's data back as a number, so every PieEntry must
                    // carry a numeric data object. The builders pass the finish time as both value
                    // and data. Null data turns into "null" and makes toFloat throw.
                    val total = pieEntry?.data.toString().trim().toFloat()
                    // 所有扇区的总时长
                    val sum = pieChart.data.yValueSum
                    return if (total > 0) {
                        val format =
                            if (total.toInt().toFloat() != total) DecimalFormat("0.0") else DecimalFormat("0")
                        val result = if (total < 60) {
                            format.format(total) + pieChart.context.getString(com.syronor.qsg.R.string.min)
                        } else {
                            format.format(total / 60) + pieChart.context.getString(com.syronor.qsg.R.string.hour)
                        }
                        // A whole percentage prints without decimals, so 25.0 gives "25". Other
                        // values print as the raw Float.
                        val part1 = (value / sum * 100).let {
                            if (it.toInt().toFloat() == it) it.toInt() else it
                        }
                        "${pieEntry?.label} $result $part1%"
                    } else if (value.toInt() > 0) {
                        (value / sum * 100).let {
                            if (it.toInt().toFloat() == it) it.toInt() else it
                        }.toString() + "%"
                    } else {
                        ""
                    }
                }

                // The value is truncated before the check, so 0.5 prints nothing.
                override fun getFormattedValue(value: Float): String {
                    val total = value.toInt()
                    return if (total > 0) {
                        val format = DecimalFormat("0")
                        if (total < 60) {
                            format.format(total) + pieChart.context.getString(com.syronor.qsg.R.string.min)
                        } else {
                            format.format(value / 60) + pieChart.context.getString(com.syronor.qsg.R.string.hour)
                        }
                    } else {
                        ""
                    }
                }


            }
            pieDataSet.setColors(colorList)
            pieChart.data = PieData(pieDataSet)
            pieChart.legend?.isEnabled = false
            pieChart.invalidate()
            getTomatoPieAdapter().submitList(adapterList)
        }
    }

    /**
     * Showing 0 groups time by event and 1 groups it by category or module. Other values change
     * nothing.
     */
    private fun setDataOfTomatoPie(showType: Int, date: Date = Date()) {
        when (showType) {
            0 -> {
                // 统计事件
                var second = 0f
                val entries = mutableListOf<PieEntry>()
                val adapterList = mutableListOf<FinishCatData>()
                val colors = mutableListOf<Int>()

                // Queries run in the IO block. endRunnable then runs back on Main, where the chart
                // and adapter are touched.
                MainScope().launch(Dispatchers.Main) {
                    withContext(Dispatchers.IO) {
                        // Always returning true leaves the number of days to forEach itself.
                        date.forEach("d", 1) {
                            val eventId = EventService.getEventIdByDate(it)
                            if (eventId != null) {
                                ItemListService.getItemListSync(null, eventId.toLong())
                                // Only events for which getEventIfDel returns true are counted.
                                if (EventService.getEventIfDel(eventId.toLong())) {
                                    val tempFinishTime = BreakpointService.getFinishEventTime(it)
                                    val oldFinishEvent =
                                        adapterList.find { it.eventId == eventId.toLong() }
                                    second += tempFinishTime
                                    if (oldFinishEvent != null) { // 已存在
                                        oldFinishEvent.finishTime += tempFinishTime
                                    } else {
                                        val event = EventService.getEventById(eventId.toLong())
                                        val catId = event?.catId
                                        val cat = CategoryService.getCatById(catId ?: -1L)
                                        val model =
                                            CustomizeModuleService.getCustomizeModuleById(event?.customModuleId)
                                        var catDrawable = 0
                                        var catColor = 0
                                        val fromType =
                                            SharedUtil.getInstance().getInt("EVENT_BG_FROM")
                                        // Only 0 (category) and 1 (template) set the look. Any
                                        // other value keeps drawable 0 and color 0.
                                        when (fromType) {
                                            0 -> {
                                                //分类
                                                catDrawable =
                                                    cat?.eventBgDrawable ?: com.syronor.qsg.R.drawable.shape_red_circle
                                                catColor = cat?.catColor ?: Color.RED
                                            }

                                            1 -> {
                                                //模板
                                                catDrawable = if (model?.eventBgDrawable == null || model.eventBgDrawable == 0) {
                                                    com.syronor.qsg.R.drawable.shape_red_circle
                                                } else {
                                                    model.eventBgDrawable ?: com.syronor.qsg.R.drawable.shape_red_circle
                                                }
                                                catColor = if (model?.eventBgColor == null || model.eventBgColor == 0) {
                                                    Color.RED
                                                } else {
                                                    model.eventBgColor ?: Color.RED
                                                }
                                            }
                                        }
                                        adapterList.add(
                                            FinishCatData(
                                                eventTitle = event?.title ?: "",
                                                color = catColor,
                                                colorDrawable = catDrawable,
                                                finishTime = tempFinishTime,
                                                eventId = eventId.toLong()
                                            )
                                        )
                                        colors.add(catColor)
                                    }
                                    entries.add(PieEntry(tempFinishTime, tempFinishTime))
                                }
                            }
                            true
                        }

                    }
                    endRunnable(second, entries, adapterList, colors)
                }
            }

            1 -> {
                // 分类
                var second = 0f
                val entries = mutableListOf<PieEntry>()
                val adapterList = mutableListOf<FinishCatData>()
                val colors = mutableListOf<Int>()
                val res = SharedUtil.getInstance().getInt("EVENT_BG_FROM")
                // The setting is read once, so the whole pass uses one source. Any value other
                // than 0 uses the custom module.
                val colorDrawableRes = res == 0
                MainScope().launch(Dispatchers.Main) {
                    withContext(Dispatchers.IO) {

                        date.forEach("d", 1) {
                            val eventId = EventService.getEventIdByDate(it)
                            if (eventId != null) {
                                ItemListService.getItemListSync(null, eventId.toLong())
                                if (EventService.getEventIfDel(eventId.toLong())) {
                                    val event = EventService.getEventById(eventId.toLong())
                                    val catId = event?.catId
                                    val cat = CategoryService.getCatById(catId ?: -1L)
                                    val customizeModuleById =
                                        CustomizeModuleService.getCustomizeModuleById(event?.customModuleId)
                                    // 当前番茄钟花费时间
                                    val tempFinishTime = BreakpointService.getFinishEventTime(it)
                                    // 切换分类显示方式
                                    var catDrawable: Int
                                    var catName: String
                                    var catColor: Int
                                    if (colorDrawableRes) {
                                        catDrawable = cat?.eventBgDrawable ?: 0
                                        catColor = cat?.catColor ?: Color.RED
                                        catName = cat?.catName ?: getAppString(com.syronor.qsg.R.string.to_do)
                                    } else {
                                        catName = customizeModuleById?.name ?: ""
                                        catDrawable = customizeModuleById?.eventBgDrawable ?: 0
                                        catColor = customizeModuleById?.eventBgColor ?: Color.RED
                                    }
                                    // 查找已存在分类
                                    val oldFinishCat =
                                        adapterList.find { it.catName == catName }
                                    second += tempFinishTime
                                    if (oldFinishCat != null) { // 已存在
                                        oldFinishCat.finishTime += tempFinishTime
                                    } else {
                                        adapterList.add(
                                            FinishCatData(
                                                catName = catName,
                                                color = catColor,
                                                colorDrawable = catDrawable,
                                                finishTime = tempFinishTime,
                                                eventId = eventId.toLong()
                                            )
                                        )
                                        colors.add(catColor)
                                    }
                                    entries.add(PieEntry(tempFinishTime, tempFinishTime))
                                }
                            }
                            true
                        }

                    }
                    endRunnable(second, entries, adapterList, colors)
                }
            }
        }

    }

    private fun setDataOfTomatoBar(date: Date = Date()) {
        var barData: BarData? = null
        var maxCount = 0
        runIoThread({
            // 清除数据
            barData = null
            val tempTomatoBarList = mutableListOf<BarEntry>()
            date.forEach("d", 1) {
                val myFinishTomato = WorkSequenceService.getMyFinishTomato(
                    it,
                    it.dateToMaxDate()
                ).toFloat()
                // The x value is the current list size, so bars sit at 0, 1, 2 with no gaps.
                tempTomatoBarList.add(BarEntry(tempTomatoBarList.size.toFloat(), myFinishTomato))
                // This keeps the running maximum of the day counts, truncated to Int.
                maxCount = if (maxCount > myFinishTomato) {
                    maxCount
                } else {
                    myFinishTomato.toInt()
                }
                true
            }
            val tomatoDataSet = BarDataSet(tempTomatoBarList, null)
            tomatoDataSet.color =
                requireContext().getColorFromAttr(com.syronor.qsg.R.attr.tomatoThemeColor)
            tomatoDataSet.setDrawValues(false)
            barData = BarData(tomatoDataSet)
        }, {
            dataBinding?.statisticalModel2FinishEventBarChart?.apply {
                setXYofTomatoBar(maxCount)
                data = barData
                legend?.isEnabled = false
                setFitBars(true)
                invalidate()
            }
        })
    }

}
