/*
 * Binds ScheduleMoreData rows for CalendarScheduleTaskFilterConditionDialog. Each row has only a
 * title and a selection mark, with no image, and the mark follows the item's nullable isSelect.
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

class CalendarScheduleTaskFilterConditionAdapter :
    BaseQuickAdapter<ScheduleMoreData, QuickViewHolder>() {

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(
            R.layout.dialog_item_calendar_schedule_task_filter_condition,
            parent
        )
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: ScheduleMoreData?
    ) {
        holder.setText(R.id.tv_text, item?.title)
        holder.getView<ImageView>(R.id.iv_select).apply {
            // Three cases. A null item or a null isSelect hides the mark. True shows the selected
            // icon tinted with the theme color. False shows the untinted unselected icon.
            isVisible = item?.isSelect != null
            if(isVisible){
                // The tint is applied only in the selected branch, so unselected rows keep the
                // icon's own colors.
                setImageDrawable((if(item?.isSelect==true) R.mipmap.event_set_sel.toDrawable().apply {
                    setTint(ThemeManager.currentThemeColor.toInt())
                } else R.mipmap.event_set_nor.toDrawable()))
            }
        }

    }
}
