/*
 * Draws a month calendar with Jetpack Compose. A header has previous and next arrows around a
 * yyyy-MM label, followed by a divider, a row of seven weekday titles and a seven-column grid of
 * day cells. The selected date lives in a MutableState owned by the caller. The arrows replace it
 * with a date one month earlier or later and then call onClick, and because the state is read
 * during composition the grid is rebuilt for the new month. The month's first and last weekdays
 * decide how many leading and trailing blank cells pad the grid, and the caller supplies the look
 * of both blank and day cells.
 */
package com.syronor.qsg.ui.view.composeView

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.constant.Constant
import com.syronor.qsg.util.LanguageUtils

import java.util.Calendar
import java.util.Date

/**
 * Holds no mutable state: CalendarContent is the only public entry and every other member is a
 * private helper or a fixed label list.
 */
object CalendarView {

    //周映射
    private val mWeekTitleArray = listOf<String>(
        "一", "二", "三", "四", "五", "六", "日"
    )
    /**
     * Used when LanguageUtils.isZh() returns false; like the Chinese list it has exactly seven
     * entries, so the header row lines up with the seven grid columns.
     */
    private val mEnglishWeekTitleArray = listOf<String>(
        "1", "2", "3", "4", "5", "6", "7"
    )

    /**
     *
     * 日期组件 Blankj 的TimeUtils 方便时间操作
     *
     * @param mSelectedDate 选中日期
     */
    @Composable
    fun CalendarContent(
        mSelectedDate: MutableState<Date>,
        isClickable: Boolean = true,
        onClick: () -> Unit,
        emptyItem: @Composable () -> Unit,
        dayItem: @Composable (Int, Int, Int) -> Unit
    ) {
        //日历主布局
        Column(
            Modifier
                .fillMaxWidth()
                .background(
                    Color.White,
                    RoundedCornerShape(
                        //设置背景圆角
                        12.dp
                    )
                )
                .padding(
                    start = 10.dp,
                    top = 0.dp,
                    end = 10.dp,
                    bottom = 15.dp
                )
        ) {

            //日历月切换组件
            CalendarMonthChangeContent(mSelectedDate, isClickable, onClick)
            //分割线
            Divider(
                //分割线颜色
                color = Color(0xFFE1E3E6),
                //分割线高
                thickness = 1.dp,
            )
            //周内容数据
            CalendarWeekContent(Arrangement.SpaceBetween)
            Spacer(
                Modifier.requiredHeight(
                    //周数据和日额数据之间的间隔
                    15.dp
                )
            )

            // remember keeps the same list across recompositions; a day's column is the position
            // of its Calendar.DAY_OF_WEEK value in this list, so its order must match the order of
            // the header titles.
            val weekList = remember {
                Constant.WEEK_LIST_MONDAY_FIRST
            }
            //日期容器
            val myCalendar = Calendar.getInstance().apply {
                // A new Calendar is built from the state on every composition, so writing
                // mSelectedDate.value makes this block recompose and lay out the new month.
                time = mSelectedDate.value
            }
            //计算一个月的第一天是星期几，与当前周的偏差
            val startCalendar = getStartDayFromMonth(myCalendar)
            // getStartDayFromMonth changes and returns myCalendar itself, so startCalendar,
            // endCalendar and myCalendar are one object; this weekday must be read now, before
            // getEndDayFromMonth moves that object to the month's last day.
            val startWeekIndex = weekList.indexOf(startCalendar.get(Calendar.DAY_OF_WEEK))
            //计算一个月的最后一天是星期几，与当前周的偏差
            val endCalendar = getEndDayFromMonth(myCalendar)
            // The last day's day-of-month is the month length, from 28 to 31.
            val currentDayMax = endCalendar.get(Calendar.DAY_OF_MONTH)
            val endWeekIndex = weekList.indexOf(endCalendar.get(Calendar.DAY_OF_WEEK))

            val dayDataList = mutableListOf<Int>()
            //上个月的需要补充的空格，使用-100表示
            for (index in 0 until startWeekIndex) {
                // -100 marks a blank cell before day 1; a first day in column 2 (zero-based) adds
                // two blanks.
                dayDataList.add(-100)
            }
            dayDataList.addAll(
                (1..currentDayMax).toMutableList()
            )
            //下个月的需要补充的空格，使用-100表示
            for (index in 0 until 7 - endWeekIndex - 1) {
                dayDataList.add(-100)
            }
            //循环布局
            ComposeViewUtil.VerticalGrid(
                columns = 7,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The block's result is this list, one composable lambda per cell, in row order
                // for VerticalGrid to place seven per row.
                dayDataList.map {
                    {
                        // Positive values are day numbers. Year and month come from myCalendar,
                        // now on the last day of the same month. The month is Calendar.MONTH, so
                        // it is zero-based (January is 0).
                        if (it > 0) {
                            dayItem(
                                myCalendar.get(Calendar.YEAR),
                                myCalendar.get(Calendar.MONTH),
                                it
                            )
                        } else {
                            emptyItem()
                        }
                    }
                }
            }
        }
    }

    /**
     * 日期月切换类
     */
    @Composable
    private fun CalendarMonthChangeContent(
        mSelectedDate: MutableState<Date>,
        isClickable: Boolean = true,
        onClick: () -> Unit
    ) {
        //日历月切换 横排布局
        Row(
            Modifier.fillMaxWidth(),
            Arrangement.Center, Alignment.CenterVertically
        ) {
            // A remembered interaction source with indication = null gives the arrow no visual
            // press feedback.
            val leftClick = remember { MutableInteractionSource() }
            /////////////////////////////////日历月向前切换图片 start/////////////////////////////////
            Image(
                //日历月向前切换图标
                painterResource(
                    id = R.drawable.icon_left
                ),
                contentDescription = null,
                Modifier
                    .size(47.dp)
                    .padding(
                        15.dp
                    )
                    .clickable(interactionSource = leftClick, indication = null) {
                        // When isClickable is false a tap does nothing: the state is not changed
                        // and onClick is not called.
                        if (isClickable) {
                            //设置选中时间为前一个月
                            mSelectedDate.value = getPreMonth(mSelectedDate.value)
                            // onClick runs after the state write, so the callback already sees the
                            // new month.
                            onClick()
                        }
                    })
            /////////////////////////////////日历月向前切换图片 end/////////////////////////////////
            /////////////////////////////////日历月和年展示 start/////////////////////////////////
            Text(
                //文本格式一般展示yyyy-MM
                TimeUtils.date2String(mSelectedDate.value, "yyyy-MM"),
                color = colorResource(
                    //字体颜色 内容
                    id = R.color.color_23262b
                ),
                fontSize = 16.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center
            )
            /////////////////////////////////日历月和年展示 end/////////////////////////////////
            /////////////////////////////////日历月向后切换图片 start/////////////////////////////////
            val rightClick = remember { MutableInteractionSource() }
            // Mirrors the left arrow, moving one month forward under the same isClickable rule.
            Image(
                //日历后一个月切换图标
                painterResource(
                    id = R.drawable.icon_right
                ),
                contentDescription = null,
                Modifier
                    .size(47.dp)
                    .padding(
                        //日历切换图标内容和组件的间隔
                        15.dp
                    )
                    .clickable(interactionSource = rightClick, indication = null) {
                        if (isClickable) {
                            //设置选中时间为后一个月
                            mSelectedDate.value = getNextMonth(mSelectedDate.value)
                            onClick()
                        }
                    })
            /////////////////////////////////日历月向后切换图片 end/////////////////////////////////
        }
    }

    /**
     * 周展示容器
     */
    @Composable
    private fun CalendarWeekContent(horizontalArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween) {
        //周展示容器 横排布局
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement, Alignment.CenterVertically
        ) {
            // Picks the label list by language; both lists are drawn in the same seven-slot row.
            if (LanguageUtils.isZh()) {
                mWeekTitleArray.map {
                    //中文展示：一、二、三、四、五、六、日
                    CalendarWeekItem(weekValue = it)
                }
            } else {
                mEnglishWeekTitleArray.map {
                    //英文展示：1、2、3、4、5、6、7
                    CalendarWeekItem(weekValue = it)
                }
            }
        }
    }

    /**
     * Draws one weekday title centred in a 28dp square, pushed down by 10dp of top padding.
     */
    @Composable
    private fun CalendarWeekItem(weekValue: String) {
        //周展示容器 横排布局
        Row(
            Modifier.size(28.dp), Arrangement.Center,
            Alignment.CenterVertically
        ) {
            Text(
                //周内容
                weekValue, Modifier.padding(
                    start = 0.dp,
                    top = 10.dp,
                    end = 0.dp,
                    bottom = 0.dp
                ), color = colorResource(
                    //字体颜色 内容
                    id = R.color.color_7f838a
                ), fontSize = 14.sp, fontWeight = FontWeight.W600, textAlign = TextAlign.Center
            )
        }
    }

    /**
     * 获取上个月
     *
     * @param date 日期
     * @return 上个月
     */
    private fun getPreMonth(date: Date): Date {
        // Calendar.add on MONTH keeps the day of month but clamps it to the target month's length,
        // so the 31st becomes the last day of a shorter previous month; the time of day is kept.
        val myCalendar = Calendar.getInstance().apply {
            time = date
            add(Calendar.MONTH, -1)
        }
        return myCalendar.time
    }

    /**
     * 获取下个月
     *
     * @param date 日期
     * @return 下个月
     */
    private fun getNextMonth(date: Date): Date {
        // Same clamping as getPreMonth: the 31st moves to the last day of a shorter next month.
        val myCalendar = Calendar.getInstance().apply {
            time = date
            add(Calendar.MONTH, 1)
        }
        return myCalendar.time
    }

    /**
     * 获取月开始
     *
     * @param calendar 日历
     * @return [Calendar]
     */
    private fun getStartDayFromMonth(calendar: Calendar): Calendar {
        // Changes the passed Calendar in place and returns that same instance, moved to midnight
        // on the first day of its month.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar
    }

    /**
     * 获取月结束
     *
     * @param calendar 日历
     * @return [Calendar]
     */
    private fun getEndDayFromMonth(calendar: Calendar): Calendar {
        // Going to day 1 first matters: adding a month from 31 January would clamp to the end of
        // February, and the step back would then land one day before February's last day.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        // From day 1, one month forward and one day back gives the month's last day, e.g. the 1st
        // goes to the 1st of the next month and then to day 30 of a 30-day month; like
        // getStartDayFromMonth, it changes and returns the passed instance.
        calendar.add(Calendar.MONTH, 1)
        calendar.add(Calendar.DAY_OF_YEAR, -1)
        return calendar
    }
}
