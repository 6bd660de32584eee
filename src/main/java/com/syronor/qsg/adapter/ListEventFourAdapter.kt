/*
 * Shows the four priority quadrants as a grid of cards, one per adapter item, where each item is
 * the quadrant's mixed list of header rows and events. Each bind sizes the card from the parent
 * size or the screen size and styles it by position (0 to 3). It then builds a fresh
 * ListEventFourChildAdapter for the rows and wires row clicks that toggle, finish, give up or open
 * events. Every change to an event's state is written through DBOpenHelper and then signalled to
 * MainActivity.baseViewModel.refresh so the rest of the app reloads.
 */
package com.syronor.qsg.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.ScheduleListHeadBean2
import com.syronor.qsg.databinding.ItemScheduleFourBinding
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.event.EventDetailActivity
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents

class ListEventFourAdapter : BaseQuickAdapter<List<Any>, ListEventFourAdapter.VH>() {
    /**
     * Size of the hosting list, set by the caller; while -1 or any value at or below zero,
     * onBindViewHolder uses the app screen size instead.
     */
    var parentHeight = -1
    var parentWight = -1

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): VH {
        return VH(parent)
    }

    /**
     * Called with the event just before a plain (non-progress) event is marked finished or handled
     * from the long-press dialog; defaults to doing nothing.
     */
    var resetListener: (event: Event) -> Unit = {}

    //创建item的背景
    private fun createItemBg(): Drawable {
        // Card background: one fill for the pure-color theme and another for other themes, with
        // 12dp rounded corners.
        val mImageback = GradientDrawable()
        if (ThemeManager.isPureColorTheme()) {
            mImageback.setColor(-0x1)
        } else {
            mImageback.setColor(-0x66000001)
        }
        mImageback.cornerRadius = DensityUtil.dip2px(12f).toFloat()
        return mImageback
    }

    //创建item中的ReCycler背景
    private fun createItemListBg(): Drawable {
        // Uses the same theme fills as createItemBg but no corner radius, so the nested list sits
        // square inside the rounded card.
        val mImageback = GradientDrawable()
        if (ThemeManager.isPureColorTheme()) {
            mImageback.setColor(-0x1)
        } else {
            mImageback.setColor(-0x66000001)
        }
        return mImageback
    }

    /**
     * Inflates the row binding without attaching it to the parent, because RecyclerView attaches
     * item views itself.
     */
    class VH(parent: ViewGroup, val binding: ItemScheduleFourBinding = ItemScheduleFourBinding.inflate(LayoutInflater.from(parent.context), parent, false)) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(
        holder: VH,
        position: Int,
        item: List<Any>?
    ) {

        /**
         * Screen size is the fallback so the cards still get a size before the caller has measured
         * the parent.
         */
        val height: Int = if (parentHeight <= 0) {
            ScreenUtils.getAppScreenHeight()
        } else {
            parentHeight
        }
        val wight: Int = if (parentWight <= 0) {
            ScreenUtils.getAppScreenWidth()
        } else {
            parentWight
        }
        /**
         * Sizes each card so that two fit across and about two and a half fit down; for example, a
         * 1080 by 2000 area gives 514 by 800 px before the 5dp side and 10dp top and bottom
         * margins.
         */
        val lp = LinearLayout.LayoutParams((wight / 2.1f).toInt(), (height / 2.5f).toInt())
        lp.leftMargin = 5f.dp2px
        lp.rightMargin = 5f.dp2px
        lp.topMargin = 10f.dp2px
        lp.bottomMargin = 10f.dp2px
        holder.binding.itemScheduleFourParent.layoutParams = lp
        holder.binding.itemScheduleFourParent.background = createItemBg()
        /**
         * Position picks the quadrant's tint, icon and title; positions beyond 3 keep whatever
         * styling the recycled holder last had.
         */
        when (position) {
            0 -> {
                holder.binding.itemScheduleFourTitleBg.background = R.drawable.cor_12_lt_rt.toDrawable().apply { setTint(R.color.color_1af56868.toColor()) }
                holder.binding.itemScheduleIvAdd.setImageDrawable(R.drawable.quadrant_add_ic.toDrawable().apply { setTint(R.color.color_f56868.toColor()) })
                holder.binding.itemScheduleFourIvState.setImageDrawable(R.drawable.import_4_ic.toDrawable())
                holder.binding.itemScheduleFourTvTitle.setTextColor(R.color.color_f56868.toColor())
                holder.binding.itemScheduleFourTvTitle.text = context.getString(R.string.important_4)
                // Titles in languages other than Chinese get a smaller size, 9sp or 8sp for the
                // last quadrant, instead of 14sp.
                if (LanguageUtils.isZh()) {
                    holder.binding.itemScheduleFourTvTitle.textSize = 14f
                } else {
                    holder.binding.itemScheduleFourTvTitle.textSize = 9f
                }
            }

            1 -> {
                holder.binding.itemScheduleFourTitleBg.background = R.drawable.cor_12_lt_rt.toDrawable().apply { setTint(R.color.color_1af0b858.toColor()) }
                holder.binding.itemScheduleIvAdd.setImageDrawable(R.drawable.quadrant_add_ic.toDrawable().apply { setTint(R.color.color_f0b858.toColor()) })
                holder.binding.itemScheduleFourIvState.setImageDrawable(R.drawable.import_3_ic.toDrawable())
                holder.binding.itemScheduleFourTvTitle.setTextColor(R.color.color_f0b858.toColor())
                holder.binding.itemScheduleFourTvTitle.text = MyApp.myApplication!!.getString(R.string.important_3)
                if (LanguageUtils.isZh()) {
                    holder.binding.itemScheduleFourTvTitle.textSize = 14f
                } else {
                    holder.binding.itemScheduleFourTvTitle.textSize = 9f
                }
            }

            2 -> {
                holder.binding.itemScheduleFourTitleBg.background = R.drawable.cor_12_lt_rt.toDrawable().apply { setTint(R.color.color_1a62cc85.toColor()) }
                holder.binding.itemScheduleIvAdd.setImageDrawable(R.drawable.quadrant_add_ic.toDrawable().apply { setTint(R.color.color_62cc85.toColor()) })
                holder.binding.itemScheduleFourIvState.setImageDrawable(R.drawable.import_2_ic.toDrawable())
                holder.binding.itemScheduleFourTvTitle.setTextColor(R.color.color_62cc85.toColor())
                holder.binding.itemScheduleFourTvTitle.text = context.getString(R.string.important_2)
                if (LanguageUtils.isZh()) {
                    holder.binding.itemScheduleFourTvTitle.textSize = 14f
                } else {
                    holder.binding.itemScheduleFourTvTitle.textSize = 9f
                }
            }

            3 -> {
                holder.binding.itemScheduleFourTitleBg.background = R.drawable.cor_12_lt_rt.toDrawable().apply { setTint(R.color.color_1a46a6fa.toColor()) }
                holder.binding.itemScheduleIvAdd.setImageDrawable(R.drawable.quadrant_add_ic.toDrawable().apply { setTint(R.color.color_46a6fa.toColor()) })
                holder.binding.itemScheduleFourIvState.setImageDrawable(R.drawable.import_1_ic.toDrawable())
                holder.binding.itemScheduleFourTvTitle.setTextColor(R.color.color_46a6fa.toColor())
                holder.binding.itemScheduleFourTvTitle.text = MyApp.myApplication!!.getString(R.string.important_1)
                if (LanguageUtils.isZh()) {
                    holder.binding.itemScheduleFourTvTitle.textSize = 14f
                } else {
                    holder.binding.itemScheduleFourTvTitle.textSize = 8f
                }
            }
        }

        /**
         * A new child adapter is made on every bind; for a null item it is null, so the nested
         * list is cleared and none of the listeners below are attached.
         */
        val adapter = item?.let {
            ListEventFourChildAdapter(it)
        }
        holder.binding.itemScheduleRv.layoutManager =
            LinearLayoutManager(context)
        holder.binding.itemScheduleRv.adapter = adapter
        holder.binding.itemScheduleRv.background = createItemListBg()

        // 列表为空时显示的提示
        val root = LinearLayout(context)
        /**
         * This view is built in code and passed to the child adapter as its empty view, so the
         * have_nothing hint shows when the quadrant has no rows.
         */
        root.orientation = LinearLayout.VERTICAL
        val txt = TextView(root.context)
        txt.text = txt.context.getString(R.string.have_nothing)
        txt.textSize = 12f
        txt.setTextColor(R.color.color_7e7e7e.toColor())
        txt.gravity = Gravity.CENTER
        root.addView(txt)
        adapter?.emptyView = root
        adapter?.isEmptyViewEnable = true
        /**
         * Tapping a header row asks the child adapter to change that header's state; taps on event
         * rows are ignored here.
         */
        adapter?.setOnItemClickListener { a, v, p ->
            val item = adapter.items[p]
            if (item is ScheduleListHeadBean2) {
                adapter.changeHeaderState(p)
            }
        }
        /**
         * The select icon toggles completion. Events with pMaxValue above zero track progress; all
         * other events switch directly between unfinished (0) and finished (1).
         */
        adapter?.addOnItemChildClickListener(R.id.itemScheduleFour_ivSelect) { a, v, p ->
            val eventItem = adapter.items[p]
            if (eventItem is Event) {
                val taskItem = eventItem as Event
                if (taskItem.pMaxValue > 0) {
                    if (taskItem.finishWork == 0) {
                        // The first callback receives the new progress value; the second finishes
                        // the event outright.
                        DialogHelper.finishPlanEventDialog(
                            context, taskItem.pMaxValue,
                            taskItem.pCurValue, {
                                taskItem.pCurValue = it
                                // Progress that reaches the maximum, for example 5 of 5, finishes
                                // the event; any lower value, for example 3 of 5, only updates it.
                                if (taskItem.pCurValue == taskItem.pMaxValue) {
                                    taskItem.finishWork = 1
                                    DBOpenHelper.getInstance().finishEvent(taskItem, true)
                                } else {
                                    // Before the update, the item's ut is replaced with the value
                                    // stored in the database for this eventID.
                                    var orginUt = DBOpenHelper.getInstance().getUtEvent(taskItem.eventID)
                                    //记录事件发生前的ut值
                                    taskItem.ut = orginUt
                                    DBOpenHelper.getInstance().updateEvent(taskItem, true)
                                }
                                // Only this row is redrawn here; the refresh flag asks the main
                                // screen to reload everything else.
                                adapter.notifyItemChanged(p)
                                MainActivity.baseViewModel.refresh.value = true
                            },
                            {
                                taskItem.finishWork = 1
                                DBOpenHelper.getInstance().finishEvent(taskItem, true)
                                adapter.notifyItemChanged(p)
                                MainActivity.baseViewModel.refresh.value = true
                            },
                        )
                    } else {
                        // A finished progress event is reopened at once, with no dialog, and its
                        // pCurValue is left unchanged.
                        taskItem.finishWork = 0
                        DBOpenHelper.getInstance().finishEvent(taskItem, true)
                        adapter.notifyItemChanged(p)
                        MainActivity.baseViewModel.refresh.value = true
                    }
                } else {
                    // resetListener runs before the state changes, so the listener still sees the
                    // event as unfinished.
                    if (taskItem.finishWork == 0) {
                        resetListener(eventItem)
                        taskItem.finishWork = 1
                        DialogHelper.firstFinishByApp(context)
                    } else {
                        taskItem.finishWork = 0
                    }
                    // One database call stores either direction of the toggle.
                    DBOpenHelper.getInstance(context).finishEvent(listOf(eventItem), true)
                    if (taskItem.finishWork == 1) {
                        // The sound plays only when the event has just become finished and the
                        // FINISHREMINDVOICE preference is on, which is its default when unset.
                        val isVoicePrompt = SharedUtil.getInstance(context)
                            .getBoolean("FINISHREMINDVOICE", true)
                        if (isVoicePrompt) {
                            // MediaPlayer.create can return null, so both calls are null-safe; the
                            // player releases itself when playback ends.
                            val player = MediaPlayer.create(context, R.raw.finishworkvoice)
                            player?.setOnCompletionListener { it.release() }
                            player?.start()
                        }
                    }
                    MainActivity.baseViewModel.refresh.value = true
                }
            }
            // This analytics call runs on every tap of the icon, whatever the row type or outcome.
            UMEvents.operationalBehavior(1, 6)
        }
        /**
         * A long press on the select icon opens a dialog only for unfinished events; finished
         * events get no dialog.
         */
        adapter?.addOnItemChildLongClickListener(R.id.itemScheduleFour_ivSelect)  { a, v, p ->
            val eventItem = adapter.items[p]
            if (eventItem is Event) {
                val taskItem = eventItem as Event
                if (taskItem.finishWork == 0) {
                    DialogHelper.scheduleLongClickDialog(context, v, null) {
                        resetListener(eventItem)
                        // The dialog index maps to a state, so index 0 gives 1 (finished) and
                        // index 1 gives 2 (given up).
                        taskItem.finishWork = it + 1
                        if (taskItem.finishWork == 1) {
                            DialogHelper.firstFinishByApp(context)
                        }
                        //完成或放弃
                        DBOpenHelper.getInstance(context).finishEvent(listOf(eventItem), true)
                        // The completion sound follows the same preference rule as a normal tap,
                        // but it is skipped for a given-up event.
                        if(taskItem.finishWork == 1) {
                            val isVoicePrompt = SharedUtil.getInstance(context)
                                .getBoolean("FINISHREMINDVOICE", true)
                            if (isVoicePrompt) {
                                val player = MediaPlayer.create(context, R.raw.finishworkvoice)
                                player?.setOnCompletionListener { it.release() }
                                player?.start()
                            }
                        }
                        MainActivity.baseViewModel.refresh.value = true
                        if (it == 1) {
                            UMEvents.giveUpEvent(3)
                            UMEvents.dealWithEvent(2, 3)
                        } else {
                            UMEvents.dealWithEvent(1, 1)
                        }
                    }
                }
            }
            UMEvents.operationalBehavior(1, 10)
            // Returning true consumes the long press, so the normal click listener does not fire
            // as well.
            true
        }
        /**
         * Tapping the row content opens the detail screen for that event; header rows open
         * nothing.
         */
        adapter?.addOnItemChildClickListener(R.id.itemScheduleFour_content) { _, _, position ->
            var item = adapter.items[position]
            if (item is Event) {
                val intent = Intent(context, EventDetailActivity::class.java)
                intent.putExtra("event", item)
                // The adapter's context need not be an activity, and starting an activity from a
                // non-activity context requires FLAG_ACTIVITY_NEW_TASK.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
            UMEvents.operationalBehavior(1, 5)
        }
    }
}
