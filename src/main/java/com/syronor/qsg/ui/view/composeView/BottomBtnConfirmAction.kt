/*
 * Wraps an optional confirm callback, so invoking it does nothing when null.
 */
package com.syronor.qsg.ui.view.composeView

internal class BottomBtnConfirmAction(private val confirmClick: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        confirmClick?.let {
            confirmClick.invoke()
        }
    }
}
