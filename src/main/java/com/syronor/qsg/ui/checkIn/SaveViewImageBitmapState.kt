/*
 * Creates new nullable bitmap state that starts as null. Each call returns its own independent
 * state holder.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap

internal object SaveViewImageBitmapState : () -> MutableState<ImageBitmap?> {
    override fun invoke(): MutableState<ImageBitmap?> {
        return mutableStateOf<ImageBitmap?>(null)
    }
}
