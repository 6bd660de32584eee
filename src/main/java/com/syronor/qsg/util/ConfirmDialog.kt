/*
 * Generic confirmation dialog with a caller-supplied title, text and button labels, shown through
 * a companion that allows one visible instance at a time. The user's choice reaches the callback
 * as true or false: the buttons report their value and then dismiss, while a back press or an
 * outside touch cancels and reports false. The dismiss listener frees the shared slot, and the
 * class lock guards that slot between showDialog and dismissal.
 */
package com.syronor.qsg.util

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syronor.qsg.ui.dialog.BaseConfirmDialog

class ConfirmDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val confirm: String,
    private val cancel: String,
    private val callback: (confirm: Boolean) -> Unit
) : Dialog(context) {

    companion object {
        /**
         * Guarded by the class lock, and set back to null only by the dismiss listener of the same
         * instance.
         */
        private var preDialog: ConfirmDialog? = null

        fun showDialog(
            context: Context?,
            title: String,
            content: String,
            confirm: String,
            cancel: String,
            callback: (Boolean) -> Unit
        ): Dialog? {
            synchronized(ConfirmDialog::class.java) {
                if (null != context && (preDialog == null || preDialog?.isShowing == false)) {
                    val dialog = ConfirmDialog(context, title, content, confirm, cancel, callback)
                    dialog.show()
                    preDialog = dialog
                }
            }
            // Read outside the lock, so it returns the dialog shown here, the one already visible,
            // or null when context is null and no dialog is held.
            return preDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        window!!.requestFeature(Window.FEATURE_NO_TITLE) //去除标题
        window!!.setBackgroundDrawableResource(android.R.color.transparent) //设置dialog背景
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true) // 设置点击屏幕外Dialog消失
        setCancelable(true) // 设置点击屏幕和物理返回按键都可以消失
        // Cancel covers back press and outside touch; the buttons call dismiss rather than cancel,
        // so the callback runs once per close.
        setOnCancelListener { callback(false) }
        setOnDismissListener {
            synchronized(ConfirmDialog::class.java) {
                // The identity check stops a late dismiss of an older dialog from clearing the
                // slot held by a newer one.
                if (preDialog === this) preDialog = null
            }
        }
        super.onCreate(savedInstanceState)
        val composeView = ComposeView(context).apply {
            addToLifecycle(this)
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
        composeView.setContent {
            DialogContent(title, content, confirm, cancel, callback)
        }
        setContentView(composeView)
    }

    @Composable
    private fun DialogContent(title: String, content: String, confirm:String = "确认", cancel:String = "取消", callback: (Boolean) -> Unit) {
        // The stored theme colour is converted to an ARGB int and used only for the confirm label.
        val theme = MmkvUtils.solidColorTheme.toInt()
        BaseConfirmDialog(
            title = title to Color.Black,
            contentPair = mutableListOf(
                content to Color(0xFF23262B),
            ),
            confirmPair = confirm to Color(theme),
            cancelPair = cancel to Color(0xFF7F838A),
            callback = { ok ->
                callback(ok)
                dismiss()
            }
        )
    }
}
