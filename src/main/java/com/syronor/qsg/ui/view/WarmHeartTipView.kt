/*
 * Shows a greeting banner at most once per calendar day and reports each show or hide to one
 * registered listener. initTip compares today's yyyyMMdd string with the date stored in
 * MmkvUtils.scheduleTipShowTime, counts the events returned by the database in a background block,
 * and then chooses a greeting, background, icon and text color by hour of day. The close button
 * and the 10-second timer hide the banner. Both initTip and the close button write the stored
 * date, so later calls on the same day skip the banner. Register the listener before calling
 * initTip, because callbacks made while it is null are dropped.
 */
package com.syronor.qsg.ui.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.databinding.ViewWarmHeartTipBinding
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2pxf
import com.syronor.qsg.util.isVisible
import com.syronor.qsg.util.postDelay
import com.syronor.qsg.util.runIoThread
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.util.toDrawableRound
import java.util.Calendar

/**
 * 暖心智日历的提示组件
 */
class WarmHeartTipView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * The binding inflates with attachToRoot set to true, so the layout becomes a child of this
     * FrameLayout.
     */
    private val viewBinding = ViewWarmHeartTipBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Stays null until setVisibilityChangedListener is called, and each ?.invoke before then does
     * nothing.
     */
    private var changeListener: ((Boolean) -> Unit)? = null

    init {
        initClick()
    }

    private fun initClick() {
        viewBinding.run {
            scheduleIvTipClose.clickNopeShake {
                rootLayout.isVisible = false
                // Stamping today here makes a later initTip call on the same day take the else
                // branch and only report visibility.
                MmkvUtils.scheduleTipShowTime = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd"))
                changeListener?.invoke(rootLayout.isVisible)
            }
        }
    }

    fun initTip() {
        if ((TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd")) != MmkvUtils.scheduleTipShowTime)) {
            // On the first run the stored value is empty, so the code only stamps today and
            // returns. No banner is shown and the listener is not called on this path.
            if (MmkvUtils.scheduleTipShowTime.isEmpty()) {
                //如果scheduleTipShowTime为空
                MmkvUtils.scheduleTipShowTime = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd"))
                return
            }

            var todayPlanCount = 0
            var todayEventCount = 0
            // Stays true for an empty list, which is why todayEventCount == 0 is tested first when
            // subTip is built.
            var isAllFinish = true
            // The date is stamped before the query runs, so a second initTip call while the query
            // is pending already sees today and skips the banner.
            MmkvUtils.scheduleTipShowTime = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyyMMdd"))
            runIoThread({
                val list = DBOpenHelper.getInstance(context).getEventPeriod(TimeUtil.getStartDate(), TimeUtil.getEndDate())
                for (event: Event in list) {
                    // All events are counted in todayEventCount; only events with finishWork == 0
                    // are counted in todayPlanCount. The counters are written in
                    // the IO block and read in the following block.
                    todayEventCount++
                    if (event.finishWork == 0) {
                        todayPlanCount++
                        isAllFinish = false
                    }
                }
            }, {
                var titleTip = ""
                var subTip = ""
                var conditionTip = ""
                var bg: Drawable? = null
                var icon: Drawable? = null
                // Dark text by default. Only the evening range switches it to white to suit its
                // background.
                var colorSub = R.color.color_23262b.toColor()

                val hour = TimeUtils.getValueByCalendarField(Calendar.HOUR_OF_DAY)

                // Hours 0 to 5 match no range and leave titleTip empty, so at hour 3, for example,
                // the banner is hidden.
                if (hour in 6..10) {
                    titleTip = context.getString(R.string.msg_good_morning)
                    bg = R.drawable.schedule_tip_bg_1.toDrawable()
                    icon = R.drawable.schedule_tip_ic_1.toDrawable()
                    conditionTip = context.getString(R.string.msg_come_on_today_is_vigorous_day)
                } else if (hour in 11..12) {
                    titleTip = context.getString(R.string.msg_good_afternoon)
                    bg = R.drawable.schedule_tip_bg_2.toDrawable()
                    icon = R.drawable.schedule_tip_ic_2.toDrawable()
                    conditionTip = context.getString(R.string.msg_come_on_today_is_vigorous_day)
                } else if (hour in 13..17) {
                    titleTip = context.getString(R.string.msg_after_good_afternoon)
                    bg = R.drawable.schedule_tip_bg_3.toDrawable()
                    icon = R.drawable.schedule_tip_ic_3.toDrawable()
                    conditionTip = context.getString(R.string.msg_come_on_start_working_hard)
                } else if (hour in 18..23) {
                    titleTip = context.getString(R.string.msg_good_evening)
                    bg = R.drawable.schedule_tip_bg_4.toDrawable()
                    icon = R.drawable.schedule_tip_ic_4.toDrawable()
                    colorSub = Color.WHITE
                    conditionTip = context.getString(R.string.msg_come_on_start_working_hard)
                }

                if (titleTip.isNotEmpty()) {
                    // The name stored under USERNAME in SharedUtil is appended directly after the
                    // greeting.
                    titleTip += SharedUtil.getInstance(context).getString("USERNAME")
                    subTip = if (todayEventCount == 0) {
                        context.getString(R.string.msg_today_no_task_clickto_add_task)
                    } else if (isAllFinish) {
                        context.getString(R.string.msg_completed_all_task_come_on)
                    } else {
                        var subPlan = context.getString(R.string.msg_had_plan_tasks)
                        // The count fills the placeholder in the string resource. With 3
                        // unfinished events, the 3 is written into that text before the
                        // encouragement phrase is appended.
                        subPlan = String.format(subPlan, todayPlanCount)
                        "$subPlan，$conditionTip"
                    }
                    viewBinding.run {
                        rootLayout.isVisible = true
                        changeListener?.invoke(rootLayout.isVisible)
                        // The background drawable is rounded to 12dp corners, and bg stays null
                        // only when no hour range matched, which this branch excludes.
                        scheduleIvTipBg.background = bg?.toDrawableRound(12f.dp2pxf)
                        scheduleIvTipIc.background = icon
                        scheduleTvTipTitle.text = titleTip
                        scheduleTvTipTitle.setTextColor(colorSub)
                        scheduleTvTip.text = subTip
                        scheduleTvTip.setTextColor(colorSub)

                        // 10 秒后自动隐藏提示
                        postDelay({
                            rootLayout.isVisible = false
                            changeListener?.invoke(rootLayout.isVisible)
                        }, 10000)
                    }
                } else {
                    viewBinding.rootLayout.isVisible = false
                    changeListener?.invoke(viewBinding.rootLayout.isVisible)
                }
            })
        } else {
            // On a same-day call the listener still gets the current visibility, so callers can
            // lay out around the banner either way.
            changeListener?.invoke(viewBinding.rootLayout.isVisible)
        }
    }

    fun setVisibilityChangedListener(changeListener: (Boolean) -> Unit) {
        this.changeListener = changeListener
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }
}
