/*
 * Compose helpers for a check-in screen: a selectable icon cell and a minus/value/plus stepper,
 * both tinted with the current theme color. IconImage looks up the icon's drawable and its VIP
 * flag in CheckInConstant maps by iconKey, and it sends taps through vipHtIcon so that the
 * caller's onClick gets the key back. NumberChangeContent keeps no state of its own. It reads and
 * writes the caller's MutableState<Int>, so the caller sees each step through that same state
 * object. Both composables call getThemeColor while composing or drawing rather than caching the
 * color.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.vip.VipConfig
import com.syronor.qsg.vip.vipHtIcon

object CheckInViewUtil {

    /**
     * Converts ThemeManager.currentThemeColor to Int so it can go to Color(Int), which reads the
     * value as packed ARGB.
     */
    fun getThemeColor(): Int {
        return ThemeManager.currentThemeColor.toInt()
    }

    @Composable
    fun IconImage(iconKey: String, isCheck: Boolean, onClick: (String) -> Unit) {
        val context = LocalContext.current
        // Non-VIP users see a VIP badge on icons reserved for VIP
        val isVip = !VipConfig.isVip() && CheckInConstant.vipIconMap[iconKey] ?: false
        // Remembered so the same source survives recomposition; together with indication = null,
        // taps show no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .padding(10.dp)
                .size(40.dp)
                .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    vipHtIcon(context, condition = { isVip }) {
                        // The key reaches the caller only from inside the block handed to
                        // vipHtIcon, so whether a locked icon's tap gets through is decided there,
                        // using the isVip condition.
                        onClick(iconKey)
                    }
                }
            ),
            contentAlignment = Alignment.TopEnd,   // 👈 对齐右上角
        ) {
            val resId = CheckInConstant.iconResourceMap[iconKey] ?: 0

            // The 32dp image is centred in the 40dp box, which leaves a 4dp band on each side for
            // the highlight ring.
            Image(
                modifier = Modifier
                    .size(32.dp)
                    .align(Alignment.Center),
                painter = painterResource(id = resId),
                contentDescription = null
            )

            // ✅ 内圈高亮
            if (isCheck) {
                Canvas(
                    modifier = Modifier.fillMaxSize()
                ) {
                    val strokeWidth = 2.dp.toPx()

                    // Subtracting half the stroke keeps the whole ring inside the box, since a
                    // stroke is centred on its path: with a 40dp box and a 2dp stroke the radius
                    // is 19dp, so the ring covers 18 to 20dp from the centre and clears the 16dp
                    // half-width of the icon.
                    drawCircle(
                        color = Color(getThemeColor()),
                        radius = size.minDimension / 2 - strokeWidth / 2,
                        style = Stroke(
                            width = strokeWidth,
                            cap = StrokeCap.Round
                        )
                    )
                }
            }

            // This image has no align, so it takes the Box's TopEnd alignment and sits over the
            // top-right corner of the icon and ring; it is drawn after them, so it stays on top.
            if (isVip) {
                Image(
                    modifier = Modifier
                        .size(16.dp),
                    painter = painterResource(id = R.drawable.vip_icon),
                    contentDescription = null
                )
            }
        }
    }

    /**
     * Stepper bound to valueState: each button moves the value by one, and both buttons fade to
     * 20% alpha once the value reaches their limit.
     */
    @Composable
    fun NumberChangeContent(
        valueState: MutableState<Int>,
        minValue: Int,
        maxValue: Int,
        unitValue: String
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // Each button gets its own interaction source, so the two clickables never share press
            // state.
            val interactionSource = remember { MutableInteractionSource() }

            Row(
                modifier = Modifier
                    .padding(end = 30.dp)
                    .size(32.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(
                        color = if (valueState.value <= minValue) {
                            // The faded button still takes clicks; only its color signals the
                            // limit.
                            Color(getThemeColor()).copy(alpha = 0.2f)
                        } else {
                            Color(getThemeColor())
                        }
                    )
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = {
                            if (valueState.value <= minValue) {
                                // A value already below minValue, for example -3 with a minimum of
                                // 0, snaps up to 0 on the next tap; a value equal to minValue is
                                // written back unchanged.
                                valueState.value = minValue
                            } else {
                                valueState.value -= 1
                            }
                        },
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "－",
                    modifier = Modifier,
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start
                )
            }

            Row(
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .alignByBaseline(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {

                // Both texts align by baseline, so the 28sp number and the 12sp unit sit on one
                // text line despite their size difference.
                Text(
                    "${valueState.value}",
                    modifier = Modifier.alignByBaseline(),
                    color = Color(0xFF23262B),
                    fontSize = 28.sp,
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Justify,
                )

                Text(
                    unitValue,
                    modifier = Modifier.alignByBaseline(),
                    color = Color(0xFF7F838A),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Justify,
                )

            }

            val plusInteractionSource = remember { MutableInteractionSource() }

            Row(
                modifier = Modifier
                    .padding(start = 30.dp)
                    .size(32.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(
                        color = if (valueState.value >= maxValue) {
                            Color(getThemeColor()).copy(alpha = 0.2f)
                        } else {
                            Color(getThemeColor())
                        }
                    )
                    .clickable(
                        interactionSource = plusInteractionSource,
                        indication = null,
                        onClick = {
                            if (valueState.value >= maxValue) {
                                // Mirrors the minus button: a value above maxValue is pulled down
                                // to maxValue, for example 12 with a maximum of 10 becomes 10, and
                                // only values below maxValue step up by one.
                                valueState.value = maxValue
                            } else {
                                valueState.value += 1
                            }
                        },
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    "＋",
                    modifier = Modifier,
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Start
                )
            }
        }
    }
}
