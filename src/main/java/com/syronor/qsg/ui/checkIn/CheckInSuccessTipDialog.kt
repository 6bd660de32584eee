/*
 * Shows a full-screen dialog with a transparent background and a check-in success image in the
 * centre. The image grows to 1.5 times its size and shrinks back over 180 ms each way. The dialog
 * then closes itself 200 ms later. The companion keeps the last dialog it showed under a
 * class-level lock and creates a new one only when that dialog is absent or not showing. onStop
 * clears the stored dialog so that a later call can show a fresh one.
 */
package com.syronor.qsg.ui.checkIn

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager
import com.syronor.qsg.util.addToLifecycle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CheckInSuccessTipDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The window's layout is set to fill the screen and centred before super.onCreate runs, so
        // the Compose content can centre the image within the whole display.
        window!!.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            gravity = Gravity.CENTER
            window!!.setAttributes(this)
        }
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true)
        setCancelable(false)
        super.onCreate(savedInstanceState)

        ComposeView(context).apply {
            addToLifecycle(this)
            // The composition is disposed when the view tree's lifecycle is destroyed.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )
            setContent {
                DialogContent()
            }
            setContentView(this)
        }
    }


    @Composable
    private fun DialogContent() {
        // Holds the image's scale factor, starting at 1 (natural size).
        val scrollState = remember { Animatable(1f) }
        val scope = rememberCoroutineScope()

        // Pop the image up and back down, then close the dialog
        LaunchedEffect(true) {
            // join makes the shrink wait for the grow to finish. The total time to dismiss is 180
            // + 180 + 200 = 560 ms.
            scope.launch {
                scrollState.animateTo(
                    1.5f,
                    TweenSpec(durationMillis = 180)
                )
            }.join()

            scope.launch {
                scrollState.animateTo(
                    1f,
                    TweenSpec(durationMillis = 180)
                )
            }.join()
            delay(200)
            // Any exception thrown by dismiss is swallowed.
            try {
                dismiss()
            } catch (_: Exception) {
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.check_in_success_image),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .scale(scrollState.value)
            )
        }
    }

    override fun onStop() {
        super.onStop()
        synchronized(CheckInSuccessTipDialog::class.java) {
            // The identity check keeps an older dialog that stops late from clearing a newer
            // stored instance.
            if (preDialog === this) preDialog = null
        }
    }

    private val themeColor: Int
        get() =ThemeManager.currentThemeColor.toInt()

    companion object {
        // The dialog returned by the last successful showDialog call. It is read and written only
        // while holding the class lock.
        private var preDialog: CheckInSuccessTipDialog? = null

        // Returns the stored dialog, which may be an older dialog that is still showing. It
        // returns null when the context is null and nothing is stored.
        fun showDialog(context: Context?): Dialog? {
            synchronized(CheckInSuccessTipDialog::class.java) {
                if (context != null && (preDialog == null || !preDialog!!.isShowing)) {
                    val dialog = CheckInSuccessTipDialog(context)
                    dialog.show()
                    preDialog = dialog
                }
            }
            return preDialog
        }
    }

}
