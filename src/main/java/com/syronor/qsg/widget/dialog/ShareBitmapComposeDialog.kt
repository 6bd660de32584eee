/*
 * A full-screen dialog fragment shows Compose content passed in by the caller and lets the user
 * save it to the photo album as a PNG or share it through the system chooser. Callers use
 * showDialog, which walks the context wrapper chain to find an AppCompatActivity, does nothing
 * while the previous dialog is still showing, and stores the new instance in a static field that
 * onDestroy and release clear. Each button first shows a confirmation dialog, then checks or
 * requests the storage permission, then captures the ComposeView as a bitmap. An instance that the
 * system recreates through the empty constructor has no content and dismisses itself while its
 * dialog is being built.
 */
package com.syronor.qsg.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.adaptertargetsdk.AdapterTargetSdkVersion
import com.syronor.qsg.databinding.DialogShareBitmapComposeBinding
import com.syronor.qsg.ui.dialog.BaseDialogFragment
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.loadBitmapFromView
import com.syronor.qsg.util.toBitmap
import com.syronor.qsg.util.umeng.UMEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareBitmapComposeDialog : BaseDialogFragment {
    private var viewBinding: DialogShareBitmapComposeBinding? = null
    /**
     * Defaults to true so that a system-created instance can be detected. Only the content
     * constructor sets it to false, and onCreateDialog dismisses the dialog while it is still
     * true.
     */
    private var mFromConfigChange = true
    /**
     * Held only in memory and never written to a Bundle, so it is null after recreation. When it
     * is null, the ComposeView stays empty.
     */
    private var mContent: (@Composable () -> Unit)? = null
    /**
     * This is the context given to showDialog, which may be a wrapper and not the activity. It is
     * used for the confirmation dialog, the content resolver and starting the chooser.
     */
    var mContext: Context? = null
    /**
     * Compared with FROM_ACTIVITY_DAILY_REVIEW to decide whether a save or a share is reported
     * through UMEvents.review.
     */
    var mFrom: String? = null
    companion object {
        const val FROM_ACTIVITY_DAILY_REVIEW = "FROM_ACTIVITY_DAILY_REVIEW"
        private var preDialog: ShareBitmapComposeDialog? = null
        /**
         * Passes an empty origin, which the other overload turns into a null mFrom.
         */
        fun showDialog(context: Context?, content: @Composable () -> Unit) {
            showDialog(context, "", content)
        }

        /**
         * The class-level lock serializes concurrent calls. A call made while the recorded
         * dialog's window is showing returns without creating anything.
         */
        fun showDialog(context: Context?, from: String, content: @Composable () -> Unit) {
            synchronized(ShareBitmapComposeDialog::class.java) {
                if (preDialog?.dialog?.isShowing == true) {
                    return
                }
                var mContext = context
                if (context != null) {
                    // Unwrap the context to find the hosting activity
                    var loopcount = 0
                    // Allows at most six unwrapping steps. For example, an activity wrapped twice
                    // is reached at loopcount 2. A context that is neither an activity nor a
                    // ContextWrapper ends the call. If six steps are not enough, the check below
                    // fails and no dialog is shown.
                    while (loopcount < 6) {
                        if (mContext !is AppCompatActivity) {
                            mContext = if (mContext is ContextWrapper) {
                                (mContext as ContextWrapper).baseContext
                            } else {
                                return
                            }
                        } else {
                            break
                        }
                        loopcount++
                    }
                    if (mContext is AppCompatActivity) {
                        // An empty origin uses the constructor default, so mFrom stays null and no
                        // review events are sent.
                        val shareBitmapComposeDialog = if (StringUtils.isEmpty(from)) {
                            // The original context is stored as mContext, not the unwrapped
                            // activity.
                            ShareBitmapComposeDialog(context, content = content)
                        } else {
                            ShareBitmapComposeDialog(context, from, content)
                        }
                        shareBitmapComposeDialog.show(mContext.supportFragmentManager, "ShareBitmapComposeDialog")
                        // Kept until it is destroyed or release() is called, so the next showDialog
                        // can check whether this one is still on screen.
                        preDialog = shareBitmapComposeDialog
                    }
                }
            }
        }

        fun release() {
            preDialog = null
        }
    }
    constructor(context: Context, from: String? = null, content: @Composable () -> Unit) {
        mFromConfigChange = false
        mContent = content
        mContext = context
        mFrom = from
    }

    // Used when the system recreates the fragment; there is no content then, so the dialog closes itself
    constructor() {

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The transparent background leaves only the inflated layout visible. The title feature is
        // requested before any content is set on the window.
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A tap outside does not close the dialog, but the back key does.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(true)
        // A recreated instance has no content to show, so it is dismissed before it ever appears.
        if(mFromConfigChange) {
            dismiss()
        }

        return dialog
    }

    override fun onDestroy() {
        super.onDestroy()
        // The identity check keeps an older instance from clearing the reference to a newer one
        // registered after it.
        if (preDialog === this) preDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Makes the dialog window fill the screen. This runs after onCreateDialog, so the window
        // already exists.
        val params = dialog!!.window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.CENTER
        dialog!!.window!!.attributes = params
        val binding = DialogShareBitmapComposeBinding.bind(view)
        viewBinding = binding
        mContent?.let {
            binding.myComposeView.apply {
                // The composition is disposed when the view tree's lifecycle is destroyed, which
                // happens when the dialog's view goes away.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )

                setContent(it)
            }
        }
        // Each button label is a 20dp icon, then an 8dp gap, then the text.
        SpanUtils.with(binding.shareTvSave)
            .appendImage(R.drawable.download_ic.toBitmap(20f.dp2px, 20f.dp2px))
            .appendSpace(8f.dp2px)
            .append(MyApp.myApplication.getString(R.string.save))
            .create()
        SpanUtils.with(binding.shareTvShare)
            .appendImage(R.drawable.share_ic.toBitmap(20f.dp2px, 20f.dp2px))
            .appendSpace(8f.dp2px)
            .append(MyApp.myApplication.getString(R.string.share))
            .create()
        initClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent and bound to viewBinding in onViewCreated.
        return LayoutInflater.from(context).inflate(R.layout.dialog_share_bitmap_compose, null, false)
    }

    private fun initClick() {
        viewBinding?.run {
            shareIvClose.clickNopeShake {
                this@ShareBitmapComposeDialog.dismiss()
            }
            shareTvSave.clickNopeShake {
                // Wrapped in a lambda so the same steps can run directly when permission is
                // already held and also from the permission callback.
                val runSaveFunction = {
                    DialogHelper.showLoading(this@ShareBitmapComposeDialog.context)
                    MainScope().launch {
                        // The coroutine starts on the main thread. Capture and the album write run
                        // on the IO dispatcher, and the loading indicator is hidden on main
                        // whatever the outcome.
                        val file = withContext(Dispatchers.IO) {
                            // A null bitmap makes the file null, which leads to the failure toast.
                            val bitmap = loadBitmapFromView(0, myComposeView)
                            if (bitmap != null ) {
                                // Saves to an album folder named after the app. A null return from
                                // save2Album also leads to the failure toast.
                                ImageUtils.save2Album(bitmap, com.syronor.qsg.util.getString(R.string.app_name), Bitmap.CompressFormat.PNG)
                            } else {
                                null
                            }
                        }
                        DialogHelper.disLoading()
                        if (file != null) {
                            ToastUtils.showShort(MyApp.myApplication.getString(R.string.save_success))
                        } else {
                            ToastUtils.showShort(MyApp.myApplication.getString(R.string.save_fail))
                        }
                        // Reported whether the save succeeded or failed.
                        if (mFrom == FROM_ACTIVITY_DAILY_REVIEW) {
                            UMEvents.review(7, 1)
                        }
                    }
                }
                // If mContext is null, nothing happens. Otherwise the confirmation comes first and
                // the permission check runs only inside its callback.
                mContext?.let {
                    AdapterTargetSdkVersion.showConfirmDialog(it) {
                        // Without the permission, the group is requested. A denial shows a toast
                        // and nothing is saved.
                        if (!PermissionUtils.isGranted(AdapterTargetSdkVersion.getStoragePermission())) {
                            PermissionUtils.permissionGroup(AdapterTargetSdkVersion.getStoragePermission())
                                .callback { isAllGranted, _, _, _ ->
                                    if (isAllGranted) {
                                        runSaveFunction()
                                    } else {
                                        ToastUtils.showShort(MyApp.myApplication.getString(R.string.msg_save_fail_require_permission))
                                    }
                                }.request()

                        } else {
                            runSaveFunction()
                        }
                    }
                }

            }
            shareTvShare.clickNopeShake {
                // The share label lets return@share leave only this lambda when insertImage
                // returns null, so no intent is sent.
                val runShareFunction = share@{
                    // Unlike saving, the capture runs on the calling thread.
                    val bitmap = loadBitmapFromView(0, myComposeView)
                    if (bitmap != null) {
                        // Inserts the bitmap into MediaStore with a title of "qsg" plus the
                        // current milliseconds, then parses the returned content URI string.
                        val imgUri = Uri.parse(MediaStore.Images.Media.insertImage(mContext?.contentResolver, bitmap, "qsg" + System.currentTimeMillis(), null) ?: return@share)
                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        intent.type = "image/*"
                        intent.putExtra(Intent.EXTRA_STREAM, imgUri)
                        // NEW_TASK is set because mContext may be a wrapper and not an activity.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        mContext?.startActivity(Intent.createChooser(intent, com.syronor.qsg.util.getString(R.string.share)))
                        // Unlike saving, this is only counted when a bitmap was captured and stored.
                        if (mFrom == FROM_ACTIVITY_DAILY_REVIEW) {
                            UMEvents.review(7, 2)
                        }
                    }
                }
                // Uses the same confirm-then-permission order as saving. A denial shows the
                // share-specific permission toast.
                mContext?.let {
                    AdapterTargetSdkVersion.showConfirmDialog(it) {
                        if (!PermissionUtils.isGranted(AdapterTargetSdkVersion.getStoragePermission())) {
                            PermissionUtils.permissionGroup(AdapterTargetSdkVersion.getStoragePermission())
                                .callback { isAllGranted, _, _, _ ->
                                    if (isAllGranted) {
                                        runShareFunction()
                                    } else {
                                        ToastUtils.showShort(MyApp.myApplication.getString(R.string.msg_share_fail_require_permission))
                                    }
                                }.request()

                        } else {
                            runShareFunction()
                        }
                    }
                }
            }
        }
    }
}
