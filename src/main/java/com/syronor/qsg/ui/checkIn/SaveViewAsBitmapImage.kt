/*
 * Shows an already-captured bitmap as a Compose Image. The bitmap is fixed when the object is
 * built, so a new capture needs a new instance.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ImageBitmap

internal class SaveViewAsBitmapImage(private val bitmap: ImageBitmap) : @Composable
() -> Unit {
    @Composable
    override fun invoke() {
        // 显示捕获的图片
        Image(bitmap = bitmap, contentDescription = "Captured image")
    }
}
