/*
 * Click callback that flips a shared Compose boolean state on every invocation.
 */
package com.syronor.qsg.vip

import androidx.compose.runtime.MutableState

class ExpandToggleAction(private val hadExpendState: MutableState<Boolean>):kotlin.Function0<kotlin.Unit>{
    override fun invoke() {
        hadExpendState.value = !hadExpendState.value
    }
}
