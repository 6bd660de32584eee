/*
 * Shows a month of CalendarDateItem cells, each with a day label, optional text and an event dot;
 * selection is stored in the items' isSelect flags. setSelect moves that flag from the previous
 * selection, and from any defaultSelect preselection, to the new position. It then rebinds the
 * affected cells through a bounds-checked notify. onBindViewHolder picks colors and backgrounds
 * from three facts per item: whether it is today, whether it is selected, and whether it has an
 * event.
 */
package com.syronor.qsg.adapter

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.syronor.qsg.R
import com.syronor.qsg.bean.CalendarDateItem
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable

class CalendarComplexAdapter2 :
    BaseQuickAdapter<CalendarDateItem, QuickViewHolder>() {

    /**
     * Position of the current selection, -1 for none. defaultSelect is a position the caller sets
     * for an initial selection, and it is cleared on the first change.
     */
    private var select = -1
    var defaultSelect = -1

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_calendar_complex, parent)
    }


    fun setSelect(select: Int){
        if (this.select == select)return
        val i = this.select
        select.also {
            this.select = it
            // The preselected item is cleared once; afterwards defaultSelect is -1 and this branch
            // is skipped.
            if(defaultSelect>=0){
                //当选取其它时间,将默认选择关闭
                items.getOrNull(defaultSelect)?.isSelect = false
                safeItemChange(defaultSelect)
                defaultSelect = -1
            }
            // With no earlier selection i is -1, so getOrNull returns null and safeItemChange
            // skips that index.
            items.getOrNull(i)?.isSelect = false
            items.getOrNull(it)?.isSelect = true
            safeItemChange(it)
            safeItemChange(i)
        }
    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: CalendarDateItem?) {
        item?:return
        val textTx = holder.getView<TextView>(R.id.text_tx)
        val dayTx = holder.getView<TextView>(R.id.day_tx)
        val icon = holder.getView<ImageView>(R.id.hasEvent_ic)
        val constraintLayout = holder.getView<ConstraintLayout>(R.id.constraintLayout)
        run {
            // A day of 0 or less is a blank padding cell. Everything, including the dot, is
            // painted white so a recycled cell shows nothing from a previous day.
            if (item.day <= 0) {
                dayTx.text = ""
                dayTx.background = null
                textTx.text = ""
                textTx.isVisible = false
                val color = R.drawable.cor_10.toDrawable()
                color.setTint(Color.WHITE)
                constraintLayout.background = color
                val drawable = R.drawable.cor_2.toDrawable()
                drawable.setTint(Color.WHITE)
                icon.setImageDrawable(drawable)
                return@run
            }

            textTx.isVisible = item.text.isNotEmpty()
            if(textTx.isVisible)textTx.text = item.text
            val mouth = if(item.mouth<10) "0${item.mouth}" else item.mouth.toString()
            val day = if(item.day<10) "0${item.day}" else item.day.toString()
            // Month and day are zero-padded to yyyyMMdd for the today check, e.g. month 3 and day
            // 7 give "03" and "07".
            val today = TimeUtils.isToday("${item.year}$mouth$day", TimeUtils.getSafeDateFormat("yyyyMMdd"))



            if (today) {
                dayTx.text = context.getString(R.string.msg_simple_today)
            }else{
                dayTx.text = item.day.toString()
            }

            val drawable = R.drawable.cor_2.toDrawable()
            // With an event, the dot is white when selected, otherwise sel_color today and
            // color_b4b5b8 on other days. Without an event it is sel_color when selected,
            // otherwise the cell's own background color: color_d2e9fa today, white elsewhere.
            if(item.isHasEvent){
                if(today){
                    drawable.setTint(if(item.isSelect) R.color.white.toColor() else R.color.sel_color.toColor())
                }else{
                    drawable.setTint(if(item.isSelect) R.color.white.toColor() else R.color.color_b4b5b8.toColor())
                }
            }else{
                if(today){
                    drawable.setTint(if(item.isSelect) R.color.sel_color.toColor() else R.color.color_d2e9fa.toColor())
                }else{
                    drawable.setTint(if(item.isSelect) R.color.sel_color.toColor() else R.color.white.toColor())
                }
            }

            //设置上icon
            icon.setImageDrawable(drawable)




            // Selected cells get white text on cor_10_sel, with a white circle behind the label
            // only on today. Unselected today uses color_d2e9fa with sel_color text and circle.
            // Other unselected days are white, with color_f56868 numbers on weekends.
            if (item.isSelect) {
                //设置背景及选择
                dayTx.setTextColor(Color.WHITE)
                textTx.setTextColor(Color.WHITE)
                constraintLayout.background = R.drawable.cor_10_sel.toDrawable()
                if(today){
                    dayTx.background = R.drawable.cor_circle_white.toDrawable()
                }else{
                    dayTx.background = null
                }
            } else {
                val value = R.drawable.cor_10.toDrawable()
                //默认背景
                if(today){
                    value.setTint(R.color.color_d2e9fa.toColor())
                    constraintLayout.background = value
                    dayTx.setTextColor(R.color.sel_color.toColor())
                    textTx.setTextColor(R.color.sel_color.toColor())
                    dayTx.background = R.drawable.cor_circle_sel.toDrawable()
                }else{
                    value.setTint(Color.WHITE)
                    constraintLayout.background = value
                    dayTx.setTextColor(if(item.isWeekend)R.color.color_f56868.toColor() else Color.BLACK)
                    textTx.setTextColor(R.color.nor_color.toColor())
                    dayTx.background = null
                }
            }
        }
    }

    /**
     * Guards notifyItemChanged against -1 and indexes past the list, both of which setSelect can
     * pass.
     */
    private fun safeItemChange(index:Int){
        if(index<0||index>=getItemCount())return
        notifyItemChanged(index)
    }

}
