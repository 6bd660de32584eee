/*
 * Binds each CalendarDateItem to one calendar cell and marks the cell for the current day. It
 * rebuilds the item's date as a yyyyMMdd string and asks TimeUtils whether that string is today.
 * If it is, the day number is hidden, a "today" marker is shown, and the cell gets a rounded
 * background tinted with the theme colour. Otherwise the plain number is shown, with weekend days
 * in a different colour.
 */
package com.syronor.qsg.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.syronor.qsg.R
import com.syronor.qsg.bean.CalendarDateItem
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable

/**
 * 描述 ： 日历标题适配器--星期
 */
class CalendarWeekTitleAdapter2 : BaseQuickAdapter<CalendarDateItem, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_calendar_week_title, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: CalendarDateItem?
    ) {
        // A null item leaves the recycled view unchanged, with whatever it showed before.
        if (item == null) {
            return
        }
        val dayView = holder.getView<TextView>(R.id.day)
        val todayView = holder.getView<ImageView>(R.id.iv_today)
        val todayText = holder.getView<AppCompatTextView>(R.id.tv_today)
        // The extra label is hidden when its text is empty, so an empty string never takes up
        // space in the cell.
        if (item.text.isEmpty()) {
            holder.setVisible(R.id.text, false)
        } else {
            holder.setVisible(R.id.text, true)
            holder.setText(R.id.text, item.text)
        }

        //判断是否本日日期,不是则显示,是则隐藏显示当日view
        var mouth = if (item.mouth < 10) {
            "0" + item.mouth
        } else {
            "" + item.mouth
        }
        // Month and day are zero-padded to two digits so the string matches the "yyyyMMdd"
        // pattern, for example month 3 becomes "03" while 11 stays "11".
        var day = if (item.day < 10) {
            "0" + item.day
        } else {
            "" + item.day
        }
        if (TimeUtils.isToday(
                item.year.toString() + mouth + day,
                TimeUtils.getSafeDateFormat("yyyyMMdd")
            )
        ) {
            dayView.visibility = View.INVISIBLE
            // Chinese locales get the image marker and all other locales get the text marker, so
            // exactly one of the two is visible.
            if (LanguageUtils.isZh()) {
                todayView.isVisible = true
                todayText.isVisible = false
            } else {
                todayText.isVisible = true
                todayView.isVisible = false
            }
            holder.setTextColor(R.id.text, ColorUtils.getColor(R.color.white))
            val bg = holder.getView<ConstraintLayout>(R.id.constraintLayout)
            // The tint is applied to the drawable returned by toDrawable, so the theme colour is
            // read again on every bind.
            val drawable = R.drawable.cor_10.toDrawable()
            val themeColor = ThemeManager.currentThemeColor.toInt()
            drawable.setTint(themeColor)
            bg.setBackground(drawable)
        } else {
            // Every view touched in the today branch is reset here, because RecyclerView reuses
            // holders and a former "today" cell would otherwise keep its marker and tinted
            // background.
            dayView.visibility = View.VISIBLE
            todayView.isVisible = false
            todayText.isVisible = false
            holder.setTextColor(R.id.text, ColorUtils.getColor(R.color.nor_color))
            dayView.text = item.day.toString()
            dayView.setTextColor(if (item.isWeekend) R.color.color_f56868.toColor() else R.color.black.toColor())
            dayView.setBackground(null)
            holder.setBackgroundResource(R.id.constraintLayout, 0)
        }

    }
}
