/*
 * Popup marker for a bar chart. When a bar is highlighted, refreshContent writes the entry's
 * attached FinishEventBarChartData value as a percentage into a label and paints the label in the
 * current theme color. getOffset then places the marker centered above the touched point.
 */
package com.syronor.qsg.ui.statistical.mark

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.statistical.data.FinishEventBarChartData
import java.text.DecimalFormat

/**
 * 类似筒状图点击弹出悬浮窗效果
 */
class FinishEventBarCharMarkView(context: Context?, layoutResource: Int) : MarkerView(context, layoutResource) {
    constructor(context: Context?):this(context, 0)

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        val `object` = e?.data

        // If the entry has no data, or its data is another type, the label keeps its previous text
        // and color.
        if (`object` is FinishEventBarChartData) {
            // data设置为当前选中的值
            with(findViewById<TextView>(R.id.trendMark_tvContent)) {
                // The "%" pattern multiplies by 100 and keeps one decimal, so 0.256 is shown as
                // "25.6%".
                val format = DecimalFormat("0.0%")
                //新建一个数值显示格式对象
                text = format.format(`object`.data.toDouble())
                val color = ThemeManager.currentThemeColor
                setBackgroundColor(color.toInt())
            }
        }
        // The base call runs after the text is set, so the marker is measured and laid out with
        // the new content.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // Moves the marker left by half its width and up by its full height, so a 120x60 marker
        // gets an offset of (-60, -60).
        return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
    }

}
