/*
 * Uses the same row layout and sorting as FinishCatAdapter, but reads count as a number of minutes
 * and shows it as hours plus minutes. Each row shows a tinted dot, a name cut to four characters,
 * the formatted duration and a one-decimal percentage, and submitList puts the largest share
 * first.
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

class TomatoPieAdapter:BaseQuickAdapter<FinishCatData, TomatoPieAdapter.VH>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return VH(parent)
    }

    private fun getThemeColor()= ThemeManager.currentThemeColor.toInt()
    override fun onBindViewHolder(holder: VH, position: Int, item: FinishCatData?) {
        holder.binding.itemFinishCatIv.setImageDrawable(R.drawable.circle_white.toDrawable()
            .apply {
                // The theme color is used only when the item is null, because color is a non-null
                // Int.
                setTint(item?.color ?: getThemeColor())
            })
        // 名称最多显示4个字
        holder.binding.itemFinishCatTvName.text = if ((item?.name?.length?:0) > 4) item?.name?.substring(0..3) else item?.name
        holder.binding.itemFinishCatTvCount.text = item?.let {
            // Worked example: count 135 gives hour 2 and minute 15, shown as "2" plus the hour
            // label followed by "15" plus the minute label; count 60 shows only the hour part.
            val hour=it.count/60
            val minute=it.count%60
            // When count is 0, both parts are skipped and the text stays empty.
            var count=""
            // 有小时
            if (hour!=0) count+=(hour.toString()+MyApp.getMyApplication().getString(R.string.hour))
            // 有分钟
            if (minute!=0) count+=(minute.toString()+MyApp.getMyApplication().getString(R.string.minute))
            count
        } ?: ""
        val decimalFormat = DecimalFormat("0.0%")
        // Like the count adapter, this expects percent as a fraction, so 0.5f is shown as "50.0%".
        holder.binding.itemFinishCatTvPercent.text = decimalFormat.format(item?.percent)
    }

    override fun submitList(list: List<FinishCatData>?) {
        super.submitList(list?.sortedByDescending { it.percent })
    }

    class VH(parent:ViewGroup, val binding:ItemStatisticalFinishCatBinding=ItemStatisticalFinishCatBinding.inflate(
        LayoutInflater.from(parent.context),parent,false)):RecyclerView.ViewHolder(binding.root)
}
