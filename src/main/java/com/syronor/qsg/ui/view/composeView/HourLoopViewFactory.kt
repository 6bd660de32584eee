/*
 * Builds a non-looping LoopView of hour strings that opens at the entry matching hourSelected and
 * writes each picked entry back into that state as an Int.
 */
package com.syronor.qsg.ui.view.composeView

import android.content.Context

import androidx.compose.runtime.MutableState

import com.syronor.qsg.ui.view.loopView.LoopView

internal class HourLoopViewFactory(
    private val hourLoopValueList: List<String>,
    private val hourSelected: MutableState<Int>
) : (Context) -> LoopView {
    override fun invoke(context: Context): LoopView {
        return LoopView(context).apply {
            setItems(hourLoopValueList)
            setTextSize(20F)
            setItemsVisibleCount(6)
            // Matching compares decimal text, so the Int 5 finds "5" but not "05", and indexOf
            // then gives -1.
            val index = hourLoopValueList.indexOf(hourSelected.value.toString())
            setInitPosition(index)
            setNotLoop()

            setListener {
                // The listener's argument indexes the list, and each entry must parse as an Int.
                hourSelected.value = hourLoopValueList[it].toInt()
            }
        }
    }
}
