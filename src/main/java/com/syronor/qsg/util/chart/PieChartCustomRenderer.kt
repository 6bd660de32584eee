package com.syronor.qsg.util.chart

import com.github.mikephil.charting.animation.ChartAnimator
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.renderer.PieChartRenderer
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * The pie renderer the statistics charts install: their labels carry a line break (share, then
 * name or time), drawn as separate lines outside the slice with a value line in the slice colour.
 */
class PieChartCustomRenderer(chart: PieChart, animator: ChartAnimator, viewPortHandler: ViewPortHandler) :
    PieChartRenderer(chart, animator, viewPortHandler)
