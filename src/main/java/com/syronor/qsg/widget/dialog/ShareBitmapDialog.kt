/*
 * Shows a full-screen dialog that previews a bitmap with a caption, and lets the user save or
 * share a snapshot of the preview area. The companion's showDialog creates and shows the dialog
 * and keeps one static reference to it, which onStop clears. Save and share both run inside a
 * confirmation callback. Each checks the storage permission, requesting it if needed, and then
 * renders shareCl to a bitmap. Save writes that bitmap to the album on the IO dispatcher behind a
 * loading indicator, while share inserts it into MediaStore and opens a chooser.
 */
package com.syronor.qsg.widget.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.Window
import android.view.WindowManager
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.adaptertargetsdk.AdapterTargetSdkVersion
import com.syronor.qsg.databinding.DialogShareBitmapBinding
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.loadBitmapFromView
import com.syronor.qsg.util.toBitmap
import com.syronor.qsg.util.umeng.UMEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The bitmap may be null, in which case the image view keeps whatever the layout gives it.
 */
class ShareBitmapDialog(private val context: Context, private val content: String, private val bitmap: Bitmap?) :
    Dialog(context) {

    private var viewBinding: DialogShareBitmapBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Requesting a window feature after content has been set throws, so this must run before
        // setContentView below.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val attributes = window!!.attributes
        // The window fills the screen and its own backgrounds are made transparent, so only the
        // inflated layout is visible.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT
        attributes.gravity = Gravity.CENTER
        window!!.attributes = attributes
        super.onCreate(savedInstanceState)
        viewBinding =
            DialogShareBitmapBinding.bind(layoutInflater.inflate(R.layout.dialog_share_bitmap, null, false))
        viewBinding?.let {

            setContentView(it.root)
            bitmap?.let { btm ->
                it.ivImage.setImageBitmap(btm)
            }
            // Builds the label as a 20dp icon, an 8dp gap and then the text; create() applies the
            // result to the TextView.
            SpanUtils.with(it.shareTvSave)
                .appendImage(R.drawable.download_ic.toBitmap(20f.dp2px, 20f.dp2px))
                .appendSpace(8f.dp2px)
                .append(context.getString(R.string.save))
                .create()
            SpanUtils.with(it.shareTvShare)
                .appendImage(R.drawable.share_ic.toBitmap(20f.dp2px, 20f.dp2px))
                .appendSpace(8f.dp2px)
                .append(context.getString(R.string.share))
                .create()
            it.tvContent.text = content
        }

        initClick()
    }

    override fun onStop() {
        super.onStop()
        // This locks on the same class object as showDialog, so clearing the reference cannot
        // interleave with showDialog's check-and-set. The identity check keeps an older dialog
        // that stops late from clearing a newer dialog's reference.
        synchronized(ShareBitmapDialog::class.java) {
            if (preDialog === this) preDialog = null
        }
    }


    private fun initClick() {
        this.viewBinding?.run {
            val binding = this
            shareIvClose.clickNopeShake {
                this@ShareBitmapDialog.dismiss()
            }

            shareTvSave.clickNopeShake {
                // This is only defined here; it runs once confirmation and permission both pass.
                var saveImage = {
                    DialogHelper.showLoading(context)
                    MainScope().launch {

                        // The result is null when the snapshot is null or save2Album returns null,
                        // and either case leads to the failure toast.
                        val file = withContext(Dispatchers.IO) {
                            val bitmap = loadBitmapFromView(0, binding.shareCl)
                            bitmap?.let {
                                ImageUtils.save2Album(it, getString(com.syronor.qsg.R.string.app_name), Bitmap.CompressFormat.PNG)
                            }
                        }
                        // MainScope runs on the main dispatcher, so after the IO work the loading
                        // indicator is dismissed and the toast is shown on the UI thread in both
                        // outcomes.
                        DialogHelper.disLoading()
                        if (file != null) {
                            ToastUtils.showShort(context.getString(R.string.save_success))
                        } else {
                            ToastUtils.showShort(context.getString(R.string.save_fail))
                        }
                    }
                }
                // Permission is checked inside the confirmation callback. When it is already
                // granted, the save runs directly; otherwise it runs only if every permission in
                // the group is granted.
                AdapterTargetSdkVersion.showConfirmDialog(context) {
                    if (!PermissionUtils.isGranted(AdapterTargetSdkVersion.getStoragePermission())){
                        PermissionUtils.permissionGroup(AdapterTargetSdkVersion.getStoragePermission())
                            .callback { isAllGranted, _, _, _ ->
                                if (isAllGranted) {
                                    saveImage()
                                } else {
                                    ToastUtils.showShort(MyApp.myApplication.getString(com.syronor.qsg.R.string.msg_save_fail_require_permission))
                                }
                            }.request()
                    }else{
                        saveImage()
                    }
                }

                // This is logged on every click, outside the confirmation callback, so it is
                // recorded even when nothing is saved.
                UMEvents.operationalBehavior(11,1)
            }

            shareTvShare.clickNopeShake {
                // Unlike the save path, rendering and inserting the image here run on whichever
                // thread invokes this lambda.
                var shareImage = {
                    val bitmap = loadBitmapFromView(0, binding.shareCl)
                    bitmap?.let {
                        // Appending the current time in milliseconds gives each inserted image a
                        // different title. A null path shows the failure toast and returns from
                        // let without sharing.
                        val path = MediaStore.Images.Media.insertImage(context.contentResolver, it, "qsg" + System.currentTimeMillis(), null)
                            ?: return@let ToastUtils.showShort(context.getString(R.string.save_fail))
                        val uri = Uri.parse(
                            path
                        )
                        val intent = Intent()
                        intent.action = "android.intent.action.SEND"
                        intent.type = "image/*"
                        intent.putExtra(Intent.EXTRA_STREAM, uri)
                        // Starting an activity from a Context that is not an Activity requires
                        // this flag.
                        intent.flags= Intent.FLAG_ACTIVITY_NEW_TASK
                        context.startActivity(Intent.createChooser(intent, getString(R.string.share)))
                    }
                }
                AdapterTargetSdkVersion.showConfirmDialog(context) {
                    if (!PermissionUtils.isGranted(AdapterTargetSdkVersion.getStoragePermission())){
                        PermissionUtils.permissionGroup(AdapterTargetSdkVersion.getStoragePermission())
                            .callback { isAllGranted, _, _, _ ->
                                if (isAllGranted) {
                                    shareImage()
                                } else {
                                    ToastUtils.showShort(context.getString(R.string.msg_share_fail_require_permission))
                                }
                            }.request()
                    }else{
                        shareImage()
                    }
                }
                // This is logged on every click, before and regardless of the confirmation
                // outcome.
                UMEvents.operationalBehavior(11,2)
            }
        }
    }

    companion object {
        /**
         * The dialog on screen; it lets go of it, and so of its Context, when it is dismissed.
         */
        @SuppressLint("StaticFieldLeak")
        private var preDialog: ShareBitmapDialog? = null

        /**
         * At most one instance is shown at a time. If the previous dialog is still showing, no new
         * one is created and that same one is returned. A null context also returns the dialog on
         * screen, or null.
         */
        fun showDialog(context: Context?, content: String, bitmap: Bitmap): Dialog? {
            synchronized(ShareBitmapDialog::class.java) {
                val dialog = preDialog
                // Example: the first call creates and shows a dialog; a second call while it shows
                // returns the same one; once it is dismissed, onStop clears the reference and the
                // next call creates a new dialog.
                if (context != null && (dialog == null || !dialog.isShowing)) {
                    val theDialog = ShareBitmapDialog(context, content, bitmap)
                    theDialog.show()
                    // show() runs onCreate before the reference is stored, so the new dialog is
                    // already showing when it is returned.
                    preDialog = theDialog
                }
                return preDialog
            }
        }
    }


}
