package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import com.blankj.utilcode.util.TimeUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R
import java.util.Date

// Holds the composables that render a repeat-count row and the date and count rows of the check-in editor.
class CheckInEditDialog : BottomSheetDialogFragment() {

    /**
     * Must be assigned before DateContent composes, or reading it throws
     * UninitializedPropertyAccessException; the same holds for the two states below.
     */
    lateinit var startDateLD: MutableState<Date>


    lateinit var endDateLD: MutableState<Date>

    lateinit var onceFinishNumberLD: MutableState<Int>


    @Composable
    fun RepeatRandomContent(title: String, valueState: MutableState<Int>, minValue: Int, maxValue: Int) {
        Row(
            modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = title,
                modifier = Modifier.weight(1f),
                color = Color(0xFF23262B),
                fontSize = 14.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start
            )

            CheckInViewUtil.NumberChangeContent(valueState, minValue, maxValue, stringResource(R.string.msg_simple_days))
        }

    }

    @Composable
    fun DateContent() {
        val context = LocalContext.current
        // Clip comes before background so the white fill follows the rounded corners; padding
        // comes last so the padded area stays white.
        val modifier =
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(horizontal = 15.dp, vertical = 10.dp)

        Column(modifier = modifier) {
            ContentStringItem(stringResource(R.string.start_date), TimeUtils.date2String(startDateLD.value, "yyyy-MM-dd"),
                StartDateAction(context, this@CheckInEditDialog)
            )
            // A null end date shows the "forever" text instead of a formatted date.
            ContentStringItem(stringResource(R.string.msg_end_date), if (endDateLD.value == null) stringResource(R.string.msg_forever) else TimeUtils.date2String(endDateLD.value, "yyyy-MM-dd"),
                EndDateAction(context, this@CheckInEditDialog)
            )

            // The count and its unit string are joined with no space between them.
            ContentStringItem(stringResource(R.string.msg_daily_completion_times), "${onceFinishNumberLD.value}${stringResource(R.string.msg_simple_count)}",
                FinishNumberAction(context, this@CheckInEditDialog)
            )
        }
    }



}
