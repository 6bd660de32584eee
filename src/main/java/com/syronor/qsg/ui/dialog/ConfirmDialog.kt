/*
 * Provides a generic yes/no dialog shown through showDialog, plus BaseConfirmDialog, the shared
 * Compose card layout that the clear-data dialog also uses. Under a lock on the ConfirmDialog
 * class, showDialog creates and shows a new dialog unless the tracked one is still showing, and
 * stores it in preDialog; the dismiss listener clears that field under the same lock. onCreate
 * hosts DialogContent in a ComposeView, which passes the strings and theme color to
 * BaseConfirmDialog. A button tap reports its result to the caller's callback and then dismisses,
 * while a back press or outside touch reports false through the cancel listener.
 */
package com.syronor.qsg.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.addToLifecycle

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
        // Back press and outside touch go through cancel(), not through a button, so this is how
        // the caller hears false in those cases.
        setOnCancelListener { callback(false) }
        setOnDismissListener {
            // Every close path ends in dismissal, so the field is cleared here under the same lock
            // that showDialog holds. The identity check leaves a newer dialog's reference alone.
            synchronized(ConfirmDialog::class.java) {
                if (preDialog === this) preDialog = null
            }
        }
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
        // The theme color is converted to an Int and used as a packed ARGB value for the confirm
        // text.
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
                // The caller is told first and the dialog is dismissed after. dismiss() does not
                // trigger the cancel listener, so a tap reports only its own result.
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
            // Holding the class lock makes the check of preDialog and the store of a new dialog
            // one step with respect to the dismiss listener.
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
            // Read after the lock is released. Returns the new dialog or the one still showing;
            // with no context it returns whatever is tracked, or null.
            return preDialog
        }

    }

}

/**
 * Lays out a 268dp white card: a bold title, one centered line per contentPair entry, a thin
 * divider, and a 44dp row with cancel on the left and confirm on the right. It only reports the
 * tap through callback and leaves closing the dialog to the caller.
 */
@Composable
fun BaseConfirmDialog(
    title: Pair<String, Color>,
    contentPair: List<Pair<String, Color>>,
    confirmPair: Pair<String, Color>,
    cancelPair: Pair<String, Color>,
    callback: (Boolean) -> Unit
) {
    // background paints the rounded shape, and clip cuts children, including click ripples, to the
    // same 12dp corners.
    Column(
        modifier = Modifier
            .width(268.dp)
            .background(Color.White, RoundedCornerShape(12.dp))
            .clip(RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title.first,
            modifier = Modifier
                .padding(top = 20.dp)
                .padding(horizontal = 20.dp),
            color = title.second,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Each line is padded 8dp from the one above. With an empty list, only the 8dp spacer and
        // the divider's 20dp top padding separate the title from the buttons.
        for(content in contentPair) {
            Text(
                text = content.first,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .padding(horizontal = 20.dp),
                color = content.second,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
        }
        Divider(
            modifier = Modifier
                .padding(top = 20.dp)
                .fillMaxWidth(),
            color = Color(0xffe1e3e6),
            thickness = 0.5.dp
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight 0.5f on both texts splits the row evenly, so a 268dp card gives each button
            // 134dp.
            Text(
                text = cancelPair.first,
                modifier = Modifier
                    .weight(0.5f)
                    .clickable {
                        callback.invoke(false)
                    },
                color = cancelPair.second,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
            Text(
                text = confirmPair.first,
                modifier = Modifier
                    .weight(0.5f)
                    .clickable {
                        callback.invoke(true)
                    },
                color = confirmPair.second,
                fontSize = 15.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}
