/*
 * Builds each slice label from the data object attached to its PieEntry: the inherited percentage
 * text on one line and a shortened name on the next. Classification names, plain strings and
 * String first values of a MyPair are treated the same way. Any other data, a null entry, or a
 * MyPair whose first value is not a String gives the percentage alone.
 */
package com.syronor.qsg.ui.statistical

import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.ui.statistical.data.MyPair

/**
 * Pie label: percentage plus the entry's name, cut to six characters.
 */
class PieLabelFormatter(chart: PieChart) : PercentFormatter(chart) {

    override fun getPieLabel(value: Float, pieEntry: PieEntry?): String {
        val label = when (val data = pieEntry?.data) {
            is Classification -> {
                // A name longer than six characters is cut and given an ellipsis, so "Homework"
                // becomes "Homewo..." while "Gym" stays whole.
                data.name.substring(0, Math.min(6, data.name.length)).let {
                    val dots = if (data.name.length > it.length) "..." else ""
                    "${super.getFormattedValue(value)}\n${it}${dots}"
                }
            }
            is String -> {
                data.substring(0, Math.min(6, data.length)).let {
                    val dots = if (data.length > it.length) "..." else ""
                    "${super.getFormattedValue(value)}\n${it}${dots}"
                }
            }
            is MyPair<*, *> -> {
                when (val first = data.first) {
                    is String -> {
                        first.substring(0, Math.min(6, first.length)).let {
                            val dots = if (first.length > it.length) "..." else ""
                            "${super.getFormattedValue(value)}\n${it}${dots}"
                        }
                    }
                    else -> {
                        super.getFormattedValue(value)
                    }
                }
            }
            else -> {
                super.getFormattedValue(value)
            }
        }
        return label
    }

}
