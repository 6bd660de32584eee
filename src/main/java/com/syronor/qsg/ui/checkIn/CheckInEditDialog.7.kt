package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateListOf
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
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R
import com.syronor.qsg.util.LanguageUtils

class CheckInEditDialog : BottomSheetDialogFragment() {

    private val repeatRadioLD = MutableLiveData<Int>()
    private val saveBtnRefreshState = mutableStateOf(0)
    /**
     * Starts at 2. RepeatWeekRandomContent passes it with the values 1 and 7.
     */
    private val repeatWeekRandomLD: MutableState<Int> = mutableStateOf(2)
    /**
     * Weekday numbers 1 to 7, kept in the order they were tapped rather than sorted. The toggle
     * below only adds a day that is absent, so no day appears twice. Because this is a state list,
     * each change recomposes the row.
     */
    internal val repeatWeekFixedState: MutableList<Int> = mutableStateListOf()

    @Composable
    fun RepeatTypeItem(type: Int, text: String) {
        // The value is null until a type is first posted, so no item is highlighted before the
        // first tap.
        val state = repeatRadioLD.observeAsState()
        val click = state.value == type
        // postValue delivers on the main thread later, so the white highlight appears on a
        // following frame, not during the click.
        Row(
            modifier = Modifier
                .size(50.dp, 28.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(if (click) Color.White else Color.Transparent)
                .clickable(interactionSource = remember {
                    MutableInteractionSource()
                }, indication = null, onClick = {
                    repeatRadioLD.postValue(type)
                    saveBtnRefreshState.value = saveBtnRefreshState.value++
                }),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = text,
                color = Color(0xFF23262B),
                fontSize = if (LanguageUtils.isZh()) 13.sp else 11.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Center
            )
        }
    }

    /**
     * 重复类型 - 每周打卡 View - 每周固定打卡
     */
    @Composable
    fun RepeatWeekFixedContent() {
        val context = LocalContext.current
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // Days are numbered 1 to 7. Each item is told whether its number is currently
            // selected.
            for (i in 1..7) {
                RepeatWeekFixedTextItem(i, repeatWeekFixedState.contains(i)) { day ->
                    // Toggles the chosen weekday
                    if (repeatWeekFixedState.contains(day)) {
                        repeatWeekFixedState.remove(day)
                    } else {
                        repeatWeekFixedState.add(day)
                    }
                }
            }
        }
    }

    @Composable
    fun RepeatWeekRandomContent() {
        val content = stringResource(id = R.string.msg_weekly)
        RepeatRandomContent(content, repeatWeekRandomLD, 1, 7)
    }

}
