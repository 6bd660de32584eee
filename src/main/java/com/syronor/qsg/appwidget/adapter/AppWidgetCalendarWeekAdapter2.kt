/*
 * Binds events to rows of a week list through BaseQuickAdapter. Each row shows the event title and
 * its HH:mm time or range on a rounded background tinted per event. isCustom, fixed at
 * construction, chooses where that tint comes from.
 */
package com.syronor.qsg.appwidget.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable

/**
 * app widget 展示一周的列表
 *
 */
class AppWidgetCalendarWeekAdapter2 : BaseQuickAdapter<Event, QuickViewHolder> {
    /**
     * true takes the tint from toColor on the event ID. false takes it from
     * Store.getCalendarBgColor.
     */
    private var isCustom: Boolean

    constructor(isCustom: Boolean = false) {
        this.isCustom = isCustom
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        // Every item uses the same layout, whatever its view type.
        return QuickViewHolder(R.layout.item_app_widget_calendar_week_2, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Event?) {
        // A null item leaves the row unchanged.
        if (item == null) return
        val tv = holder.getView<TextView>(R.id.itemAppWidgetCalendarWeek2_tv)
        val date = holder.getView<TextView>(R.id.itemAppWidgetCalendarWeek2_tvDate)
        val parent = holder.getView<ConstraintLayout>(R.id.itemAppWidgetCalendarWeek2_parent)
        //背景色
        var backgroundColor: Int
        if (isCustom) {
            backgroundColor = item.getEventID().toColor()
        } else {
            backgroundColor = Store.getCalendarBgColor(context, item)
        }
        //设置背景
        val drawable = R.drawable.cor_3.toDrawable()
        drawable.setTint(backgroundColor)
        // 日期 、时间
        val startDate: String = TimeUtils.date2String(item.getSafeStartDate(), "HH:mm")
        val endDate: String = TimeUtils.date2String(item.getSafeEndDate(), "HH:mm")
        var time = startDate
        // 14:00 and 15:30 give "14:00-15:30", while equal times show just "14:00".
        if (time != endDate) {
            time = "$startDate-$endDate"
        }
        parent.setBackground(drawable)
        tv.setText(item.getTitle())
        date.setText(time)
    }
}
