package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil

// Shows the dialog's header row with its cancel and title texts, and the
// editable title row with its text field and close icon.
class CheckInEditDialog : BottomSheetDialogFragment() {
    companion object

    /**
     * Held by the fragment so the title outlives recomposition and can be read outside the
     * composables. A new fragment instance starts again from an empty string.
     */
    private val editTitleState = mutableStateOf("")

    @Composable
    private fun DialogHead() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Padding precedes clickable, so only the text itself, not the 15dp around it,
            // dismisses the sheet.
            Text(
                text = stringResource(id = R.string.cancel),
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(15.dp)
                    .clickable(
                        onClick = {
                            dismiss()
                        }
                    ),
                color = Color(0xFF23262B),
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            // weight(1f) gives the title all width left over after the two side texts.
            Text(
                text = stringResource(id = R.string.msg_add_habit),
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight(),
                color = Color(0xFF23262B),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
            // Blank, invisible text with the same padding and font as the cancel text takes up
            // space on the right, so the weighted title sits near the row's center. Its width only
            // roughly matches the cancel text's.
            Text(
                text = "  ",
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .padding(15.dp),
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }

    @Composable
    fun EditTitleContent() {
        // Remembering the fragment's own state object means edits go straight into editTitleState
        // rather than into composable-local state.
        var title by remember { editTitleState }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(Color.White)
                .padding(start = 15.dp, end = 5.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The transparent background and focused indicator leave the row's white rounded
            // background as the field's only visible frame.
            ComposeViewUtil.MyTextField(
                text = title,
                onValueChange = {
                    title = it
                },
                modifier = Modifier
                    .weight(1f)
                    .height(44.dp)
                    .padding(0.dp)
                    .background(Color.White)
                    .border(width = 1.dp, color = Color.White),
                textStyle = LocalTextStyle.current.copy(
                    textAlign = TextAlign.Start,
                    fontSize = 14.sp
                ),
                placeholder = {
                    Text(text = "")
                },
                textFieldColors = TextFieldDefaults.textFieldColors(
                    cursorColor = Color(getThemeColor()),
                    backgroundColor = Color.Transparent,
                    focusedIndicatorColor = Color.Transparent,
                ),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Default),
                singleLine = true,
                maxLines = 1
            )
            // The icon box is 40dp and the 10dp padding comes before clickable, so a 20dp image is
            // drawn and only that inner 20dp responds to taps. Tapping it clears the title, with
            // no ripple because indication is null.
            Image(
                painterResource(id = R.drawable.close_3_ic),
                null,
                modifier = Modifier
                    .size(40.dp)
                    .padding(10.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {
                            title = ""
                        }
                    )
            )
        }
    }
}
