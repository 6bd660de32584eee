package com.syronor.qsg.ui.statistical

import android.graphics.Color
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.syronor.qsg.R
import com.syronor.qsg.databinding.FragmentStatisticalHomeBinding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.statistical.data.FinishCatData
import com.syronor.qsg.ui.statistical.mark.FinishEventBarCharMarkView
import com.syronor.qsg.ui.statistical.mark.TomatoBarCharMarkView
import com.syronor.qsg.ui.statistical.mark.TomatoLineCharMarkView
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.chart.PieChartCustomRenderer
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.getSp2px
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.toColor
import java.util.Date
import kotlin.jvm.internal.Ref

class StatisticalFragment2 : BaseFragment() {

    private var dataBinding: FragmentStatisticalHomeBinding? = null


    private var viewModel: StatisticalViewModel? = null

    /**
     * 番茄钟饼图的统计模式，初始值取自本地存储
     */
    private val radioStateLiveData: MutableLiveData<Int> = MutableLiveData(MmkvUtils.getTomatoStatisticalModel())


    /**
     * 默认统计范围
     */
    private var defaultRange = 1

    private fun initPieCharOfFinishCat() {
        dataBinding?.statisticalModel1FinishCatPieChart?.apply {
            // Slice values are shown as percentages of the total, not raw counts.
            setUsePercentValues(true)
            description.isEnabled = false
            isDrawHoleEnabled = true
            setHoleColor(Color.WHITE)
            setDrawCenterText(true)
            setCenterTextSize(12f)
            setCenterTextColor(toColor(R.color.color_23262b))
            isRotationEnabled = false
            isHighlightPerTapEnabled = false
        }
        dataBinding?.statisticalModel1FinishCatRv?.apply {
            // Category items are laid out in two columns.
            layoutManager = GridLayoutManager(context, 2)
            adapter = finishCatAdapter
        }
        setDataOfFinishCat()
    }

    /**
     *
     * 完成事件柱状图
     */

    private fun initBarChartOfFinishEvent() {
        dataBinding?.statisticalModel1FinishEventBarChart?.apply {
            description.isEnabled = false

            //禁止缩放
            setScaleEnabled(false)
            setPinchZoom(false)


            setDrawBarShadow(true)
            setDrawGridBackground(false)
            //设置是否支持拖拽
            isDragEnabled = false
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
            }
            axisLeft.apply {
                setDrawGridLines(false)
            }
            axisRight.isEnabled = false
            //设置 mark
            val markView = FinishEventBarCharMarkView(context, R.layout.item_trend_mark2)
            // The marker needs its chart so it can keep itself inside the chart bounds when drawn.
            markView.chartView = this@apply
            marker = markView


        }
        setDataOfFinishEvent()
    }

    /**
     *
     * 番茄钟线性图
     */

    private fun initLineCharOfTomato() {
        dataBinding?.statisticalModel2TrendLineChar?.apply {
            description.isEnabled = false
            //设置是否支持拖拽
            isDragEnabled = false
            //禁止缩放
            setScaleEnabled(false)
            setPinchZoom(false)
            setDrawBorders(false)

            val tomatoLineMark = TomatoLineCharMarkView(context, R.layout.item_trend_mark3)
            // The marker needs its chart so it can keep itself inside the chart bounds when drawn.
            tomatoLineMark.chartView = this@apply
            marker = tomatoLineMark

            xAxis.apply {
                setDrawLabels(true)
                position = XAxis.XAxisPosition.BOTTOM
                isEnabled = true
            }
            //设置图表边框的颜色。仅在setDrawBorders（）已启用并具有必须调用invalidate（）的效果时才有效。
            setBorderColor(toColor(R.color.color_e1e3e6))
            setDrawBorders(false)
            xAxis.setDrawGridLines(false)
            axisLeft.apply {
                //设置是否在y轴长画一根线
                setDrawAxisLine(true)
                setDrawBorders(false)
                setDrawGridLines(false)
                setDrawZeroLine(true)
                // setXYofLine sets this again and also sets the maximum on every data load.
                axisMinimum = 0f


            }
            //设置图表边框的颜色。仅在setDrawBorders（）已启用并具有必须调用invalidate（）的效果时才有效。
            setBorderColor(toColor(R.color.color_e1e3e6))
            axisRight.isEnabled = false

        }
        setDataOfTomatoLine()
    }


    /**
     * 番茄钟饼状图
     */
    private fun initPieCharOfTomato() {
        dataBinding?.statisticalModel2FinishCatPieChart?.apply {
            setUsePercentValues(true)
            description.isEnabled = false
            isDrawHoleEnabled = true
            setHoleColor(Color.WHITE)
            setDrawCenterText(true)
            setCenterTextSize(12f)
            setCenterTextColor(toColor(R.color.color_23262b))
            isRotationEnabled = false
            isHighlightPerTapEnabled = false
        }

        dataBinding?.statisticalModel2FinishCatRv?.apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = tomatoPieAdapter
        }

        // If no mode has been stored, mode 0 is used.
        setDataOfTomatoPie(radioStateLiveData.value ?: 0)
    }


    /**
     *
     * 番茄钟柱状图
     */

    private fun initBarChartOfTomato() {
        dataBinding?.statisticalModel2FinishEventBarChart?.apply {
            description.isEnabled = false

            //禁止缩放
            setScaleEnabled(false)
            setPinchZoom(false)

            setDrawBarShadow(true)
            setDrawGridBackground(false)
            //设置是否支持拖拽
            isDragEnabled = false
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
            }
            axisLeft.apply {
                setDrawGridLines(false)
            }
            axisRight.isEnabled = false
            //设置 mark
            val markView = TomatoBarCharMarkView(context, R.layout.item_trend_mark2)
            markView.chartView = this@apply
            marker = markView

        }
        setDataOfTomatoBar()
    }


    /**
     * 获取完成事件数据
     */
    private fun setDataOfTrend(nowDate: Date = Date()) {
        // These holders are filled by the task on the IO thread and read only in the completion
        // callback, after the task has finished.
        val set = Ref.ObjectRef<LineData>()
        val sDate = Ref.ObjectRef<Date>()
        // Starts at the current time so the axis formatter still gets a non-null start date if the
        // task never replaces it.
        sDate.element = Date()
        val lineCharCountMax = Ref.IntRef()
        runIoThread(
            SetDataOfTrendTask(
                nowDate,
                this@StatisticalFragment2,
                sDate,
                set,
                lineCharCountMax
            )
        ) {
            // The binding may be gone by the time the IO task returns. The safe call then skips
            // the chart update.
            dataBinding?.statisticalModel1TrendLineChar?.apply {
                setXYofLine(
                    sDate.element,
                    lineCharCountMax.element,
                    this,
                    viewModel?.trendRange?.value ?: defaultRange
                )
                // Old data is cleared before the new data set is assigned so no stale entries
                // remain.
                clear()
                data = set.element
                legend?.isEnabled = false
                invalidate()
            }
        }


    }

    private fun setXYofLine(
        lineCharSDate : Date ,
        lineCharCountMax : Int ,
        lineChart : LineChart ,
        range : Int
    ) {
        lineChart.xAxis?.valueFormatter = XYofLineFormatter(
            lineCharSDate = lineCharSDate ,
            range = range ,
            xAxis = lineChart.xAxis ,
            context = this
        )
        lineChart.axisLeft?.apply {
            axisMinimum = 0f

            // Rounds the y-axis top up to the next multiple of 6 above the largest count, so there
            // is always headroom. For example, 7 gives 7 % 6 = 1, so 5 is added for a top of 12.
            // 12 gives a remainder of 0, so 6 is added for 18. 0 gives 6.
            val max = when (lineCharCountMax % 6) {
                0 -> 6
                else -> 6 - (lineCharCountMax % 6)

            }
            axisMaximum = (lineCharCountMax + max).toFloat()
            //Y轴
            valueFormatter = YAxisFormatter()
        }
        lineChart.invalidate()

    }


    private fun setDataOfFinishCat(nowDat : Date = Date()) {
        val centerTextPosition = Ref.IntRef()
        // The task fills these lists in the background. The callback hands them to the chart and
        // the adapter.
        val values = arrayListOf<PieEntry>()
        val colors = arrayListOf<Int>()
        //事件分类数据列表
        val finishCatData = arrayListOf<FinishCatData>()
        runIoThread(
            SetDataOfFinishCatTask(
                nowDate = nowDat ,
                context = this@StatisticalFragment2 ,
                values = values ,
                colors = colors ,
                finishCatData = finishCatData ,
                centerTextPosition = centerTextPosition
            )
        ) {
            dataBinding?.statisticalModel1FinishCatPieChart?.apply {
                val centerText: CharSequence?
                if (centerTextPosition.element <= 0) {
                    centerText = getAppString(R.string.pie_no_data)
                } else {
                    val textTemp =
                        "${centerTextPosition.element}\n${getAppString(R.string.complete_number)}"
                    val sp = SpannableString(textTemp)
                    // The larger size covers the text from the start up to the completed word. If
                    // that word is not in the text, indexOf returns -1, setSpan throws, and the
                    // text is shown without the larger size.
                    try {
                        val absoluteSizeSpan =
                            AbsoluteSizeSpan(getSp2px(18f))
                        sp.setSpan(
                            absoluteSizeSpan ,
                            0 ,
                            sp.indexOf(
                                getAppString(R.string.msg_completed_wan)
                            ) ,
                            0
                        )
                    } catch (e : Exception) {

                    }

                    centerText = sp
                }

                setCenterText(centerText)
                val pieDataSet: PieDataSet
                // The label is null because the legend is disabled below.
                pieDataSet = PieDataSet(values, null)
                pieDataSet.sliceSpace = 3f
                pieDataSet.yValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                pieDataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
                pieDataSet.isUsingSliceColorAsValueLineColor = true
                pieDataSet.valueTextSize = 10f
                pieDataSet.valueLinePart1Length = 0.4f
                pieDataSet.valueLinePart2Length = 0.4f
                // The custom renderer is rebuilt on every refresh, using this chart's own animator
                // and viewport handler.
                renderer = PieChartCustomRenderer(
                    dataBinding!!.statisticalModel1FinishCatPieChart ,
                    dataBinding!!.statisticalModel1FinishCatPieChart.animator ,
                    dataBinding!!.statisticalModel1FinishCatPieChart.viewPortHandler
                )
                // The extra top and bottom offsets leave room for labels drawn outside the slices.
                extraTopOffset = 12f
                extraBottomOffset = 12f

                pieDataSet.valueFormatter =
                    FinishCatValueFormatter(dataBinding?.statisticalModel1FinishCatPieChart)
                pieDataSet.colors = colors

                val pieData = PieData(pieDataSet)
                data = pieData
                legend?.isEnabled = false
                invalidate()
                // The adapter list is submitted after the chart, from the same task result, so
                // both always show the same categories.
                finishCatAdapter.submitList(finishCatData)
            }


        }

    }

}
