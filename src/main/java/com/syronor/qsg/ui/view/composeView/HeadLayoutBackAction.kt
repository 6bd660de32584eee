/*
 * Closes the given activity by calling finish on it when invoked.
 */
package com.syronor.qsg.ui.view.composeView

import com.syronor.qsg.ui.base.BaseActivity

internal class HeadLayoutBackAction(private val activity: BaseActivity) : () -> Unit {
    override fun invoke() {
        activity.finish()
    }
}
