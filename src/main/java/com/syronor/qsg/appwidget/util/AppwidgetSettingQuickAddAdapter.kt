/*
 * A RecyclerView adapter for the widget-setting rows; each row shows an optionally tinted icon, a
 * title and a selected or unselected mark. The field `select` holds the position of the last
 * selected row that was bound, so changeSelect can clear it, flag the new row and ask both rows to
 * rebind.
 */
package com.syronor.qsg.appwidget.util

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syronor.qsg.R
import com.syronor.qsg.bean.BaseBottomData
import com.syronor.qsg.databinding.ItemAppWidgetQuickAddBinding
import com.syronor.qsg.util.toDrawable

class AppwidgetSettingQuickAddAdapter : BaseQuickAdapter<BaseBottomData, AppwidgetSettingQuickAddAdapter.VH>() {

    /**
     * Updated only in onBindViewHolder, whenever a row whose isSelect is true is bound.
     */
    private var select: Int = 0

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: BaseBottomData?) {
        with(holder.binding) {
            // The icon is tinted only when both a drawable and iconColor exist; a null color keeps
            // the drawable's own colours.
            var drawable = if (item?.icon != null) item.icon?.toDrawable() else null
            if (item?.icon != null && drawable != null) {
                item.iconColor?.let {
                    drawable.setTint(it)
                }
            }
            itemAppWidgetQuickAddIvIcon.setImageDrawable(drawable)
            itemAppWidgetQuickAddTvName.text = item?.title
            drawable = if (item?.isSelect == true) {
                select = position
                R.mipmap.event_set_sel.toDrawable()
            } else {
                R.mipmap.event_set_nor.toDrawable()
            }
            itemAppWidgetQuickAddIvSelect.setImageDrawable(drawable)
        }
    }

    /**
     * `select` is not set here. Rebinding the newly flagged row in onBindViewHolder sets it.
     * getOrNull ignores positions outside the list, and the range checks skip their notifications.
     */
    fun changeSelect(position: Int) {
        items.getOrNull(select)?.isSelect = false
        items.getOrNull(position)?.isSelect = true
        val itemCount = itemCount
        if (select in 0 until itemCount)
            notifyItemChanged(select)
        if (position in 0 until itemCount)
            notifyItemChanged(position)
    }

    class VH(parent: ViewGroup, val binding: ItemAppWidgetQuickAddBinding = ItemAppWidgetQuickAddBinding.inflate(LayoutInflater.from(parent.context), parent, false)) : RecyclerView.ViewHolder(binding.root)
}
