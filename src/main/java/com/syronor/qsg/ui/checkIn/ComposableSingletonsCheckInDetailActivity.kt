/*
 * Keeps two fixed composable lambdas: an empty 28 dp square Box that takes space and draws
 * nothing, and a row-scoped "Save as Bitmap" label.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsCheckInDetailActivityKt {

    internal val lambda1: @Composable () -> Unit = {
        Box(modifier = Modifier.size(28.dp))
    }

    /**
     * The RowScope receiver lets this lambda go into slots typed as row content, such as a
     * Material Button's content parameter.
     */
    internal val lambda2: @Composable RowScope.() -> Unit = {
        Text(text = "Save as Bitmap")
    }
}
