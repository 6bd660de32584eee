/*
 * When invoked, passes the stored bundle to the dialog's mCallback, if one is set.
 */
package com.syronor.qsg.ui.dialog

import android.os.Bundle

class DeliverBundleAction(
    private val dialog: CustomRepeatDialog,
    private val bundle: Bundle
) : () -> Unit {
    override fun invoke() {
        dialog.mCallback?.invoke(bundle)
    }
}
