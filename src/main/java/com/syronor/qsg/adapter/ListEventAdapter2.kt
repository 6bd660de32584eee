/*
 * Drives a RecyclerView schedule list that keeps header rows (ScheduleListHeadBean2) and event
 * rows (Event) in one flat list, and picks each row's type only by whether the item is an Event.
 * Collapsing a header removes its events from the list and expanding puts them back right after
 * it, so a header's events sit in the list only while its state is true. Outside multi-select mode
 * (model), taps finish, abandon or reopen events and save them through DBOpenHelper. In
 * multi-select mode, taps toggle selection, which spreads between headers and their events and
 * pushes totals to MainActivity. Per-position maps carry one-shot UI flags (the first-finish
 * animation and the title guide mark) from the public methods into the next bind of that row.
 */
package com.syronor.qsg.adapter

import android.animation.Animator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseMultiItemAdapter
import com.google.android.flexbox.FlexboxLayout
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.bean.ScheduleListHeadBean2
import com.syronor.qsg.bean.Subtask
import com.syronor.qsg.databinding.ItemScheduleEvent2Binding
import com.syronor.qsg.databinding.ItemScheduleHeaderBinding
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.easySwipeMenu.EasySwipeMenuLayout
import com.syronor.qsg.ui.view.easySwipeMenu.SwipeStateListener
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.DensityUtil
import com.syronor.qsg.util.EventIconManager
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.tagIsNotEmpty
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.postDelay
import com.syronor.qsg.util.setAlpha
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.umeng.UMEvents

import org.json.JSONArray

/**
 * The list may hold any objects, but only ScheduleListHeadBean2 and Event items get content in
 * onBind; anything else becomes a header row whose onBind does nothing.
 */
class ListEventAdapter2(data: List<Any>):BaseMultiItemAdapter<Any>(data){
    /**
     * View-type ids given to addItemType and returned by onItemViewType; each id must match the
     * listener registered for it.
     */
    private companion object{
        const val TYPE_HEADER = 1
        const val TYPE_EVENT = 0
    }

    /**
     * 是否多选模式
     */
    var model: Boolean = false
        private set
    /**
     * Optional; when null, checkSelectAll skips updating selectAll and openRight skips posting
     * scrollEvent, with no other effect.
     */
    var viewModel: ScheduleViewModel2? =null
    /**
     * Read fresh from ThemeManager on every access, so a theme change shows up on a row the next
     * time it is bound.
     */
    private val themeColor:Int get() = ThemeManager.currentThemeColor.toInt()
    /**
     * Gets every swipe layout whose menu opens, appended once per open callback; the same layout
     * can be added many times.
     */
    val easySwipeList = mutableListOf<EasySwipeMenuLayout>()
    /**
     * Keyed by adapter position. finishEvent sets true on a user's first finish of the day, and
     * the next bind of that position plays the finish animation and resets it to false, so it
     * plays once.
     */
    private val todayFirstFinish = mutableMapOf<Int, Boolean>()
    /**
     * Position of the row that should show the guide mark on its next bind; -1 means none. It is
     * set by showGuide and reset to -1 by the bind that shows the mark.
     */
    private var isShowGuideMark: Int = -1
    /**
     * Maps each bound event position to its title TextView so showGuide can check for ellipsized
     * titles; recycled positions overwrite earlier entries.
     */
    private val guideMarkMap = mutableMapOf<Int, TextView>()

    init {
        // Header rows show title, event count, fold arrow, multi-select checkbox, the overdue
        // put-off button and an optional guide mark.
        addItemType(TYPE_HEADER, object : OnMultiItemAdapterListener<Any, HeaderVH> {
            override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): HeaderVH {
                val viewBinding = ItemScheduleHeaderBinding.inflate(LayoutInflater.from(context), parent, false)
                return HeaderVH(viewBinding)
            }

            override fun onBind(holder: HeaderVH, position: Int, item: Any?) {
                // Ignores null and non-header items, leaving the recycled views as they were.
                if (item != null && item is ScheduleListHeadBean2){
                    holder.viewBinding.run {
                        this.itemScheduleHeadTvTitle.text = item.title // 时间标题
                        // The put-off button shows only when the title text equals the localized
                        // overdue string.
                        this.itemScheduleHeadPutOff.isVisible = item.title == context.getString(R.string.overdue) // 过期事件顺延按钮
                        this.itemScheduleHeadTvCount.text = item.events.size.toString()
                        // Flips the state icon vertically: scaleY 1 when expanded (state true), -1
                        // when collapsed.
                        this.itemScheduleHeadIvState.scaleY = if (item.state) 1f else -1f
                        // The select icon uses the header's own isSelect, which changeSelectState
                        // keeps in step with its events.
                        if (model) {
                            val bg = R.mipmap.event_set_nor.toDrawable()
                            val sel = R.mipmap.event_set_sel.toDrawable()
                            this.itemScheduleHeadIvSelect.isVisible = true
                            this.itemScheduleHeadIvSelect.background = if (item.isSelect) sel else bg
                        } else {
                            this.itemScheduleHeadIvSelect.isVisible = false
                        }
                        // Shows the mark once: resetting isShowGuideMark to -1 here means later
                        // binds of this position hide it again.
                        if (isShowGuideMark == position) {
                            this.itemScheduleHeaderMark.background = R.drawable.mark_bl.toDrawable(themeColor)
                            this.itemScheduleHeaderMark.isVisible = true
                            // After 5000 ms the delayed block sets
                            // MmkvUtils.isShowCompleteTitleGuide and hides the mark on whatever
                            // view this binding holds by then.
                            isShowGuideMark = -1
                            postDelay({
                                //5秒后隐藏引导标记
                                MmkvUtils.isShowCompleteTitleGuide = true
                                this.itemScheduleHeaderMark.isVisible = false
                            }, 5000)
                        } else {
                            this.itemScheduleHeaderMark.isVisible = false
                        }

                        // Tinted with the current theme color on every bind so recycled headers
                        // follow theme changes.
                        this.itemScheduleHeadIvPutOff.setImageDrawable(R.drawable.ic_put_off.toDrawable(themeColor)) // 设置顺延按钮的颜色
                        this.itemScheduleHeadTvPutOff.setTextColor(themeColor)
                    }
                }

            }
        })
            .addItemType(TYPE_EVENT, object : OnMultiItemAdapterListener<Any, EventVH> {
                override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): EventVH {
                    val viewBinding = ItemScheduleEvent2Binding.inflate(LayoutInflater.from(context), parent, false)
                    return EventVH(viewBinding)
                }

                // Sets every view state on each bind, including hiding views, because holders are
                // recycled and would otherwise keep the previous event's state.
                override fun onBind(holder: EventVH, position: Int, item: Any?) {
                    if (item != null && item is Event){

                        item.run {
                            // An event counts as a plan when pMaxValue is positive; this drives
                            // the progress row and the plus icon for unfinished plans.
                            val itemIsPlan = pMaxValue > 0
                            // 设置事件图标
                            holder.viewBinding.ivEventIcon.setImageDrawable(EventIconManager.getEventIconByKey(this.icon,Store.getCalendarBgColor(this)))
                            // 设置 item 背景
                            holder.viewBinding.rlRightContainer.background = createEventItemBgDrawable()
                            // Two branches: a one-shot finish animation when todayFirstFinish
                            // flags this position, otherwise the normal select or finish icon.
                            holder.viewBinding.run {
                                // The flag is cleared before the animation starts, so rebinding
                                // this position during or after the animation shows the normal
                                // icon.
                                if (todayFirstFinish[position] == true) {
                                    todayFirstFinish[position] = false
                                    // INVISIBLE rather than GONE keeps the icon's space, so the
                                    // row layout does not shift while the animation view covers
                                    // it.
                                    this.itemScheduleIvSelect.visibility = View.INVISIBLE
                                    this.itemScheduleAnimaSelect.isVisible = true

                                    // 启动完成动画
                                    val animation = AnimationUtils.loadAnimation(context, R.anim.scale_in)
                                    // The scale_in animation is forced to 400 ms while the
                                    // background is tinted with the theme color at 0.6 alpha.
                                    animation.duration = 400
                                    this.itemScheduleAnimaView.isVisible = true
                                    this.itemScheduleAnimaBg.startAnimation(animation)
                                    this.itemScheduleAnimaBg.setBackgroundColor(themeColor.setAlpha(0.6F)
                                    )
                                    // Listeners are cleared first because recycled holders keep
                                    // their animation view, and old listeners would otherwise fire
                                    // again on later plays.
                                    this.itemScheduleAnimaSelect.removeAllAnimatorListeners()
                                    this.itemScheduleAnimaSelect.addAnimatorListener(object :
                                        Animator.AnimatorListener {
                                        override fun onAnimationStart(animation: Animator) {
                                        }

                                        // Hides the animation layers 500 ms after the animation
                                        // ends, then calls DialogHelper.firstFinishByApp.
                                        override fun onAnimationEnd(animation: Animator) {
                                            itemScheduleAnimaSelect.postDelayed({
                                                itemScheduleAnimaBg.isVisible = false
                                                itemScheduleAnimaView.isVisible = false
                                            }, 500)
                                            DialogHelper.firstFinishByApp(context)
                                        }

                                        override fun onAnimationCancel(animation: Animator) {
                                        }

                                        override fun onAnimationRepeat(animation: Animator) {
                                        }

                                    })
                                    // The animation background is made visible only after playback
                                    // starts.
                                    this.itemScheduleAnimaSelect.playAnimation()
                                    this.itemScheduleAnimaBg.isVisible = true
                                } else {
                                    // Also undoes the INVISIBLE and visible states left by a
                                    // finish animation played in this holder.
                                    this.itemScheduleIvSelect.isVisible = true
                                    this.itemScheduleAnimaSelect.isVisible = false
                                    //多选模式是否选中状态显示颜色
                                    if (model) {
                                        //多选
                                        val bg = R.mipmap.event_set_nor.toDrawable()
                                        // In multi-select mode only the selected icon is tinted
                                        // with the theme color; the unselected icon keeps its own
                                        // drawable colors.
                                        val sel = R.mipmap.event_set_sel.toDrawable(
                                            themeColor
                                        )
                                        this.itemScheduleIvSelect.setImageDrawable(if (item.isSelect) sel else bg)
                                    } else {
                                        //完成状态
                                        this.itemScheduleIvSelect.setImageDrawable(
                                            when (item.finishWork) {
                                                // finishWork 1 shows the finished icon and 2 the
                                                // abandoned icon; any other value counts as
                                                // unfinished and shows a theme-tinted plan-add icon
                                                // for plans or the normal empty select icon.
                                                1 -> R.mipmap.event_finish.toDrawable()//完成
                                                2 -> R.drawable.abandon_ic.toDrawable()//放弃
                                                else -> (if (itemIsPlan) R.drawable.ic_plan_add else R.drawable.select_icon_nor).toDrawable(
                                                    themeColor
                                                )//未完成
                                            }
                                        )
                                    }
                                }
                                //重要程度图标
                                val importantState = item.importantState
                                // importantState 0 to 3 picks one of four priority icons; any
                                // other value yields null and hides the icon.
                                val importantId = when (importantState) {
                                    0 -> {
                                        R.drawable.import_1_ic_20
                                    }
                                    1 -> {
                                        R.drawable.import_2_ic_20
                                    }
                                    2 -> {
                                        R.drawable.import_3_ic_20
                                    }
                                    3 -> {
                                        R.drawable.import_4_ic_20
                                    }
                                    else -> {
                                        null
                                    }
                                }
                                // Shown only when a priority icon exists and the SHOWIMPORTANTICON
                                // preference is true or unset.
                                if (importantId != null && SharedUtil.getInstance(context).getBoolean("SHOWIMPORTANTICON", true)) {
                                    this.itemScheduleIvImportant.isVisible = true
                                    this.itemScheduleIvImportant.setImageDrawable(importantId.toDrawable(
                                        0x4D23262B))
                                } else {
                                    this.itemScheduleIvImportant.isVisible = false
                                }

                                // With COMPLETE_SHOW_TITLE on, the title wraps without limit;
                                // otherwise it is forced to one line ending in an ellipsis, which
                                // showGuide later detects.
                                if (SharedUtil.getInstance(context)
                                        .getBoolean("COMPLETE_SHOW_TITLE", false)
                                ) {
                                    itemScheduleTvTitle.minLines = 0
                                    itemScheduleTvTitle.maxLines = Int.MAX_VALUE
                                    itemScheduleTvTitle.ellipsize = null // 完整显示标题
                                } else {
                                    itemScheduleTvTitle.setLines(1) //单行显示
                                    itemScheduleTvTitle.ellipsize = TextUtils.TruncateAt.END // 显示省略号
                                }



                                // Unfinished titles render black; finished or abandoned ones
                                // (finishWork not 0) render in nor_color with a strikethrough.
                                if (item.finishWork == 0) {
                                    //标题
                                    val span = SpanUtils.with(this.itemScheduleTvTitle)
                                    span.append(item.title)
                                    span.setForegroundColor(if (item.finishWork == 0) R.color.black.toColor() else R.color.nor_color.toColor())
                                    span.create()
                                } else {
                                    //添加删除线
                                    val span = SpanUtils.with(this.itemScheduleTvTitle)
                                    span.append(item.title)
                                    span.setForegroundColor(R.color.nor_color.toColor())
                                    span.setStrikethrough()
                                    span.create()
                                }
                                //重复图标
                                this.itemScheduleIvRepeat.setImageDrawable(R.drawable.repeat_sel_ic.toDrawable(
                                    0x4D23262B
                                ))
                                //子任务图标
                                this.itemScheduleIvSubtask.setImageDrawable(R.drawable.subtask_ic.toDrawable(
                                    0x4D23262B
                                ))
                                //日期
                                val date = TimeUtil.eventDate(item)
                                // Finished and abandoned events dim title, date, icons, subtask
                                // count and tags to half opacity; unfinished ones reset them to
                                // full, which recycled rows need.
                                if (item.finishWork == 0) {
                                    this.itemScheduleTvTitle.alpha = 1f
                                    this.itemScheduleTvDate.alpha = 1f
                                    this.itemScheduleIvRemind.alpha = 1f
                                    this.itemScheduleIvRepeat.alpha = 1f
                                    this.itemScheduleIvSubtask.alpha = 1f
                                    this.itemScheduleTvSubtask.alpha = 1f
                                    this.itemScheduleFl.alpha = 1f
                                    //番茄
                                    this.itemScheduleIvTomato.setImageDrawable(R.drawable.tomato_nor_ic.toDrawable(
                                        themeColor
                                    ))
                                    val span = SpanUtils.with(this.itemScheduleTvDate)
                                    span.append(date)
                                    // The date turns red only for an unfinished event whose
                                    // isTimeOver is true; finished events always use nor_color.
                                    span.setForegroundColor((if (item.isTimeOver) R.color.color_f56868 else R.color.nor_color).toColor())
                                    span.create()
                                } else {
                                    this.itemScheduleTvTitle.alpha = 0.5f
                                    this.itemScheduleTvDate.alpha = 0.5f
                                    this.itemScheduleIvRemind.alpha = 0.5f
                                    this.itemScheduleIvRepeat.alpha = 0.5f
                                    this.itemScheduleIvSubtask.alpha = 0.5f
                                    this.itemScheduleTvSubtask.alpha = 0.5f
                                    this.itemScheduleFl.alpha = 0.5f
                                    this.itemScheduleIvTomato.setImageDrawable(R.mipmap.finish_tomato.toDrawable())
                                    //日期
                                    val span = SpanUtils.with(this.itemScheduleTvDate)
                                    span.append(date)
                                    span.setForegroundColor(R.color.nor_color.toColor())
                                    span.create()
                                }
                                // The tomato icon shows only when tomatoSecond is positive; its
                                // image was already chosen above by finish state.
                                this.itemScheduleIvTomato.isVisible = item.tomatoSecond > 0
                                //提醒图标
                                this.itemScheduleIvRemind.isVisible = item.remindEvent.isNotEmpty() && SharedUtil.getInstance(context).getBoolean(
                                        "SHOWREMINDICON",
                                        true
                                    ) && type == 0
                                // 重复图标
                                this.itemScheduleIvRepeat.isVisible = item.repeatEvent.isNotEmpty() && SharedUtil.getInstance(
                                        context
                                    ).getBoolean("SHOWREPEATICON", true) // 重复图标显示
                                this.itemScheduleIvSubtask.isVisible = item.subtasks.isNotEmpty() // 子任务图标显示
                                this.itemScheduleTvSubtask.isVisible = item.subtasks.isNotEmpty() // 子任务数量显示

                                // The attribute row collapses when all five of its children are
                                // hidden. The remind icon needs a non-empty remindEvent, the
                                // SHOWREMINDICON preference and type 0; the repeat icon needs a
                                // non-empty repeatEvent and SHOWREPEATICON.
                                this.llEventAttributeRow.isVisible = this.itemScheduleIvImportant.isVisible || // 事件属性显示
                                            this.itemScheduleIvRemind.isVisible ||
                                            this.itemScheduleIvRepeat.isVisible ||
                                            this.itemScheduleIvSubtask.isVisible ||
                                            this.itemScheduleTvSubtask.isVisible

                                // Progress is shown only for plans, which guarantees pMaxValue is
                                // positive before the division below.
                                this.constraintPlanProgress.isVisible = itemIsPlan

                                if (this.constraintPlanProgress.isVisible) {
                                    this.itemScheduleEvent2PlanEventProgress.apply {
                                        this.setProColors(themeColor)
                                        // Progress is a percentage: for example, pCurValue 3 and
                                        // pMaxValue 12 gives 3 / 12 * 100 = 25.
                                        this.setProgress(pCurValue.toFloat() / pMaxValue.toFloat() * 100)
                                    }
                                    val unitStr =
                                        if (StringUtils.isEmpty(pUnit) || pUnit == "null") MyApp.myApplication.getString(
                                            R.string.msg_page
                                        ) else pUnit
                                    // Text takes the form current/max plus unit. An empty pUnit or
                                    // the literal string "null" falls back to the msg_page string,
                                    // so 3 of 12 reads "3/12" followed by that string.
                                    this.itemScheduleEvent2TvPlanEventProgress.text =
                                        "$pCurValue/$pMaxValue $unitStr"
                                }

                                //提醒图标
                                this.itemScheduleIvRemind.setImageDrawable(R.drawable.remind_sel_ic.toDrawable(
                                    0x4D23262B
                                ))
                                //是否显示时间行，type 为 0 时一直显示
                                this.rlTimeRow.isVisible = if (type != 0) {
                                        // For a non-zero type the remind icon is always hidden, so
                                        // the time row shows only when the repeat or subtask icon
                                        // is visible; for type 0 it always shows.
                                        this.itemScheduleIvRemind.isVisible ||
                                                this.itemScheduleIvRepeat.isVisible ||
                                                this.itemScheduleIvSubtask.isVisible
                                    } else {
                                        true
                                    }
                                //子任务
                                this.itemScheduleTvSubtask.setTextColor(0x4D23262B)
                                // 是否显示子任务数量
                                if (this.itemScheduleIvSubtask.isVisible) {
                                    // Subtasks with isFinish 1 or 2 both count as done: for
                                    // example, five subtasks with states 1, 2, 0, 0, 1 give "3/5".
                                    val subtask = Subtask.getSubtask(item.subtasks)
                                    var hasFinish = 0
                                    for (s in subtask) {
                                        if (s.isFinish == 1 || s.isFinish == 2) {
                                            hasFinish++
                                        }
                                    }
                                    this.itemScheduleTvSubtask.text = "$hasFinish/${subtask.size}"
                                }
                                //标签
                                if (item.tags.tagIsNotEmpty) {
                                    // Old tag views are removed before adding new ones, since a
                                    // recycled holder still holds the previous event's tags.
                                    this.itemScheduleFl.isVisible = true
                                    this.itemScheduleFl.removeAllViews()

                                    // tags is parsed as a JSON array of tag id strings; entries
                                    // that are empty or the literal "null" are skipped.
                                    val jsonArray = JSONArray(item.tags)
                                    for (i in 0 until jsonArray.length()) {
                                        val tagItem = jsonArray.getString(i)
                                        if (tagItem.isNotEmpty() && tagItem != "null") {
                                            //添加标签
                                            val tag =
                                                DBOpenHelper.getInstance(context).getTagByID(tagItem)
                                            // Ids with no matching row in the database add no
                                            // view, so the tag strip can end up visible but empty.
                                            if (tag != null) {
                                                val tagTitle = TextView(context)
                                                // tag.color must be a string Color.parseColor
                                                // accepts, or this throws during bind.
                                                tagTitle.setTextColor(Color.parseColor(tag.color))
                                                tagTitle.text = tag.name
                                                tagTitle.gravity = Gravity.CENTER
                                                tagTitle.setTextSize(
                                                    TypedValue.COMPLEX_UNIT_PX,
                                                    context.resources.getDimension(R.dimen.sp_10)
                                                )

                                                val layoutParams: FlexboxLayout.LayoutParams =
                                                    FlexboxLayout.LayoutParams(
                                                        FlexboxLayout.LayoutParams.WRAP_CONTENT,
                                                        FlexboxLayout.LayoutParams.WRAP_CONTENT
                                                    )
                                                layoutParams.rightMargin =
                                                    context.resources.getDimension(R.dimen.dp_12)
                                                        .toInt()
                                                tagTitle.layoutParams = layoutParams

                                                val margin =
                                                    context.resources.getDimension(R.dimen.dp_4)
                                                        .toInt()
                                                val paddingH =
                                                    context.resources.getDimension(R.dimen.dp_2)
                                                        .toInt()
                                                tagTitle.setPadding(margin, paddingH, margin, paddingH)

                                                // mutate() gives this tag its own drawable state, so
                                                // setTint below does not recolor other views sharing
                                                // the cor_3 drawable.
                                                val drawable = ResourcesCompat.getDrawable(
                                                    context.resources,
                                                    R.drawable.cor_3,
                                                    null
                                                )!!.mutate()
                                                // Builds the background tint by putting the 1A alpha
                                                // prefix in front of the tag color with its leading
                                                // '#' removed, which assumes tag.color is in #RRGGBB
                                                // form.
                                                drawable.setTint(Color.parseColor("#1A" + tag.color.substring(1)))
                                                tagTitle.background = drawable
                                                tagTitle.minWidth =
                                                    context.resources.getDimension(R.dimen.dp_48)
                                                        .toInt()
                                                // Each tag gets a 12dp right margin, 4dp horizontal
                                                // and 2dp vertical padding and a 48dp minimum width
                                                // before being added.
                                                this.itemScheduleFl.addView(tagTitle)
                                            }
                                        }
                                    }
                                } else {
                                    this.itemScheduleFl.isVisible = false
                                }

                                // The left swipe area shows only for unfinished events, and its
                                // visibility is read again on the next line.
                                this.itemScheduleLeft.isVisible = item.finishWork == 0
                                // 禁用左右滑动，当处于多选模式的时候
                                this.itemScheduleParent.setCanRightSwipe(this.itemScheduleLeft.isVisible && !model)
                                this.itemScheduleParent.setCanLeftSwipe(!model)

                                // 过期事件显示顺延按钮
                                this.itemSchedulePutOff.isVisible = isOverdue

                                //记录打开的滑动view
                                this.itemScheduleParent.setSwipeStateListener(object :
                                    SwipeStateListener {
                                    // A new listener replaces the old one on each bind, so
                                    // callbacks always refer to this holder's current views.
                                    override fun open() {
                                        // Every open appends the layout, even if it is already in
                                        // easySwipeList.
                                        easySwipeList.add(itemScheduleParent)

                                    }

                                    override fun close() {
                                    }

                                    override fun openLeft() {
                                        UMEvents.operationalBehavior(1, 8)
                                    }

                                    override fun openRight() {
                                        // Runs once while MmkvUtils.isShowScheduleScroll is true:
                                        // clears it and posts true to viewModel.scrollEvent if a
                                        // viewModel is set.
                                        if (MmkvUtils.isShowScheduleScroll) {
                                            MmkvUtils.isShowScheduleScroll = false
                                            viewModel?.let { it.scrollEvent.value = true }
                                        }
                                        UMEvents.operationalBehavior(1, 7)

                                    }

                                })

                                //引导完成标题点击
                                if (isShowGuideMark == position) {
                                    // Same one-shot guide mark as on headers: shown for the
                                    // position chosen by showGuide, then hidden by later binds or
                                    // after 5000 ms.
                                    this.itemScheduleEvent2Mark.background = R.drawable.mark_bl.toDrawable(themeColor)
                                    this.itemScheduleEvent2Mark.isVisible = true
                                    isShowGuideMark = -1
                                    postDelay({
                                        //5秒后隐藏引导标记
                                        MmkvUtils.isShowCompleteTitleGuide = true
                                        this.itemScheduleEvent2Mark.isVisible = false
                                    }, 5000)
                                } else {
                                    this.itemScheduleEvent2Mark.isVisible = false
                                }

                                // Recorded on every bind so showGuide can later inspect this
                                // title's layout for ellipsis.
                                guideMarkMap[position] = this.itemScheduleTvTitle


                                // The casts assume these three views sit directly in a
                                // LinearLayout; other parent types would throw ClassCastException
                                // here.
                                val planProgressLP: LinearLayout.LayoutParams =
                                    constraintPlanProgress.layoutParams as LinearLayout.LayoutParams
                                val tagFlLP: LinearLayout.LayoutParams =
                                    itemScheduleFl.layoutParams as LinearLayout.LayoutParams
                                val attributeRowLP: LinearLayout.LayoutParams =
                                    llEventAttributeRow.layoutParams as LinearLayout.LayoutParams

                                // Checks plan progress, then tags, then attribute row; the first
                                // visible one gets the 16dp bottom margin and the rest get 8dp or
                                // 0, which resets margins left over from recycled rows.
                                when {
                                    this.constraintPlanProgress.isVisible -> {
                                        planProgressLP.bottomMargin = DensityUtil.dip2px(16f)
                                        tagFlLP.bottomMargin = DensityUtil.dip2px(8f)
                                        attributeRowLP.bottomMargin = DensityUtil.dip2px(8f)
                                    }
                                    this.itemScheduleFl.isVisible -> {
                                        planProgressLP.bottomMargin = DensityUtil.dip2px(0f)
                                        tagFlLP.bottomMargin = DensityUtil.dip2px(16f)
                                        attributeRowLP.bottomMargin = DensityUtil.dip2px(8f)
                                    }
                                    this.llEventAttributeRow.isVisible -> {
                                        planProgressLP.bottomMargin = DensityUtil.dip2px(0f)
                                        tagFlLP.bottomMargin = DensityUtil.dip2px(0f)
                                        attributeRowLP.bottomMargin = DensityUtil.dip2px(16f)
                                    }
                                    else -> {
                                        planProgressLP.bottomMargin = DensityUtil.dip2px(0f)
                                        tagFlLP.bottomMargin = DensityUtil.dip2px(0f)
                                        attributeRowLP.bottomMargin = DensityUtil.dip2px(0f)
                                    }


                                }
                            }
                        }

                    }
                }

            })
            .onItemViewType(object : OnItemViewTypeListener<Any>{
                // Only Event items get the event layout; every other element, headers included,
                // uses the header layout.
                override fun onItemViewType(position: Int, list: List<Any>): Int {
                    return if (list[position] is Event) TYPE_EVENT else TYPE_HEADER
                }

            })

    }

    /**
     * 头部按钮收起-展开
     * @param position Int
     */
    fun changeHeaderState(position: Int) {
        // Toggles a header's fold state; calling it on an Event position only triggers the rebind
        // and the UMEvents call.
        val item = items[position]
        if (item is ScheduleListHeadBean2) {
            item.state = !item.state
            // Collapsing removes each event object from the list, and expanding inserts the
            // header's whole events list right after the header, so events must match the list
            // contents for the two to stay in step.
            if (!item.state) {
                item.events.forEach {
                    remove(it)
                }
            } else {
                addAll(position + 1, item.events)
            }
            // Only the overdue header's fold state is saved, in
            // MmkvUtils.scheduleTodayEventExpiredShowState.
            if (item.title == getString(R.string.overdue)) {
                MmkvUtils.scheduleTodayEventExpiredShowState = item.state
            }
        }
        // Rebinds from the header onward, since positions after it shift when events are removed
        // or inserted.
        notifyItemRangeChanged(position, itemCount)
        // 友盟统计
        UMEvents.operationalBehavior(1, 9)
    }


    /**
     * 改变多选模式
     * @param model Boolean
     */
    fun changeModel(model: Boolean) {
        // Entering multi-select expands all headers; leaving clears every selection flag and
        // resets the MainActivity counter to 0.
        this.model = model
        if (!model) {
            for (i in items) {
                if (i is ScheduleListHeadBean2) {
                    i.isSelect = false
                } else if (i is Event) {
                    i.isSelect = false
                }
            }
            // Reaches the shared MainActivity.mainActivity instance directly, so this assumes that
            // activity exists.
            MainActivity.mainActivity.selectSum.setText("0")
        } else {
            // 重置头部展开
            var i = 0
            // A while loop is used because addAll grows the list during iteration; the inserted
            // events are Events, so the loop passes over them without expanding anything.
            while (i < items.size) {
                val item = items[i]
                if (item is ScheduleListHeadBean2) {
                    if (!item.state) {
                        item.state = true
                        addAll(i + 1,item.events)
                    }
                }
                i++
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Sets every header to the opposite value first, so changeSelectState's toggle leaves it and
     * all its events equal to select. For example, select true sets false, and the toggle makes
     * the header and its events true.
     */
    fun selectAll(select: Boolean) {
        var index = 0
        for (item in items) {
            if (item is ScheduleListHeadBean2) {
                item.isSelect = !select
                changeSelectState(index)
            }
            index++
        }
    }

    /**
     * 修改子项的选中状态
     * @param position Int 位置
     */
    fun changeSelectState(position: Int) {
        // For an Event, toggles it and recomputes its header; for a header, copies its new state
        // to all its events. Both paths finish by updating the totals.
        val item = items[position]
        if (item is Event) {
            item.isSelect = !item.isSelect // 事件状态取反
            notifyItemChanged(position)
            // Locates the header through item.head; -1 means the header is not in the list and no
            // header update happens.
            val headPosition = itemIndexOfFirst(item.head)
            if (headPosition != -1) {
                val head = items[headPosition]
                if (head is ScheduleListHeadBean2) {
                    // The header counts as selected only when all of its events are selected.
                    var result = true // 判断当前头部下的子项是否都已经选中
                    head.events.forEach {
                        if (!it.isSelect) {
                            result = false
                            return@forEach
                        }
                    }
                    // 更新头部选中状态（保证显示正确）
                    if (head.isSelect != result) {
                        // The header is changed and rebound only when its state really differs,
                        // which avoids needless rebinds on each event toggle.
                        head.isSelect = result
                        notifyItemRangeChanged(headPosition, headPosition + head.events.size)
                    }
                }
            }
        } else if (item is ScheduleListHeadBean2) {
            // Also covers collapsed headers, whose events are not in the list, so their flags
            // still change for checkSelectAll to count.
            item.isSelect = !item.isSelect
            item.events.forEach {
                it.isSelect = item.isSelect
            }
            notifyItemRangeChanged(position, position + item.events.size + 1)
        }
        // 检查全选按钮的状态
        checkSelectAll()
    }

    //判断全选按钮的状态
    private fun checkSelectAll() {
        // One pass sets three results: whether every header is selected, the number of selected
        // events, and whether all selected visible events are finished.
        var select = true
        var finish = true // 记录选中的事件是否都已完成
        var selectCount = 0
        items.forEach {
            if (it is ScheduleListHeadBean2) {
                if (!it.isSelect) { // 当前头部存在一个未选中，就不是全选
                    select = false
                }
                // Events of a collapsed header are not in the list, so a selected collapsed header
                // adds its events.size. For example, a selected collapsed header with 3 events
                // plus 1 selected visible event gives 4.
                if (!it.state && it.isSelect) {
                    selectCount += it.events.size
                }
            }
            if (it is Event){
                if (it.isSelect) {
                    if (it.finishWork == 0) {
                        finish = false
                    }

                    selectCount++
                }
            }
        }
        viewModel?.selectAll?.value = select
        MainActivity.mainActivity.selectSum.text = "$selectCount"
        // The batch buttons are enabled only while at least one event is counted as selected.
        MainActivity.mainActivity.updateBathBtn(selectCount > 0)
        // 完成按钮
        MainActivity.mainActivity.finishTx.text = context.getString(if (finish) R.string.toDo else R.string.finished)
    }


    /**
     * 完成或者放弃
     * @param position Int
     * @param fog Int 标记 1 完成 2 放弃
     */
    fun finishEvent(
        position: Int,
        fog: Int = 1,
        finishRunable: (Event) -> Unit,
        delayRunable: () -> Unit
    ) {

        // Only 1 (finish) and 2 (abandon) are accepted; other values and out-of-range positions
        // return without doing anything.
        if (fog !in (1..2))
            return
        val item = items.getOrNull(position)?: return
        if (item is Event) {

            // In multi-select mode the call only toggles selection; otherwise it toggles between
            // unfinished and the fog state.
            if (!model) {
                if (item.finishWork == 0) {
                    // finishRunable receives the event before finishWork changes, so it still sees
                    // the unfinished state.
                    finishRunable(item)
                    item.finishWork = fog
                    if (fog == 1) {
                        // Only finishing, not abandoning, can flag the first-finish animation,
                        // which the notifyItemChanged below starts by rebinding this position.
                        if (MmkvUtils.isUserFirstFinishByDay()) {
                            todayFirstFinish[position] = true
                        }
                        UMEvents.finishEvent(1)
                        UMEvents.dealWithEvent(1, 1)
                    } else {
                        UMEvents.giveUpEvent(3)
                        UMEvents.dealWithEvent(2, 3)
                    }
                } else {
                    // A finished or abandoned event is reopened to 0 whatever fog is.
                    item.finishWork = 0
                }
                // The new finishWork is written to the database before the row is refreshed.
                DBOpenHelper.getInstance(context).finishEvent(listOf(item), true)
                //语音播报
                if (item.finishWork == 1) {
                    //判断是否开启完成事件语音
                    if (SharedUtil.getInstance(context)
                            .getBoolean("FINISHREMINDVOICE", true)
                    ) {
                        try {
                            // MediaPlayer.create can return null, hence the safe call; the player
                            // releases itself when playback completes, and any failure is only
                            // logged.
                            MediaPlayer.create(
                                context,
                                R.raw.finishworkvoice
                            )?.apply {
                                setOnCompletionListener { it.release() }
                                start()
                            }
                        } catch (e: Exception) {
                            LogUtils.e(e)
                        }
                    }
                }
                notifyItemChanged(position)
                // delayRunable runs 1000 ms later unless fog is 2, in which case it runs at once;
                // reopening with the default fog 1 is also delayed.
                if (fog != 2) {
                    postDelay({
                        delayRunable()
                    }, 1000)
                } else {
                    delayRunable()
                }
                // Called after every non-multi-select finish, abandon or reopen.
                DialogHelper.firstFinishByAppForDailyReview(context)
            } else {
                // In multi-select mode this toggles the row's selection instead of changing
                // finishWork.
                changeSelectState(position)
            }

        }

    }

    /**
     * 显示完成标题的提示
     */
    fun showGuide() {
        // Walks the recorded titles in insertion order and stops at the first whose first line is
        // ellipsized.
        for ((key, value) in guideMarkMap) {
            val layout = value.layout
            // A TextView that has not been laid out yet has a null layout and counts as not
            // ellipsized.
            val ellipsisCount = layout?.getEllipsisCount(0) ?: 0
            if (ellipsisCount > 0) {
                // The mark goes on the row just above the ellipsized title; a title at position 0
                // gives -1 and is skipped.
                val position = key - 1
                if (position >= 0) {
                    isShowGuideMark = position
                    notifyItemChanged(position)
                    break
                }
            }
        }
    }

    /**
     * Builds a new drawable on each call so rows never share mutable background state. It is
     * opaque white for pure-color themes, translucent white otherwise, with 12dp corners.
     */
    private fun createEventItemBgDrawable():Drawable{
        val gradientDrawable = GradientDrawable()
        if (ThemeManager.isPureColorTheme()) {
            gradientDrawable.setColor(Color.WHITE)
        } else {
            gradientDrawable.setColor(0x99FFFFFF.toInt())
        }
        gradientDrawable.cornerRadius = DensityUtil.dip2px(12f).toFloat()
        return gradientDrawable
    }

    /**
     * Holder for header rows; it keeps the binding so onBind can reach views without lookups.
     */
    class HeaderVH(val viewBinding: ItemScheduleHeaderBinding): RecyclerView.ViewHolder(viewBinding.root)
    /**
     * Holder for event rows; its binding is reused across many events, so onBind must set each
     * view state.
     */
    class EventVH(val viewBinding: ItemScheduleEvent2Binding):RecyclerView.ViewHolder(viewBinding.root)
}
