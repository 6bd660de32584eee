/*
 * Shows one flat list that mixes ScheduleListHeadBean2 group headers with Event rows, and picks
 * each row's view type by checking the item's runtime class. Header rows show the group title, the
 * size of its events list, and an arrow that is mirrored vertically when the group is collapsed.
 * Event rows show a status icon, a title and a date range. Their colours and strikethrough depend
 * on finishWork and isTimeOverDay. changeHeaderState expands or collapses a group by inserting or
 * removing that header's events directly after it in the adapter's items.
 */
package com.syronor.qsg.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.ScheduleListHeadBean2
import com.syronor.qsg.databinding.ItemScheduleFourChildBinding
import com.syronor.qsg.databinding.ItemScheduleFourHeaderBinding
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents

class ListEventFourChildAdapter(data: List<Any>) :
    BaseMultiItemAdapter<Any>(data) {

    /**
     * These view-type ids are the keys that link onItemViewType to the two listeners registered in
     * init.
     */
    private companion object {
        const val TYPE_EVENT = 0

        const val TYPE_HEADER = 1
    }

    init {
        // 设置类型的同时将holder也进行绑定
        addItemType(
            TYPE_HEADER,
            object : OnMultiItemAdapterListener<Any, HeaderVH> {
                override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): HeaderVH {
                    val viewBinding = ItemScheduleFourHeaderBinding
                        .inflate(
                            LayoutInflater.from(context),
                            parent,
                            false
                        )
                    // The cast works because inflating against the RecyclerView parent gives the
                    // root RecyclerView.LayoutParams. The start margin is cleared in code rather
                    // than left to the layout.
                    val layoutParams =
                        viewBinding.itemScheduleHeadParent.layoutParams as RecyclerView.LayoutParams
                    layoutParams.marginStart = 0

                    return HeaderVH(viewBinding)
                }

                @SuppressLint("SetTextI18n")
                override fun onBind(holder: HeaderVH, position: Int, item: Any?) {
                    if (item is ScheduleListHeadBean2) {
                        holder.viewBinding.itemScheduleHeadTvTitle.text = item.title
                        holder.viewBinding.itemScheduleHeadTvCount.text =
                            item.events.size.toString()
                        // A scaleY of -1 flips the arrow image upside down, so one drawable serves
                        // both the expanded (state true) and collapsed looks.
                        holder.viewBinding.itemScheduleHeadIvState.scaleY =
                            if (item.state) 1f else -1f
                    }
                }
            })
            .addItemType(
                TYPE_EVENT,
                object : OnMultiItemAdapterListener<Any, EventVH> {
                    override fun onCreate(
                        context: Context,
                        parent: ViewGroup,
                        viewType: Int
                    ): EventVH {
                        val viewBinding = ItemScheduleFourChildBinding
                            .inflate(
                                LayoutInflater.from(context),
                                parent,
                                false
                            )

                        return EventVH(viewBinding)
                    }

                    @SuppressLint("ResourceType")
                    override fun onBind(holder: EventVH, position: Int, item: Any?) {
                        if (item is Event) {
                            //设置完成状态图标
                            val icon: Drawable?
                            when (item.finishWork) {
                                1 -> {
                                    icon = R.mipmap.event_finish.toDrawable()
                                }

                                2 -> {
                                    icon = R.drawable.abandon_ic.toDrawable()
                                }

                                else -> {
                                    icon = (if (item.pMaxValue > 0) {
                                        R.drawable.ic_plan_add
                                    } else {
                                        R.drawable.select_icon_nor
                                    }).toDrawable(getThemeColor())
                                }
                            }
                            holder.viewBinding.itemScheduleFourIvSelect.setImageDrawable(icon)
                            //已完成是否显示标题
                            val sharedUtil =
                                SharedUtil.getInstance(context)
                            // COMPLETE_SHOW_TITLE defaults to false, which gives one line ending
                            // in an ellipsis. Both branches set ellipsize so a recycled holder
                            // never keeps the other mode.
                            if (!sharedUtil.getBoolean(
                                    "COMPLETE_SHOW_TITLE",
                                    false
                                )
                            ) {
                                holder.viewBinding.itemScheduleFourTvTitle.setLines(1)
                                holder.viewBinding.itemScheduleFourTvTitle.ellipsize =
                                    TextUtils.TruncateAt.END
                            } else {
                                holder.viewBinding.itemScheduleFourTvTitle.minLines = 0
                                holder.viewBinding.itemScheduleFourTvTitle.maxLines = Int.MAX_VALUE
                                holder.viewBinding.itemScheduleFourTvTitle.ellipsize = null
                            }
                            //设置标题样式和颜色
                            val utils =
                                SpanUtils.with(holder.viewBinding.itemScheduleFourTvTitle)
                            utils.append(item.title)
                            // The title is black only when finishWork is 0 and isTimeOverDay is
                            // false. Any finished, abandoned or overdue event is drawn in
                            // nor_color, and every nonzero finishWork also gets a strikethrough.
                            utils.setForegroundColor(if (item.finishWork == 0 && !item.isTimeOverDay) R.color.black.toColor() else R.color.nor_color.toColor())
                            if (item.finishWork != 0) {
                                utils.setStrikethrough()
                            }
                            // create() writes the built span into the TextView, replacing the text
                            // from the previous bind.
                            utils.create()
                            //设置时间范围
                            val dateUtils =
                                SpanUtils.with(holder.viewBinding.itemScheduleFourTvDate)
                            dateUtils.append(TimeUtil.eventDate(item))
                                .setForegroundColor(if (item.finishWork == 0 && !item.isTimeOverDay) R.color.color_f56868.toColor() else R.color.nor_color.toColor())
                            dateUtils.create()
                            // Events with type 1 hide the date line entirely.
                            holder.viewBinding.itemScheduleFourTvDate.visibility =
                                if (item.type == 1) View.GONE else View.VISIBLE
                        }
                    }

                })
            .onItemViewType(object : OnItemViewTypeListener<Any> {
                @SuppressLint("ResourceType")
                override fun onItemViewType(position: Int, list: List<Any>): Int {
                    // Any item that is not an Event is given the header type. The header binder
                    // only fills its views for ScheduleListHeadBean2, so any other class would
                    // show an unbound header layout.
                    return if (list[position] is Event) TYPE_EVENT else TYPE_HEADER
                }

            })
    }

    private fun getThemeColor(): Int {
        return ThemeManager.currentThemeColor.toInt()
    }

    class HeaderVH(val viewBinding: ItemScheduleFourHeaderBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    class EventVH(val viewBinding: ItemScheduleFourChildBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    /**
     * The position must index into items, or items[position] throws. For a header, collapsing
     * removes each of its events by value, and expanding reinserts them starting at position + 1
     * in list order. For example, a header at 2 with three events puts them at 3, 4 and 5. The
     * header row is then refreshed so its arrow flips.
     */
    fun changeHeaderState(position: Int) {
        var header = items[position]
        if (header is ScheduleListHeadBean2) {
            header.state = !header.state
            if (!header.state) {
                for (i in header.events) {
                    remove(i)
                }
            } else {
                addAll(position + 1, header.events)
            }
        }
        /**
         * This runs even when the item is not a header, so that row is still redrawn and the
         * analytics call still fires.
         */
        notifyItemChanged(position)
        UMEvents.operationalBehavior(1, 9)
    }
}
