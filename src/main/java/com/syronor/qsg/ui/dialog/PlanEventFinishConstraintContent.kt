/*
 * Draws the body of a constraint layout for picking an event's finish value: minus and plus icons,
 * a "0" label, a maximum label, and a slider with a tag under the thumb that shows the current
 * number. The shared state is a fraction from 0 to 1 in isSetPCurrent. The icons, the slider and
 * an effect keyed on type pass it, with valueEvent and maxValueEvent, to helper functions, and the
 * tag turns it back into a whole number. Each composition records the scope's helper hash, resets
 * the scope, creates references and applies constraints, then calls onHelpersChanged if the hash
 * differs.
 */
package com.syronor.qsg.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.px2Dp

/**
 * As a composable function type, an instance can be passed wherever a composable content lambda is
 * expected. The constructor values stay fixed, and the changing state lives in the two
 * MutableStates and in what invoke remembers.
 */
class PlanEventFinishConstraintContent(
    private val scope: ConstraintLayoutScope,
    private val onHelpersChanged: () -> Unit,
    private val type: MutableState<Any>,
    private val valueEvent: MutableState<Int>,
    private val maxValueEvent: Int,
    private val pCurValueEvent: Int
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The hash is read before reset so that the check at the end can tell whether this pass
        // changed the helpers.
        val ih = scope.helpersHashCode
        scope.reset()

        // The five references are destructured by position, so their order here must stay matched
        // to the names used below.
        val (plus, reduce, zeroText, maxText, progress) = scope.createRefs()

        // The remember has no keys, so the fraction is taken from pCurValueEvent only on first
        // composition. Later it changes only through the icons, the slider and the effect.
        val isSetPCurrent = remember {
            mutableStateOf(pCurValueEvent.toFloat() / maxValueEvent)
        }

        // The effect is cancelled and relaunched whenever type.value changes, not when the
        // fraction changes.
        LaunchedEffect(type.value) {
            animateValue(isSetPCurrent, valueEvent, maxValueEvent)
        }

        // The minus icon is drawn at half alpha only when the fraction is exactly 0, and the plus
        // icon only when it is exactly 1.
        Image(
            painter = painterResource(id = R.drawable.ic_jian),
            contentDescription = null,
            modifier = with(scope) { Modifier.size(22.dp).constrainAs(reduce, minusIconConstraints) }.clickable {
                onMinusClick(valueEvent, isSetPCurrent, maxValueEvent)
            },
            alpha = if (isSetPCurrent.value == 0f) 0.5f else 1f,
            colorFilter = ColorFilter.tint(Color(ThemeManager.currentThemeColor))
        )
        Image(
            painter = painterResource(id = R.drawable.ic_jia),
            contentDescription = null,
            modifier = with(scope) { Modifier.size(22.dp).constrainAs(plus, plusIconConstraints) }.clickable {
                onPlusClick(valueEvent, maxValueEvent, isSetPCurrent)
            },
            alpha = if (isSetPCurrent.value == 1f) 0.5f else 1f,
            colorFilter = ColorFilter.tint(Color(ThemeManager.currentThemeColor))
        )

        Text(
            text = "0",
            fontSize = 12.sp,
            color = colorResource(id = R.color.color_7f838a),
            modifier = with(scope) { Modifier.constrainAs(zeroText, zeroLabelConstraints(reduce)) },
        )

        Text(
            text = "$maxValueEvent",
            fontSize = 12.sp,
            color = colorResource(id = R.color.color_7f838a),
            maxLines = 1,
            modifier = with(scope) { Modifier.constrainAs(maxText, maxLabelConstraints(plus)) },
        )

        //slider
        val progressWidth = remember { mutableStateOf(0f) }
        // onGloballyPositioned stores this box's width in progressWidth for the tag offset.
        // Because the width starts at 0, the tag sits at the left edge until the first layout.
        Box(
            modifier = with(scope) {
                Modifier.onGloballyPositioned(onPositioned(progressWidth))
                    .constrainAs(progress, sliderConstraints(zeroText, maxText))
            },
            contentAlignment = Alignment.TopStart
        ) {
            // With steps set to 0 and a range of 0 to 1, the slider reports a continuous fraction
            // rather than whole values.
            Slider(
                value = isSetPCurrent.value,
                onValueChange = onSliderChange(
                    isSetPCurrent,
                    valueEvent,
                    maxValueEvent
                ),
                modifier = Modifier.padding(top = 8.dp),
                valueRange = 0f..1f, steps = 0,
                colors = SliderDefaults.colors(
                    thumbColor = Color(themeColor),
                    activeTrackColor = Color(themeColor),
                    inactiveTrackColor = colorResource(id = R.color.color_f0f2f5),
                )
            )

            // toInt truncates, so a maximum of 10 at a fraction of 0.37 shows 3.
            val curValue = (maxValueEvent * isSetPCurrent.value).toInt()

            // The offset scales the measured width by 0.875 and by the fraction. For example, a
            // width of 400 at a fraction of 0.5 gives 175, which px2Dp converts before use.
            Column(
                modifier = Modifier.padding(top = 44.dp).offset(
                    x = px2Dp(isSetPCurrent.value * (progressWidth.value * 0.875f)), 0.dp
                ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(
                        id = R.drawable.icon_plan_event_finish_triangle
                    ), contentDescription = null,
                    modifier = Modifier.width(9.dp).height(5.dp),
                    colorFilter = ColorFilter.tint(Color(ThemeManager.currentThemeColor))
                )
                Text(
                    text = curValue.toString(),
                    modifier = Modifier.widthIn(20.dp, Dp.Unspecified)
                        .background(
                            Color(themeColor), RoundedCornerShape(2.5.dp)
                        ),
                    fontSize = 11.sp,
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
            }
        }

        // The callback runs only on passes where the helper hash differs from the value read at
        // the start.
        if (scope.helpersHashCode != ih) {
            onHelpersChanged()
        }
    }
}
