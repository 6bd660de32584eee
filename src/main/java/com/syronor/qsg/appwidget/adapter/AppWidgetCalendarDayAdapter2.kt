/*
 * Shows one day's events as a list of rows, each with the start time, the HH:mm time or range, a
 * duration badge, a status icon, and a colored dot joined to its neighbours by top and bottom
 * bars. getCount caps the rows at maxCount, so only the first events in the list appear. getView
 * inflates a row once and keeps its views in a Holder on the row's tag. It then resets every field
 * on each call, because a recycled row still holds the state of an earlier event. The bars depend
 * on count, so the first and last visible rows each hide one bar.
 */
package com.syronor.qsg.appwidget.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.toBitmap
import com.syronor.qsg.util.toBitmapRound
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import java.text.DecimalFormat
import kotlin.math.min

/**
 * 一天的 app widget 中 event 的 adapter
 *
 */
class AppWidgetCalendarDayAdapter2 : BaseAdapter {
    /**
     * Upper bound on the number of rows. The secondary constructor defaults it to 4.
     */
    private val maxCount: Int

    constructor(context: Context, events: List<Event>, textColor: Int, isCustom: Boolean, maxCount: Int) {
        this.context = context
        this.events = events
        this.textColor = textColor
        this.isCustom = isCustom
        this.maxCount = maxCount
    }

    /**
     * Sets isCustom to false, so colors come from each event.
     */
    constructor(context: Context, events: List<Event>, textColor: Int, maxCount: Int = 4) :
            this(context, events, textColor, false, maxCount)

    val context: Context
    val events: List<Event>
    val textColor: Int
    /**
     * When true, every row's dot and bars use the single color color_46a6fa instead of the
     * per-event color from Store.getCalendarBgColor.
     */
    val isCustom: Boolean
    override fun getCount(): Int {
        // For example, 7 events with maxCount 4 give 4 rows, and 2 events give 2 rows.
        return min(events.size, maxCount)
    }

    override fun getItem(position: Int): Any {
        return events[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var current = convertView
        val holder: Holder
        if (current == null) {
            // attachToRoot is false so the parent can supply layout params while the list itself
            // adds the row.
            current = LayoutInflater.from(context).inflate(R.layout.item_app_widget_calendar_day, parent, false)
            holder = Holder()
            holder.date = current.findViewById(R.id.itemAppWidgetCalendarDay_tvDate)
            holder.eventDate = current.findViewById(R.id.itemAppWidgetCalendarDay_tvEventDate)
            holder.eventIvDate = current.findViewById(R.id.itemAppWidgetCalendarDay_ivEventDate)
            holder.eventTitle = current.findViewById(R.id.itemAppWidgetCalendarDay_tvEventTitle)
            holder.select = current.findViewById(R.id.itemAppWidgetCalendarDay_ivSelect)
            holder.top = current.findViewById(R.id.itemAppWidgetCalendarDay_ivTop)
            holder.bottom = current.findViewById(R.id.itemAppWidgetCalendarDay_ivBottom)
            holder.circle = current.findViewById(R.id.itemAppWidgetCalendarDay_ivCircle)
            current.tag = holder
        } else {
            // convertView is expected to be a row built by this adapter, whose tag is a Holder.
            holder = current.tag as Holder
        }
        val event = events[position]
        val startDate = TimeUtils.date2String(event.getSafeStartDate(), "HH:mm")
        val endDate = TimeUtils.date2String(event.getSafeEndDate(), "HH:mm")
        var date: String
        var minute: Long
        // The times are compared as HH:mm strings, so only the hour and minute matter. Two times
        // in the same minute, or 09:00 on two different days, count as equal and get no badge.
        if (startDate == endDate) {
            //说明开始结束时间一样
            date = startDate
            minute = -1
        } else {
            date = "$startDate-$endDate"
            // Integer division drops partial minutes. For example, 09:00 to 10:30 is 5,400,000 ms,
            // which gives 90 minutes.
            minute = (event.getSafeEndDate().time - event.getSafeStartDate().time) / 1000 / 60
        }
        // Set on every bind so a title never wraps, whatever the layout declares.
        holder.eventTitle?.isSingleLine = true
        holder.eventTitle?.ellipsize = TextUtils.TruncateAt.END
        holder.date?.text = startDate
        holder.date?.setTextColor(textColor)
        holder.eventTitle?.text = event.getTitle()
        holder.eventDate?.text = date
        // 90 minutes gives 90/60f = 1.5 and shows "1.5h". Exactly 60 minutes falls to the next
        // branch and shows "60" plus the minute string. A zero, negative or -1 value hides the
        // badge.
        if (minute > 60) {
            //耗时超过一小时
            holder.eventIvDate?.isVisible = true
            val format = if (LanguageUtils.isZh()) {
                DecimalFormat("0.0小时")
            } else {
                DecimalFormat("0.0h")
            }
            // The "0.0" pattern always shows one decimal, so 75 minutes shows as 1.3.
            holder.eventIvDate?.text = format.format((minute / 60f).toDouble())
        } else if (minute > 0) {
            //有耗时分钟但是小于一小时
            holder.eventIvDate?.isVisible = true
            holder.eventIvDate?.text = minute.toString() + "" + MyApp.myApplication.getString(R.string.minute)
        } else {
            holder.eventIvDate?.isVisible = false
        }
        when (event.finishWork) {
            // Status 2 and status 1 differ only in the icon. Both strike through the title and
            // grey it.
            2 -> {
                //放弃的任务
                holder.select?.setImageDrawable(R.drawable.abandon_ic.toDrawable().mutate())
                val paint = holder.eventTitle?.paint
                paint?.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                holder.eventTitle?.setTextColor(R.color.nor_color.toColor())
            }
            1 -> {
                //完成的任务
                holder.select?.setImageDrawable(R.mipmap.event_finish.toDrawable().mutate())
                val paint = holder.eventTitle?.paint
                paint?.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
                holder.eventTitle?.setTextColor(R.color.nor_color.toColor())
            }
            else -> {
                //其他
                holder.select?.setImageDrawable(R.mipmap.event_not_finish.toDrawable().mutate())
                val paint = holder.eventTitle?.paint
                // Assigning the flags outright clears any strike-through left on a recycled row.
                paint?.flags = Paint.ANTI_ALIAS_FLAG
                holder.eventTitle?.setTextColor(textColor)
            }
        }
        var backgroundColor: Int
        if (isCustom) {
            backgroundColor = R.color.color_46a6fa.toColor()
        } else {
            backgroundColor = Store.getCalendarBgColor(event)
        }
        // The tinted circle is drawn into a 15 dp square bitmap, then rounded before it is shown.
        val circle = R.drawable.circle_white.toDrawable()
        circle.setTint(backgroundColor)
        holder.circle?.setImageBitmap(circle.toBitmap(15f.dp2px, 15f.dp2px).toBitmapRound())
        holder.top?.setBackgroundColor(backgroundColor)
        holder.bottom?.setBackgroundColor(backgroundColor)
        // count is the capped row count. With 6 events and maxCount 4, row 3 hides its bottom bar
        // even though more events exist.
        holder.top?.setVisible(position != 0)
        holder.bottom?.setVisible(position != count - 1)
        return current
    }

    // 隐藏时保留占位
    private fun View.setVisible(isVisible: Boolean) {
        // INVISIBLE keeps the view's space, so the dots stay aligned in the first and last rows.
        if (isVisible) {
            visibility = View.VISIBLE
        } else {
            visibility = View.INVISIBLE
        }
    }

    /**
     * Views are looked up once per inflated row and reused on every later bind of that row.
     */
    class Holder {
        var eventDate: TextView? = null
        var eventIvDate: TextView? = null
        var date: TextView? = null
        var eventTitle: TextView? = null
        var select: ImageView? = null
        var circle: ImageView? = null
        var top: View? = null
        var bottom: View? = null
    }

}
