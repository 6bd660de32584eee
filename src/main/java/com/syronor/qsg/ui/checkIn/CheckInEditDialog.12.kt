package com.syronor.qsg.ui.checkIn

import android.graphics.Paint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import com.syronor.qsg.util.DensityUtil

class CheckInEditDialog : BottomSheetDialogFragment() {

    companion object

    /**
     * Encouragement text, held per fragment instance and starting empty.
     */
    private val editEncourageState: MutableState<String> = mutableStateOf("")

    /**
     * Card with the encouragement title, a refresh icon, the editable
     * encouragement text and a button that clears it.
     */
    @Composable
    fun EncourageContent() {

        // Wraps the fragment-level state, so edits and the clear button write back to
        // editEncourageState.
        val encourageState = remember {
            editEncourageState
        }

        // number of lines the text field may show
        val shownCount = remember {
            mutableStateOf(1)
        }
        // Horizontal space, in px, taken from the screen width before the text can wrap. The sum
        // is 60 + 20 + 40 dp, each converted on its own.
        val showDeleteDialogOne = DensityUtil.dip2px(60f) + DensityUtil.dip2px(20f) + DensityUtil.dip2px(40f)

        val width: Int = DensityUtil.getScreenWidth()-showDeleteDialogOne
        // Measures the text in px for the line count. Its size is set from 13dp, while the field
        // renders at 13.sp, so the two agree only at a font scale of 1.
        val paint = Paint()
        paint.textSize = DensityUtil.dip2px(13f).toFloat()
        val focusManager = LocalFocusManager.current;
        Column(
            modifier =
            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(Color.White).padding(15.dp)
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    stringResource(id = R.string.msg_words_of_encouragement),
                    Modifier
                        .weight(1f),
                    color = Color(0xFF23262B),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Start
                )
                Image(
                    painter = painterResource(R.drawable.ic_daily_review_finish_repeat),
                    null,
                    modifier = Modifier
                        .size(16.dp)
                        .clickable(
                            interactionSource = remember {
                                // With indication null, a tap shows no ripple.
                                MutableInteractionSource()
                            },
                            indication = null
                        ) {
                            // Takes focus off the text field before the line count is recomputed.
                            focusManager.clearFocus()
                            // Recomputes the line count the same way as on each edit. The measured
                            // pixel width is divided by the available width, floored, then 1 is
                            // added. For example, text measuring 2.5 times the width gives 2 + 1 =
                            // 3. Empty text gives 1. Text exactly one width long already gives 2.
                            shownCount.value = (paint.measureText(encourageState.value) / width).toInt() + 1
                    },
                    colorFilter = ColorFilter.tint(Color(getThemeColor()))
                )
            }
            Row(
                modifier = Modifier
                    .padding(top = 15.dp)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(colorResource(R.color.color_eeeeee))
                    .padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The field is single-line only while the count is 1. Above that, maxLines follows
                // the computed count.
                ComposeViewUtil.MyTextField(
                    text = encourageState.value,
                    textChanged = {
                        // lines the new text needs at the available width
                        shownCount.value = (paint.measureText(it) / width).toInt() + 1
                        encourageState.value = it
                                  },
                    modifier = Modifier
                        .weight(1f)
                        .background(Color.Transparent)
                        .height(40.dp)
                        .border(1.dp, colorResource(R.color.color_eeeeee)),
                    placeholder = {
                    },
                    textStyle = LocalTextStyle.current.copy(
                        fontSize = 13.sp,
                        textAlign = TextAlign.Start,
                        lineHeight = 20.sp

                    ),
                    maxLines = shownCount.value,
                    colors = TextFieldDefaults.textFieldColors(

                        backgroundColor = Color.Transparent, // 背景颜色
                        focusedIndicatorColor = Color.Transparent, // 获得焦点时的边框颜色
                        cursorColor =  Color(getThemeColor())
                    ),
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Default
                    ),
                    singleLine = shownCount.value == 1
                )
                // Clearing also resets the count to 1, which returns the field to single-line
                // mode.
                Image(
                    painter = painterResource(R.drawable.close_3_ic),
                    null,
                    modifier = Modifier
                        .size(40.dp)
                        .padding(10.dp)
                        .clickable(
                            interactionSource = remember {
                                MutableInteractionSource()
                            },
                            indication = null,
                            onClick = {
                                shownCount.value = 1
                                encourageState.value = ""
                            }
                        )
                )
            }
        }

    }

}
