package com.syronor.qsg.ui.schedule

import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.syronor.qsg.R
import com.syronor.qsg.databinding.FragmentSchedule2Binding
import com.syronor.qsg.ui.base.BaseFragment
import com.syronor.qsg.ui.schedule.viewmodel.ScheduleViewModel2
import com.syronor.qsg.util.MmkvUtils
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.getAppString
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.postDelay
import com.syronor.qsg.util.toColor
import com.syronor.qsg.util.toDrawable

// Members of the class used here and declared elsewhere in it:
//   private fun resetEvent(event: Event)
//   fun getAdapter(): ListEventAdapter2
//   private fun getAdapterFour(): ListEventFourAdapter
//   private fun initAdapterClick()
//   private fun initAdapterClickFour()
class ScheduleFragment2 : BaseFragment()
{
    var dataBinding: FragmentSchedule2Binding? = null

    var viewModel: ScheduleViewModel2? = null


    private fun initAdapter()
    {
        getAdapter().viewModel = viewModel

        // 底部内容和悬浮按钮重叠解决
        dataBinding?.apply {
            scheduleRvEvent?.addItemDecoration(
                BottomOffsetDecoration(72f.dp2px)
            )
        }

        dataBinding?.scheduleRvEvent?.layoutManager = LinearLayoutManager(context)
        dataBinding?.scheduleRvEvent?.adapter = getAdapter()

        //长按弹窗
        initAdapterClick()

        // Events are loaded only when this list is visible, so a hidden layout triggers no fetch.
        dataBinding?.takeIf { it.scheduleRvEvent?.visibility == View.VISIBLE }?.run {
            context?.let { viewModel?.updateEvents(it) }
        }

        getAdapter().setEmptyViewEnable(true)
    }


    private fun initAdapterFour()
    {
        // The size is read once, here; before layout it is 0, and -1 when the binding or list is
        // null.
        getAdapterFour().parentHeight = dataBinding?.scheduleRvFour?.height ?: -1
        getAdapterFour().parentWight = dataBinding?.scheduleRvFour?.width ?: -1
        dataBinding?.scheduleRvFour?.layoutManager =
            object : LinearLayoutManager(context) {}

        //点击结束和重做事件
        getAdapterFour().setResetListener {
            resetEvent(it)
        }

        dataBinding?.scheduleRvFour?.adapter = getAdapterFour()

        //长按弹窗
        initAdapterClickFour()

        //解决滑动冲突
        dataBinding?.scheduleRvFour?.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    // While a finger is down or moving, the parent is told not to intercept, so
                    // this inner list keeps the scroll instead of the outer container; on up or
                    // cancel the parent may intercept again.
                    v.parent.requestDisallowInterceptTouchEvent(true)
                }

                else -> {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            // Returning false leaves the event unconsumed, so the RecyclerView still scrolls and
            // handles clicks itself.
            return@setOnTouchListener false
        }

        dataBinding?.takeIf { it.scheduleRvFour?.visibility == View.VISIBLE }?.run {
            context?.let { viewModel?.updateEvents(it) }
        }
    }

    private fun setAdapterEmpty(isAllFinish: Boolean)
    {
        val firstHint: String
        val secondHint: String

        // Only style -1 uses hints chosen by the selected time range; every other style shows the
        // generic no-event text and image.
        val isView1 = MmkvUtils.currentPageStyle == -1
        if (isView1)
        {
            val index = MmkvUtils.userSelectTimeRangeToday
            // Ranges 0 to 4 have their own text; any other stored value falls through to the
            // generic no-tasks hint.
            when (index)
            {
                0    ->
                {
                    // Only range 0 tells "all tasks completed" apart from "nothing scheduled"; the
                    // other ranges ignore isAllFinish.
                    val allTaskHaveFinish =
                        if (isAllFinish)
                        {
                            getAppString(R.string.msg_had_completed_all_task_remind)
                        }
                        else getAppString(R.string.msg_no_schedule_remind)
                    firstHint = allTaskHaveFinish
                    secondHint = getAppString(R.string.msg_enjoy_goodtimes_today_remind)
                }
                //没有明天，添加
                1 ->
                {
                    firstHint =
                        getAppString(R.string.msg_tomorrow_no_tasks_remind)
                    secondHint =
                        getAppString(R.string.msg_arrange_task_for_tomorrow_remind)
                }
                2 ->
                {
                    firstHint = getAppString(R.string.msg_no_task_for_three_day_remind)
                    secondHint = getAppString(R.string.msg_have_a_good_rest_remind)
                }
                //没有事件，休息
                3     ->
                {
                    firstHint =
                        getAppString(R.string.msg_notasks_for_this_week_remind)
                    secondHint = getAppString(R.string.msg_have_a_good_rest_remind)
                }
                //没任务
                4    ->
                {
                    firstHint =
                        getAppString(R.string.msg_notasks_for_this_month_remind)
                    secondHint = getAppString(R.string.msg_have_a_good_rest_remind)
                }
                //没任务
                else           ->
                {
                    firstHint = getAppString(R.string.msg_no_tasks_remind)
                    secondHint = getAppString(R.string.msg_have_a_good_rest_remind)
                }
            }
        }
        else
        {
            firstHint = R.string.has_no_event.getString()
            secondHint = R.string.remind_make_event.getString()
        }

        // 无结果
        val imgPlaceHolder = ImageView(requireContext()).apply {

            val drawable = if (isView1)
            {
                // isAllFinish changes the image only for style -1.
                if (isAllFinish)
                {
                    R.drawable.schedule_empty_2.toDrawable()
                }
                else
                {
                    R.drawable.schedule_empty_1.toDrawable()
                }

            }
            else R.mipmap.nor_event.toDrawable()

            setImageDrawable(drawable)

            // 180 raw pixels of side padding, not converted from dp.
            setPadding(180, 0, 180, 0)
        }
        val tvPlaceHolder0 = TextView(requireContext()).apply {

            text = firstHint
            textSize = 15f
            setTextColor(R.color.black.toColor())

            gravity = Gravity.CENTER
        }

        val tvPlaceHolder1 = TextView(requireContext()).apply {

            text = secondHint
            textSize = 13f
            setTextColor(R.color.nor_color.toColor())

            gravity = Gravity.CENTER
            val padding = 8f.dp2px
            setPadding(padding, padding, padding, padding)
        }

        val llContainer = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL

            // The image is 720 x 360 raw pixels, not dp, so its size differs between screen
            // densities.
            addView(imgPlaceHolder, 480 + 240, 240 + 120)
            addView(tvPlaceHolder0)
            addView(tvPlaceHolder1)
        }

        getAdapter().setEmptyView(llContainer)
    }


    private fun updateEvent(data: MutableList<Any>?)
    {
        getAdapter().submitList(data)

        // While the flag stays false, every update posts the guide again, 1000 ms after the list
        // is submitted.
        if (MmkvUtils.isShowCompleteTitleGuide.not())
        {
            postDelay({
                getAdapter().showGuide()
            }, 1000L)

        }
    }
}
