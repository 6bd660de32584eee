/*
 * Shows one card per check-in item in a yearly statistics list, with each CheckInStatisticsBean
 * bound to a RecyclerView row. Each ViewHolder builds a fixed grid of 366 dots once, when it is
 * created. onBindViewHolder then walks that grid by flat index and recolours every dot from the
 * bean's finish list. It also fills in the icon, title, completion percentage and count. setData
 * replaces the item list in one step and clearData empties it; neither one posts a change
 * notification.
 */
package com.syronor.qsg.ui.checkIn.statistics

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syronor.qsg.R
import com.syronor.qsg.ui.checkIn.CheckInConstant
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.setAlpha

class CheckInStatisticYearAdapter : RecyclerView.Adapter<CheckInStatisticYearAdapter.ViewHolder>() {

    private val mData: MutableList<CheckInStatisticsBean> = mutableListOf()
    /**
     * This must equal the 50-dot row width that the ViewHolder builds, because onBindViewHolder
     * uses it to turn a flat dot index into a row and a column.
     */
    private val columnCount = 5 * 10

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var rlContentContainer: RelativeLayout
        lateinit var ivYearItemIcon: ImageView
        lateinit var tvYearItemName: TextView
        lateinit var tvYearFinishRate: TextView
        lateinit var tvYearFinishCount: TextView
        lateinit var ivPerfect: ImageView
        lateinit var llYearDataContainer: LinearLayout

        init {
            rlContentContainer = itemView.findViewById(R.id.rl_content_container)
            ivYearItemIcon = itemView.findViewById(R.id.iv_year_item_icon)
            tvYearItemName = itemView.findViewById(R.id.tv_year_item_name)
            tvYearFinishRate = itemView.findViewById(R.id.tv_year_finish_rate)
            tvYearFinishCount = itemView.findViewById(R.id.tv_year_finish_count)
            ivPerfect = itemView.findViewById(R.id.iv_perfect_completed)
            llYearDataContainer = itemView.findViewById(R.id.ll_year_data_container)
            // This is a local copy of the row width, because this nested class cannot read the
            // adapter's columnCount field; if one changes, the other must change with it.
            val columnCount = 50
            // The gap between dots is the screen width, less 40dp of padding and fifty 4dp dots,
            // shared over 49 gaps. For example, a 1080px screen at 3x density gives (1080 - 120 -
            // 600) / 49 = 7px after integer division.
            val itemWidth = (DensityUtil.getScreenWidth(null) - DensityUtil.dip2px(40f) - DensityUtil.dip2px(4f) * columnCount) / (columnCount - 1)
            // Build a grid of 366 day dots, 50 per row
            for (rowIndex in 1..8) {
                val rowLayout = LinearLayout(itemView.context)
                rowLayout.orientation = LinearLayout.HORIZONTAL
                // Rows 1 to 7 hold 50 dots each (indices 0 to 349), and row 8 stops at 366, so it
                // holds the remaining 16 indices, 350 to 365.
                val countOfRow: Int = if (rowIndex == 8) 366 else rowIndex * columnCount
                for (index in (rowIndex - 1) * columnCount until countOfRow) {
                    val ivItem = ImageView(itemView.context)
                    rowLayout.addView(ivItem)
                    // addView without params gives the child LinearLayout.LayoutParams, which is
                    // why this cast holds.
                    val layoutParams = ivItem.layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = DensityUtil.dip2px(4f)
                    layoutParams.height = DensityUtil.dip2px(4f)
                    // The last dot of each row (column 49) gets no end margin, so the row fits
                    // inside the computed width.
                    if (index % columnCount != columnCount - 1) {
                        layoutParams.marginEnd = itemWidth
                    } else {
                        layoutParams.marginEnd = 0
                    }
                    layoutParams.bottomMargin = DensityUtil.dip2px(1f)
                }
                llYearDataContainer.addView(rowLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_checkin_statistics_year, parent, false)
        return ViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun getData(): List<CheckInStatisticsBean> {
        return mData
    }

    fun clearData() {
        mData.clear()
    }

    fun setData(list: List<CheckInStatisticsBean>) {
        mData.clear()
        mData.addAll(list)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        val color = CheckInConstant.backColorMap[item.checkInBean.icon]
        holder.rlContentContainer.background = createContainerShape(color?.toInt())
        holder.ivYearItemIcon.setImageResource(CheckInConstant.iconResourceMap[item.checkInBean.icon] ?: 0)
        holder.tvYearItemName.text = item.checkInBean.title
        // The percentage is an integer and truncates: a count of 7 out of a total of 30 gives 700
        // / 30 = 23, shown as 23%.
        val divideReturn = divideReturnInt(item.count * 100, item.total)
        holder.tvYearFinishRate.text = "$divideReturn%"
        holder.tvYearFinishCount.text = "${item.count}${CheckInStatisticsHelper.getSimpleDay()}"
        // The total != 0 check keeps the badge hidden for an item with nothing scheduled, where 0
        // == 0 would otherwise match.
        if (item.count == item.total && item.total != 0) {
            holder.ivPerfect.visibility = View.VISIBLE
        } else {
            holder.ivPerfect.visibility = View.INVISIBLE
        }
        if (item.finish.isNotEmpty()) {
            holder.llYearDataContainer.visibility = View.VISIBLE
            // This counts the dots actually present across the rows (366 as built) instead of
            // assuming the grid size.
            var childCount = 0
            for (index in 0 until holder.llYearDataContainer.childCount) {
                val childLl = holder.llYearDataContainer.getChildAt(index) as ViewGroup
                for (grandChildIndex in 0 until childLl.childCount) {
                    childCount++
                }
            }
            // Each branch sets both the image and the background of its dot, so a recycled holder
            // keeps nothing from its previous item.
            for (index in 0 until childCount) {
                // A flat index maps to a grid cell; for example, dot 123 lands in row 2, column
                // 23.
                val rowIndex = index / columnCount
                val columnIndex = index % columnCount
                val dataContainerChild = holder.llYearDataContainer.getChildAt(rowIndex) as ViewGroup
                val ivChild = dataContainerChild.getChildAt(columnIndex) as ImageView
                // Dots past the end of the finish list are left blank.
                if (index >= item.finish.size) {
                    ivChild.setImageDrawable(null)
                    ivChild.background = null
                } else {
                    val value = item.finish[index]
                    // A null value shows the empty drawable, 1f paints the item's colour, and any
                    // other value gets a fixed light grey.
                    if (value == null) {
                        ivChild.setImageResource(R.drawable.check_in_statics_empty)
                        ivChild.background = null
                    } else {
                        ivChild.setImageDrawable(null)
                        if (value == 1f) {
                            ivChild.setBackgroundColor(color?.toInt() ?: 0)
                        } else {
                            ivChild.setBackgroundColor(0xfff0f2f5.toInt())
                        }
                    }
                }
            }
        } else {
            // With no per-day data, the dot rows are hidden in this holder.
            holder.llYearDataContainer.visibility = View.GONE
        }
    }

    /**
     * This is integer division guarded against a zero denominator, which returns 0 instead of
     * throwing.
     */
    private fun divideReturnInt(fenzi: Int, fenmu: Int): Int {
        if (fenmu == 0) {
            return 0
        }
        return fenzi / fenmu
    }

    /**
     * The card background is a fill from color.setAlpha(0.1f), with 8dp corners and a 2dp stroke
     * in the full colour; a missing colour leaves the container with no background.
     */
    private fun createContainerShape(color: Int?): Drawable? {
        if (color == null) {
            return null
        }
        val gradientDrawable = GradientDrawable()
        gradientDrawable.setColor(color.setAlpha(0.1f))
        gradientDrawable.cornerRadius = DensityUtil.dip2px(8f).toFloat()
        gradientDrawable.setStroke(DensityUtil.dip2px(2f), color)
        return gradientDrawable
    }
}
