/*
 * Base class for centered dialogs whose content is written in Compose. Subclasses implement
 * CenterContentDialog, and this class hosts it in a ComposeView on a transparent window with no
 * title bar that closes on back or on a tap outside.
 */
package com.syronor.qsg.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syronor.qsg.util.addToLifecycle

abstract class CenterDialog(context: Context) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, so this setup happens
        // before setContentView.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        super.onCreate(savedInstanceState)
        val composeView = ComposeView(context)
        composeView.addToLifecycle()

        // The composition is disposed when the view tree's lifecycle is destroyed, not just when
        // the view is detached.
        composeView.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
        )
        composeView.setContent {
            CenterContentDialog()
        }
        setContentView(composeView)
    }

    @Composable
    abstract fun CenterContentDialog()
}
