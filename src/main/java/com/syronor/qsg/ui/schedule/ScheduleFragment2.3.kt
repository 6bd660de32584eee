package com.syronor.qsg.ui.schedule

import android.content.Intent
import android.graphics.Paint
import android.os.Build
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.blankj.utilcode.util.SpanUtils
import com.syronor.qsg.R
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.databinding.FragmentSchedule2Binding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.RefreshUserInfoListenerManager
import com.syronor.qsg.util.Store
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.notificationForeground.NotificationForegroundUtils
import com.syronor.qsg.util.postDelay
import com.syronor.qsg.util.px2Dp
import com.syronor.qsg.util.toDrawable
import com.syronor.qsg.vip.VipPrivilegeView

class ScheduleFragment2 : BaseFragment() {
    private var model = false
    private var viewModel: ScheduleViewModel2? = null
    private var dataBinding: FragmentSchedule2Binding? = null
    private var isSelectAll = false
    private var mInitAnim1 = false
    private var mInitAnim2 = false


    private var mShowDateDialog = false

    // Binds the view models' live data and the user info listener to the views
    private fun initObserve() {
        baseViewModel?.let { baseModel ->
            dataBinding?.scheduleComposeFinishGiveUp?.setContent {
                ScheduleComposeFinish(baseModel)
            }
        }
        viewModel?.let { scheduleModel ->
            dataBinding?.scheduleComposeMiniEvent?.setContent {
                ScheduleComposeMiniEventControl(scheduleModel)
            }
        }
        dataBinding?.scheduleRvFourVip?.run {
            // Clearing the container first keeps a single VipPrivilegeView if this method runs
            // again.
            removeAllViews()
            addView(context?.let { VipPrivilegeView(it) })
        }
        viewModel?.title?.observe(this) {
            SpanUtils.with(dataBinding?.scheduleTvTitle).run {
                when (MmkvUtils.currentPageStyle) {
                    -1, 3 -> {
                        append(it)
                        appendSpace(6f.dp2px)
                        // The arrow follows mShowDateDialog only when the title re-emits, so
                        // changing that flag alone does not update the arrow.
                        if (mShowDateDialog) appendImage(R.drawable.ic_schedule_title_up_arrow.toDrawable())
                        else appendImage(R.drawable.ic_schedule_title_down_arrow.toDrawable())
                    }

                    0 -> {
                        append(it)
                    }

                    1 -> {
                        var isOverLong = false //是否超长加省略号
                        val paint = Paint()
                        paint.textSize = 17f
                        // Style 1 truncates long titles. Width is measured with a 17px paint and
                        // converted to dp. Titles wider than 55dp get an ellipsis.
                        if (paint.measureText(it).px2Dp > 55) {
                            isOverLong = true
                            var shortTitle = ""
                            if (it.length > 1) {
                                var i = 1
                                var width = 0
                                try {
                                    // The prefix grows one character at a time until the prefix
                                    // plus "..." reaches 55dp, or until it holds all but the last
                                    // character. For "abcdef" the longest possible result is
                                    // "abcde...".
                                    while (i < it.length && width < 55) {
                                        shortTitle = it.substring(0, i)
                                        width = paint.measureText("$shortTitle...").px2Dp
                                        i++
                                    }
                                    append("$shortTitle...")
                                } catch (e: Exception) {
                                    append(it)
                                }
                            } else {
                                isOverLong = false
                            }
                        }

                        if (!isOverLong) {
                            append(it)
                        }
                    }

                    2 -> {
                        append(it)
                    }

                    4, 5 -> {
                        append(it)
                        appendSpace(6f.dp2px)
                        changeLayoutView(MmkvUtils.currentPageStyle)
                    }

                    else -> {
                        append(it)
                        appendSpace(6f.dp2px)
                    }
                }
                create()
            }
        }
        viewModel?.getEvents?.observe(this) {
            it?.apply {
                // Style 1 pages whose classification type is 1 switch to layout 6. The early
                // return skips updateEvent, the tip check and both guides.
                if (MmkvUtils.currentPageStyle == 1 && DBOpenHelper.getInstance().getClassficationByID(
                        MmkvUtils.currentPageId
                    ).type == 1
                ) {
                    changeLayoutView(6)
                    return@observe
                }
                changeLayoutView(-2)
                updateEvent(this)
            }
            checkShowTipLayout()
            guideOverdue(it)
            guideScroll(it)
        }
        RefreshUserInfoListenerManager.getInstance().addListener {
            context?.apply {
                viewModel?.updateEvents(this)
            }
        }
        viewModel?.getEventsFour?.observe(this) {
            it?.apply {
                changeLayoutView(3)
                // The list is submitted only while scheduleRvFour is visible. Otherwise this
                // emission is dropped.
                if (dataBinding?.scheduleRvFour?.isVisible == true) {
                    adapterFour.submitList(this)
                }
            }
            checkShowTipLayout()
            // Null tells the guides there is no regular event list for this layout.
            guideOverdue(null)
            guideScroll(null)
        }
        viewModel?.selectAll?.observe(this) {
            dataBinding?.scheduleTvSelectAll?.text =
                getAppString(if (it) R.string.msg_cancel_select_all else R.string.selectAll)
            isSelectAll = it
        }

        baseViewModel?.changePage?.observe(this) {
            changePage(it)
        }
        baseViewModel?.addEvent?.observe(this) {
            checkVipUpgradeShow()
            it?.apply {
                context?.apply {
                    viewModel?.updateEvents(this)
                }
                run {
                    val intent = Intent(context, EventChangeBroadcastReceiver::class.java)
                    // State -1 is sent after any non-null added event, once the events have been
                    // reloaded.
                    intent.putExtra("state", -1)
                    context?.sendBroadcast(intent)
                }
            }
        }
        baseViewModel?.refresh?.observe(this) {
            context?.apply {
                viewModel?.updateEvents(this)
            }
            context?.apply {
                // The always-on notification service is started only on API 26 and above, 2
                // seconds after each refresh.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    postDelay({
                        NotificationForegroundUtils.startAlwaysServer(this)
                    }, 2000L)
                }
            }
            guideAddEvent()
            setTimelineData()
        }
        viewModel?.scrollEvent?.observe(this) { scroll ->
            if (scroll) {
                dataBinding?.scheduleMarkGuideScroll?.isVisible = false
            }
        }
        viewModel?.longClick?.observe(this) { longClick ->
            if (longClick) {
                dataBinding?.scheduleMarkGuideOverdue?.isVisible = false
            }
        }
        baseViewModel?.openAddEventInSchedule?.observe(this) {
            // While the add-event view is already showing, the request is ignored. Otherwise it
            // opens after 500ms.
            if (dataBinding?.addeventView?.isShown == true) return@observe
            dataBinding?.addeventView?.postDelayed({
                addEvent(it)
            }, 500L)
        }
        viewModel?.isHaveFinish?.observe(this) {
            // The finished-empty state applies only to page style -1.
            setAdapterEmpty(it && MmkvUtils.currentPageStyle == -1)
        }
        baseViewModel?.openDailyReviewInSchedule?.observe(this) {
            dataBinding?.run {
                // The daily review prompt is shown only when no other tip, banner or notice view
                // is visible.
                if (vipNewcomersLayout.isGone && scheduleVTip.isGone && notificationTipView.isGone && mIconRedTipView.isGone && rlBanner.isGone) {
                    dailyReviewNotification()
                    Store.dailyReviewFromNotification = true
                }
            }
        }
        baseViewModel?.refreshTheme?.observe(this) {
            // Both animation flags are cleared before the theme colors are re-applied.
            mInitAnim1 = false
            mInitAnim2 = false
            initThemeColor()
            dataBinding?.mIconRedTipView?.refresh()
            adapter.notifyDataSetChanged()
            adapterFour.notifyDataSetChanged()
            setTimelineData()
        }
    }
}
