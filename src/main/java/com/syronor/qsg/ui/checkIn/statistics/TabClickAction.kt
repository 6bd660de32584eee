/*
 * Click handler that makes its fixed tab index the selected one by writing it into the shared
 * selection state.
 */
package com.syronor.qsg.ui.checkIn.statistics

import android.util.Log
import androidx.compose.runtime.MutableState

/**
 * Tab 点击
 */
internal class TabClickAction(
    private val index: Int,
    private val selectIndex: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        Log.e("testTime", "click:$index")
        selectIndex.value = index
    }
}
