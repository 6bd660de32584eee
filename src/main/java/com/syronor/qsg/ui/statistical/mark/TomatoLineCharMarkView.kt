/*
 * Popup marker for a line chart whose entries carry TomatoLineCharData. refreshContent builds a
 * two-line label. The first line is a date, shown as the month alone for month points or as month
 * and day otherwise. The second line is the data's second value followed by "min". The label is
 * drawn in the theme color and placed centered above the point.
 */
package com.syronor.qsg.ui.statistical.mark

import android.content.Context
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.statistical.data.TomatoLineCharData

/**
 * 类似筒状图点击弹出悬浮窗效果
 */
class TomatoLineCharMarkView(context: Context?, layoutResource: Int) : MarkerView(context, layoutResource) {
    constructor(context: Context?) : this(context, 0)

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        val `object` = e?.data

        // Entries without TomatoLineCharData leave the label's old text and color in place.
        if (`object` is TomatoLineCharData) {
            // data设置为当前选中的值
            with(findViewById<TextView>(R.id.trendMark_tvContent)) {
                val builder = StringBuilder()
                // Month points show only the month number, followed by the localized month unit
                // string.
                if (`object`.isMonth) {
                    builder.append(
                        TimeUtils.date2String(
                            `object`.date,
                            "MM" + MyApp.getMyApplication()
                                .getString(R.string.msg_simple_unit_month)
                        )
                    )
                } else {
                    // Day points use "MM-dd " with a trailing space, so March 5 becomes "03-05 ".
                    builder.append(TimeUtils.date2String(`object`.date, "MM-dd "))
                }
                // A value of 25 adds "\n25min" as the second line of the label.
                builder.append("\n").append(`object`.second).append("min")

                text = builder.toString()
                val color = ThemeManager.currentThemeColor
                setBackgroundColor(color.toInt())
            }
        }
        // The base call comes after the update, so the marker is measured and laid out with the
        // new text.
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // The marker is shifted left by half its width and up by its height, so it sits centered
        // above the point.
        return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
    }

}
