/*
 * Click handler that simply forwards each click to cancelListener.
 */
package com.syronor.qsg.ui.dialog

class FinishDialogCancelClick(
    private val cancelListener: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        cancelListener.invoke()
    }
}
