package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.MutableLiveData
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R

/**
 * Bottom sheet whose repeat-cycle picker is driven by repeatRadioLD; the selected code decides
 * which detail panel is composed.
 */
class CheckInEditDialog : BottomSheetDialogFragment() {


    // 任务直接重复
    //例如：0.每周固定；1.每周随机； 2.每月固定； 3.每月随机；根据需求填充参数
    private val repeatRadioLD = MutableLiveData<Int>()


    /**
     * Draws a title row with four repeat-type options, then the panel for the current repeat code.
     */
    @Composable
    fun RepeatContent() {
        // The LiveData starts with no value, so this state is null at first and no panel shows
        // until a code is posted. Each posted code recomposes this and swaps the panel.
        val repeatRadioState = repeatRadioLD.observeAsState()
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //标题
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp, bottom = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f gives the title the width left after the fixed 204dp selector, which
                // keeps the selector at the right edge.
                Text(
                    text = stringResource(id = R.string.msg_repeat_cycle),
                    modifier = Modifier
                        .weight(1f)
                        .wrapContentHeight(),
                    color = Color(0xFF23262B),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Start
                )

                //重复类型选择
                Row(
                    modifier = Modifier
                        .size(204.dp, 32.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color(0x197F838A)),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    //每周固定
                    RepeatTypeItem(0, stringResource(id = R.string.msg_week_fixed))

                    //每周随机
                    RepeatTypeItem(1, stringResource(id = R.string.msg_week_random))

                    //每月固定
                    RepeatTypeItem(2, stringResource(id = R.string.msg_month_fixed))

                    //每月随机
                    RepeatTypeItem(3, stringResource(id = R.string.msg_month_random))

                }
            }

            //重复
            when (repeatRadioState.value) {
                // These codes must match the indices passed to RepeatTypeItem above. Null, or any
                // value other than 0 to 3, composes no panel.
                0 -> RepeatWeekFixedContent()

                1 -> RepeatWeekRandomContent()

                2 -> RepeatMonthFixedContent()

                3 -> RepeatMonthRandomContent()
            }

        }
    }

}
