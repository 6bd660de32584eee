/*
 * Shows a row of theme-series names and highlights the selected one from each item's isSelect
 * flag. setData fills the internal list, and setFirstSelect or a tap marks an item. A tap on an
 * unselected row saves the old index with getSelectPos, moves the flag with updateSelect, then
 * reports both positions to the listener. A tap on the row that is already selected does nothing.
 * The adapter never calls a notify method itself, so the caller has to refresh the rows after
 * setData, setFirstSelect or onItemClick.
 */
package com.syronor.qsg.ui.setting.theme

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syronor.qsg.R
import com.syronor.qsg.util.DensityUtil

class MatchColorThemeNameAdapter(var listener: OnItemClickListener?) : RecyclerView.Adapter<MatchColorThemeNameAdapter.ViewHolder>() {

    private var mData = mutableListOf<ThemeSettingActivity.AdapterThemeSerial>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_match_color_theme_name, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        item?.let {
            holder.tvThemeName.text = item.themeSeries.name
            if (it.isSelect) {
                // A selected row gets 10dp of top padding, and an unselected row gets 11.5dp with
                // smaller text.
                holder.rlContainer.setPadding(0, DensityUtil.dip2px(10f), 0, 0)
                holder.viewUnderline.visibility = View.VISIBLE
                holder.tvThemeName.textSize = 17f
                // The colour is an ARGB literal, which Kotlin types as Long because it is larger
                // than Int.MAX_VALUE. toInt keeps the bit pattern, so alpha 0xff stays opaque here
                // and 0x99 (153/255) gives the faded colour below.
                holder.tvThemeName.setTextColor(0xff23262b.toInt())
            } else {
                holder.rlContainer.setPadding(0, DensityUtil.dip2px(11.5f), 0, 0)
                holder.tvThemeName.textSize = 15f
                holder.tvThemeName.setTextColor(0x9923262b.toInt())
                holder.viewUnderline.visibility = View.INVISIBLE
            }

            // The lambda keeps the position from bind time, so it is correct only while the rows
            // have not shifted since the last bind.
            holder.itemView.setOnClickListener {
                if (item.isSelect) {
                    return@setOnClickListener
                }
                // This must be read before updateSelect runs, because after it getSelectPos would
                // return the new position.
                val lastCheckIndex = getSelectPos()
                updateSelect(position)
                listener?.onItemClick(lastCheckIndex, position, mData[position])
            }
        }
    }

    /**
     * Returns the first flagged index, or -1 when no item is flagged, for example on an empty list
     * or before setFirstSelect.
     */
    fun getSelectPos(): Int {
        mData?.forEachIndexed { index, adapterThemeDetail ->
            if (adapterThemeDetail.isSelect) {
                return index
            }
        }
        return -1
    }

    /**
     * Leaves only the item at position flagged. A position that is out of range clears every flag.
     */
    fun updateSelect(position: Int) {
        for (i in mData.indices) {
            mData[i].isSelect = position == i
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tvThemeName: TextView
        lateinit var viewUnderline: View
        lateinit var rlContainer: RelativeLayout

        init {
            tvThemeName = itemView.findViewById(R.id.tv_theme_name)
            viewUnderline = itemView.findViewById(R.id.view_underline)
            rlContainer = itemView.findViewById(R.id.rl_container)
        }
    }

    interface OnItemClickListener {
        /**
         * @param lastPos 上一个选中的position
         */
        fun onItemClick(lastPos: Int, position: Int, adapterThemeDetail: ThemeSettingActivity.AdapterThemeSerial)
    }

    /**
     * Copies the references into the adapter's own list. Later adds or removes on data are not
     * seen, but the item objects are shared, so isSelect changes show through.
     */
    fun setData(data: MutableList<ThemeSettingActivity.AdapterThemeSerial>) {
        mData.clear()
        mData.addAll(data)
    }

    /**
     * Only sets item 0. It does not clear flags on the other items.
     */
    fun setFirstSelect() {
        if (mData.size > 0) {
            mData[0].isSelect = true
        }
    }

}
