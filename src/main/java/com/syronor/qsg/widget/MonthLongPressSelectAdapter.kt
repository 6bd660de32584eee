/*
 * Tracks one 0/1 flag per item and draws a translucent theme-colored mask over each flagged cell,
 * with cells sized like a seven-column month grid. Callers load the list with setData, fix the
 * anchor with updateInitIndex, then widen or shrink the range with updateSelectIndex as the press
 * moves. The min and max getters read back the selected range. No method here calls a notify
 * method, so the caller has to refresh the list after changing flags.
 */
package com.syronor.qsg.widget

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.syronor.qsg.R
import com.syronor.qsg.ui.calendar.CalendarMonthView
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DensityUtil

class MonthLongPressSelectAdapter : RecyclerView.Adapter<MonthLongPressSelectAdapter.ViewHolder>() {

    private val mData = mutableListOf<Int>()
    /**
     * The anchor of the range. It stays -1 until updateInitIndex receives a non-negative value.
     */
    private var mInitIndex = -1
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(
            R.layout.item_calendar_month_longpress_select, parent, false
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setData(data: List<Int>) {
        mData.clear()
        mData.addAll(data)
    }

    fun updateInitIndex(initIndex: Int) {
        // A negative index leaves the old anchor and the old flags unchanged.
        if (initIndex < 0) {
            return
        }
        mInitIndex = initIndex
        // Only the anchor keeps flag 1. If initIndex is past the end, every flag becomes 0, but
        // the anchor is still stored.
        for (i in mData.indices) {
            if (i == initIndex) {
                mData[i] = 1
            } else {
                mData[i] = 0
            }
        }
    }

    /**
     * Returns the first flagged index. With no flags or an empty list it returns -1.
     */
    fun getSelectItemMinIndex(): Int {
        for (i in mData.indices) {
            if (mData[i] == 1) {
                return i
            }
        }
        return -1
    }

    fun getSelectItemMaxIndex(): Int {
        for (i in mData.indices.reversed()) {
            if (mData[i] == 1) {
                return i
            }
        }
        return -1
    }

    // Selects every item between the initial index and the current index, inclusive
    fun updateSelectIndex(currentIndex: Int) {
        // With anchor 5 and current 2, the range is 2..5. With the anchor still -1 and current 3,
        // it is -1..3, so items 0..3 are selected.
        val minIndex: Int = if (currentIndex <= mInitIndex) currentIndex else mInitIndex
        val maxIndex: Int = if (currentIndex >= mInitIndex) currentIndex else mInitIndex
        for (i in mData.indices) {
            if (minIndex <= i && i <= maxIndex) {
                mData[i] = 1
            } else {
                mData[i] = 0
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any positive flag gets a mask of the theme color at 0.1 alpha.
        if (mData[position] > 0) {
            holder.viewMask.background =
                createSelectMaskBg(ColorUtils.setAlphaComponent(
                        ThemeManager.currentThemeColor.toInt(), 0.1f
                    ))
        } else {
            // Recycled holders must drop the mask from an earlier item.
            holder.viewMask.background = null
        }
    }

    private fun createSelectMaskBg(color: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(color)
        return drawable
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val viewMask: View = itemView.findViewById(R.id.view_mask)

        init {
            val layoutParams = viewMask.layoutParams
            // Width is one seventh of the screen. Height is 1.5dp less than the shared month row
            // height.
            layoutParams.width = DensityUtil.getScreenWidth() / 7
            layoutParams.height =
                CalendarMonthView.mGlobalItemHeight - DensityUtil.dip2px(1.5f)
            viewMask.requestLayout()
        }
    }
}
