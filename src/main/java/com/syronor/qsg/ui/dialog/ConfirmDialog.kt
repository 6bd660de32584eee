package com.syronor.qsg.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.addToLifecycle

/**
 * Generic yes/no dialog; callback gets true for confirm, false for cancel.
 */
class ConfirmDialog(
    context: Context,
    private val title: String,
    private val content: String,
    private val confirm: String,
    private val cancel: String,
    private val callback: (confirm: Boolean) -> Unit
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        super.onCreate(savedInstanceState)
        val view = ComposeView(context)
        addToLifecycle(view)
        view.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            DialogContent(title,content,confirm,cancel,callback)
        }
        setContentView(view)
    }


    @Composable
    private fun DialogContent(
        title: String,
        content: String,
        confirm: String = MyApp.myApplication.getString(R.string.sure),
        cancel: String = MyApp.myApplication.getString(R.string.cancel),
        callback: (confirm: Boolean) -> Unit
    ) {
        // The current theme colour as an ARGB int, used for the confirm text.
        val theme = ThemeManager.currentThemeColor.toInt()
        BaseConfirmDialog(
            title = title to Color.Black,
            contentPair = mutableListOf(
                content to Color(0xFF23262B)
            ),
            confirmPair = confirm to Color(theme),
            cancelPair = cancel to Color(0xFF7F838A)
        ) { isConfirm ->
            run {
                // The callback runs before dismiss, while the dialog is still attached.
                callback(isConfirm)
                dismiss()
            }
        }
    }

    companion object {

        /**当前展示的 Dialog*/
        private var preDialog: ConfirmDialog? = null

        fun showDialog(
            context: Context?, title: String, content: String, confirm: String,
            cancel: String, callback: (confirm: Boolean) -> Unit
        ): Dialog? {
            // Serialises the check-and-create so concurrent callers cannot both create and show a
            // new dialog.
            synchronized(ConfirmDialog::class.java) {
                preDialog?.let {
                    if (context != null && (!it.isShowing)) {
                        ConfirmDialog(context, title, content, confirm, cancel, callback).run {
                            show()
                            preDialog = this
                        }
                    }
                } ?: let {
                    if (context != null) {
                        ConfirmDialog(context, title, content, confirm, cancel, callback).run {
                            show()
                            preDialog = this
                        }
                    }
                }
            }
            return preDialog
        }

    }

}
