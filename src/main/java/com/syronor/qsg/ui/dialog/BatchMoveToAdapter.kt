/*
 * Binds Classification rows for a move-to list. Each row has an icon and a name drawn in the
 * classification's color, plus a check view that gets the unselected image on every bind.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.lxj.xpopup.widget.CheckView
import com.syronor.qsg.R
import com.syronor.qsg.bean.Classification
import com.syronor.qsg.util.loadImage
import com.syronor.qsg.util.loadImageByID
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable

class BatchMoveToAdapter : BaseQuickAdapter<Classification, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_batch_move, parent)

    }

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: Classification?) {
        val imgView = holder.getView<ImageView>(R.id.iv_image)
        val tv = holder.getView<TextView>(R.id.tv_text)
        holder.getView<CheckView>(R.id.checkView)
            .setBackground(R.mipmap.event_set_nor.toDrawable())
        // A null color falls back to white, so such a row gets a white-tinted icon and white text.
        val color = (item?.color?:"#ffffff").toColor()
        // Classification "0" is the collect box and uses its own icon
        if (item?.id == "0") {
            // The collect box icon is loaded as is, without the row color tint.
            imgView.loadImageByID(R.drawable.collectbox_ic)
        } else {
            // Every other classification gets the shared classification icon tinted with the row
            // color.
            imgView.loadImage(R.drawable.classification_ic.toDrawable().apply {
                this.setTint(color)
            })

        }
        tv.text = item?.name
        tv.setTextColor(color)
    }
}
