/*
 * Adds Modifier extensions that draw a bitmap behind content, or hide content via Invisible while
 * it keeps its space.
 */
package com.syronor.qsg.ui.view.composeView

import android.graphics.Bitmap
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.DrawModifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

fun Modifier.background(
    bitmap: Bitmap,
) = this then object : DrawModifier {
    override fun ContentDrawScope.draw() {
        // Image goes first, unscaled at the origin, so the content paints over it.
        drawImage(bitmap.asImageBitmap())
        drawContent()
    }
}

fun Modifier.visible(visible: Boolean): Modifier = then(if (visible) Modifier else Invisible)
