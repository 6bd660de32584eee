/*
 * Click callback that writes its fixed index into the shared selection state.
 */
package com.syronor.qsg.vip

import androidx.compose.runtime.MutableState

class PriceItemViewNewSelect(private val selectIndex:MutableState<Int>,private val index:Int):kotlin.Function0<kotlin.Unit>{
    override fun invoke() {
        selectIndex.value = index
    }
}
