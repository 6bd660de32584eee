/*
 * Shows a compact list of event titles, capped at maxCount rows. Each row has a colored dot, a
 * status icon and a single-line title. When finishWork is 1 or 2, the dot is set to color_b4b5b8,
 * the title is drawn at half alpha, and the title is struck through. Any other value uses the
 * color from Store.getCalendarBgColor(context, event) at full alpha. getView caches views in a
 * Holder and resets alpha and paint flags on every bind, so recycled rows do not keep an earlier
 * event's look.
 */
package com.syronor.qsg.appwidget.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import kotlin.math.min

/**
 * maxCount comes before textColor, and both are Int. Swapping them at a call site still compiles.
 */
class AppWidgetCalendarDayTitleAdapter(context: Context, events: List<Event>, maxCount: Int, textColor: Int) : BaseAdapter() {
    val context: Context
    val events: List<Event>
    val textColor: Int
    private val maxCount: Int


    override fun getCount(): Int {
        // For example, 10 events with maxCount 3 show only the first 3 events.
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
            current = LayoutInflater.from(context).inflate(R.layout.item_app_widget_calendar_day_title, parent, false)
            holder = Holder()
            holder.ivCircle = current.findViewById(R.id.itemAppWidgetCalendarDayTitle_ivCircle)
            holder.ivSelect = current.findViewById(R.id.itemAppWidgetCalendarDayTitle_ivSelect)
            holder.tvTitle = current.findViewById(R.id.itemAppWidgetCalendarDayTitle_tvTitle)
            current.tag = holder
        } else {
            holder = current.tag as Holder
        }
        val event = events[position]
        holder.tvTitle?.isSingleLine = true
        holder.tvTitle?.ellipsize = TextUtils.TruncateAt.END
        // The text color is the same for every status. Finished and abandoned titles are dimmed
        // through alpha instead.
        holder.tvTitle?.setTextColor(textColor)
        var select: Drawable
        var bgColor: Int
        when (event.finishWork) {
            2 -> {
                select = R.drawable.abandon_ic.toDrawable().mutate()
                bgColor = R.color.color_b4b5b8.toColor()
                holder.tvTitle?.alpha = 0.5f
                val paint = holder.tvTitle?.paint
                paint?.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
            }
            1 -> {
                select = R.mipmap.event_finish.toDrawable().mutate()
                bgColor = R.color.color_b4b5b8.toColor()
                holder.tvTitle?.alpha = 0.5f
                val paint = holder.tvTitle?.paint
                paint?.flags = Paint.ANTI_ALIAS_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
            }
            else -> {
                select = R.mipmap.event_not_finish.toDrawable().mutate()
                bgColor = Store.getCalendarBgColor(context, event)
                // Resets the alpha that a recycled finished or abandoned row may have lowered.
                holder.tvTitle?.alpha = 1f
                val paint = holder.tvTitle?.paint
                // Replaces the flags outright, which removes any strike-through left from an
                // earlier bind.
                paint?.flags = Paint.ANTI_ALIAS_FLAG
            }
        }
        // The tinted drawable is set directly, with no bitmap conversion.
        val circle = R.drawable.circle_white.toDrawable()
        circle.setTint(bgColor)
        holder.ivCircle?.setImageDrawable(circle)
        holder.ivSelect?.setImageDrawable(select)
        holder.tvTitle?.text = event.getTitle()
        return current
    }

    /**
     * Assigns the vals declared without initializers. Each must be set here before getView can
     * read them.
     */
    init {
        this.context = context
        this.events = events
        this.maxCount = maxCount
        this.textColor = textColor
    }

    class Holder {
        var ivCircle: ImageView? = null
        var ivSelect: ImageView? = null
        var tvTitle: TextView? = null
    }
}
