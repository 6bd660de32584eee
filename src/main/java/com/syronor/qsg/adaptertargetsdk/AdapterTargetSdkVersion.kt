/*
 * Picks the storage permission by platform level: READ_MEDIA_IMAGES from Android 13 (TIRAMISU) on,
 * and WRITE_EXTERNAL_STORAGE before that. That permission gates image-picking actions along two
 * paths. One path requests the permission and runs the action only once it is granted. The other
 * runs the action at once if the permission is already held, or else shows a confirm dialog first.
 */
package com.syronor.qsg.adaptertargetsdk

import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.os.Build

import com.blankj.utilcode.util.PermissionUtils
import com.syronor.qsg.R
import com.syronor.qsg.ui.dialog.DialogHelper

//选择图片权限适配
object AdapterTargetSdkVersion {
    fun requestStoragePermission(invoke: () -> Unit) {

        PermissionUtils.permission(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                READ_MEDIA_IMAGES
            } else {
                WRITE_EXTERNAL_STORAGE
            }
        )
            .callback { isAllGranted, granted, deniedForever, denied ->
                if (isAllGranted) {
                    invoke.invoke()
                }
            }
            .request()

    }

    fun getStoragePermission(): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            READ_MEDIA_IMAGES
        } else {
            WRITE_EXTERNAL_STORAGE
        }
    }

    fun showConfirmDialog(context: Context, invoke: () -> Unit) {
        if (PermissionUtils.isGranted(getStoragePermission())) {
            invoke.invoke()
        } else {
            // The permission is not requested here; the action is passed on as the dialog's
            // callback.
            DialogHelper.deleteDialog(
                context,
                context.getString(R.string.msg_dialog_request_permission_title),
                context.getString(R.string.msg_dialog_request_permission_content)
            ) {
                invoke.invoke()
            }
        }
    }
}
