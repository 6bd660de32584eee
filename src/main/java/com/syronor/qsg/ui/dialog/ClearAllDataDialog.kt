/*
 * Shows a Compose confirmation dialog for wiping all user data and tracks at most one instance in
 * the companion's preDialog. Confirming starts a background job: for a logged-in user it first
 * asks the server to clear the account's data, then clears the local database, sends a broadcast
 * to EventChangeBroadcastReceiver and shows a toast with the outcome. Either button dismisses the
 * dialog without waiting for that job. showDialog stores the new dialog in preDialog and onStop
 * clears it.
 */
package com.syronor.qsg.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.blankj.utilcode.util.ToastUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.util.DBOpenHelper
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.addToLifecycle
import com.syronor.qsg.util.runIoThread

class ClearAllDataDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this runs before
        // setContentView at the end. The transparent background leaves only the rounded card from
        // BaseConfirmDialog visible.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        super.onCreate(savedInstanceState)
        val view = ComposeView(context)
        addToLifecycle(view)
        // The composition is disposed when the view tree's lifecycle owner is destroyed, not when
        // the view detaches.
        view.setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            BaseConfirmDialog(
                title = MyApp.myApplication
                    .getString(R.string.msg_clear_all_data) to Color.Black,
                contentPair = mutableListOf(
                    view.context.getString(R.string.msg_confirm_clear_all_record) to Color(0xFF23262B),
                    view.context.getString(R.string.msg_after_clear_and_not_recover) to Color(0xFFFF5A52)
                ),
                confirmPair = MyApp.myApplication.getString(R.string.sure) to Color(0xFF7F838A),
                cancelPair = MyApp.myApplication.getString(R.string.cancel) to Color(0xFF23262B)
            ) { isConfirm ->
                run {
                    if (isConfirm) {
                        runIoThread {
                            // Stays true when logged out: there is no server copy to clear.
                            var serverCleared = true
                            if (UserManager.isLogin()) {
                                val uid = SharedUtil.getInstance(view.context).getString("USERUID")
                                try {
                                    // execute() blocks this background thread until the response
                                    // arrives. A missing body gives null, which is not 0, so only
                                    // a response with code 0 counts as cleared.
                                    serverCleared = HttpRepository.getInstance().clearUserAllData(uid)
                                        .execute().body()?.code == 0
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    // Any exception from the request is treated like a non-zero
                                    // code, and local clearing still goes ahead.
                                    serverCleared = false
                                }
                            }
                            // Local data is cleared only after the remote request has returned or
                            // failed, and the broadcast goes out only after that, so receivers
                            // reload an empty database.
                            DBOpenHelper.getInstance().clearAllData()
                            val intent = Intent(view.context, EventChangeBroadcastReceiver::class.java)
                            view.context.sendBroadcast(intent)
                            // Success is shown only when the server copy was cleared too.
                            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(view.context.getString(
                                if (serverCleared) R.string.msg_clear_success else R.string.msg_netword_error))
                        }
                    }
                    // Runs for both buttons. On confirm it runs right after the job is handed to
                    // runIoThread, so the dialog closes before the request finishes.
                    dismiss()
                }
            }
        }
        setContentView(view)
    }

    override fun onStop() {
        super.onStop()
        // The identity check stops an older dialog that stops late from clearing a newer instance
        // that showDialog already stored.
        if (preDialog === this) preDialog = null
    }

    companion object {

        /**当前展示的 Dialog*/
        private var preDialog: ClearAllDataDialog? = null

        /**
         * Reuses the dialog when one is still showing; a null context creates nothing and returns
         * the dialog on screen, or null.
         */
        fun showDialog(context: Context?): Dialog? {
            // If the tracked dialog is still showing, nothing is created and that same dialog is
            // returned. If it exists but is hidden and a context is given, a fresh dialog replaces
            // it.
            preDialog?.let {
                if (context != null && (!it.isShowing)) {
                    ClearAllDataDialog(context).run {
                        show()
                        preDialog = this
                    }
                }
            } ?: let {
                // Reached only when nothing is tracked.
                if (context != null) {
                    ClearAllDataDialog(context).run {
                        show()
                        preDialog = this
                    }
                }
            }
            return preDialog
        }
    }

}
