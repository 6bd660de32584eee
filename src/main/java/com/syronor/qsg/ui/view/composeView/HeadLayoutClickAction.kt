/*
 * Runs the optional click callback when invoked and does nothing if it is null.
 */
package com.syronor.qsg.ui.view.composeView

internal class HeadLayoutClickAction(private val onClick: (()->Unit)?) : () -> Unit {
    override fun invoke() {
        onClick?.let {
            it.invoke()
        }
    }
}
