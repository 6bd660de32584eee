/*
 * Shows each theme series as a list row with its name, a rounded image loaded through Glide, and a
 * highlighted or plain frame depending on whether it is selected. The owning screen fills the rows
 * with setData, marks one with updateSelect and reads it back with getSelectPos; these three share
 * the mData list, which onBindViewHolder reads. Neither method redraws rows itself, so the new
 * state shows when rows are next bound. A tap on a row only reports its position to the listener.
 */
package com.syronor.qsg.ui.setting.theme

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.syronor.qsg.R
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.toDrawable

class ThemeSerialAdapter(val onItemClickListener: OnItemClickListener) : RecyclerView.Adapter<ThemeSerialAdapter.ViewHolder>() {
    /**
     * Backing list owned by this adapter; setData replaces its contents rather than keeping the
     * caller's list.
     */
    private var mData: MutableList<ThemeSettingActivity.AdapterThemeSerial> = mutableListOf();

    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var ivThemeSerial: ImageView
        lateinit var tvThemeName: TextView
        lateinit var viewSelectBg: View

        /**
         * Views are looked up once per inflated row, so rebinding a recycled holder does not
         * search the layout again.
         */
        init {
            ivThemeSerial = itemView.findViewById(R.id.iv_theme_serial)
            tvThemeName = itemView.findViewById(R.id.tv_theme_name)
            viewSelectBg = itemView.findViewById(R.id.view_select_bg)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_theme_serial, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val adapterThemeSerial = mData[position]

        adapterThemeSerial?.let {
            val themeSerie = it.themeSeries
            holder.tvThemeName.setText(themeSerie.name)
            Glide.with(holder.itemView.context)
                    .load(themeSerie.img)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(DensityUtil.dip2px(10f))))
                    .into(holder.ivThemeSerial)

            if (adapterThemeSerial.isSelect) {
                // The hex literal is a Long because it exceeds Int.MAX_VALUE; toInt keeps its 32
                // ARGB bits for setTextColor.
                holder.tvThemeName.setTextColor(0xff23262b.toInt())
                // Selected rows get a stroke-only frame in the current theme color and a raised
                // elevation.
                holder.viewSelectBg.background = createItemBg(ThemeManager.currentThemeColor.toInt())
                holder.viewSelectBg.elevation = DensityUtil.dip2px(10f).toFloat()

            } else {
                holder.tvThemeName.setTextColor(0xff7f838a.toInt())
                holder.viewSelectBg.background = R.drawable.bg_themesetting_themeserial_item_unselected.toDrawable()
                holder.viewSelectBg.elevation = DensityUtil.dip2px(0F).toFloat()

            }

            // The position is captured at bind time, so it is only accurate until the list changes
            // and the row is rebound.
            holder.itemView.setOnClickListener {
                onItemClickListener.onItemClick(position)
            }
        }
    }

    /**
     * Sets no fill, so only a 1dp ring with 10dp corners is drawn.
     */
    private fun createItemBg(color: Int): Drawable {
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setStroke(DensityUtil.dip2px(1f), color)
        gradientDrawable.cornerRadius = DensityUtil.dip2px(10f).toFloat()

        return gradientDrawable
    }

    /**
     * 更新选中状态
     */
    fun updateSelect(themeSerieId: Int) {
        // Every item is reassigned, so a previous selection is cleared; items sharing the id would
        // all be selected.
        mData.forEach {
            it.isSelect = themeSerieId == it.themeSeries.id
        }
    }

    /**
     * Returns the first selected index, or -1 when nothing is selected or the list is empty.
     */
    fun getSelectPos(): Int {
        for (index in 0 until mData.size) {
            if (mData[index].isSelect) {
                return index
            }
        }
        return -1
    }

    /**
     * 数据填充
     */
    fun setData(data: List<ThemeSettingActivity.AdapterThemeSerial>) {
        mData.clear()
        mData.addAll(data)
    }


}
