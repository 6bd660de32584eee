/*
 * Binds strings into rows and colors each row's text. The row matching the range stored in
 * MmkvUtils for the current page style gets the theme color, and all other rows get the fixed
 * color resource.
 */
package com.syronor.qsg.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.toColor

class ScheduleRangeAdapter: BaseQuickAdapter<String, QuickViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.dialog_item_schedule_range,parent)
    }
    private fun getThemeColor(): Int {
        return ThemeManager.currentThemeColor.toInt()
    }
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
        // Only page styles -1 and 3 highlight anything. Style -1 compares the position with
        // userSelectTimeRangeToday, and any other style leaves every row in the default color.
        val textColor =
            when(MmkvUtils.currentPageStyle){
                -1 ->
                    if (MmkvUtils.userSelectTimeRangeToday == position) getThemeColor() else R.color.color_23262b.toColor()

                // Style 3 reads userSelectTimeRangeFour instead, so the two styles keep separate
                // selections.
                3 ->
                    if (MmkvUtils.userSelectTimeRangeFour == position){
                        getThemeColor()
                    }else if (position == 5 && MmkvUtils.userSelectTimeRangeFour == 6){
                        getThemeColor()
                    }else R.color.color_23262b.toColor()

                else -> R.color.color_23262b.toColor()
            }

        // Text and color are set on every bind, so a recycled row never keeps a highlight from an
        // earlier position.
        holder.setText(R.id.tv_text, item)
            .setTextColor(R.id.tv_text,textColor)
    }
}
