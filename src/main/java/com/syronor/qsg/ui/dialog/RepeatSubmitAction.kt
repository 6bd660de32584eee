/*
 * When invoked, turns the dialog's selection states into a Bundle, hands it to vipMoreRepeatType
 * together with a DeliverBundleAction, and then dismisses the dialog. The selections are kept in
 * MutableState, so the values are read at click time.
 */
package com.syronor.qsg.ui.dialog

import android.os.Bundle
import androidx.compose.runtime.MutableState
import com.syronor.qsg.vip.vipMoreRepeatType

//替代局部lambda
class RepeatSubmitAction(
    private val isSkip: MutableState<Boolean>,
    private val loop2Index: MutableState<Int>,
    private val weekSelect: MutableState<List<Int>>,
    private val monthIndex: MutableState<List<Int>>,
    private val selectMonthOfYear: MutableState<Int>,
    private val selectDayOfMonth: MutableState<Int>,
    private val loop1Index: MutableState<Int>,
    private val dialog: CustomRepeatDialog
) : () -> Unit {
    override fun invoke() {
        val bundle = Bundle()
        bundle.putBoolean("skip", isSkip.value)
        // loop2Index picks the type: 0 gives 0, 1 gives 8 (weekdays), 2 gives 9 (month days), and
        // 3 gives 3 (month and day). Any other value writes no type.
        when (loop2Index.value) {
            0 -> bundle.putInt("type", 0)
            1 -> {
                bundle.putInt("type", 8)
                // Zero-based picks are sorted and shifted to one-based before being turned into a
                // string, for example [2, 0] becomes "[1, 3]".
                bundle.putString("fixedArr", weekSelect.value.sorted().toMutableList().apply {
                    this.forEachIndexed { index: Int, i: Int ->
                        this[index] = i + 1
                    }
                }.toString())
            }

            2 -> {
                bundle.putInt("type", 9)
                bundle.putString("fixedArr", monthIndex.value.sorted().toMutableList().apply {
                    this.forEachIndexed { index: Int, i: Int ->
                        this[index] = i + 1
                    }
                }.toString())
            }

            3 -> {
                bundle.putInt("type", 3)
                // The key is written as "mouth". Month and day are stored one-based.
                bundle.putInt("mouth", selectMonthOfYear.value + 1)
                bundle.putInt("day", selectDayOfMonth.value + 1)
            }
        }
        // Interval is one-based: index 0 means every 1.
        bundle.putInt("repeatDistance", loop1Index.value + 1)
        // If context is null, nothing is delivered, but the dialog is still dismissed.
        dialog.context?.let { vipMoreRepeatType(it, DeliverBundleAction(dialog, bundle)) }
        dialog.dismiss()
    }
}
