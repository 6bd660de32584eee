package com.syronor.qsg.ui.view

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Title bar: startView at the start, centerView in the middle and endView at the end of a 44dp
 * row, top padded by top (dialogs pass 0).
 */
@Composable
fun TitleView(
    top: Dp = 10.dp,
    startView: @Composable () -> Unit = {},
    centerView: @Composable () -> Unit = {},
    endView: @Composable () -> Unit = {}
) {
    Box(
        modifier = Modifier
            .padding(top = top)
            .fillMaxWidth()
            .height(44.dp)
            .padding(horizontal = 16.dp)
    ) {
        Box(modifier = Modifier.align(Alignment.CenterStart)) { startView() }
        Box(modifier = Modifier.align(Alignment.Center)) { centerView() }
        Box(modifier = Modifier.align(Alignment.CenterEnd)) { endView() }
    }
}
