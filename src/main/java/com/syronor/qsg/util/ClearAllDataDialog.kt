/*
 * Shows a confirmation dialog that, once accepted, wipes the user's to-do, check-in and pomodoro
 * records on the server (when logged in) and in the local database, then sends a broadcast. The
 * companion keeps the last shown instance so repeated calls while it is visible reuse it. onCreate
 * prepares the window and hosts a Compose confirm view whose callback starts the wipe and
 * dismisses the dialog.
 */
package com.syronor.qsg.util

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
import com.syronor.qsg.broadcast.EventChangeBroadcastReceiver
import com.syronor.qsg.UserManager
import com.syronor.qsg.http.HttpRepository
import com.syronor.qsg.ui.dialog.BaseConfirmDialog

class ClearAllDataDialog(context: Context) : Dialog(context) {

    companion object {
        /**
         * Last dialog shown; nothing here resets it on dismiss, so the isShowing check alone
         * decides whether a new one is created.
         */
        private var preDialog: ClearAllDataDialog? = null

        /**
         * Returns the new dialog, the still-visible earlier one, or whatever was stored before
         * (null if none) when context is null.
         */
        fun showDialog(context: Context?): Dialog? {
            if (null != context && (preDialog == null || preDialog?.isShowing == false)) {
                val dialog = ClearAllDataDialog(context)
                dialog.show()
                preDialog = dialog
            }
            return preDialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features are requested before super.onCreate and setContentView, because Android
        // rejects feature requests once content has been added.
        window!!.requestFeature(Window.FEATURE_NO_TITLE) //去除标题
        window!!.setBackgroundDrawableResource(android.R.color.transparent) //设置dialog背景
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true) // 设置点击屏幕外Dialog消失
        setCancelable(true) // 设置点击屏幕和物理返回按键都可以消失
        super.onCreate(savedInstanceState)
        val composeView = ComposeView(context).apply {
            addToLifecycle(this)
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
        composeView.setContent {
            BaseConfirmDialog(
                title = "清空所有数据" to Color.Black,
                contentPair = mutableListOf(
                    "您确定要清除您所有的待办事项、打卡事项、以及番茄钟相关记录吗？" to Color(0xFF23262B),
                    "数据清空后将永久无法恢复！\n请谨慎操作！" to Color(0xFFFF5A52),
                ),
                cancelPair = "取消" to Color(0xFF23262B),
                confirmPair = "确认" to Color(0xFF7F838A),
                callback = { ok ->
                    if (ok) {
                        // The server clear runs before the local one, and its exceptions are only
                        // printed, so the local database is wiped even if the request fails.
                        runIoThread {
                            if (UserManager.isLogin()) {
                                val userUid =
                                    SharedUtil.getInstance(composeView.context).getString("USERUID")
                                try {
                                    HttpRepository.getInstance().clearUserAllData(userUid).execute()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            DBOpenHelper.getInstance().clearAllData()
                            // The explicit intent names EventChangeBroadcastReceiver by class and
                            // is sent only after the local wipe has returned.
                            val intent = Intent(composeView.context, EventChangeBroadcastReceiver::class.java)
                            composeView.context.sendBroadcast(intent)
                        }
                        // The toast is shown on the calling thread right after the work is handed
                        // to runIoThread, without waiting for it to finish.
                        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show("清除成功")
                    }
                    dismiss()
                }
            )
        }
        setContentView(composeView)
    }
}
