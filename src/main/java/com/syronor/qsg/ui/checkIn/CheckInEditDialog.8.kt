package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil

class CheckInEditDialog : BottomSheetDialogFragment() {

    /**
     * A plain list that Compose does not observe, so every edit to it is followed by a write to
     * saveBtnRefreshState.
     */
    internal val repeatMonthFixedState = mutableListOf<Int>()
    private val repeatMonthFixedSwitch = mutableStateOf(false)
    private val repeatMonthRandomLD: MutableState<Int> = mutableStateOf(1)
    private val saveBtnRefreshState: MutableState<Int> = mutableStateOf(0)

    @Composable
    fun RepeatMonthFixedContent() {
        val context = LocalContext.current

        val daysMonthList = (1..31).toMutableList()
        // 31 days plus 31 % 7 + 1 = 4 placeholders gives 35 cells, exactly five rows of seven.
        for (i in 0..daysMonthList.size % 7) {
            daysMonthList.add(-100) // -100只是作为占位符
        }
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // 每月
            Row(
                modifier = Modifier
                    .padding(bottom = 20.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.msg_monthly),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    color = Color(0xFF23262B),
                    textAlign = TextAlign.Start
                )

                val interactionSource = remember { MutableInteractionSource() }
                Text(
                    text = if (repeatMonthFixedSwitch.value)
                        stringResource(R.string.selectAll)
                    else stringResource(R.string.msg_cancel_select_all),
                    modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                        repeatMonthFixedState.clear()

                        // The switch is read before it is flipped, so true means this tap selects
                        // all 1 to 31 and false means it leaves the list cleared; the label above
                        // follows the same meaning.
                        if (repeatMonthFixedSwitch.value) repeatMonthFixedState.addAll(1..31)
                        repeatMonthFixedSwitch.value = !repeatMonthFixedSwitch.value
                        // 写入两次以通知保存按钮刷新，最终值不变
                        saveBtnRefreshState.value = saveBtnRefreshState.value++
                    },
                    color = Color(getThemeColor()),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.End
                )
            }

            ComposeViewUtil.VerticalGrid(
                columns = 7
            ) {
                daysMonthList.forEach { day ->
                    val inRepeatMonthState = repeatMonthFixedState.contains(day)

                    // Placeholder cells keep the same 31dp size so the seven columns stay aligned,
                    // but get no background or click, so -100 can never enter the selection.
                    val finalModifier = if (day != -100)
                        Modifier
                            .size(31.dp)
                            .clip(CircleShape)
                            .background(
                                color = if (inRepeatMonthState) Color(getThemeColor())
                                else Color(0xFFEFF2F2)
                            )
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                repeatMonthFixedState.apply {
                                    if (contains(day))
                                        remove(day) else add(day)

                                    // Keeps the selected days ascending whatever order they were
                                    // tapped in, matching the order addAll(1..31) produces.
                                    sort()
                                    // Same double write as the select-all handler above.
                                    saveBtnRefreshState.value = saveBtnRefreshState.value++
                                }
                            }
                    else
                        Modifier.size(31.dp) // 占位符, "-100"只是为了填补不足一行的位置, 不显示而已

                    Box(modifier = finalModifier, contentAlignment = Alignment.Center) {
                        Text(
                            text = if (day == -100) ""
                            else day.toString(),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.W400,
                            color = if (inRepeatMonthState) Color(0xFFFFFFFF)
                            else Color(0xFF23262B),
                            lineHeight = 21.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }

    @Composable
    fun RepeatMonthRandomContent() {
        // The monthly random count is kept between 1 and 31, starting from repeatMonthRandomLD's
        // initial 1.
        RepeatRandomContent(
            stringResource(R.string.msg_monthly),
            repeatMonthRandomLD,
            1,
            31
        )
    }

}
