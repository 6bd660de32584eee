/*
 * Popup marker for a bar chart that shows the highlighted entry's y value as whole minutes
 * followed by the localized minute unit. The label uses the theme color and is placed centered
 * above the point.
 */
package com.syronor.qsg.ui.statistical.mark

import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager

/**
 * 类似筒状图点击弹出悬浮窗效果
 */
class TomatoBarCharMarkView(context: Context?, layoutResource: Int) : MarkerView(context, layoutResource) {
    constructor(context: Context?):this(context, 0)

    override fun refreshContent(e: Entry?, highlight: Highlight?) {

        with(findViewById<TextView>(R.id.trendMark_tvContent)) {
            // The value is truncated, not rounded, so 25.9 becomes "25". A null entry makes the
            // text start with "null". The entry's data is not checked here.
            text = e?.y?.toInt().toString() + MyApp.getMyApplication().getString(R.string.minute)
            val color = ThemeManager.currentThemeColor
            setBackgroundColor(color.toInt())
        }
        super.refreshContent(e, highlight)
    }

    override fun getOffset(): MPPointF {
        // A half-width shift left and a full-height shift up center the marker just above the
        // point.
        return MPPointF((-(width / 2)).toFloat(), (-height).toFloat())
    }
}
