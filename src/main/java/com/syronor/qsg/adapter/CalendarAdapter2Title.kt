/*
 * Binds weekday header labels into the same cell layout the day grid uses, with larger text. A
 * label is colored red when MultyLanguageUtil.checkWeekend accepts it, and black otherwise.
 */
package com.syronor.qsg.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.syronor.qsg.R
import com.syronor.qsg.util.MultyLanguageUtil

class CalendarAdapter2Title :
    BaseQuickAdapter<String, QuickViewHolder>() {


    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_calendar2, parent)
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item:String?) {
        // Size and color are set on every bind because recycled views keep their earlier values.
        holder.getView<TextView>(R.id.itemCalendar2_tvDay).textSize = 16f
        holder.setTextColor(R.id.itemCalendar2_tvDay, if(MultyLanguageUtil.checkWeekend(item)) Color.RED else Color.BLACK)
        holder.setText(R.id.itemCalendar2_tvDay, item)
    }
}
