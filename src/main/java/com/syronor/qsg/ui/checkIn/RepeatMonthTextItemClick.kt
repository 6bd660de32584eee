/*
 * Click handler that holds one repeat-day value and passes it to onClick when invoked.
 */
package com.syronor.qsg.ui.checkIn

class RepeatMonthTextItemClick(
    private val onClick: (Int) -> Unit,
    private val textValue: Int
) : () -> Unit {
    override fun invoke() {
        onClick(textValue)
    }
}
