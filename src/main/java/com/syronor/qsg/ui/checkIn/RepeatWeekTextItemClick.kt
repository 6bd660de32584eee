/*
 * Click handler that holds one weekday value and passes it to onClick when invoked.
 */
package com.syronor.qsg.ui.checkIn

class RepeatWeekTextItemClick(
    private val onClick: (Int) -> Unit,
    private val textValue: Int
) : () -> Unit {
    override fun invoke() {
        onClick(textValue)
    }
}
