/*
 * Supplies a reusable composable that shows the add-event hint string at 15 sp, coloured from a
 * resource.
 */
package com.syronor.qsg.ui.miniEvent

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.syronor.qsg.R

@Suppress("ktlint:standard:function-naming")
internal object AddMiniEventDialogHint {
    val text: @Composable () -> Unit = {
        Text(
            stringResource(R.string.hint_add_event),
            color = colorResource(R.color.color_b4b5b8),
            fontSize = 15.sp
        )
    }
}
