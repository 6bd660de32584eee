/*
 * Binds one pager page per list of events. Each page splits its events into an upper whole-day
 * list and a lower timed list, and shows each in its own vertical RecyclerView with a fresh
 * adapter. When both lists are empty it shows an empty-state layout instead. Events flagged
 * allDay, and period events spanning at least one day, go to the upper list; plain events and
 * shorter period events go to the lower one, which is also ordered by start time. Both inner
 * adapters share one stateless long-press listener that opens a dialog and records the chosen
 * outcome on the event.
 */
package com.syronor.qsg.adapter.viewpager

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.ArrayUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.QuickViewHolder
import com.syronor.qsg.R
import com.syronor.qsg.adapter.CalendarDayPeriodEventAdapter
import com.syronor.qsg.adapter.CalendarDayWholeEventAdapter
import com.syronor.qsg.adapter.OnMyItemChildLongClickListener
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.util.sortEvents
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.widget.MyRecyclerView

class CalendarDayPager2Adapter2 : BaseQuickAdapter<List<Event>, QuickViewHolder>() {

    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: List<Event>?) {
        // 全天
        val wholeDayList = ArrayList<Event>()

        // 单日
        val singleList = ArrayList<Event>()

        // 多天
        val multipleList = ArrayList<Event>()

        // 单天的时间段
        val singlePeriodList = ArrayList<Event>()

        // 分为全天 单日 时间段（1天和多天）
        item?.forEach {
            // Order matters: an event that is both allDay and period lands only in the whole-day
            // list, since the first matching branch wins.
            when {
                it.allDay -> wholeDayList.add(Event.copy(it))

                it.period ->
                    if (TimeUtils.getTimeSpan(it.startDate, it.endDate, TimeConstants.DAY) == 0L) {
                        singlePeriodList.add(Event.copy(it))
                    } else {
                        multipleList.add(Event.copy(it))
                    }

                else -> singleList.add(Event.copy(it))
            }
        }

        //全天和时间段合并
        wholeDayList.addAll(multipleList)
        // 单日和当天时间段合并
        singleList.addAll(singlePeriodList)

        // Both lists are checked after merging, so multi-day and short periods already count
        // toward showing the event layout.
        if (wholeDayList.size == 0 && singleList.size == 0) {
            holder.getView<LinearLayout>(R.id.calendar_no_event_linear).visibility = View.VISIBLE
            holder.getView<LinearLayout>(R.id.calendar_event_linear).visibility = View.GONE
        } else {
            holder.getView<LinearLayout>(R.id.calendar_no_event_linear).visibility = View.GONE
            holder.getView<LinearLayout>(R.id.calendar_event_linear).visibility = View.VISIBLE
            if (wholeDayList.size == 0) {
                holder.getView<ConstraintLayout>(R.id.whole_linear).visibility = View.GONE
                holder.getView<TextView>(R.id.line_tx).visibility = View.GONE
            } else {
                holder.getView<ConstraintLayout>(R.id.whole_linear).visibility = View.VISIBLE
                holder.getView<TextView>(R.id.line_tx).visibility = View.VISIBLE
                val sortedWholeDayList = sortEvents(wholeDayList, true)

                // A new adapter and layout manager are made on every bind, so a recycled page
                // never keeps the previous page's events.
                var wholeAdapter = CalendarDayWholeEventAdapter(context, sortedWholeDayList)

                holder.getView<MyRecyclerView>(R.id.whole_day_recycler).adapter = wholeAdapter

                holder.getView<MyRecyclerView>(R.id.whole_day_recycler).layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                wholeAdapter.addOnItemChildLongClickListener(MyItemChildLongClickListener)
            }

            if (singleList.size == 0) {
                holder.getView<MyRecyclerView>(R.id.period_recycler).visibility = View.GONE
            } else {
                holder.getView<MyRecyclerView>(R.id.period_recycler).visibility = View.VISIBLE
                // sortEvents runs first and sortByStartDate then reorders its result, so the final
                // order of this list is by start time.
                val afterSort = sortByStartDate(sortEvents(singleList, true).toTypedArray())

                val periodAdapter = CalendarDayPeriodEventAdapter(context, afterSort)

                holder.getView<MyRecyclerView>(R.id.period_recycler).adapter = periodAdapter
                holder.getView<MyRecyclerView>(R.id.period_recycler).layoutManager =
                    LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                periodAdapter.addOnItemChildLongClickListener(MyItemChildLongClickListener)
            }
        }
    }

    /**
     * Sorts the array in place by safeStartDate, earliest first, with null entries pushed to the
     * end, then returns it as a mutable list. For example, starts at 9:00 and 8:00 give a positive
     * s1 - s2, so the 8:00 event comes first.
     */
    private fun sortByStartDate(array: Array<Event>): List<Event> {
        ArrayUtils.sort(
            array
        ) { o1, o2 ->
            if (o1 == null) {
                return@sort 1
            }
            if (o2 == null) {
                return@sort -1
            }
            val s1: Long = o1.safeStartDate.time
            val s2: Long = o2.safeStartDate.time
            (s1 - s2).toInt()
        }
        return array.toMutableList()
    }

    /**
     * Holds no state, so this single instance is shared by both inner adapters of every page.
     */
    object MyItemChildLongClickListener : OnMyItemChildLongClickListener {
        override fun onItemLongClick(
            adapter: RecyclerView.Adapter<*>,
            view: View,
            position: Int,
            itemEntity: Event
        ): Boolean {
            // Only events with finishWork 0 open the dialog; for any other value the long press is
            // still consumed but nothing changes.
            if (itemEntity.finishWork == 0) {
                DialogHelper.scheduleLongClickDialog(view.context, view, null) {
                    // The dialog's choice is stored offset by one, so choice 0 gives finishWork 1
                    // and choice 1 gives 2, leaving 0 for unfinished events.
                    itemEntity.finishWork = 1 + it
                    // finishEvent is called on whichever of the two adapter types raised the
                    // press; any other adapter only gets the field change.
                    if (adapter is CalendarDayWholeEventAdapter) {
                        adapter.finishEvent(itemEntity, position)
                    } else if (adapter is CalendarDayPeriodEventAdapter) {
                        adapter.finishEvent(itemEntity, position)
                    }
                    if (it == 0) {
                        // 第1次完成任务
                        DialogHelper.firstFinishByApp(view.context)

                        UMEvents.dealWithEvent(1, 5)
                    }

                    if (it == 1) {
                        UMEvents.giveUpEvent(7)
                        UMEvents.dealWithEvent(2, 7)
                    }
                }
            }
            // Returning true marks the long press as handled in every case.
            return true
        }

    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int) =
        QuickViewHolder(R.layout.item_calendar_pager2, parent)
}
