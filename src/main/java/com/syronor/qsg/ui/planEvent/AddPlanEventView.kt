/*
 * Builds a Compose panel that edits an Event's progress-tracking settings: a header row with a
 * switch, plus a target-value field, a unit field and a progress slider that appear when the
 * switch is on. ViewContent owns the on/off state and shows PlanExtend only while checked. Both
 * functions write the Event's pMaxValue, pUnit and pCurValue directly during composition, so the
 * Event holds the latest on-screen values after each recomposition. Turning the switch off keeps
 * the target's magnitude but stores it as a negative number, and the rest of this code reads that
 * sign as "off".
 */
package com.syronor.qsg.ui.planEvent

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.blankj.utilcode.util.StringUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.ui.view.MSwitch
import com.syronor.qsg.ui.view.composeView.ComposeViewUtil
import kotlin.math.abs
import kotlin.math.min

/**
 * Reads the theme colour on every access, so the slider and value label pick up the current theme
 * whenever they recompose.
 */
private val themeColor: Long
    get() = ThemeManager.currentThemeColor

/**
 * Shows the header row and, when tracking is on, the editing area. checkListen receives each
 * switch change from the user. isCheck receives the current checked value whenever refreshCheck
 * changes.
 */
@Composable
fun ViewContent(
    event: Event,
    refreshCheck: MutableState<Boolean>,
    isCheck: (Boolean) -> Unit,
    checkListen: (Boolean) -> Unit
) {
    Column(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .background(Color.White, RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A positive pMaxValue means tracking was on. A zero or negative value starts the switch
        // off, which matches the negation applied below when it is turned off.
        var checked by remember { mutableStateOf(event.pMaxValue > 0) }
        // The switch is enabled only when the event has no repeat rule. The same state object is
        // handed to MSwitch, so both this composable and the switch see the same value.
        val checkable = remember { mutableStateOf(event.repeatEvent.isEmpty()) }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and the label below are drawn at 30% alpha while checkable is false, so the
            // row looks disabled.
            Image(
                painter = painterResource(R.drawable.ic_plan),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 16.dp)
                    .size(20.dp),
                colorFilter = ColorFilter.tint(
                    if (checkable.value) colorResource(R.color.color_23262b)
                    else colorResource(R.color.color_23262b).copy(alpha = 0.3f)
                )
            )
            Text(
                text = stringResource(R.string.msg_task_progress),
                modifier = Modifier.padding(start = 16.dp),
                fontSize = 14.sp,
                color = if (checkable.value) colorResource(R.color.color_23262b)
                else colorResource(R.color.color_23262b).copy(alpha = 0.3f)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The factory runs once, when the switch view is created. The user's toggles reach
                // Compose through the callback, which updates checked and forwards the change to
                // checkListen.
                AndroidView(factory = { it ->
                    MSwitch(it) { check ->
                        checked = check
                        checkListen.invoke(check)
                    }.apply {
                        isCheckable = checkable
                        check = checked
                    }
                })
            }
        }

        // Reading refreshCheck here means a change to it recomposes this block. That reports the
        // current switch state through isCheck and re-derives checkable from the event's repeat
        // rule.
        if (refreshCheck.value != null) {
            isCheck(checked)
            checkable.value = event.repeatEvent.isEmpty()
        }
        // Turning the switch off stores the target as a negative number instead of clearing it.
        // For example, 50 becomes -50, so the switch starts off next time, while PlanExtend's
        // abs() brings back "50" if it is turned on again.
        if (checked) PlanExtend(event) else event.pMaxValue = -abs(event.pMaxValue)
    }

}

/**
 * Edits the target value, the unit label and the current progress. The slider holds the progress
 * as a fraction of the target, and the text field holds the target as a string.
 */
@Composable
private fun PlanExtend(event: Event) {
    Column(
        Modifier
            .fillMaxWidth()
            .height(174.dp)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Uses the stored magnitude if one exists, so a target of -50 from an earlier switch-off
        // shows as "50". With no target, the default is "100".
        val init =
            if (abs(event.pMaxValue) > 0) "${abs(event.pMaxValue)}" else "100"
        val textValue = remember { mutableStateOf(init) }
        // Runs on every recomposition, so each accepted edit to the field is copied into the event
        // at once. Text that does not parse as a number stores 0.
        event.pMaxValue = textValue.value.toIntOrNull() ?: 0
        // The starting slider position is current divided by target. For example, pCurValue 30
        // with a target of 120 gives 0.25.
        var slide = remember { mutableStateOf(event.pCurValue.toFloat() / event.pMaxValue) }
        Text(
            text = stringResource(R.string.msg_record_specify_values_for_tasks),
            fontSize = 12.sp,
            color = colorResource(R.color.color_b4b5b8),
        )
        Row(
            modifier = Modifier.padding(top = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.msg_target_value),
                fontSize = 14.sp,
                color = colorResource(R.color.color_23262b),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each edit is normalised before it is accepted, and the slider fraction is
                // recomputed against the new target. Input of six or more characters becomes
                // "100000". Zero or negative numbers become "1". Anything that does not parse,
                // including an empty field, also becomes "1". Otherwise the text is accepted and
                // the fraction is capped at 1; for example, current 30 with a new target of 20
                // gives 1.5, which is clamped to 1.
                ComposeViewUtil.MyTextField(
                    value = textValue.value,
                    onValueChange = { s ->
                        val tvString = s.toIntOrNull()
                        if (tvString != null) {
                            if (s.length >= 6) {
                                textValue.value = "100000"
                                slide.value = event.pCurValue / 100000f
                                return@MyTextField
                            }
                            if (tvString <= 0) {
                                textValue.value = "1"
                                slide.value = min(event.pCurValue.toFloat(), 1f)
                                return@MyTextField
                            }
                            textValue.value = s
                            val maxValue: Int = tvString
                            slide.value = min(event.pCurValue.toFloat() / maxValue, 1f)
                            return@MyTextField
                        }
                        textValue.value = "1"
                        slide.value = min(event.pCurValue.toFloat(), 1f)
                    },
                    modifier = Modifier
                        .size(75.dp, 36.dp)
                        .background(colorResource(id = R.color.color_1ae1e3e6)),
                    textStyle = TextStyle(
                        fontSize = 14.sp,
                        color = colorResource(id = R.color.color_7f838a),
                        textAlign = TextAlign.Center
                    ),
                    shape = RoundedCornerShape(8.dp),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent
                    )
                )
                // Keeps the event's stored unit unless it is empty or the literal text "null". In
                // that case it falls back to the app's page string.
                var unit by remember {
                    mutableStateOf(
                        if (!StringUtils.isEmpty(
                                event.pUnit
                            ) && event.pUnit != "null"
                        ) event.pUnit
                        else MyApp.getMyApplication().getString(
                            R.string.msg_page
                        )
                    )
                }
                // Copies the unit into the event on every recomposition, so edits in the unit
                // field are saved straight away.
                event.pUnit = unit
                ComposeViewUtil.MyTextField(
                    value = unit,
                    onValueChange = {
                        // The unit label is limited to two characters
                        if (it.length <= 2) unit = it
                    },
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .size(36.dp, 31.dp),
                    textStyle = TextStyle(
                        fontSize = 14.sp,
                        color = colorResource(id = R.color.color_7f838a),
                        textAlign = TextAlign.Center
                    ),
                    singleLine = true,
                    colors = TextFieldDefaults.textFieldColors(
                        backgroundColor = Color.Transparent,
                        focusedIndicatorColor = Color.Gray
                    )
                )
            }
        }
        Text(
            text = stringResource(R.string.msg_current_progress),
            modifier = Modifier.padding(top = 14.dp),
            fontSize = 14.sp,
            color = colorResource(R.color.color_23262b),
        )
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "0",
                color = colorResource(R.color.color_7f838a),
                fontSize = 12.sp,
            )
            Box(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .width(246.dp),
                contentAlignment = Alignment.TopStart
            ) {
                // The slider works in the 0–1 range, so the same position stays valid when the
                // target changes. Only the derived value below is rescaled.
                Slider(
                    value = slide.value,
                    onValueChange = { slide.value = it },
                    valueRange = 0f..1f,
                    colors = SliderDefaults.colors(
                        thumbColor = Color(themeColor),
                        activeTrackColor = Color(themeColor),
                        inactiveTrackColor = colorResource(R.color.color_f0f2f5)
                    )
                )
                // Text showing the current value below the slider
                val value =
                    min((textValue.value.toFloat() * slide.value).toInt(), event.pMaxValue)
                // Writes the same derived value back as the event's current progress, capped at
                // pMaxValue. For example, a target of "200" with the slider at 0.25 stores 50.
                event.pCurValue =
                    min((textValue.value.toFloat() * slide.value).toInt(), event.pMaxValue)
                // Moves the value label along with the thumb in proportion to the fraction. A
                // slider at 0.5 shifts the label 113 dp, inside the 246 dp box.
                Text(
                    text = "$value",
                    modifier = Modifier
                        .widthIn(min = 20.dp)
                        .padding(top = 40.dp)
                        .offset(x = (slide.value * 226).dp)
                        .background(color = Color(themeColor), RoundedCornerShape(2.5.dp)),
                    color = Color.White,
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center,
                )
            }
            // The right-hand end label shows the target text as typed, so the range always reads
            // from 0 to the target.
            Text(
                text = textValue.value,
                color = colorResource(R.color.color_7f838a),
                fontSize = 12.sp,
                maxLines = 1,
            )
        }

    }
}
