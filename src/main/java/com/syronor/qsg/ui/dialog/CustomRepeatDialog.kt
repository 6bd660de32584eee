/*
 * Shows a bottom dialog for building a custom repeat rule and previews that rule as one line of
 * text. The rule is an interval from 1 to 100, a unit, and unit-specific detail: weekdays, dates
 * of the month, or a month and day. Entry goes through showDialog, which finds the host activity
 * and creates the dialog from an EventRepeat and a Date. DialogContentView seeds remembered
 * Compose state from those inputs, and the wheel pickers, chips and switch write back to that
 * state. The same state drives which detail section is visible and the summary text. On confirm,
 * the state holders and the dialog are handed to RepeatSubmitAction.
 */
package com.syronor.qsg.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import com.blankj.utilcode.util.StringUtils
import com.weigan.loopview.LoopView
import com.syronor.qsg.bean.EventRepeat
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.TimeUtil
import com.syronor.qsg.vip.VipConfig
import java.util.Calendar
import java.util.Date
import com.syronor.qsg.R

/**
 * Instances created through the no-argument constructor carry no rule, calendar or callback. They
 * close themselves as soon as their dialog is built.
 */
class CustomRepeatDialog : BottomDialog {

    /**
     * Only the three-argument constructor sets this to false. Fragments re-created by the
     * framework go through the no-argument constructor, so they keep true and are dismissed in
     * onCreateDialog.
     */
    private var mFromConfigChange = true //标识创建是否来自于横竖屏切换
    /**
     * Stays null on a re-created instance; DialogContentView then dismisses instead of drawing the
     * pickers.
     */
    private var mEventRepeat: EventRepeat? = null
    private var mCal: Calendar? = null
    /**
     * Public and set only by the three-argument constructor; a re-created instance leaves it null.
     */
    var mCallback: ((bundle: Bundle?) -> Unit)? = null

    /**
     * Needed for framework re-creation; leaves every field at its default, which marks the
     * instance for self-dismissal.
     */
    constructor() : super()

    /**
     * Used by showDialog. Storing the inputs here, rather than in arguments, means they live only
     * as long as this instance.
     */
    constructor(eventRepeat: EventRepeat, cal: Calendar, callback: ((bundle: Bundle?) -> Unit)) : this() {
        mEventRepeat = eventRepeat
        mCal = cal
        mCallback = callback
        mFromConfigChange = false
    }


    /**
     * A dialog must still be returned even when dismissal has just been requested, so the
     * superclass result is always passed back.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //横竖屏切换重建时直接关闭
        if (mFromConfigChange) {
            dismiss()
        }
        return super.onCreateDialog(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the static guard only when it still points at this instance, so destroying an
        // older dialog cannot unblock a newer one.
        if (preDialog === this) preDialog = null
    }

    /**
     * Content is Compose-only; the returned ComposeView hosts DialogContentView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = ComposeView(requireContext())
        // Ties disposal of the composition to the fragment view's lifecycle rather than to window
        // detachment.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent { DialogContentView() }
        return view
    }

    /**
     * All picker and chip selections are held as zero-based indexes, and the stored rule uses
     * one-based values. Week codes 1 and 8 and month codes 2 and 9 both map onto the same unit
     * index, 1 or 2. Every value is read again on each recomposition to rebuild the visible
     * section and the summary.
     */
    @Composable
    private fun DialogContentView() {
        // Copies into locals so the null check below smart-casts them; mutable properties cannot
        // be smart-cast.
        val eventRepeat = mEventRepeat
        val cal = mCal
        Column(
            Modifier
                .fillMaxWidth()
                .height(500.dp)
                .background(
                    Color.White, RoundedCornerShape(12.dp, 12.dp, 0.dp, 0.dp)
                )
        ) {
            // Without a rule or calendar, dismissal is requested and the outer column stays empty
            // apart from the divider and buttons that follow it.
            if (null == eventRepeat || null == cal) {
                dismiss()
                return@Column
            }
            // Chooses both the weekday labels and which of the two summary formats is built.
            val isZh = LanguageUtils.isZh()

            // remember keeps this initial value across recompositions, so later toggles are not
            // reset by re-reading eventRepeat.
            val isSkipHolidays = remember { mutableStateOf(eventRepeat.isSkipHolidays) }  //是否跳过节假日 true表示跳过

            val arr2 = eventRepeat.fixedArr2
            // Stored weekdays are one-based. For example, type 8 with fixedArr2 [1, 3] becomes
            // indexes [0, 2], which select MON and WED in daysOfWeek. Any other type, or an empty
            // array, falls back to the calendar's weekday.
            val initialDays: List<Int> = if (eventRepeat.type == 8 && arr2.isNotEmpty()) {
                //按周重复，使用指定周几
                arr2.map { value -> value - 1 }
            } else {
                //其它情况，使用当前星期
                listOf(TimeUtil.getDayOfWeek(cal))
            }
            val selectedDays = remember { mutableStateOf(initialDays) } //需要重复的星期
            // Type 9 with fixedArr2 [1, 15] becomes indexes [0, 14], marking dates 1 and 15 in the
            // grid. Any other case marks only the calendar's day of month.
            val initialDates: List<Int> = if (eventRepeat.type == 9 && arr2.isNotEmpty()) {
                //按月重复，使用指定日期
                arr2.map { value -> value - 1 }
            } else {
                //其它情况 当前日期 -1
                listOf(cal.get(Calendar.DAY_OF_MONTH) - 1)
            }
            val selectedDates = remember { mutableStateOf(initialDates) } //需要重复的日期

            // Used as a zero-based index into the 12-item month picker and turned back into a
            // month number with +1.
            val selectedMonth = remember { mutableStateOf(TimeUtil.getMonthOfYear(cal)) } //需要重复的月份

            // Zero-based, so the 15th is stored as 14. It starts from the calendar day whatever
            // the rule type.
            val selectedDateOfYear = remember { mutableStateOf(cal.get(Calendar.DAY_OF_MONTH) - 1) } //按年重复的日期

            // Index into spanList. A custom rule with repeatDistance 3 gives index 2, which shows
            // "3"; a non-custom rule starts at index 0, which shows "1".
            val selectedInterval = remember { mutableStateOf(if (eventRepeat.isCustom) eventRepeat.repeatDistance - 1 else 0) } //需要重复的时间间隔

            // Unit codes are 0 (none of the listed types), 1 for week (types 1 and 8), 2 for month
            // (types 2 and 9) and 3 for year (type 3). The same code is used as the unit picker's
            // position and as the index into typeList.
            val selectedType = remember {
                mutableStateOf(
                    when (eventRepeat.type) {
                        1, 8 -> 1 //周
                        2, 9 -> 2 //月
                        3 -> 3 //年
                        else -> 0
                    }
                )
            } //重复的类型

            // Labels "1" to "100"; the index written by the interval picker is one less than the
            // interval shown.
            val spanList: List<String> = (1..100).map { item -> item.toString() }
            // Read by index with the unit code, so the array's order has to follow codes 0 to 3
            // for both the picker and the summary to name the right unit.
            val typeList: List<String> =
                StringUtils.getStringArray(R.array.date_unit_simple).toList()

            // Index 0 is Monday and index 6 is Sunday; selectedDays stores these indexes.
            val daysOfWeek: List<String> = if (isZh) {
                listOf("一", "二", "三", "四", "五", "六", "日")
            } else {
                listOf("MON", "TUE", "WED", "THU", "FRI", "SAT", "SUN")
            }
            // Index i in the grid and in selectedDates stands for day i + 1.
            val daysOfMonth: List<Int> = (1..31).toList()

            // At 450dp inside the 500dp sheet, this leaves 50dp for the divider and the button
            // row.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(450.dp)
            ) {
                // Three equal-width wheels: a fixed label, the interval, and the unit.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp)
                        .height(100.dp)
                ) {
                    // One non-looping item and no listener, so it only renders the leading word.
                    AndroidView(modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f), factory = {
                        val loopView = getLoopView(it)
                        loopView.setItems(listOf(com.syronor.qsg.util.getString(R.string.each)))
                        loopView.setInitPosition(0)
                        loopView.setNotLoop()
                        loopView
                    })
                    // The factory runs once, so the listener captures the remembered state holder
                    // and each scroll writes the new index straight into it.
                    AndroidView(modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f), factory = {
                        val loopView = getLoopView(it)
                        loopView.setItems(spanList)
                        loopView.setInitPosition(0)
                        loopView.setListener { index -> selectedInterval.value = index }
                        if (eventRepeat.isCustom) {
                            // Moves the wheel to the stored distance after the default position of
                            // 0 is set; for example, repeatDistance 4 lands on "4".
                            loopView.setCurrentPosition(eventRepeat.repeatDistance - 1)
                        }
                        loopView
                    })
                    // Starts the wheel at the same unit code that selectedType was seeded with.
                    // Scrolling it changes selectedType, which swaps the detail section shown
                    // below.
                    AndroidView(modifier = Modifier
                        .fillMaxHeight()
                        .weight(1f), factory = {
                        val loopView = getLoopView(it)
                        loopView.setItems(typeList)
                        loopView.setInitPosition(0)
                        loopView.setListener { index -> selectedType.value = index }
                        val type = eventRepeat.type
                        val defaultType = when (type) {
                            1 -> 1 //周
                            2 -> 2 //月
                            3 -> 3 //年
                            8 -> 1 //周（指定星期）
                            9 -> 2 //月（指定日期）
                            else -> 0
                        }
                        loopView.setCurrentPosition(defaultType)
                        loopView
                    })
                }
                // Only the unit code 1 shows weekday chips.
                if (selectedType.value == 1) {
                    //只有选择按周
                    val weekDaySelects = selectedDays.value
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp),
                        horizontalArrangement = Arrangement.SpaceEvenly
                    ) {
                        // Each chip reflects whether its index is in the current selection;
                        // selected chips are filled with the theme colour and lose their border.
                        daysOfWeek.forEachIndexed { index, day ->
                            val isSelected = weekDaySelects.contains(index)
                            Box(
                                modifier = Modifier
                                    .clip(RoundedCornerShape(10.dp))
                                    .size(36.dp)
                                    .background(
                                        if (isSelected) themeColor else Color.White,
                                        RoundedCornerShape(10.dp)
                                    )
                                    .border(
                                        width = 0.5.dp,
                                        color = if (isSelected) Color.Transparent else colorResource(
                                            R.color.color_e1e3e6
                                        ),
                                        shape = RoundedCornerShape(10.dp)
                                    )
                                    .clickable {
                                        // A new list is built and assigned, so the state holder
                                        // sees a different value and recomposes. The value, not
                                        // the position, is removed, so clicking twice restores the
                                        // earlier selection. Deselecting every chip leaves an
                                        // empty list.
                                        val days = selectedDays.value.toMutableList()
                                        if (days.contains(index)) days.remove(index) else days.add(index)
                                        selectedDays.value = days
                                    },
                                contentAlignment = Alignment.Center

                            ) {
                                Text(
                                    text = day,
                                    fontSize = 14.sp,
                                    color = if (isSelected) Color.White else colorResource(R.color.color_7f838a)
                                )
                            }
                        }
                    }
                }

                // Only the unit code 2 shows the 31-day grid, seven cells per row.
                if (selectedType.value == 2) {
                    //只有选择按月
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(7),
                        modifier = Modifier.padding(top = 20.dp),
                    ) {
                        // Cells cover indexes 0 to 30 whatever month the event falls in.
                        items(daysOfMonth.size) { index ->
                            val isSelected = selectedDates.value.contains(index)
                            Box(
                                modifier = Modifier
                                    .padding(4.dp)
                                    .size(36.dp)
                                    .clip(RoundedCornerShape(10.dp))
                                    .background(if (isSelected) themeColor else Color.White)
                                    .clickable {
                                        // Toggles membership the same way as the weekday chips and
                                        // assigns a fresh list so the change is observed.
                                        val dates = selectedDates.value.toMutableList()
                                        if (dates.contains(index)) dates.remove(index) else dates.add(index)
                                        selectedDates.value = dates
                                    },
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = daysOfMonth[index].toString(),
                                    fontSize = 14.sp,
                                    color = if (isSelected) Color.White else colorResource(R.color.color_7f838a)
                                )
                            }
                        }
                    }
                }

                // Only the unit code 3 shows the month and day wheels.
                if (selectedType.value == 3) {
                    //只有选择按年
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 20.dp)
                            .height(150.dp)
                    ) {
                        // Month wheel: twelve items, with the Chinese month suffix added when isZh
                        // is true. It starts at selectedMonth, and each scroll updates it.
                        AndroidView(modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f), factory = {
                            val loopView = getLoopView(it)
                            val list = ArrayList<String>()
                            for (i in 1..12) {
                                var item = i.toString()
                                if (isZh) item += "月"
                                list.add(item)
                            }
                            loopView.setItems(list)
                            loopView.setCurrentPosition(selectedMonth.value)
                            loopView.setListener { index -> selectedMonth.value = index }
                            loopView
                        })
                        // Day wheel. The factory fills it once, and update runs again whenever
                        // selectedMonth changes, replacing the items with that month's length. For
                        // example, month index 3, which is April, gives 30 items and month index 1
                        // gives 29.
                        AndroidView(modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f), factory = {
                            val loopView = getLoopView(it)
                            val list = ArrayList<String>()
                            val month = selectedMonth.value + 1
                            for (i in 1..getMonthDay(month)) {
                                var item = i.toString()
                                if (isZh) item += "日"
                                list.add(item)
                            }
                            loopView.setItems(list)
                            loopView.setCurrentPosition(selectedDateOfYear.value)
                            loopView.setListener { index -> selectedDateOfYear.value = index }
                            loopView
                        }, update = { loopView ->
                            val list = ArrayList<String>()
                            val month = selectedMonth.value + 1
                            for (i in 1..getMonthDay(month)) {
                                var item = i.toString()
                                if (isZh) item += "日"
                                list.add(item)
                            }
                            loopView.setItems(list)
                        })
                    }
                }

                // Runs on first composition and again each time the month index changes. It keeps
                // the stored day within the new month: day index 30 (the 31st) followed by a
                // switch to month index 3 becomes 29 (the 30th).
                LaunchedEffect(key1 = selectedMonth.value) {
                    //月份变化后日期不超过当月天数
                    val maxIndex = getMonthDay(selectedMonth.value + 1) - 1
                    if (selectedDateOfYear.value > maxIndex) {
                        selectedDateOfYear.value = maxIndex
                    }
                }

                // The switch sits at the top right; the title and tip are stacked at the left, and
                // the divider spans the width below the tip.
                ConstraintLayout(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 20.dp)
                ) {
                    val (cSwitch, cTitle, cIntro, cLine) = createRefs()
                    val closeSwitch = painterResource(R.drawable.vip_switch_close)
                    val openSwitch = painterResource(R.drawable.vip_switch_open)
                    Image(
                        modifier = Modifier
                            .constrainAs(cSwitch) {
                                top.linkTo(parent.top)
                                end.linkTo(parent.end, margin = 16.dp)
                            }
                            .clickable {
                                // Only flips the remembered flag; the painter chosen below follows
                                // it on recomposition.
                                isSkipHolidays.value = !isSkipHolidays.value
                            },
                        painter = if (isSkipHolidays.value) openSwitch else closeSwitch,
                        contentDescription = null
                    )

                    Text(
                        text = stringResource(R.string.skip_holiday),
                        modifier = Modifier.constrainAs(cTitle) {
                            start.linkTo(parent.start, margin = 16.dp)
                            top.linkTo(cSwitch.top)
                        },
                        color = colorResource(R.color.color_23262b),
                        fontSize = 11.sp,
                    )
                    Text(
                        text = stringResource(R.string.skip_holiday_tip),
                        modifier = Modifier.constrainAs(cIntro) {
                            start.linkTo(cTitle.start)
                            top.linkTo(cTitle.bottom, margin = 4.dp)
                        },
                        color = colorResource(R.color.color_7f838a),
                        fontSize = 10.sp,
                    )
                    Divider(
                        thickness = 0.5.dp,
                        color = colorResource(R.color.color_e1e3e6),
                        modifier = Modifier.constrainAs(cLine) {
                            top.linkTo(cIntro.bottom, margin = 8.dp)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                            width = Dimension.fillToConstraints
                        }
                    )
                }

                // Rebuilt from the current state on every recomposition, so the preview follows
                // each scroll, tap and toggle.
                val summary = StringBuffer()
                if (isZh) {
                    summary.append(com.syronor.qsg.util.getString(R.string.each))
                    // spanList[selectedInterval] is the interval number itself, for example "3"
                    // for index 2.
                    summary.append(spanList[selectedInterval.value])
                    summary.append(typeList[selectedType.value])
                    // Days are sorted so the preview lists them Monday first, not in click order,
                    // and each one is prefixed with the week marker.
                    if (selectedType.value == 1) {
                        summary.append(com.syronor.qsg.util.getString(R.string.of))
                        summary.append(" ")
                        val selects = selectedDays.value.sorted()
                        selects.forEachIndexed { index, select ->
                            summary.append("周")
                            summary.append(daysOfWeek[select])
                            if (index != selects.size - 1) summary.append(", ")
                        }
                        summary.append(" ")
                    }
                    // Each sorted index is turned back into its day number through daysOfMonth
                    // before the date suffix is added.
                    if (selectedType.value == 2) {

                        summary.append(com.syronor.qsg.util.getString(R.string.of))
                        summary.append(" ")
                        val selects = selectedDates.value.sorted()
                        selects.forEachIndexed { index, select ->
                            summary.append(daysOfMonth[select])
                            summary.append("号")
                            if (index != selects.size - 1) summary.append(", ")
                        }
                        summary.append(" ")
                    }
                    // Month and day are one-based in the text: month index 2 with day index 14
                    // reads as the third month, 15th day.
                    if (selectedType.value == 3) {
                        summary.append(com.syronor.qsg.util.getString(R.string.of))
                        summary.append(" ")
                        summary.append("${selectedMonth.value + 1}月")
                        summary.append("${selectedDateOfYear.value + 1}日")
                        summary.append(" ")
                    }
                    summary.append(com.syronor.qsg.util.getString(R.string.repeat))
                    // Only for unit codes 0 and 3 does the Chinese text end with "1" followed by
                    // the count string.
                    if (selectedType.value == 0 || selectedType.value == 3) {
                        summary.append("1")
                        summary.append(com.syronor.qsg.util.getString(R.string.msg_simple_count))
                    }
                } else {
                    // English reads, for example, "Repeat every 2 <unit> on MON, WED " for the
                    // week unit.
                    summary.append("Repeat ")
                    summary.append("every ")
                    summary.append(spanList[selectedInterval.value])
                    summary.append(" ")
                    summary.append(typeList[selectedType.value])
                    summary.append(" ")
                    if (selectedType.value == 1) {
                        summary.append("on ")
                        val selects = selectedDays.value.sorted()
                        selects.forEachIndexed { index, select ->
                            summary.append(daysOfWeek[select])
                            if (index != selects.size - 1) summary.append(",")
                            summary.append(" ")
                        }
                    }
                    if (selectedType.value == 2) {
                        summary.append("on ")
                        val selects = selectedDates.value.sorted()
                        selects.forEachIndexed { index, select ->
                            val value = daysOfMonth[select]
                            // Ordinal suffix: 1, 21 and 31 get "st"; 2 and 22 get "nd"; 3 and 23
                            // get "rd"; 11, 12 and 13 fall to "th" along with every other value.
                            summary.append(value)
                            when {
                                value % 10 == 1 && value != 11 -> {
                                    summary.append("st")
                                }

                                value % 10 == 2 && value != 12 -> {
                                    summary.append("nd")
                                }

                                value % 10 == 3 && value != 13 -> {
                                    summary.append("rd")
                                }

                                else -> {
                                    summary.append("th")
                                }
                            }
                            if (index != selects.size - 1) summary.append(",")
                            summary.append(" ")
                        }
                    }
                    // Yearly form is month.day, for example month index 2 and day index 14 give
                    // "on 3.15 ".
                    if (selectedType.value == 3) {
                        summary.append("on ")
                        summary.append("${selectedMonth.value + 1}.")
                        summary.append(String.format("%s", selectedDateOfYear.value + 1))
                        summary.append(" ")
                    }
                }
                // Clipped to a single line, so long weekday or date lists are cut off.
                Text(
                    text = summary.toString(),
                    modifier = Modifier.padding(16.dp, 8.dp),
                    color = colorResource(R.color.color_7f838a),
                    fontSize = 11.sp,
                    maxLines = 1
                )
            }

            Divider(
                thickness = 0.5.dp,
                color = colorResource(R.color.color_e1e3e6)
            )

            // Bottom row: cancel takes half the width, then a thin separator, then the confirm
            // area takes the width left.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Cancel only dismisses; none of the edited state leaves the dialog.
                Box(modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(0.5f)
                    .clickable {
                        //取消
                        dismiss()
                    }, contentAlignment = Alignment.Center) {
                    Text(
                        text = stringResource(R.string.cancel),
                        color = colorResource(id = R.color.color_23262b),
                        fontSize = 15.sp
                    )
                }
                Spacer(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(0.5.dp)
                        .background(colorResource(id = R.color.color_e1e3e6))
                )
                // The action object receives every state holder plus the dialog, so whatever it
                // builds reflects the selections at the moment of the click.
                Row(modifier = Modifier
                    .fillMaxSize()
                    .clickable(onClick = RepeatSubmitAction(
                        isSkipHolidays, selectedType, selectedDays, selectedDates,
                        selectedMonth, selectedDateOfYear, selectedInterval, this@CustomRepeatDialog
                    )),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = stringResource(R.string.sure),
                        color = themeColor,
                        fontSize = 15.sp
                    )

                    // The badge marks the save button for non-VIP users; RepeatSubmitAction
                    // opens the VIP page for them.
                    if (!VipConfig.isVip()) {
                        Image(
                            modifier = Modifier
                                .padding(start = 6.dp)
                                .size(16.dp),
                            painter = painterResource(id = R.drawable.vip_icon),
                            contentDescription = null
                        )
                    }
                }
            }
        }
    }

    /**
     * Common wheel setup for all pickers: it fills its AndroidView host, shows five rows, and uses
     * 16f text. Callers then set items, position and listener.
     */
    private fun getLoopView(context: Context): LoopView {
        val loopView = LoopView(context)
        loopView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Enabled so the wheel's drags go through nested scrolling with the surrounding container.
        loopView.isNestedScrollingEnabled = true
        loopView.setDividerColor(0xFFFFFF)
        loopView.setItemsVisibleCount(5)
        loopView.setTextSize(16f)
        return loopView
    }

    /**
     * 获取月份天数
     */
    fun getMonthDay(month: Int): Int {
        // Expects a one-based month. February is always 29, so the 29th can be picked in any year.
        // Months 1, 3, 5, 7, 8, 10 and 12 give 31, and every other value, including numbers
        // outside 1 to 12, gives 30.
        return if (month == 2) {
            29
        } else if (month == 1 || month in intArrayOf(
                3,
                5,
                10,
                12,
                7,
                8
            )
        ) {
            31
        } else {
            30
        }
    }


    /**
     * preDialog is shared by every caller in the process; showDialog sets it and onDestroy clears
     * it.
     */
    companion object {
        /**
         * Holds only the last dialog shown until it is destroyed, and is used solely to block a
         * second one while it is still showing.
         */
        private var preDialog: CustomRepeatDialog? = null
        /**
         * Shows the dialog only when no earlier one is currently showing and an AppCompatActivity
         * can be found behind context. If neither condition holds, it returns without showing
         * anything, and the callback is never stored.
         */
        fun showDialog(
            context: Context,
            eventRepeat: EventRepeat,
            date: Date,
            callback: ((bundle: Bundle?) -> Unit)
        ) {
            //避免重复点击弹出多个对话框
            val isShowing = preDialog?.dialog?.isShowing
            // isShowing is null when no dialog was shown before, or when its Dialog has not been
            // created yet. Both cases count as not showing.
            if (isShowing == null || (isShowing == false)) {
                var hostContext = context
                // Unwraps at most six ContextWrapper layers looking for the activity. It stops
                // early at a non-wrapper, so a deeply wrapped context ends the search without a
                // match.
                for (i in 0..5) {
                    if (hostContext is AppCompatActivity) {
                        break
                    }
                    if (hostContext is ContextWrapper) {
                        hostContext = hostContext.baseContext;
                    } else {
                        break
                    }
                }
                if (hostContext is AppCompatActivity) {
                    val cal = Calendar.getInstance()
                    cal.time = date
                    // The Date is copied into a fresh Calendar, and that Calendar seeds the
                    // weekday, date, month and day defaults.
                    val dialog = CustomRepeatDialog(eventRepeat, cal, callback)
                    dialog.show(hostContext.supportFragmentManager, "CustomRepeatDialog")
                    // Recorded only after show is called, so later calls see this instance through
                    // dialog?.isShowing.
                    preDialog = dialog
                }
            }
        }
    }

}
