/*
 * Turns a flat list of TimelineItem rows into a scrolling schedule timeline of month titles, day
 * titles, event rows, month dividers, dotted connector lines and placeholder rows. getItemViewType
 * picks a row kind from whichever field of the item is set, onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it in. Tapping a month or day title splices its child
 * items into mData directly after it, and tapping again removes them. addLoadMoreData appends
 * pages and addRefreshData prepends them; once the list passes the size cap, rows are trimmed from
 * the opposite end. Finishing an event marks its position in selectedItem and rebinds it, and that
 * bind plays a flip animation before it saves the new state, recolors the neighbouring dotted
 * lines and asks the view model to reload.
 */
package com.syronor.qsg.ui.schedule

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Parcelable
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.Subtask
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.event.EventDetailActivity
import com.syronor.qsg.ui.schedule.TimelineDataManager.TimelineItem
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.EventIconManager
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.MultyLanguageUtil
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.widget.CustomDashedLineView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Keeps no reference to the RecyclerView; the paging methods take it as a parameter so they can
 * scroll after changing the data.
 */
class ScheduleTimelineAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The rows exactly as shown. Expanding a title inserts its child list here, so every later
     * position shifts each time a title is toggled.
     */
    private val mData = mutableListOf<TimelineItem>()
    /**
     * Positions marked true by a tap on the right icon. The next bind of that position reads the
     * mark, clears it and plays the finish animation, so each mark is used only once.
     */
    private val selectedItem = SparseBooleanArray()
    /**
     * Row kind ids returned by getItemViewType and switched on in onCreateViewHolder; the month
     * divider kind uses 0, declared further down.
     */
    private val VIEW_TYPE_MONTH_TITLE = 1
    private val VIEW_TYPE_DAY_TITLE = 2
    private val VIEW_TYPE_DAY_EVENT = 3
    private val VIEW_TYPE_ALLEVENT_EMPTY = 4
    private val VIEW_TYPE_DOTTED_LINE = 5
    private val VIEW_TYPE_TOP_VIP_ITEM = 6
    private val VIEW_TYPE_BOTTOM_VIP_ITEM = 7
    private val VIEW_TYPE_DAY_EMPTY_ITEM = 8
    /**
     * Declared var, but nothing in this class assigns it after initialisation.
     */
    private var VIEW_TYPE_MONTH_DIVIER = 0
    /**
     * Set by setData. After an event's finish state changes, updateEvents(context) is called on
     * it; while it is null that reload is skipped.
     */
    internal var mViewModel:ScheduleViewModel2? = null
    /**
     * Receives row taps and right icon taps, and has its paging counters reset when the adapter
     * trims rows.
     */
    internal var mListener:OnItemClickListener? = null

    /**
     * Replaces the whole list and redraws every row, so expand state carries over only through the
     * flags already set on the items passed in.
     */
    fun setData(list: List<TimelineItem>,viewModel2:ScheduleViewModel2?) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
        mViewModel = viewModel2
    }

    fun setOnItemClickListener(listener: OnItemClickListener){
        mListener = listener
    }

    /**
     * Returns the first day title row whose TimeUtil.getDayStr string equals today's, or -1. Day
     * titles of a collapsed month are not in mData, so today inside a collapsed month also gives
     * -1.
     */
    fun getTodayPosFromData():Int{
        val today = Date()
        mData.forEachIndexed { index, timelineItem ->
            if (timelineItem.dayTitle != null && TimeUtil.getDayStr(timelineItem.dayTitle!!) == TimeUtil.getDayStr(today)){
                return index
            }
        }
        return -1
    }

    /**
     * Both limits must be exceeded. For example, 7 month titles with 1001 rows gives true, while 7
     * titles with 1000 rows, or 6 titles with 5000 rows, gives false.
     */
    private fun checkLimitMaxData():Boolean{
        //只有6条以上的月数据 并且数据项数量大于1000条时才会进行数据内存的释放
        var monthCount = 0
        mData.forEach {
            if (it.monthTitle != null) {
                monthCount++
            }
        }
        return monthCount > 6 && mData.size > 1000
    }

    /**
     * 是否包含全部事件为空的数据项
     */
    fun checkAllEmptyItem():Boolean{
        if (mData.size == 0) return false
        var result = false
        // Scans the whole list without stopping early; any row with allEventEmpty set makes the
        // result true.
        mData.forEach {
            if (it.allEventEmpty) {
                result = true
            }
        }
        return result
    }

    /**
     * Appends a page at the end. date names the month divider row that the list is scrolled to
     * afterwards.
     */
    fun addLoadMoreData(list: List<TimelineItem>,date:Date,recyclerView: RecyclerView?) {
        mData.addAll(list)
        // Over the cap, rows are dropped from the top so that the newly appended page stays
        // loaded.
        if (checkLimitMaxData()){
            // Rows at the head are about to be discarded, so the listener's refresh counter is
            // reset.
            mListener?.resetRefreshCount()

            //重置刷新计数
            var startPos = 0
            for (index in mData.indices) {
                if (mData[index].monthDivider != null){
                    //找到当前首个MonthDivider的下标 移除该前面的所有数据项（包括MonthDivider）
                    startPos = index + 1
                    break
                }
            }
            // Clearing the subList view removes that range from mData itself in one call.
            mData.subList(0,startPos).clear()
            notifyDataSetChanged()
            // Looked up only after the trim, because the removal shifted every index. A missing
            // divider gives -1 and no scroll.
            var pos = getLoadMoreDatePos(date)
            if (pos != -1 && pos < mData.size) {
                (recyclerView?.layoutManager as LinearLayoutManager).scrollToPosition(pos)
            }
        }else{
            notifyDataSetChanged()
            val pos = getLoadMoreDatePos(date)
            if (pos != -1 && pos < mData.size) {
                (recyclerView?.layoutManager as LinearLayoutManager).scrollToPosition(pos)
            }
        }
    }

    /**
     * Walks backwards to the last month divider row and returns its date. An empty list, or a list
     * with no divider, gives the current date instead.
     */
    fun getMoreDate():Date?{
        if (mData.size == 0) return Date()
        var i = mData.size - 1
        while (i >= 0) {
            if (mData[i].monthDivider != null) {
                return mData[i].monthDivider
            }
            i--
        }
        return Date()
    }

    /**
     * Returns the commonDate of the first month title row, not its monthTitle value. An empty
     * list, or a list with no month title, gives the current date.
     */
    fun getRefreshDate():Date?{
        if (mData.size == 0) return Date()
        var i = 0
        while (i < mData.size) {
            if (mData[i].monthTitle != null) {
                return mData[i].commonDate
            }
            i++
        }
        return Date()
    }

    /**
     * True if any row carries a topVipItemDate; an empty list gives false at once.
     */
    fun containTopVipItem():Boolean{
        if (mData.size == 0) return false
        var result = false
        mData.forEach {
            if (it.topVipItemDate != null) {
                result = true
            }
        }
        return result
    }

    /**
     * True if any row carries a bottomVipItemDate; an empty list gives false at once.
     */
    fun containBottomVipItem():Boolean{
        if (mData.size == 0) return false
        var result = false
        mData.forEach {
            if (it.bottomVipItemDate != null) {
                result = true
            }
        }
        return result
    }

    /**
     * Prepends a page at index 0. date names the month title row to scroll to.
     */
    fun addRefreshData(list: List<TimelineItem>,date:Date,recyclerView: RecyclerView?) {
        mData.addAll(0,list)
        if (checkLimitMaxData()){
            // Rows at the tail are about to be discarded, so the listener's load counter is reset.
            mListener?.resetLoadCount()

            //重置加载计数
            var startPos = 0

            // Finds the last month title scanning from the end; that title and everything after it
            // are removed. For example, with 1200 rows and the last title at 1150, 50 rows go and
            // 1150 remain.
            for (index in mData.size -1 downTo 0){
                if (mData[index].monthTitle != null) {
                    startPos = index
                    //找到当前最后一个monthTitle的位置，移除该数据项以及后面的所有数据项（包括自己）
                    break
                }
            }
            mData.subList(startPos,mData.size).clear()

            notifyDataSetChanged()
            // Searched again after the trim; a month title whose day string does not match gives
            // -1 and no scroll.
            var pos = getRefreshDatePos(date)
            if (pos != -1 && pos < mData.size) {
                (recyclerView?.layoutManager as LinearLayoutManager).scrollToPosition(pos)
            }
        }else{
            notifyDataSetChanged()
            // This branch uses scrollToPositionWithOffset(pos, 0), which pins the month title to
            // the top edge, while the trim branch uses scrollToPosition, which only brings the row
            // into view.
            val pos = getRefreshDatePos(date)
            if (pos != -1 && pos < mData.size) {
                (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(pos,0)
            }
        }
    }

    /**
     * Same lookup as getTodayPosFromData but for a given date; the first matching day title wins,
     * and -1 means it is not currently in the list.
     */
    fun getInitDatePos(time: Date): Int {
        mData.forEachIndexed { index, timelineItem ->
            if (timelineItem.dayTitle != null && TimeUtil.getDayStr(time) == TimeUtil.getDayStr(timelineItem.dayTitle!!)) {
                return index
            }
        }
        return -1
    }

    fun getItemByPos(position:Int):TimelineItem?{
        // Positions past the end, and NO_POSITION (-1) from a list that shows no row, give null.
        if (position < 0 || position > mData.size - 1) return null
        return mData[position]
    }

    /**
     * Keeps no view references; for the empty-state and VIP footer rows onBindViewHolder sets
     * nothing, so their layouts are shown as inflated.
     */
    class AllEventEmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class TopVipItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvDate: TextView = itemView.findViewById(R.id.tv_date)
    }

    class BottomVipItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class DayEmptyItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    class DottedLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var viewDottedLine: CustomDashedLineView = itemView.findViewById(R.id.view_dotted_line)
    }

    class MonthDividerViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var tvDate:TextView = itemView.findViewById(R.id.tv_date)
    }

    class MonthTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        var ivExpand: ImageView = itemView.findViewById(R.id.iv_expand)
        var tvEventCount:TextView = itemView.findViewById(R.id.tv_event_count)
    }

    class DayTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvDate: TextView = itemView.findViewById(R.id.tv_date)
        var ivExpand: ImageView = itemView.findViewById(R.id.iv_expand)
        var tvEventCount:TextView = itemView.findViewById(R.id.tv_event_count)
    }

    /**
     * Holds four alternative icon containers (normal, tall period, progress and intersection).
     * Each bind of a row that has an event shows exactly one of them and hides the other three.
     */
    class DayEventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvLeftContent: TextView = itemView.findViewById(R.id.tv_left_content)
        var flEventIcon: FrameLayout = itemView.findViewById(R.id.fl_event_icon)
        var ivEventIcon: ImageView = itemView.findViewById(R.id.iv_event_icon)
        var tvEventTime:TextView = itemView.findViewById(R.id.tv_event_time)
        var tvEventTitle:TextView = itemView.findViewById(R.id.tv_event_title)
        var ivQuadrants:ImageView = itemView.findViewById(R.id.iv_quadrants)
        var ivRemind:ImageView = itemView.findViewById(R.id.iv_remind)
        var ivRepeat:ImageView = itemView.findViewById(R.id.iv_repeat)
        var ivTomato:ImageView = itemView.findViewById(R.id.iv_tomato)
        var ivSubtask:ImageView = itemView.findViewById(R.id.iv_subtask)
        var tvSubtask:TextView = itemView.findViewById(R.id.tv_subtask)
        var ivRemark:ImageView = itemView.findViewById(R.id.iv_remark)
        var ivRightOperator:ImageView = itemView.findViewById(R.id.iv_right_operator)
        var llMidContainer:LinearLayout = itemView.findViewById(R.id.ll_mid_container)
        var tvEventExpired:TextView = itemView.findViewById(R.id.tv_event_expired)
        var tvEventPeriodDays:TextView = itemView.findViewById(R.id.tv_event_period_days)
        var rlContainer:RelativeLayout = itemView.findViewById(R.id.rl_container)
        var flHighEventIcon:FrameLayout = itemView.findViewById(R.id.fl_high_event_icon)
        var ivHighEventIcon:ImageView = itemView.findViewById(R.id.iv_high_event_icon)
        var cardViewProgressEventIcon:FrameLayout = itemView.findViewById(R.id.cardview_progress_event_icon)
        var viewProgress:View = itemView.findViewById(R.id.view_progress)
        var ivProgressEventIcon:ImageView = itemView.findViewById(R.id.iv_progress_event_icon)
        var rlLeftPeriodContainer:RelativeLayout = itemView.findViewById(R.id.rl_left_period_container)
        var tvLeftPeriodStart:TextView = itemView.findViewById(R.id.tv_left_period_start)
        var tvLeftPeriodEnd:TextView = itemView.findViewById(R.id.tv_left_period_end)
        var flIntersectionEventIcon:FrameLayout = itemView.findViewById(R.id.fl_intersection_event_icon)
        var ivIntersectionEventIcon:ImageView = itemView.findViewById(R.id.iv_intersection_event_icon)
        var viewTopIntersection:View = itemView.findViewById(R.id.view_top_intersection)
        var viewHighEventTopIntersection:View = itemView.findViewById(R.id.view_high_event_top_intersection)
        var viewProgressEventTopIntersection:View = itemView.findViewById(R.id.view_progress_top_intersection)
        var viewEventIconBg:View = itemView.findViewById(R.id.view_event_icon_bg)
        var viewIntersectionEventIconBg:View = itemView.findViewById(R.id.view_intersection_event_icon_bg)
        var viewHighEventIconBg:View = itemView.findViewById(R.id.view_high_event_icon_bg)
        var viewProgressEventIconBg:View = itemView.findViewById(R.id.view_progress_event_icon_bg)
        var viewGradientMask:View = itemView.findViewById(R.id.view_gradient_mask)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the view itself. Any viewType not
     * listed, which includes VIEW_TYPE_DAY_EVENT, gets the event row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ALLEVENT_EMPTY -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_schendule_timeline_allevent_empty,
                        parent,
                        false
                    )
                AllEventEmptyViewHolder(view)
            }
            VIEW_TYPE_DAY_EMPTY_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_schendule_timeline_day_item_empty,
                        parent,
                        false
                    )
                DayEmptyItemViewHolder(view)
            }
            VIEW_TYPE_TOP_VIP_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_schendule_timeline_top_vip,
                        parent,
                        false
                    )
                TopVipItemViewHolder(view)
            }
            VIEW_TYPE_BOTTOM_VIP_ITEM -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_schendule_timeline_bottom_vip,
                        parent,
                        false
                    )
                BottomVipItemViewHolder(view)
            }
            VIEW_TYPE_DOTTED_LINE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_schendule_timeline_dotted_line,
                        parent,
                        false
                    )
                DottedLineViewHolder(view)
            }
            VIEW_TYPE_MONTH_DIVIER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.item_schendule_timeline_monthdivider,
                        parent,
                        false
                    )
                MonthDividerViewHolder(view)
            }
            VIEW_TYPE_MONTH_TITLE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_schendule_timeline_monthtitle, parent, false)
                MonthTitleViewHolder(view)
            }
            VIEW_TYPE_DAY_TITLE -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_schendule_timeline_daytitle, parent, false)
                DayTitleViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_schendule_timeline_dayevent, parent, false)
                DayEventViewHolder(view)
            }
        }
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. For example, a date in the third month gives
     * MONTH 2, becomes 3 and maps to 三; any value not listed falls to the twelfth.
     */
    private fun getChineseMonth(date: Date): String {
        val cal = Calendar.getInstance()
        cal.time = date
        return when (cal[Calendar.MONTH] + 1) {
            1 -> "一"
            2 -> "二"
            3 -> "三"
            4 -> "四"
            5 -> "五"
            6 -> "六"
            7 -> "七"
            8 -> "八"
            9 -> "九"
            10 -> "十"
            11 -> "十一"
            else -> "十二"
        }
    }

    /**
     * Matches month title rows only, and compares day strings, so time must fall on the same day
     * as that row's monthTitle date.
     */
    fun getRefreshDatePos(time: Date): Int {
        mData.forEachIndexed { index, timelineItem ->
            if (timelineItem.monthTitle != null && TimeUtil.getDayStr(time) == TimeUtil.getDayStr(timelineItem.monthTitle!!)) {
                return index
            }
        }
        return -1
    }

    /**
     * Matches month divider rows only, using the same day string comparison.
     */
    fun getLoadMoreDatePos(time: Date): Int {
        mData.forEachIndexed { index, timelineItem ->
            if (timelineItem.monthDivider != null && TimeUtil.getDayStr(time) == TimeUtil.getDayStr(timelineItem.monthDivider!!)) {
                return index
            }
        }
        return -1
    }

    /**
     * Dispatches on the holder's class. Click listeners capture position and item as they were at
     * bind time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mData[position]
        when (holder) {
            is MonthTitleViewHolder -> {
                //设置中文月份
                if (LanguageUtils.isZh()) {
                    // monthTitle is non-null here because getItemViewType hands out this holder
                    // only when monthTitle is set. The month word is appended, giving for example
                    // 三月.
                    holder.tvTitle.text = "${getChineseMonth(item.monthTitle!!)}月"
                } else {
                    val cal = Calendar.getInstance()
                    cal.time = item.monthTitle
                    // Passes the one-based month number as a string, "1" to "12".
                    holder.tvTitle.text = MultyLanguageUtil.getEnglishMonth((cal[Calendar.MONTH] + 1).toString())
                }
                //根据展开状态设置相关内容
                if (item.monthExpand) {
                    holder.ivExpand.setImageResource(R.drawable.ic_schedule_timeline_month_up_arrow)
                } else {
                    holder.ivExpand.setImageResource(R.drawable.ic_schedule_timeline_month_down_arrow)
                }
                // The event count is shown only while the month is collapsed.
                holder.tvEventCount.isVisible = !item.monthExpand

                var eventCount = 0
                // Counts only monthList entries that carry an event; title and placeholder entries
                // without an event are not counted.
                item.monthList.forEach {
                    if (it.event != null) {
                        eventCount++
                    }
                }
                holder.tvEventCount.text = eventCount.toString()

                //展开折叠设置
                holder.itemView.setOnClickListener {
                    // The toggle edits the item and mData directly and then redraws everything,
                    // because inserting or removing rows shifts every later position.
                    item.monthExpand = !item.monthExpand
                    if (item.monthExpand) {
                        //对应月数据默认展开
                        item.monthList.forEach {
                            if (it.dayTitle != null) {
                                it.dayExpand = true
                            }
                        }
                        // The month's children go right after the title, at position+1, using the
                        // position captured at bind time.
                        mData.addAll(position + 1, item.monthList)
                    } else {
                        item.monthList.forEach {
                            // remove deletes the first equal element on each call, so each child
                            // is removed once.
                            mData.remove(it)
                        }
                    }
                    notifyDataSetChanged()
                }
            }
            is DayTitleViewHolder -> {
                if (item.dayExpand) {
                    holder.ivExpand.setImageResource(R.drawable.ic_schedule_timeline_day_up_arrow)
                } else {
                    holder.ivExpand.setImageResource(R.drawable.ic_schedule_timeline_day_down_arrow)
                }
                val format = if (LanguageUtils.isZh()) {
                    "M月d日·EEEE"
                } else {
                    "M-d·EEEE"
                }
                // The Chinese pattern gives month 月 day 日·weekday, and the other gives
                // month-day·weekday. The weekday name comes from the default locale.
                holder.tvDate.text = SimpleDateFormat(format).format(item.dayTitle)
                // Only the row for today gets the theme-colored pill and white text.
                if (item.dayTitle != null && TimeUtil.getDayStr(Date()) == TimeUtil.getDayStr(item.dayTitle!!)){
                    holder.tvDate.background = getDayTitleBg(ThemeManager.currentThemeColor.toInt())
                    holder.tvDate.setTextColor(Color.WHITE)
                }else{
                    // Other rows reset the background and text color explicitly, because a
                    // recycled holder may still carry today's styling.
                    holder.tvDate.background = null
                    holder.tvDate.setTextColor(-14473685)
                }
                //展开折叠设置
                holder.itemView.setOnClickListener {
                    // Works like the month toggle, but it inserts or removes only this day's
                    // dayList.
                    item.dayExpand = !item.dayExpand
                    if (item.dayExpand) {
                        mData.addAll(position + 1, item.dayList)
                    } else {
                        item.dayList.forEach {
                            mData.remove(it)
                        }
                    }
                    notifyDataSetChanged()
                }
                holder.tvEventCount.isVisible = !item.dayExpand
                var eventCount = 0
                // dayList entries may be null. An entry is counted only if it has an event and is
                // not a day-empty placeholder.
                item.dayList.forEach {
                    if (it?.event != null && it.dayEmptyItem == null) {
                        eventCount++
                    }
                }
                holder.tvEventCount.text = eventCount.toString()
            }
            is DayEventViewHolder -> {
                // A row without an event returns here and keeps whatever a recycled holder last
                // showed.
                val event = item.event ?: return
                //根据事件信息加载界面//
                //根据事件长度设置高度
                val layoutParams = holder.rlContainer.layoutParams as RecyclerView.LayoutParams
                // Branch order matters: a progress event always gets 118dp, even if it also spans
                // days. For example, a plain timed event with isBottomIntersection set gets 92dp,
                // and without it gets 64dp.
                when {
                    event.pMaxValue > 0 -> {
                        //进度条事件高度
                        layoutParams.height = DensityUtil.dip2px(118F)
                    }
                    (event.isKuatian || !event.isTimePeriod) && (item.isTopIntersection || item.isBottomIntersection) -> {
                        layoutParams.height = DensityUtil.dip2px(92F)
                    }
                    event.isKuatian || !event.isTimePeriod -> {
                        //正常事件高度
                        layoutParams.height = DensityUtil.dip2px(64F)
                    }
                    else -> {
                        //时间段事件高度
                        layoutParams.height = DensityUtil.dip2px(118F)
                    }
                }
                //根据交叉事件高度调整上边距
                if (item.isTopIntersection) {
                    // Compares pixel values. A 92dp row is pulled up by 25dp and any other height
                    // by 26dp, and the negative margin overlaps the previous row.
                    if (layoutParams.height == DensityUtil.dip2px(92F)) {
                        layoutParams.topMargin = -DensityUtil.dip2px((25F))
                    } else {
                        layoutParams.topMargin = -DensityUtil.dip2px((26F))
                    }
                } else {
                    // Rows that are not top intersections get 10dp when needTopMargin is set and 0
                    // otherwise, clearing any margin left from recycling.
                    layoutParams.topMargin = if (item.needTopMargin) {
                        DensityUtil.dip2px((10F))
                    } else 0
                }
                // Needed so the changed height and margin apply to a view that may already be laid
                // out.
                holder.rlContainer.requestLayout()
                //事件主题
                val eventColor = Store.getCalendarBgColor(event)
                //完成动画作用的图标容器
                val animView: View = when {
                    event.pMaxValue > 0 -> {
                        //进度条事件图标
                        holder.flEventIcon.isVisible = false
                        holder.flHighEventIcon.isVisible = false
                        holder.flIntersectionEventIcon.isVisible = false
                        holder.cardViewProgressEventIcon.isVisible = true
                        // For example, 1 of 50 is 0.02, which is raised to the 0.03 minimum; 3 of
                        // 4 gives 0.75, so the bar is 0.75 of dip2px(102F) tall.
                        val progress = event.pCurValue * 1.0F / event.pMaxValue
                        //进度最少显示3%
                        val showProgress = if (progress < 0.03) 0.03F else progress
                        holder.viewGradientMask.background = getGradientMask(eventColor)
                        holder.viewProgress.layoutParams.height = (DensityUtil.dip2px(102F) * showProgress).toInt()
                        holder.viewProgress.requestLayout()
                        holder.viewProgress.background = getLowProgressArcBg(eventColor)
                        // The gradient mask and the progress bar appear only while finishWork is
                        // 0.
                        holder.viewGradientMask.isVisible = event.finishWork == 0
                        holder.viewProgress.isVisible = event.finishWork == 0
                        // A finished or abandoned event draws its icon in the event color over the
                        // faint background. An unfinished one draws it white over the progress
                        // bar.
                        if (event.finishWork > 0) {
                            holder.ivProgressEventIcon.setImageDrawable(
                                EventIconManager.getEventIconByKey(
                                    event.icon,
                                    eventColor
                                )
                            )
                        } else {
                            holder.ivProgressEventIcon.setImageDrawable(
                                EventIconManager.getEventIconByKey(
                                    event.icon,
                                    Color.WHITE
                                )
                            )
                        }
                        holder.viewProgressEventIconBg.background =
                            getEventIconHighBg(ColorUtils.setAlphaComponent(eventColor, 0.1F))
                        holder.viewProgressEventTopIntersection.isVisible = item.isTopIntersection
                        holder.cardViewProgressEventIcon
                    }
                    // Reached only by single-day time-period events that are not progress events.
                    !event.isKuatian && event.isTimePeriod -> {
                        if (event.isTimePeriod) {
                            //时间段事件图标
                            holder.flEventIcon.isVisible = false
                            holder.flHighEventIcon.isVisible = true
                            holder.flIntersectionEventIcon.isVisible = false
                            holder.cardViewProgressEventIcon.isVisible = false
                            holder.viewHighEventIconBg.background = getEventIconHighBg(eventColor)
                            if (event.finishWork > 0) {
                                holder.ivHighEventIcon.setImageDrawable(
                                    EventIconManager.getEventIconByKey(
                                        event.icon,
                                        eventColor
                                    )
                                )
                            } else {
                                holder.ivHighEventIcon.setImageDrawable(
                                    EventIconManager.getEventIconByKey(
                                        event.icon,
                                        Color.WHITE
                                    )
                                )
                            }
                            // The background is at full opacity while unfinished and drops to 0.1
                            // alpha for any non-zero finishWork, so the icon tinted in the event
                            // color stays visible against it.
                            holder.viewHighEventIconBg.alpha = if (event.finishWork == 0) 1F else 0.1F
                            holder.viewHighEventTopIntersection.isVisible = item.isTopIntersection
                            holder.flHighEventIcon
                        } else {
                            holder.flHighEventIcon.isVisible = false
                            holder.flEventIcon.isVisible = true
                            holder.cardViewProgressEventIcon.isVisible = false
                            holder.flIntersectionEventIcon.isVisible = false
                            holder.viewEventIconBg.background = getAllDayEventIconBg(eventColor)
                            if (event.finishWork > 0) {
                                holder.ivEventIcon.setImageDrawable(
                                    EventIconManager.getEventIconByKey(
                                        event.icon,
                                        eventColor
                                    )
                                )
                            } else {
                                holder.ivEventIcon.setImageDrawable(
                                    EventIconManager.getEventIconByKey(
                                        event.icon,
                                        Color.WHITE
                                    )
                                )
                            }
                            holder.viewEventIconBg.alpha = if (event.finishWork == 0) 1F else 0.1F
                            holder.flEventIcon
                        }
                    }
                    // Reached by events that are not progress events and are either multi-day or
                    // not time periods, and whose row is a top intersection.
                    item.isTopIntersection -> {
                        //交叉事件图标
                        holder.flHighEventIcon.isVisible = false
                        holder.flEventIcon.isVisible = false
                        holder.cardViewProgressEventIcon.isVisible = false
                        holder.flIntersectionEventIcon.isVisible = true
                        holder.viewIntersectionEventIconBg.background =
                            getEventIconHighBg(eventColor)
                        if (event.finishWork > 0) {
                            //完成状态
                            holder.ivIntersectionEventIcon.setImageDrawable(
                                EventIconManager.getEventIconByKey(
                                    event.icon,
                                    eventColor
                                )
                            )
                        } else {
                            holder.ivIntersectionEventIcon.setImageDrawable(
                                EventIconManager.getEventIconByKey(
                                    event.icon,
                                    Color.WHITE
                                )
                            )
                        }
                        holder.viewIntersectionEventIconBg.alpha = if (event.finishWork == 0) {
                            1F//非完成状态
                        } else 0.1F
                        //显示图标
                        holder.viewTopIntersection.isVisible = item.isTopIntersection
                        holder.flIntersectionEventIcon
                    }
                    else -> {
                        //正常事件或全天跨天事件
                        holder.flHighEventIcon.isVisible = false
                        holder.flEventIcon.isVisible = true
                        holder.cardViewProgressEventIcon.isVisible = false
                        holder.flIntersectionEventIcon.isVisible = false
                        holder.viewEventIconBg.background = getAllDayEventIconBg(eventColor)
                        if (event.finishWork > 0) {
                            //完成状态事件
                            holder.ivEventIcon.setImageDrawable(
                                EventIconManager.getEventIconByKey(
                                    event.icon,
                                    eventColor
                                )
                            )
                        } else {
                            holder.ivEventIcon.setImageDrawable(
                                EventIconManager.getEventIconByKey(
                                    event.icon,
                                    Color.WHITE
                                )
                            )
                        }
                        holder.viewEventIconBg.alpha = if (event.finishWork == 0) {
                            1F //非完成状态
                        } else 0.1F
                        holder.flEventIcon
                    }
                }
                //获取右侧按钮图标
                val isProgressEvent = event.pMaxValue > 0
                // finishWork 1 shows the finished icon and 2 the abandoned icon. Any other value
                // shows a plus tinted in the event color for progress events, or an unselected
                // mark otherwise.
                val curWorkImg = when (event.finishWork) {
                    1 -> {
                        R.mipmap.event_finish.toDrawable()
                    }
                    2 -> {
                        R.drawable.abandon_ic.toDrawable()
                    }
                    else -> {
                        if (isProgressEvent) {
                            //设置+图标
                            R.drawable.ic_plan_add.toDrawable(eventColor)
                        } else {
                            R.drawable.select_icon_nor.toDrawable(eventColor)
                        }
                    }
                }
                //主事件位
                //右侧图标或+
                holder.ivRightOperator.setImageDrawable(curWorkImg)
                when {
                    // Multi-day and non-period events show a single left label: the many-days
                    // text, the whole-day text, or the start time. Single-day period events show
                    // start and end times stacked.
                    event.isKuatian || !event.isTimePeriod -> {
                        //多天或正常事件
                        holder.tvLeftContent.isVisible = true
                        holder.rlLeftPeriodContainer.isVisible = false
                        holder.tvLeftContent.apply {
                            when {
                                event.isKuatian -> {
                                    text = R.string.many_days.getString()
                                }
                                event.allDay -> {
                                    text = R.string.whole_day.getString()
                                }
                                else -> {
                                    text = SimpleDateFormat("HH:mm").format(event.startDate)
                                }
                            }
                        }
                    }
                    else -> {
                        //时间段事件位
                        holder.tvLeftContent.isVisible = false
                        holder.rlLeftPeriodContainer.isVisible = true
                        holder.tvLeftPeriodStart.text =
                            SimpleDateFormat("HH:mm").format(event.startDate)
                        holder.tvLeftPeriodEnd.text = SimpleDateFormat("HH:mm").format(event.endDate)
                    }
                }
                //事件标题
                holder.tvEventTitle.apply {
                    text = event.title
                    // The strike-through flag is both added and removed explicitly, since a
                    // recycled TextView keeps its paint flags.
                    when {
                        event.finishWork > 0 -> {
                            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            setTextColor(0xFFBEBEC0.toInt())
                        }
                        else -> {
                            paintFlags = paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                            setTextColor(0xFF23262B.toInt())
                        }
                    }
                }

                //象限
                val importantImg = when (event.importantState) {
                    0 -> {
                        R.drawable.import_1_ic_20.toDrawable()
                    }
                    1 -> {
                        R.drawable.import_2_ic_20.toDrawable()
                    }
                    2 -> {
                        R.drawable.import_3_ic_20.toDrawable()
                    }
                    3 -> {
                        R.drawable.import_4_ic_20.toDrawable()
                    }
                    else -> {
                        null
                    }
                }
                // Negative states hide the view. The tint is applied only when a drawable was
                // found.
                holder.ivQuadrants.isVisible = event.importantState >= 0
                if (event.importantState >= 0 && importantImg != null) {
                    importantImg.setTint(0x4D23262B)
                    holder.ivQuadrants.setImageDrawable(importantImg)
                }

                //提醒
                holder.ivRemind.isVisible = event.remindEvent.isNotEmpty()
                            && SharedUtil.getInstance().getBoolean("SHOWREMINDICON", true)
                            && event.type == 0
                //重复
                holder.ivRepeat.isVisible = event.repeatEvent.isNotEmpty()
                            && SharedUtil.getInstance().getBoolean("SHOWREPEATICON", true)
                //番茄
                holder.ivTomato.isVisible = event.tomatoSecond > 0
                //子任务
                holder.ivSubtask.isVisible = event.subtasks.isNotEmpty()
                holder.tvSubtask.isVisible = event.subtasks.isNotEmpty()
                //计算子任务完成度
                if (event.subtasks.isNotEmpty()) {
                    try {
                        // Counts subtasks whose isFinish is 1; for example, 2 done out of 5 shows
                        // 2/5. A parse failure is swallowed and leaves the count text unchanged.
                        val subTasks: List<Subtask> = Subtask.getSubtask(event.subtasks)
                        var subCompleteCount = 0
                        subTasks.forEach {
                            if (it.isFinish == 1) { //子任务完成
                                subCompleteCount++
                            }
                        }
                        holder.tvSubtask.text = "$subCompleteCount/${subTasks.size}"
                        holder.tvSubtask.setTextColor(eventColor)
                    } catch (ignore: Exception) {
                    }
                }
                //备注
                holder.ivRemark.isVisible = item.eventRemark?.isNotEmpty() == true

                //中部位置
                //时间
                val midContent = !event.allDay
                //跨天
                val lasting = event.isKuatian
                //过期
                val expire = event.isTimeOver && event.finishWork == 0
                //显示时间
                holder.tvEventTime.isVisible = midContent || lasting
                //显示过期
                holder.tvEventExpired.isVisible = expire
                //显示跨天
                holder.tvEventPeriodDays.isVisible = lasting
                //跨天时间
                holder.tvEventTime.text =
                    if (lasting) {
                        "${SimpleDateFormat("MM.dd HH:mm").format(event.startDate)}-${
                            SimpleDateFormat(
                                "MM.dd HH:mm"
                            ).format(event.endDate)
                        }"
                    } else {
                        if (event.isTimePeriod) {
                            "${SimpleDateFormat("HH:mm").format(event.startDate)}-${
                                SimpleDateFormat(
                                    "HH:mm"
                                ).format(event.endDate)
                            }"
                        } else if (midContent) {
                            SimpleDateFormat("HH:mm").format(event.startDate)
                        } else {
                            ""
                        }
                    }
                holder.tvEventPeriodDays.text = if (lasting) {
                    // The day count from TimeUtil.getDiffTime is followed by 天 or days, depending
                    // on the language.
                    val cn = if (LanguageUtils.isZh()) "天" else "days"
                    "${TimeUtil.getDiffTime(event.startDate, event.endDate)}$cn"
                } else
                    ""
                //处理中部位置显示
                holder.llMidContainer.isVisible = holder.tvEventTime.isVisible || holder.tvEventExpired.isVisible || holder.tvEventPeriodDays.isVisible

                //监听点击左右事件//
                //左侧
                holder.itemView.setOnClickListener {
                    // The listener is notified first, then the detail screen opens. The cast
                    // requires the event object to implement Parcelable, and
                    // FLAG_ACTIVITY_NEW_TASK lets the start work from a context that is not an
                    // activity.
                    mListener?.onItemClick(position,mData[position])
                    val intent = Intent(holder.itemView.context, EventDetailActivity::class.java).apply {
                        putExtra("event", event as Parcelable)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                    holder.itemView.context?.startActivity(intent)
                    UMEvents.timelineAction(1,3)
                }
                //右侧
                if (selectedItem[position, false]) {
                    selectedItem.put(position, false)
                    playFinishEventAnim(animView){
                        //动画结束后保存完成状态
                        event.finishWork = 1
                        DBOpenHelper.getInstance().finishEvent(event, true)
                        notifyItemChanged(position)
                        // Recolors the dotted lines on either side to the faded event color now
                        // that the event is finished.
                        updateTopOrBottomDottedLineIfNeed(position)
                        holder.itemView.context?.let { context ->
                            mViewModel?.updateEvents(context)
                        }
                    }
                }
                holder.ivRightOperator.setOnClickListener {
                    // The listener hears every tap before the finish state is examined.
                    mListener?.onRightItemClick(position,item)
                    if (event.finishWork == 0) {
                        if (event.pMaxValue > 0) {
                            holder.itemView.context?.let { context ->
                                DialogHelper.finishPlanEventDialog(context,event.pMaxValue,event.pCurValue, { value ->
                                    //更新进度值，达到目标值时播放完成动画
                                    event.pCurValue = value
                                    // Reaching the target only marks the row, and finishEvent
                                    // saves it after the animation. A partial value is saved at
                                    // once, with ut reloaded by eventID before updateEvent.
                                    if (event.pCurValue >= event.pMaxValue) {
                                        selectedItem.put(position, true)
                                    } else {
                                        event.ut = DBOpenHelper.getInstance().getUtEvent(event.eventID)
                                        DBOpenHelper.getInstance().updateEvent(event, true)
                                    }
                                    notifyItemChanged(position)
                                },{
                                    //直接完成
                                    event.pCurValue = event.pMaxValue
                                    selectedItem.put(position, true)
                                    notifyItemChanged(position)
                                })
                            }
                        } else {
                            UMEvents.timelineAction(1,2)
                            // Plain events are marked and rebound, so the animation and the save
                            // both happen in the next bind.
                            selectedItem.put(position, true)
                            notifyItemChanged(position)
                        }
                    } else {
                        // Undoing a finish or abandon resets finishWork to 0 and saves it right
                        // away, with no animation.
                        event.finishWork = 0
                        DBOpenHelper.getInstance().finishEvent(event, true)
                        notifyItemChanged(position)
                        updateTopOrBottomDottedLineIfNeed(position)
                        holder.itemView.context?:return@setOnClickListener
                        mViewModel?.updateEvents(holder.itemView.context)
                    }
                }
            }
            is AllEventEmptyViewHolder -> {

            }
            is TopVipItemViewHolder -> {
                // Shows the year and month only, as 年/月 text in Chinese or year-month otherwise.
                holder.tvDate.text = SimpleDateFormat(if (LanguageUtils.isZh()) "yyyy年M月" else "yyyy-M").format(item.topVipItemDate)
            }
            is BottomVipItemViewHolder -> {

            }
            is DayEmptyItemViewHolder -> {

            }
            is DottedLineViewHolder -> {
                // dottedLineGradientColor holds the line's two end colors, which
                // updateTopOrBottomDottedLineIfNeed rewrites.
                holder.viewDottedLine.updateShader(item.dottedLineGradientColor)
            }
            is MonthDividerViewHolder -> {
                holder.tvDate.text = SimpleDateFormat(if (LanguageUtils.isZh()) "yyyy年M月" else "yyyy-M").format(item.monthDivider)
            }
        }
    }

    /**
     * Recolors the dotted line directly above and below an event row to match its finish state.
     * Rows without an event, or lines whose color array is not exactly two long, are left alone.
     */
    internal fun updateTopOrBottomDottedLineIfNeed(position: Int) {
        val curItem = mData[position]
        if (curItem.event == null) return
        //修改上线
        if (position - 1 >= 0 && mData[position - 1].isDottedLine) {
            //判断状态线状态
            val dotColor = mData[position - 1].dottedLineGradientColor
            if (dotColor != null && dotColor.size == 2) {
                // The line above touches the event at its lower end, so its index 1 is replaced.
                val eventColor = Store.getCalendarBgColor(curItem.event!!)
                //判断是否为完成
                val newDotColor = if (curItem.event!!.finishWork > 0) {
                    //完成状态降低透明度
                    ColorUtils.setAlphaComponent(eventColor,0.1F)
                } else {
                    //未完成状态为正常色
                    eventColor
                }
                // The existing array is changed in place and then assigned back before that line
                // is rebound.
                dotColor[1] = newDotColor
                mData[position - 1].dottedLineGradientColor = dotColor
                notifyItemChanged(position - 1)
            }
        }
        //修改下线
        if (position + 1 < mData.size && mData[position + 1].isDottedLine) {
            val dotColor = mData[position + 1].dottedLineGradientColor
            if (dotColor != null && dotColor.size == 2) {
                val eventColor = Store.getCalendarBgColor(curItem.event!!)
                //判断是否为完成
                val newDotColor = if (curItem.event!!.finishWork > 0) {
                    //完成状态降低透明度
                    ColorUtils.setAlphaComponent(eventColor,0.1F)
                } else {
                    //未完成状态为正常色
                    eventColor
                }
                // The line below touches the event at its upper end, so its index 0 is replaced.
                dotColor[0] = newDotColor
                mData[position + 1].dottedLineGradientColor = dotColor
                notifyItemChanged(position + 1)
            }
        }
    }

    /**
     * A pill shape with 31dp corners, used behind today's day title.
     */
    private fun getDayTitleBg(bgColor:Int): Drawable {
        val drawable = GradientDrawable()
        drawable.apply {
            setColor(bgColor)
            cornerRadius = DensityUtil.dip2px((31F)).toFloat()
        }
        return drawable
    }

    /**
     * A plain solid fill in the event color, used for the progress bar.
     */
    private fun getLowProgressArcBg(bgColor:Int):Drawable{
        val drawable = GradientDrawable()
        drawable.apply {
            setColor(bgColor)
        }
        return drawable
    }

    /**
     * A vertical gradient from the event color at zero alpha at the top to the full event color at
     * the bottom, drawn over the progress bar.
     */
    private fun getGradientMask(o_bgColor:Int):Drawable{
        val colors = IntArray(2)
        colors[0] = ColorUtils.setAlphaComponent(o_bgColor,0)
        colors[1] = o_bgColor

        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,colors)
        gradientDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM

        return gradientDrawable
    }

    /**
     * A solid oval, used behind the normal and multi-day event icons.
     */
    private fun getAllDayEventIconBg(bgColor:Int):Drawable{
        val gradientDrawable = GradientDrawable()
        gradientDrawable.apply {
            setColor(bgColor)
            shape = GradientDrawable.OVAL
        }
        return gradientDrawable
    }

    /**
     * An 84dp corner radius, which rounds the ends of the tall icon containers.
     */
    private fun getEventIconHighBg(bgColor:Int):Drawable{
        val gradientDrawable = GradientDrawable()
        gradientDrawable.apply {
            setColor(bgColor)
            cornerRadius = DensityUtil.dip2px((84F)).toFloat()
        }
        return gradientDrawable
    }

    /**
     * With a null view the callback runs at once. Otherwise the view flips 180 degrees around Y
     * over 500ms, and the callback runs only when the animation ends; a cancelled animation does
     * not run it.
     */
    private fun playFinishEventAnim(v:View?,invoke:() -> Unit){
        v?:run {
            invoke.invoke()
            return
        }
        ObjectAnimator.ofFloat(v,"rotationY",0F,180F).apply {
            duration = 500
            interpolator = AccelerateDecelerateInterpolator()
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    //复位翻转角度
                    v.rotationY = 0F
                    invoke.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * onItemClick and onRightItemClick are called on taps. resetRefreshCount is called after
     * load-more trims the head, and resetLoadCount after refresh trims the tail.
     */
    interface OnItemClickListener{
        fun onItemClick(position:Int,item:TimelineItem)
        fun onRightItemClick(position: Int, item: TimelineItem)
        fun refreshData()
        fun resetRefreshCount()
        fun resetLoadCount()
    }

    override fun getItemCount(): Int = mData.size

    /**
     * The first matching flag wins. For example, an item with both allEventEmpty and a dayTitle
     * renders as the all-empty row, and an item with none of these fields set becomes an event
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        val item = mData[position]
        return when {
            item.allEventEmpty -> {
                VIEW_TYPE_ALLEVENT_EMPTY
            }
            item.topVipItemDate != null -> {
                VIEW_TYPE_TOP_VIP_ITEM
            }
            item.dayEmptyItem != null -> {
                VIEW_TYPE_DAY_EMPTY_ITEM
            }
            item.bottomVipItemDate != null -> {
                VIEW_TYPE_BOTTOM_VIP_ITEM
            }
            item.isDottedLine -> {
                VIEW_TYPE_DOTTED_LINE
            }
            item.monthDivider != null -> {
                VIEW_TYPE_MONTH_DIVIER
            }
            item.monthTitle != null -> {
                VIEW_TYPE_MONTH_TITLE
            }
            item.dayTitle != null -> {
                VIEW_TYPE_DAY_TITLE
            }
            else -> {
                VIEW_TYPE_DAY_EVENT
            }
        }
    }

}
