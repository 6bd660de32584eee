/*
 * Opens the share dialog with the given context and uses the activity's ShareContent composable as
 * the dialog's content.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context

import com.syronor.qsg.widget.dialog.ShareBitmapComposeDialog

internal class ShowShareDialogAction(
    private val myContext: Context,
    private val activity: CheckInDetailActivity
) : () -> Unit {
    override fun invoke() {
        // A new ViewContentShareLambda is built each time the dialog runs this content lambda.
        ShareBitmapComposeDialog.showDialog(myContext) { ViewContentShareLambda(activity).invoke() }
    }
}
