/*
 * Binds a list of strings into centred rows built from the item_common layout, each drawn at 18sp
 * in the single colour passed to the constructor.
 */
package com.syronor.qsg.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.syronor.qsg.R

class LongTitleBottomDialogAdapter(private val textColor:Int)
    : BaseQuickAdapter<String, QuickViewHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(R.layout.item_common,parent)
    }

    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: String?
    ) {
        // Gravity, colour and size are set on every bind rather than once at creation, so each
        // recycled holder is restyled the same way.
        val tv = holder.getView<TextView>(R.id.tv_text)
        tv.gravity = Gravity.CENTER
        tv.setTextColor(textColor)
        tv.textSize = 18f
        tv.text = item
    }
}
