/*
 * Builds a non-looping LoopView of minute strings that opens at the entry matching minuteSelected
 * and writes each picked entry back into that state as an Int.
 */
package com.syronor.qsg.ui.view.composeView

import android.content.Context

import androidx.compose.runtime.MutableState

import com.syronor.qsg.ui.view.loopView.LoopView

internal class MinuteLoopViewFactory(
    private val minuteLoopValueList: List<String>,
    private val minuteSelected: MutableState<Int>
) : (Context) -> LoopView {
    override fun invoke(context: Context): LoopView {
        return LoopView(context).apply {
            setItems(minuteLoopValueList)
            setTextSize(20F)
            setItemsVisibleCount(6)
            // Matching compares decimal text, so the Int 7 finds "7" but not "07", and indexOf
            // then gives -1.
            val index = minuteLoopValueList.indexOf(minuteSelected.value.toString())
            setInitPosition(index)
            setNotLoop()

            setListener {
                // The listener's argument indexes the list, and each entry must parse as an Int.
                minuteSelected.value = minuteLoopValueList[it].toInt()
            }
        }
    }
}
