/*
 * Binds BaseBottomData rows for a bottom sheet list. Each row shows an optional tinted icon, a
 * title with an optional text color, and a selection indicator driven by a three-state select
 * flag.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.syronor.qsg.R
import com.syronor.qsg.bean.BaseBottomData
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.loadImageByID
import com.syronor.qsg.util.toDrawable

class BaseBottomAdapter  : BaseQuickAdapter<BaseBottomData, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.dialog_item_base_bottom, parent)
    }

    /**
     * Icon visibility is set in both branches on every bind, so a recycled row that once had an
     * icon hides it again when the new item has none.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: BaseBottomData?) {
        item?.icon?.let {
            holder.setVisible(R.id.iv_image, true)
            // The icon value is turned into a Drawable and tinted with iconColor only when one is
            // given; otherwise the drawable keeps its own colors.
            it.toDrawable().apply {
                item.iconColor?.let { color ->
                    this.setTint(color)
                }
            }.run {
                holder.setImageDrawable(R.id.iv_image, this)
            }
        } ?: kotlin.run {
            holder.setVisible(R.id.iv_image,false)
        }
        holder.setText(R.id.tv_text, item?.title)

        item?.textColor?.let {
            holder.setTextColor(R.id.tv_text,it)
        }

        // The selection indicator is only shown for items that carry a select state
        (holder.getView<ImageView>(R.id.iv_select)).apply {
            isVisible = item?.isSelect!=null
            if (isVisible) {
                // With isSelect false the unselected image event_set_nor is loaded, and with true
                // event_set_sel; BatchMoreDialog passes false for every row.
                loadImageByID((if (item?.isSelect == true) R.mipmap.event_set_sel else R.mipmap.event_set_nor))
            }
        }

    }
}
