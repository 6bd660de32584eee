/*
 * Adapts a list of events to a RecyclerView using two row layouts. Events with type 1 get a
 * compact row with only a title and a colored marker. All others get a row that also shows
 * formatted dates, times and a reminder icon. getItemViewType picks the layout, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it by checking the holder's class.
 * setData and clearData change the internal list without calling any notify method, so the view
 * only redraws when something else notifies it.
 */
package com.syronor.qsg.ui.drawerLayout

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.StringUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.toDrawable
import java.text.SimpleDateFormat

/**
 * <适配日历抽屉界面schedule&task的adapter>
 *
 */
class CalendarScheduleTaskAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts at 0 and can only be set inside the class. It must stay different from
     * VIEW_TYPE_COMMON (1), or every row would be inflated with the no-date layout.
     */
    var VIEW_TYPE_NODATE = 0
        private set
    val VIEW_TYPE_COMMON = 1
    private val mData = mutableListOf<Event>()

    /**
     * Copies the elements into mData, so later changes to the caller's list do not reach the
     * adapter.
     */
    fun setData(list: List<Event>) {
        mData.clear()
        mData.addAll(list)
    }

    fun clearData() {
        mData.clear()
    }

    /**
     * Example: an event with type 1 maps to VIEW_TYPE_NODATE (0); type 0 or any other value maps
     * to VIEW_TYPE_COMMON (1). An out-of-range position throws from the list lookup.
     */
    override fun getItemViewType(position: Int): Int {
        return if (mData[position].type == 1) {
            VIEW_TYPE_NODATE //无日期
        } else {
            VIEW_TYPE_COMMON //日期
        }
    }

    /**
     * Pure-color themes get the plain row drawable and other themes the feature-theme variant. It
     * is looked up again on every bind, so a theme change shows up on the next rebind.
     */
    fun getItemBg(): Drawable {
        return if (ThemeManager.isPureColorTheme()) {
            R.drawable.bg_calendardrawer_schedule_task_item.toDrawable()
        } else {
            R.drawable.bg_calendardrawer_schedule_task_item_feature_theme.toDrawable()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Any viewType other than VIEW_TYPE_NODATE falls through to the full row.
        if (viewType == VIEW_TYPE_NODATE) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_schedule_task_nodate, parent, false)
            return ScheduleTaskNoDateViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_calendar_schedule_task, parent, false)
            return ScheduleTaskViewHolder(itemView)
        }
    }


    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Returns null for negative positions and for positions at or past the size, where
     * mData[position] would throw.
     */
    fun getItemByPos(position: Int): Event? {
        return if (position >= 0 && position < mData.size) {
            mData[position]
        } else null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both branches set the background, title and tinted left marker. Only the full row also
        // fills in the time text and the reminder icon.
        val item = mData[position]
        when (holder) {
            is ScheduleTaskViewHolder -> {
                holder.rlItemContainer.background = getItemBg()
                holder.tvEventName.text = item.title
                // The marker drawable is tinted with the event's color from
                // Store.getCalendarBgColor before it is shown.
                val drawable = R.drawable.cor_2_0_0_2.toDrawable()
                drawable.setTint(Store.getCalendarBgColor(item))
                holder.viewLeftLine.setImageDrawable(drawable)
                // When LanguageUtils.isZh() is true, the date pattern uses 月 and 日 suffixes;
                // otherwise it uses MM-dd.
                val dateFormatStyle = if (LanguageUtils.isZh()) {
                    "MM月dd日"
                } else {
                    "MM-dd"
                }

                // isKuatian selects a start-to-end date span. allDay drops the HH:mm part. For
                // example, a timed multi-day event shows "startDate-endDate, startTime-endTime".
                if (item.isKuatian) {
                    if (item.allDay) {
                        holder.tvTime.text = SimpleDateFormat(dateFormatStyle).format(item.startDate) + "-" + SimpleDateFormat(dateFormatStyle).format(item.endDate)
                    } else {
                        holder.tvTime.text = SimpleDateFormat(dateFormatStyle).format(item.startDate) + "-" + SimpleDateFormat(dateFormatStyle).format(item.endDate) +
                                ", " + SimpleDateFormat("HH:mm").format(item.startDate) + "-" + SimpleDateFormat("HH:mm").format(item.endDate)
                    }
                } else {
                    // Single-day rows show only the start. Example: a timed event starting at
                    // 14:05 on day 9 of month 7 shows "07-09, 14:05" with the MM-dd pattern.
                    if (item.allDay) {
                        holder.tvTime.text = SimpleDateFormat(dateFormatStyle).format(item.startDate)
                    } else {
                        holder.tvTime.text = SimpleDateFormat(dateFormatStyle).format(item.startDate) + ", " + SimpleDateFormat("HH:mm").format(item.startDate)
                    }
                }
                holder.ivEventRemind.isVisible = !StringUtils.isEmpty(item.remindEvent)
                // Both branches set the time color and the icon filter on every bind, so a
                // recycled holder never keeps the overdue color from an earlier event.
                if (item.isTimeOver) {
                    holder.tvTime.setTextColor(0xfff56868.toInt())
                    holder.ivEventRemind.setColorFilter(0xfff56868.toInt())
                } else {
                    holder.tvTime.setTextColor(0xff7f838a.toInt())
                    holder.ivEventRemind.setColorFilter(0xff7f838a.toInt())
                }
            }
            is ScheduleTaskNoDateViewHolder -> {
                holder.rlItemContainer.background = getItemBg()
                holder.tvEventName.text = item.title
                val drawable = R.drawable.cor_2_0_0_2.toDrawable()
                drawable.setTint(Store.getCalendarBgColor(item))
                holder.viewLeftLine.setImageDrawable(drawable)
            }
        }
    }

    /**
     * Views of the dated row, looked up once when the holder is created.
     */
    class ScheduleTaskViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvEventName: TextView = itemView.findViewById(R.id.tv_event_name)
        var viewLeftLine: ImageView = itemView.findViewById(R.id.view_left_line)
        var tvTime: TextView = itemView.findViewById(R.id.tv_time)
        var ivEventRemind: ImageView = itemView.findViewById(R.id.iv_event_remind)
        var rlItemContainer: RelativeLayout = itemView.findViewById(R.id.rl_item_container)
    }

    /**
     * Same as the dated holder but without the time and reminder views, which the no-date layout
     * is not queried for.
     */
    class ScheduleTaskNoDateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvEventName: TextView = itemView.findViewById(R.id.tv_event_name)
        var viewLeftLine: ImageView = itemView.findViewById(R.id.view_left_line)
        var rlItemContainer: RelativeLayout = itemView.findViewById(R.id.rl_item_container)
    }
}
