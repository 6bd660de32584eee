/*
 * Moves the selected calendar forward one year and flips the changeCal toggle to signal the move.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.runtime.MutableState

import java.util.Calendar

internal class YearNextLambda(
	private val selectCal: MutableState<Calendar>,
	private val changeCal: MutableState<Boolean>,
) : () -> Unit {
	override fun invoke() {
		this.selectCal.value.add(Calendar.YEAR, 1)
		// Flipping is needed because add mutates the same Calendar object, which MutableState
		// cannot detect.
		this.changeCal.value = !this.changeCal.value
	}
}
