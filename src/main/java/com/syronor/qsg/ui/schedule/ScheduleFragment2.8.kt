package com.syronor.qsg.ui.schedule

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import com.blankj.utilcode.constant.TimeConstants
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.ScheduleListHeadBean2
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.event.EventDetailActivity
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2
import com.syronor.qsg.ui.tomato.TomatoActivity2
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.umeng.UMEvents
import com.syronor.qsg.widget.dialog.ArrangeDialog

class ScheduleFragment2 : BaseFragment() {
    var viewModel: ScheduleViewModel2? = null

    private var model = false

    // Wires the click and long-click handlers of the schedule list adapter.
    private fun initAdapterClick() {
        // In multi-select mode a row tap only toggles selection; otherwise only header rows react,
        // and taps on event rows do nothing here.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.model) {
                adapter.changeSelectState(position)
            } else {
                val event = adapter.items.getOrNull(position)
                if (event is ScheduleListHeadBean2) {
                    adapter.changeHeaderState(position)
                }
            }
        }
        adapter.addOnItemChildClickListener(R.id.itemScheduleHead_ivSelect) { _, _, position ->
            adapter.changeSelectState(position)
        }
        adapter.addOnItemChildClickListener(R.id.itemSchedule_ivSelect) { _, _, position ->
            val event = adapter.items.get(position)
            // Plan events (pMaxValue > 0) get their own finish flow, but only outside multi-select
            // mode; everything else goes through adapter.finishEvent.
            if (event is Event && event.pMaxValue > 0 && !adapter.model) {
                // finishWork 0 means the plan event is still open, so a tap offers the finish
                // dialog; any other value reopens it directly.
                if (event.finishWork == 0) {
                    context?.let {
                        DialogHelper.finishPlanEventDialog(it, event.pMaxValue, event.pCurValue, {
                            // 记录完成天数
                            event.finishWork = 1
                            DBOpenHelper.getInstance().finishEvent(event, true)
                            adapter.notifyItemChanged(position)
                            refresh()
                            context?.let { viewModel?.updateEvents(it) }
                        }, {
                            // In the second choice, a copy of the event with eventID cleared to 0,
                            // finishWork 1 and pCurValue one higher is added as its own record,
                            // and the original is then finished as well.
                            val eventNew = Event.copy(event)
                            eventNew.eventID = 0
                            eventNew.finishWork = 1
                            eventNew.pCurValue = event.pCurValue + 1
                            DBOpenHelper.getInstance().addEvent(eventNew)
                            DBOpenHelper.getInstance().finishEvent(event, true)
                            adapter.notifyItemChanged(position)
                            refresh()
                            context?.let { viewModel?.updateEvents(it) }
                        })
                    }
                } else {
                    event.finishWork = 0
                    DBOpenHelper.getInstance().finishEvent(event, true)
                    adapter.notifyItemChanged(position)
                    refresh()
                    context?.let { viewModel?.updateEvents(it) }
                }
            } else {
                adapter.finishEvent(position, 0, {
                    refresh()
                }, {
                    context?.let { viewModel?.updateEvents(it) }
                })
            }
            UMEvents.operationalBehavior(1, 6)
        }
        // This is read once, when the listeners are wired, not on each long click; viewModel is
        // passed only while the overdue guide flag is set, otherwise null.
        val overdueEventPrompt = if (MmkvUtils.isShowOverdueEventGuide()) viewModel else null
        adapter.addOnItemChildLongClickListener(R.id.itemSchedule_ivSelect, object : BaseQuickAdapter.OnItemChildLongClickListener<Any> {
            override fun onItemLongClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int): Boolean {
                val event = this@ScheduleFragment2.adapter.items.getOrNull(position)
                // The long-press dialog opens only for unfinished events, but the click is still
                // logged and consumed.
                if (event is Event && event.finishWork == 0) {
                    DialogHelper.scheduleLongClickDialog(requireContext(), view, overdueEventPrompt) {
                        this@ScheduleFragment2.adapter.notifyItemChanged(position)
                        refresh()
                    }
                }
                UMEvents.operationalBehavior(1, 10)
                // Returning true consumes the long press, so the view does not also get a normal
                // click.
                return true
            }
        })
        adapter.addOnItemChildClickListener(R.id.itemSchedule_left, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, v: View, position: Int) {
                // Open swipe menus are closed first; the 300 ms delay below lets them settle
                // before the list changes.
                if (!this@ScheduleFragment2.adapter.easySwipeList.isEmpty()) {
                    for (easySwipeMenuLayout in this@ScheduleFragment2.adapter.easySwipeList) {
                        easySwipeMenuLayout.resetStatus()
                    }
                    this@ScheduleFragment2.adapter.easySwipeList.clear()
                }
                Handler(Looper.getMainLooper()).postDelayed({
                    // The position is looked up again after the delay, and getOrNull returns null
                    // if the list has shrunk meanwhile.
                    val obj = this@ScheduleFragment2.adapter.items.getOrNull(position)
                    if (obj is Event) {
                        val event = obj
                        if (event.finishWork == 0) {
                            // resetEvent runs only while the event is still unfinished, before its
                            // status is overwritten.
                            resetEvent(event)
                        }
                        // mark as given up
                        event.finishWork = 2
                        // Unlike put-off, the item is not removed from the adapter here; the list
                        // changes only through refresh().
                        DBOpenHelper.getInstance(context).finishEvent(listOf(obj),true)
                        UMEvents.giveUpEvent(1)
                        context?.let { viewModel?.updateEvents(it) }
                        refresh()
                    }
                }, 300)
                UMEvents.operationalBehavior(1, 14)
                UMEvents.dealWithEvent(2, 1)
            }
        })
        adapter.addOnItemChildClickListener(R.id.itemSchedule_putOff, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                DialogHelper.eventPutOff(requireContext(),false,{ }) {
                    val obj = this@ScheduleFragment2.adapter.items.getOrNull(position)
                    if (obj is Event) {
                        val event = obj
                        if (event.finishWork == 0) {
                            resetEvent(event)
                        }
                        // 3 marks the event as put off; the item is then dropped from the adapter
                        // straight away.
                        event.finishWork = 3
                        DBOpenHelper.getInstance().finishEvent(obj,true)
                        this@ScheduleFragment2.adapter.remove(obj)
                        context?.let { viewModel?.updateEvents(it) }
                        refresh()
                    }
                }
                UMEvents.operationalBehavior(1, 11)
            }
        })
        adapter.addOnItemChildClickListener(R.id.itemSchedule_sort, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                val event = this@ScheduleFragment2.adapter.items.getOrNull(position)
                if (event is Event) {
                    context?.let {
                        // The dialog gets Event.copy(event) rather than the list item itself.
                        ArrangeDialog(it, Event.copy(event)).show()
                    }
                }
                UMEvents.operationalBehavior(1, 12)
            }
        })
        adapter.addOnItemChildClickListener(R.id.itemSchedule_delete, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                if (!this@ScheduleFragment2.adapter.easySwipeList.isEmpty()) {
                    for (easySwipeMenuLayout in this@ScheduleFragment2.adapter.easySwipeList) {
                        easySwipeMenuLayout.resetStatus()
                    }
                    this@ScheduleFragment2.adapter.easySwipeList.clear()
                }
                val event = this@ScheduleFragment2.adapter.items.getOrNull(position)
                if (event is Event) {
                    // 删除，判断是否为周期任务
                    if (event.repeatEvent.isEmpty()) {
                        DialogHelper.deleteDialog(requireContext(), null, getAppString(R.string.msg_want_to_delete_this_tasks)) {
                            event.deleteBy()
                            refresh()
                        }
                    } else {
                        // 周期任务删除
                        // 查询原始任务节点
                        val eventOriginal = DBOpenHelper.getInstance().getEvent(event.eventID)
                        // 判断原始任务决定是否为第一次删除
                        val timeSpan = TimeUtils.getTimeSpan(eventOriginal.safeStartDate, event.safeStartDate, TimeConstants.DAY)
                        // A zero-day span between the original record's start and this occurrence
                        // means this is the first occurrence, so the "this and all future" choice
                        // is left out.
                        if (timeSpan == 0L) {
                            val titleArray = mutableListOf(getAppString(R.string.msg_only_delete_this_task), getAppString(R.string.delete_repeat_event))
                            val msg = getAppString(R.string.msg_recurring_taks_cannot_restore_after_delete)
                            DialogHelper.longTitleBottomDialog(requireContext(), msg, getAppString(R.string.cancel), titleArray, toColor(R.color.color_ff5a52), { }, {
                                // The choice index is 1-based and follows titleArray order, so 2
                                // here deletes the whole repeat, while in the three-choice dialog
                                // below 2 means "this and future".
                                when (it) {
                                    1 -> {
                                        event.deleteBy()
                                        refresh()
                                    }
                                    2 -> {
                                        DBOpenHelper.getInstance().getEvent(event.eventID).deleteBy()
                                        refresh()
                                    }
                                }
                            })
                        } else {
                            val titleArray = mutableListOf(
                                    getAppString(R.string.msg_only_delete_this_task),
                                    getAppString(R.string.msg_delete_current_and_all_future_tasks),
                                    getAppString(R.string.delete_repeat_event))
                            val msg = getAppString(R.string.msg_recurring_taks_cannot_restore_after_delete)
                            DialogHelper.longTitleBottomDialog(requireContext(), msg, getAppString(R.string.cancel), titleArray, toColor(R.color.color_ff5a52), { }, {
                                when(it) {
                                    1 -> {
                                        event.deleteBy()
                                        refresh()
                                    }
                                    2 -> {
                                        val original = DBOpenHelper.getInstance().getEvent(event.eventID)
                                        // 判断是任务否是已完成周期列表
                                        // 本条已经被完成
                                        if (event.finishWork != 0) {
                                            original.deleteBy()
                                        } else {
                                            event.attach(original).deleteBy()
                                        }
                                        refresh()
                                    }
                                    3 -> {
                                        DBOpenHelper.getInstance().getEvent(event.eventID).deleteBy()
                                        refresh()
                                    }
                                }
                            })
                        }
                    }
                }
                UMEvents.operationalBehavior(1, 13)
            }
        })
        adapter.addOnItemChildClickListener(R.id.itemSchedule_content, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                if (this@ScheduleFragment2.adapter.model) {
                    this@ScheduleFragment2.adapter.changeSelectState(position)
                } else {
                    // While any swipe menu is open, a tap on the content only closes the menus and
                    // does not open the detail screen.
                    if (!this@ScheduleFragment2.adapter.easySwipeList.isEmpty()) {
                        for (easySwipeMenuLayout in this@ScheduleFragment2.adapter.easySwipeList) {
                            easySwipeMenuLayout.resetStatus()
                        }
                        this@ScheduleFragment2.adapter.easySwipeList.clear()
                    } else {
                        val obj = this@ScheduleFragment2.adapter.items.getOrNull(position)
                        if (obj is Event) {
                            val intent = Intent(this@ScheduleFragment2.context, EventDetailActivity::class.java)
                            intent.putExtra("event", obj)
                            // NEW_TASK is set so the start does not depend on the context being an
                            // Activity.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context?.startActivity(intent)
                        }
                    }
                    UMEvents.operationalBehavior(1, 5)
                }
            }
        })
        adapter.addOnItemChildClickListener(R.id.itemScheduleHead_ivPutOff, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            // The header's icon and its text both put off the whole group.
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                putOffAll(position)
            }
        })
        adapter.addOnItemChildClickListener(R.id.itemScheduleHead_tvPutOff, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                putOffAll(position)
            }
        })
        adapter.addOnItemChildClickListener(R.id.itemSchedule_ivTomato, object : BaseQuickAdapter.OnItemChildClickListener<Any> {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
                // Taps on a hidden tomato icon are ignored.
                if (view.visibility != View.VISIBLE) {
                    return
                }
                val obj = this@ScheduleFragment2.adapter.items.getOrNull(position)
                if (obj is Event) {
                    val event = obj
                    // A tomato session starts only for unfinished events; the click is still
                    // logged.
                    if (event.finishWork == 0) {
                        val intent = Intent(this@ScheduleFragment2.context, TomatoActivity2::class.java)
                        intent.putExtra("event", obj)
                        intent.putExtra("fromTomatoEvent", true)
                        context?.startActivity(intent)
                        UMEvents.addPageTomatoEnter(1)
                        UMEvents.pomodoro(1, 1, event.title)
                    }
                }
                UMEvents.operationalBehavior(1, 15)
            }
        })
    }

    private fun putOffAll(position:Int) {
        val event = adapter.items.getOrNull(position)
        if (event is ScheduleListHeadBean2) {
            DialogHelper.eventPutOff(requireContext(),false,{ }) {
                val eventList = mutableListOf<Event>()
                // Entries in the header's data that are not Event are skipped; each Event is reset
                // if still open and marked 3.
                event.data.forEach { list ->
                    val obj = list
                    if (obj is Event) {
                        val event = obj
                        eventList.add(event)
                        if (event.finishWork == 0) {
                            resetEvent(event)
                        }
                        event.finishWork = 3
                    }
                }
                // All events are written in one call; if the header holds no Event, an empty list
                // is passed and the header is still removed.
                DBOpenHelper.getInstance().finishEvent(eventList, true)
                adapter.removeHead(event)
                context?.let { viewModel?.updateEvents(it) }
            }
        }
    }
}
