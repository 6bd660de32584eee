/*
 * Shows one month as a grid of day numbers where 0 marks an empty cell, and tracks a single
 * selected position. setSelect decides whether a tap selects a cell, is refused, or counts as a
 * tap on empty space, then rebinds the old and new cells. onBindViewHolder styles each cell from
 * that selection plus today and weekend checks. Dates are rebuilt from year, month and the day
 * number, so setYear and setMonth must come before submitting a new month's list. With isHide set,
 * days before today are dimmed and cannot be selected.
 */
package com.syronor.qsg.adapter

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import java.util.Date

class CalendarAdapter2(private val isHide:Boolean,private var year:Int,private var month:Int) :
    BaseQuickAdapter<Int, QuickViewHolder>() {


    //是否选中
    var isSelect = false
    //是否点击了空白处
    var isClickEmpty = false

    /**
     * Position of the selected cell; it only counts while isSelect is true, so the initial 1
     * highlights nothing.
     */
    private var select = 1



    /**
     * Counts the 0 placeholder cells, e.g. the list [0, 0, 1, 2] gives 2.
     */
    fun getEmptyCount():Int{
        var i = 0
        items.forEach {
            if(it==0)i++
        }
        return i
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_calendar2, parent)
    }



    /**
     * A null position or a 0 cell only sets isClickEmpty and keeps the current selection.
     * Repeating the active selection is ignored. A past day under isHide shows a toast and clears
     * isSelect while select keeps its old position.
     */
    fun setSelect(sel: Int?) {
        sel?.let {
            val int = items.getOrNull(sel)
            if(int==0){
                //点击了空白
                isClickEmpty = true
                return
            }
            if (sel == select && isSelect)return
            isClickEmpty = false
            if (sel in 0 until itemCount){
                if(isHide&&isBefore(items.getOrNull(sel))){
                    ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(context.getString(R.string.msg_postpone_after_today))
                    isSelect = false
                    return
                }
                isSelect = true
                val i = select
                select = sel
                // Both the new and the previous position are rebound so the old highlight
                // disappears.
                notifyItemChanged(sel)
                notifyItemChanged(i)
            }else{
                isSelect = false
            }

        }?:let {
            //点击了空白
            isClickEmpty = true
        }


    }


    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Int?) {
            // Placeholder cells are reset fully because a recycled view may still carry a day's
            // text and background.
            if (item==null||item == 0) {
                holder.setText(R.id.itemCalendar2_tvDay, "")
                holder.getView<TextView>(R.id.itemCalendar2_tvDay).background = null
                return
            } else {
                val b = isSelect && select == holder.layoutPosition
                holder.getView<TextView>(R.id.itemCalendar2_tvDay).textSize = 13f
                holder.getView<TextView>(R.id.itemCalendar2_tvDay).alpha =
                    if (isHide && isBefore(item)) 0.3f else 1f
                val date = getDate(item)
                val isToday = date?.let {
                    TimeUtils.isToday(it)
                } ?: false
                val isWeekend = date?.let {
                    TimeUtil.isWeekend(it)
                } ?: false
                val drawable = R.drawable.cor_8_sel_color.toDrawable()
                drawable.setTint(ThemeManager.currentThemeColor.toInt())
                // Today always gets the tinted background and shows the today string. Selection
                // only raises its alpha from 0.3 to 1, and this overrides the past-day alpha set
                // above.
                val text = when{
                    isToday->{
                        holder.getView<TextView>(R.id.itemCalendar2_tvDay).background = drawable
                        if(b){
                            holder.getView<TextView>(R.id.itemCalendar2_tvDay).alpha = 1f
                        }else{
                            holder.getView<TextView>(R.id.itemCalendar2_tvDay).alpha = 0.3f
                        }

                        holder.setTextColor(R.id.itemCalendar2_tvDay, Color.WHITE)
                        context.getString(R.string.msg_simple_today)
                    }
                    b->{
                        holder.getView<TextView>(R.id.itemCalendar2_tvDay).background = drawable
                        holder.setTextColor(R.id.itemCalendar2_tvDay,Color.WHITE)
                        item.toString()
                    }
                    else->{
                        holder.getView<TextView>(R.id.itemCalendar2_tvDay).background = null
                        holder.setTextColor(R.id.itemCalendar2_tvDay, if(isWeekend) R.color.color_f56868.toColor() else Color.BLACK)
                        item.toString()
                    }
                }

                holder.setText(R.id.itemCalendar2_tvDay, text)
            }

    }

    /**
     * A new list clears the empty-tap flag but leaves select and isSelect unchanged.
     */
    override fun submitList(list: List<Int>?) {
        super.submitList(list)
        isClickEmpty = false
    }

    private fun getDate(day:Int?):Date?{
        if(day==null||day==0)return null
        // Zero-pads month and day into yyyyMMdd, e.g. month 3 and day 7 become "03" and "07".
        return TimeUtils.string2Date("$year${if(month<10)"0$month" else month}${if(day<10)"0$day" else day}", "yyyyMMdd")
    }

    private fun isBefore(day:Int?):Boolean{
        val date = getDate(day)
        date?:return false
        // The span from now to the day's midnight is negative for earlier days. For today it is
        // under one day and comes out as 0, so today is not treated as past.
        return TimeUtils.getTimeSpanByNow(date,TimeConstants.DAY)<0
    }

    fun setYear(year:Int){
        this.year = year
    }

    fun setMonth(month:Int){
        this.month = month
    }


}
