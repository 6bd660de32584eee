/*
 * Binds each string to a row that pairs it with the unselected check icon, tinted with the theme
 * colour at bind time, for the list that ScheduleLongClickDialog shows.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.toDrawable

class ScheduleLongClickAdapter : BaseQuickAdapter<String, QuickViewHolder>() {

    /**
     * This is read on each call, so a row rebound later uses whatever theme colour is current
     * then. toInt turns the stored Long into the Int colour that setTint takes.
     */
    private fun getThemeColor() = ThemeManager.currentThemeColor.toInt()

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.dialog_item_schedule_long_click, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: String?
    ) {
        // Every row gets the same unselected icon, so this adapter keeps no selection state.
        holder.setImageDrawable(R.id.iv_select, R.mipmap.event_set_nor.toDrawable().apply {
            setTint(getThemeColor())
        })
        holder.setText(R.id.tv_text,item)
    }
}
