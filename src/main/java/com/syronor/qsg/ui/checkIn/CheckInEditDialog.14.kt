package com.syronor.qsg.ui.checkIn

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R
import com.syronor.qsg.vip.VipConfig
import com.syronor.qsg.widget.bottomdialog.BtnSwitchSettingDialog
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Save button for the check-in edit sheet. At most one instance is shown at a time, tracked in
 * preDialog.
 */
class CheckInEditDialog : BottomSheetDialogFragment() {

    private var defaultStartDate: Date = Date()
    // 保存刷新
    private val saveBtnRefreshState: MutableState<Int> = mutableStateOf(0)
    // 编辑ID
    private var editCheckID: String? = null
    // 保存回调
    var saveListener: ((isEdit: Boolean) -> Unit)? = null

    // 初始化
    init {
        // 添加外部套餐升级权限监听
        VipConfig.invoke = {
            saveBtnRefreshState.value++
        }
    }

    // 保存布局
    @Composable
    fun SaveBtnContent() {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ){
            // The button is full theme colour only when the counter is at least 1 and
            // canSaveVerify() passes; otherwise it is drawn at 20% alpha.
            Row(
                modifier = Modifier
                    .fillMaxWidth(0.8F)
                    .height(44.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (saveBtnRefreshState.value as Int >= 1 && canSaveVerify())  Color(getThemeColor()) else  Color(getThemeColor()).copy(alpha = 0.2F))
                    .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null)
                    {
                        MainScope().launch(Dispatchers.Main) {
                            saveBtnContentAction(this@CheckInEditDialog)
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ){
                Text(
                    text = stringResource(id = R.string.save),
                    modifier = Modifier,
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.W600,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    // 销毁视图
    override fun onDestroyView() {
        super.onDestroyView()

        saveListener = null
        // VipConfig.invoke holds one static callback that captures this dialog, so it is cleared
        // here to drop that reference once the view is gone.
        VipConfig.invoke = null
    }

    companion object {
        private var preDialog: CheckInEditDialog? = null
        // 弹出
        fun showDialog(
            context: Context,
            defaultKey: String? = null,
            editCheckID: String? = null,
            defaultStartDate:Date = Date(),
            saveListener: ((isEdit: Boolean) -> Unit)? = null
        ) {
            synchronized(CheckInEditDialog::class.java){
                // A second request while one dialog is still showing is dropped, and its
                // saveListener is never called.
                if (preDialog?.dialog?.isShowing == true) {
                    return
                }

                // 逐层解包Context查找宿主Activity
                var tempContext: Context? =  context
                // Unwraps at most six ContextWrapper layers looking for the host activity.
                for (index in 0..5 ){
                    if (tempContext is AppCompatActivity) {
                        break
                    }
                    if (tempContext is ContextWrapper){
                        tempContext = tempContext.baseContext
                    }
                }

                // If no AppCompatActivity is found, nothing is shown and preDialog keeps its old
                // value.
                if (tempContext is AppCompatActivity) {
                    val dialog =
                        CheckInEditDialog(
                            defaultKey,
                            editCheckID,
                            defaultStartDate,
                            saveListener
                        )
                    dialog.show((tempContext as AppCompatActivity?)!!.supportFragmentManager, "CheckInEditDialog")
                    // Set only after show(), so the isShowing check above guards later calls.
                    preDialog = dialog
                }
            }
        }
        // 释放
        fun release() {
            // Only drops the static references to this and the child dialogs; it does not dismiss
            // any of them.
            preDialog = null
            CheckInIconChangeDialog.release()
            CheckInNotifyDateDialog.release()
            BtnSwitchSettingDialog.release()
            CheckInOnceFinishNumberDialog.release()
            CheckInStartDateDialog.release()
            CheckInEndDateDialog.release()
        }
    }
}
