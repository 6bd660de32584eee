/*
 * Renders each tag as a card with its name and image, tinted by its selection state. Selection is
 * stored by flipping isSelect on the listed items themselves. select toggles one item, redraws
 * only that row and adjusts the attached view model's selectCount. getSelect later reads the same
 * flags to build the comma-joined id list.
 */
package com.syronor.qsg.ui.login

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syronor.qsg.R
import com.syronor.qsg.databinding.ItemWantDoWhatBinding
import com.syronor.qsg.util.loadImage
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import kotlin.math.max

class WantDoWhatAdapter : BaseQuickAdapter<WantDoWhatData, WantDoWhatAdapter.VH>() {
    var viewModel: WantDoWhatViewModel? = null
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH = VH(parent)

    override fun onBindViewHolder(holder: VH, position: Int, item: WantDoWhatData?) {
        // A null item binds nothing, so the holder keeps whatever it showed before.
        item ?: return
        holder.binding.run {
            val drawable = R.drawable.cor_10.toDrawable()
            val color: Int
            // Selected cards get a blue background with white text; unselected cards get a white
            // background with dark text.
            if (item.isSelect) {
                drawable.setTint(R.color.color_46a6fa.toColor())
                color = Color.WHITE
            } else {
                drawable.setTint(Color.WHITE)
                color = R.color.color_23262b.toColor()
            }
            itemWantDoWhatParent.background = drawable
            itemWantDoWhatTv.setTextColor(color)
            itemWantDoWhatTv.text = item.name
            itemWantDoWhatIv.loadImage(item.img)
        }
    }

    /*
    * 选择
    * */
    fun select(pos: Int) {
        items[pos].isSelect = !items[pos].isSelect
        val isSelect = items[pos].isSelect
        notifyItemChanged(pos)
        // A null count is treated as 0; for example, a count of 2 with a deselect becomes 1.
        var count = viewModel?.selectCount?.value ?: 0
        count = if (isSelect) count.plus(1) else count.minus(1)
        // Clamping keeps the count from going negative; a deselect from 0 would give -1 but is
        // stored as 0.
        viewModel?.selectCount?.value = max(count, 0)
    }

    /*
    * 获取已选择项
    * */
    fun getSelect(): String {
        val sb = StringBuilder()
        items.forEach {
            if (it.isSelect) sb.append(it.id).append(",")
        }
        // The trailing comma is removed, so ids 3 and 7 give "3,7", and no selection gives an
        // empty string.
        return sb.toString().trimEnd(',')
    }

    /**
     * The default binding is inflated without attaching to parent, because RecyclerView adds the
     * row view itself.
     */
    class VH(
        parent: ViewGroup,
        val binding: ItemWantDoWhatBinding = ItemWantDoWhatBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    ) : RecyclerView.ViewHolder(binding.root)
}
