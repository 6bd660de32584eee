/*
 * Wraps an optional cancel callback, so invoking it does nothing when null.
 */
package com.syronor.qsg.ui.view.composeView

internal class BottomBtnCancelAction(private val cancelClick: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        cancelClick?.let {
            cancelClick.invoke()
        }
    }
}
