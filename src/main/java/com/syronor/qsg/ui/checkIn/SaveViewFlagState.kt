/*
 * Creates a new save flag that starts as false. Each call returns a separate state, so callers who
 * share it must pass the same instance.
 */
package com.syronor.qsg.ui.checkIn

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object SaveViewFlagState : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> {
        return mutableStateOf(false)
    }
}
