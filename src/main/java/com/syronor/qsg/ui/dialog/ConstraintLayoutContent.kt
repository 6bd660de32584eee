/*
 * Lays out one row inside a ConstraintLayout scope: an MSwitch bound to isSkip sits at the right
 * edge, and the skip-legal-holiday label fills the space to its left. BoxConstraintBlock places
 * the switch. TextConstraintBlock, given the switch reference, places the label. The helper hash
 * is captured before reset and compared again at the end, so onHelpersChanged runs only when the
 * scope's helpers changed during this composition.
 */
package com.syronor.qsg.ui.dialog

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.syronor.qsg.ui.view.MSwitch

//此创建的引用需要和constrainAs同级约束写使用
@Composable
fun ConstraintLayoutContent(
    scope: ConstraintLayoutScope,
    onHelpersChanged: () -> Unit,
    isSkip: MutableState<Boolean>
) {
    // Read before reset() so that the comparison at the end measures what this composition
    // changed.
    val helpersHashCode = scope.helpersHashCode
    scope.reset()
    val (title, switch) = scope.createRefs()
    Box(
        modifier = with(scope) { Modifier.constrainAs(switch, BoxConstraintBlock()) },
        contentAlignment = Alignment.TopStart
    ) {
        MSwitch(
            value = isSkip
        )
    }
    Text(
        text = stringResource(id = com.syronor.qsg.R.string.skip_legal_holiday),
        modifier = with(scope) {
            // remember(switch) keeps the same constraint block while the reference stays the same.
            Modifier.constrainAs(title, remember(switch) { TextConstraintBlock(switch) })
        },
        color = colorResource(id = com.syronor.qsg.R.color.color_23262b),
        fontSize = 13.sp,
        textAlign = TextAlign.Start,
    )
    scope.apply {
        // If the hash is unchanged, the caller is not notified.
        if (helpersHashCode != scope.helpersHashCode) {
            onHelpersChanged()
        }
    }
}
