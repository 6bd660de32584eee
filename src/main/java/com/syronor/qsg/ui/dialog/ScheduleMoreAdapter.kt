/*
 * Binds ScheduleMoreData items to rows of icon, title and an optional check mark, whose state
 * comes from a nullable isSelect flag.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.syronor.qsg.R
import com.syronor.qsg.bean.ScheduleMoreData
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.toDrawable

class ScheduleMoreAdapter : BaseQuickAdapter<ScheduleMoreData, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.dialog_item_schedule_more, parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder, position: Int, item: ScheduleMoreData?
    ) {
        // A null item leaves both the icon and the title null.
        holder.setImageDrawable(R.id.iv_image,item?.icon?.toDrawable())
        holder.setText(R.id.tv_text,item?.title)
        holder.getView<ImageView>(R.id.iv_select).apply {
            // isSelect works as three states: null hides the check mark, true shows the selected
            // icon tinted with the theme colour, and false shows the unselected icon without a
            // tint.
            isVisible = item?.isSelect != null
            // This reads back the visibility set on the line above, so the drawable is only
            // assigned when the mark is shown.
            if(isVisible){
                val drawable = if(item?.isSelect == true)
                    R.mipmap.event_set_sel.toDrawable().apply { setTint(ThemeManager.currentThemeColor.toInt()) }
                else R.mipmap.event_set_nor.toDrawable()
                setImageDrawable(drawable)
            }
        }
    }
}
