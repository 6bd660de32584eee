/*
 * Click handler that runs finishListener and then cancelListener, in that order, on each click.
 */
package com.syronor.qsg.ui.dialog

class FinishDialogFinishCancelClick(
    private val finishListener: () -> Unit,
    private val cancelListener: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        finishListener.invoke()
        cancelListener.invoke()
    }
}
