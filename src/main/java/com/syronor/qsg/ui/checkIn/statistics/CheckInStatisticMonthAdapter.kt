/*
 * Binds monthly check-in statistics to grid cards in a RecyclerView, two cards per screen row.
 * Each ViewHolder sizes its card from the screen width and builds a grid of 16dp day cells, 6 rows
 * of 7, once. onBindViewHolder then colors the card, fills in the title, completion rate and
 * perfect badge, and walks those cells by index to show each entry of the bean's finish list.
 * setShowInDialog must be called before holders are created, because the flag is read only in the
 * ViewHolder constructor. setData replaces the backing list without notifying the RecyclerView.
 */
package com.syronor.qsg.ui.checkIn.statistics

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.syronor.qsg.R
import com.syronor.qsg.ui.checkIn.CheckInConstant
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.setAlpha

class CheckInStatisticMonthAdapter :
        RecyclerView.Adapter<CheckInStatisticMonthAdapter.ViewHolder>() {

    companion object {
        /**
         * Fill of the slot drawn behind every non-negative day cell, under the colored fill.
         */
        private const val GRAY = 0xFFF0F2F5.toInt()
    }

    /**
     * Read only when a holder is created, where it switches the ViewHolder margins between dialog
     * and page spacing.
     */
    private var showInDialog: Boolean = false
    /**
     * Backing list for every adapter position; getData hands out this same instance, so outside
     * edits change what binds next.
     */
    private val mData = mutableListOf<CheckInStatisticsBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView =
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_checkin_statistics_month, parent, false)
        return ViewHolder(itemView, showInDialog)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    fun setShowInDialog(showInDialog: Boolean) {
        this.showInDialog = showInDialog
    }

    /**
     * Empties the list without notifying the RecyclerView, so the caller must refresh it.
     */
    fun clearData() {
        mData.clear()
    }

    fun getData(): MutableList<CheckInStatisticsBean> {
        return mData
    }

    fun setData(list: List<CheckInStatisticsBean>) {
        // An empty list, or a first item with no finish data, simply clears the data.
        list.firstOrNull()?.finish?.forEach { it.toString() }
        // The passed elements are added into mData, so later changes to the caller's list do not
        // reach the adapter; no change notification is sent here.
        mData.clear()
        mData.addAll(list)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val checkInStatisticsBean = mData[position]
        // The card color and the icon are both looked up by the bean's icon key; a key missing
        // from backColorMap leaves the card, and every day fill, without a background.
        val color = CheckInConstant.backColorMap[checkInStatisticsBean.checkInBean.icon]
        holder.rlContentContainer.background = createContainerShape(color?.toInt())
        val icon = CheckInConstant.iconResourceMap[checkInStatisticsBean.checkInBean.icon]
        // An unknown icon key falls back to resource 0, which clears the image.
        holder.ivMonthItemIcon.setImageResource(icon ?: 0)
        holder.tvMonthItemName.text = checkInStatisticsBean.checkInBean.title
        // 完成率
        val rate = divideReturnInt(checkInStatisticsBean.count * 100, checkInStatisticsBean.total)
        holder.tvMonthFinishRate.text = "$rate%"
        holder.tvMonthFinishCount.text = checkInStatisticsBean.count.toString() + CheckInStatisticsHelper.getSimpleDay()

        // The perfect badge needs every day counted and a non-zero total, so an empty month never
        // shows it; INVISIBLE keeps its layout space.
        if (checkInStatisticsBean.count == checkInStatisticsBean.total && checkInStatisticsBean.total != 0) {
            holder.ivPerfect.visibility = View.VISIBLE
        } else {
            holder.ivPerfect.visibility = View.INVISIBLE
        }

        // With no day data, the grid rows are removed from the holder rather than hidden.
        if (checkInStatisticsBean.finish == null || checkInStatisticsBean.finish.isEmpty()) {
            holder.llMonthDataContainer.removeAllViews()
            return
        }

        // Counts the cells built by the ViewHolder, 6 rows of 7, so 42 for a holder whose grid is
        // intact.
        var total = 0
        for (i in 0 until holder.llMonthDataContainer.childCount) {
            val childAt = holder.llMonthDataContainer.getChildAt(i) as ViewGroup
            for (i2 in 0 until childAt.childCount) {
                total++
            }
        }
        for (j in 0 until total) {
            // Maps the flat day index to a row and a column; for example, j = 15 gives row 2,
            // column 1. This relies on every row holding columnCount cells.
            val teamIndex = j / columnCount
            val childIndex = j % columnCount

            val childAt = holder.llMonthDataContainer.getChildAt(teamIndex) as ViewGroup
            val frameLayout = childAt.getChildAt(childIndex) as FrameLayout
            // The child order is fixed by the ViewHolder: index 0 is the gray slot and index 1 is
            // the colored fill above it.
            val bottomView = frameLayout.getChildAt(0) as ImageView
            val upView = frameLayout.getChildAt(1) as ImageView
            // Cells past the end of finish are GONE, so a 31-entry list hides cells 31 to 41. Each
            // bind sets visibility explicitly because holders are recycled with the previous
            // month's state.
            if (j >= checkInStatisticsBean.finish.size) {
                frameLayout.visibility = View.GONE
                continue
            } else {
                frameLayout.visibility = View.VISIBLE
            }

            val dayFill = checkInStatisticsBean.finish[j]

            // A null entry shows the empty-day image, with no slot and no fill.
            if (dayFill == null) {
                // 空白
                bottomView.setImageResource(R.drawable.check_in_statics_empty)
                bottomView.background = null
                upView.visibility = View.GONE
            } else if (dayFill >= 0) {
                // 占位
                bottomView.setImageDrawable(null)
                bottomView.background =
                        createItemShapeByColor(GRAY, false)

                // Zero progress leaves just the gray slot.
                if (dayFill == 0f) {
                    // 不需要展示 upview
                    upView.visibility = View.GONE
                } else {
                    upView.visibility = View.VISIBLE
                    // The fill grows up from the bottom of the 16dp cell in proportion to dayFill. For
                    // example, dayFill = 0.5 gives an 8dp bar over the gray slot.
                    upView.layoutParams.height = (dayFill * DensityUtil.dip2px(16f)).toInt()

                    // A fully filled cell gets all four corners rounded to match the slot. A
                    // partial fill keeps only its bottom corners rounded, so its top edge stays
                    // flat.
                    if (dayFill == 1f) {
                        upView.background = createItemShapeByColor(color?.toInt(), false)
                    } else if (dayFill == 1f) {
                        // 不需要圆角
                        upView.background = createItemShapeByColor(color?.toInt(), false)
                    } else {
                        // 需要圆角
                        upView.background = createItemShapeByColor(color?.toInt(), true)
                    }
                }
            } else {
                // 隐藏
                bottomView.setImageDrawable(null)
                // Negative values leave the cell blank but still VISIBLE, so it keeps its place in
                // the grid.
                bottomView.background = null
                upView.visibility = View.GONE
            }
        }
    }

    /**
     * Must equal the 7 cells per row that the ViewHolder builds, or the row and column lookup in
     * onBindViewHolder lands on the wrong child.
     */
    private val columnCount = 7

    /**
     * Integer division that returns 0 for a zero divisor instead of throwing.
     */
    private fun divideReturnInt(a: Int, b: Int): Int {
        if (b == 0) {
            return 0
        }
        return a / b
    }

    /**
     * Returns null for a missing color, so the view ends up with no background. cornerRadii takes
     * x and y radii for the top-left, top-right, bottom-right and bottom-left corners in that
     * order, so the first four zeros square off the top corners and leave 5dp rounding at the
     * bottom.
     */
    private fun createItemShapeByColor(color: Int?, avoidTopRadius: Boolean): Drawable? {
        if (color == null) {
            return null
        }
        val gd = GradientDrawable()
        gd.setColor(color)
        if (avoidTopRadius) {
            val radius = DensityUtil.dip2px(5f).toFloat()
            gd.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f,
                    radius, radius,
                    radius, radius)
        } else {
            gd.cornerRadius = DensityUtil.dip2px(5f).toFloat()
        }
        return gd
    }

    /**
     * Card background: the icon color passed through setAlpha(0.1f) as the fill, a 2dp stroke in
     * the full color, and 15dp corners. A null color gives no background.
     */
    private fun createContainerShape(color: Int?): Drawable? {
        if (color == null) {
            return null
        }
        val gd = GradientDrawable()
        gd.setColor(color.setAlpha(0.1f))
        gd.cornerRadius = DensityUtil.dip2px(15f).toFloat()
        gd.setStroke(DensityUtil.dip2px(2f), color)
        return gd
    }

    /**
     * Looks up the card's views and builds the day grid once per holder, sizing everything from
     * the screen width and the showInDialog flag given at creation.
     */
    class ViewHolder(itemView: View, showInDialog: Boolean) :
            RecyclerView.ViewHolder(itemView) {

        lateinit var rlContentContainer: RelativeLayout
        lateinit var ivMonthItemIcon: ImageView
        lateinit var tvMonthItemName: TextView
        lateinit var tvMonthFinishRate: TextView
        lateinit var tvMonthFinishCount: TextView
        lateinit var ivPerfect: ImageView
        lateinit var llMonthDataContainer: LinearLayout

        init {
            rlContentContainer = itemView.findViewById(R.id.rl_content_container)
            ivMonthItemIcon = itemView.findViewById(R.id.iv_month_item_icon)
            tvMonthItemName = itemView.findViewById(R.id.tv_month_item_name)
            tvMonthFinishRate = itemView.findViewById(R.id.tv_month_finish_rate)
            tvMonthFinishCount = itemView.findViewById(R.id.tv_month_finish_completed_count)
            ivPerfect = itemView.findViewById(R.id.iv_perfect_completed)
            llMonthDataContainer = itemView.findViewById(R.id.ll_month_data_container)

            val screenWidth = DensityUtil.getScreenWidth(null)
            val defaultLateralMargin: Int
            val itemLateralPadding: Int
            val containerLateralMargin: Int
            // Dialog mode uses wider outer margins but tighter spacing between and inside cards.
            if (showInDialog) {
                defaultLateralMargin = DensityUtil.dip2px(20f)
                itemLateralPadding = DensityUtil.dip2px(2f)
                containerLateralMargin = DensityUtil.dip2px(6f)
            } else {
                defaultLateralMargin = DensityUtil.dip2px(8f)
                itemLateralPadding = DensityUtil.dip2px(4f)
                containerLateralMargin = DensityUtil.dip2px(12f)
            }
            // 每行两个条目
            val blockSize =
                    (screenWidth -
                            DensityUtil.dip2px(20f) -
                            defaultLateralMargin * 2 -
                            itemLateralPadding * 4) / 2

            // Card width is (screen width - 20dp - 2 outer margins - 4 item paddings) / 2.
            // Assuming dip2px gives 3 px per dp, a 1080px screen outside a dialog gets (1080 - 60
            // - 48 - 48) / 2 = 462px per card. Inside the 12dp container margins that leaves
            // 390px. Subtracting seven 48px cells leaves 54px, and (54 - 12) / 6 = 7px goes after
            // each of the first six cells.
            val llLp = llMonthDataContainer.layoutParams as RelativeLayout.LayoutParams
            llLp.marginStart = containerLateralMargin
            llLp.marginEnd = containerLateralMargin

            // itemView was inflated with the RecyclerView as parent and attachToRoot false, so its
            // layout params are RecyclerView.LayoutParams and can be resized here before it is
            // attached.
            val itemLp = itemView.layoutParams as RecyclerView.LayoutParams
            itemLp.width = blockSize
            itemLp.marginStart = itemLateralPadding
            itemLp.marginEnd = itemLateralPadding

            // 减去两边padding
            val innerWidth = blockSize - containerLateralMargin * 2
            // 每个的大小是dp16
            val gapWidth = innerWidth - DensityUtil.dip2px(16f) * 7
            // 边距有六个
            val marginEnd = (gapWidth - DensityUtil.dip2px(4f)) / 6

            // 包含占位的日期的 图标大小为 16*16 日期是7列 6行 自己动态填充
            for (i in 1 until 7) {
                // Builds one horizontal row per pass; i runs from 1 to 6, giving the six rows that
                // onBindViewHolder counts.
                val layout = LinearLayout(itemView.context)
                layout.orientation = LinearLayout.HORIZONTAL

                var rowEnd = i * 7
                if (i == 6) {
                    // 特殊处理最后一行
                    rowEnd = 6 * 7
                }

                // Each row covers indices (i - 1) * 7 up to i * 7, which is seven cells.
                for (j in (i - 1) * 7 until rowEnd) {
                    val frameLayout = FrameLayout(itemView.context)
                    val bottomView = ImageView(itemView.context)
                    val upView = ImageView(itemView.context)
                    // Both images fill the cell with bottom gravity, so when onBindViewHolder
                    // shrinks the fill's height, the fill stays anchored to the bottom.
                    frameLayout.addView(bottomView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    val bottomLp = bottomView.layoutParams as FrameLayout.LayoutParams
                    bottomLp.gravity = Gravity.BOTTOM

                    frameLayout.addView(upView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    val upLp = upView.layoutParams as FrameLayout.LayoutParams
                    upLp.gravity = Gravity.BOTTOM

                    layout.addView(frameLayout)
                    val flLp = frameLayout.layoutParams as LinearLayout.LayoutParams
                    flLp.width = DensityUtil.dip2px(16f)
                    flLp.height = DensityUtil.dip2px(16f)
                    // The last column has no end margin, so the row width matches the computed
                    // gap.
                    if (j % 7 != 6) {
                        flLp.marginEnd = marginEnd
                    } else {
                        flLp.marginEnd = 0
                    }
                    // A 6dp margin below each cell spaces the rows apart.
                    flLp.bottomMargin = DensityUtil.dip2px(6f)
                }

                llMonthDataContainer.addView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
        }
    }

}
