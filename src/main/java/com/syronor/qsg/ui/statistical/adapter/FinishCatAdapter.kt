/*
 * Shows each category share as a row with a tinted dot, a name cut to four characters, a count
 * after a localized label, and a one-decimal percentage. submitList sorts the incoming list by
 * percent, highest first, before passing it to the base adapter, so rows always appear in
 * descending share.
 */
package com.syronor.qsg.ui.statistical.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.databinding.ItemStatisticalFinishCatBinding
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.statistical.data.FinishCatData
import com.syronor.qsg.util.toDrawable
import java.text.DecimalFormat

class FinishCatAdapter : BaseQuickAdapter<FinishCatData, FinishCatAdapter.VH>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    private fun getThemeColor() = ThemeManager.currentThemeColor.toInt()

    override fun onBindViewHolder(holder: VH, position: Int, item: FinishCatData?) {
        holder.binding.itemFinishCatIv.setImageDrawable(R.drawable.circle_white.toDrawable()
            .apply {
                // The dot uses the item's own color, and uses the current theme color only when
                // the item itself is null.
                setTint(item?.color ?: getThemeColor())
            })
        // 名称最多显示4个字
        holder.binding.itemFinishCatTvName.text = if ((item?.name?.length?:0) > 4) item?.name?.substring(0..3) else item?.name
        holder.binding.itemFinishCatTvCount.text = "${MyApp.getMyApplication().getString(R.string.number)} ${item?.count}"
        // The percent pattern multiplies by 100, so percent must be a fraction: 0.256f is shown as
        // "25.6%".
        val decimalFormat = DecimalFormat("0.0%")
        holder.binding.itemFinishCatTvPercent.text = decimalFormat.format(item?.percent)
    }

    override fun submitList(list: List<FinishCatData>?) {
        // Sorting builds a new list, and a null list is passed on as null.
        super.submitList(list?.sortedByDescending { it.percent })
    }

    class VH(parent:ViewGroup,val binding:ItemStatisticalFinishCatBinding=ItemStatisticalFinishCatBinding.inflate(LayoutInflater.from(parent.context),parent,false)):RecyclerView.ViewHolder(binding.root)
}
