/*
 * Shows a full-screen transparent dialog that draws a user's check-in statistics into
 * llContentView, either as a weekly list, a two-column monthly grid or a yearly list, chosen by
 * viewType. It then lets the user save that view as a PNG to the album or share it through a
 * system chooser. onCreate sets up the window before super.onCreate, inflates and binds the
 * layout, builds the button labels, then wires clicks and fills the lists. Save and share follow
 * the same path: a confirmation dialog, then a storage-permission check or request, then the
 * action lambda. Every method reads viewBinding, which stays null until onCreate has bound the
 * layout.
 */
package com.syronor.qsg.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.adaptertargetsdk.AdapterTargetSdkVersion
import com.syronor.qsg.databinding.DialogShareBitmapCheckinstisticsBinding
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticMonthAdapter
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticWeekAdapter
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticYearAdapter
import com.syronor.qsg.ui.checkIn.statistics.CheckInStatisticsBean
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.util.clickNopeShake
import com.syronor.qsg.util.dp2px
import com.syronor.qsg.util.getString
import com.syronor.qsg.util.loadBitmapFromView
import com.syronor.qsg.util.toBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 打卡统计分享图片弹窗，可保存到相册或分享
 */
class ShareBitmapCheckInStatisticsDialog(
    private val context: Context,
    private val viewType: Int, // 0: 周, 1: 月, 2: 年
    private val titleDate: String,
    private val data: MutableList<CheckInStatisticsBean>
) : Dialog(context) {
    companion object {
        /**
         * Does nothing when context is null; otherwise builds the dialog with the given values and
         * shows it at once, so callers never hold a reference to it.
         */
        fun showDialog(
            context: Context?,
            viewType: Int,
            titleDate: String,
            data: MutableList<CheckInStatisticsBean>
        ) {
            if (context != null) {
                ShareBitmapCheckInStatisticsDialog(
                    context,
                    viewType,
                    titleDate,
                    data
                ).show()
            }
        }
    }

    /**
     * Set once in onCreate; initDatas and initClick use safe calls on it, so both silently do
     * nothing if it is still null.
     */
    private var viewBinding: DialogShareBitmapCheckinstisticsBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before any content is set, or Android throws, so these
        // calls come before setContentView below.
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.decorView.setBackgroundColor(Color.TRANSPARENT)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // MATCH_PARENT in both directions makes the transparent window cover the whole screen, so
        // the layout decides where the card appears; reassigning attributes applies the edits.
        val attributes = window!!.attributes
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT
        attributes.gravity = Gravity.CENTER
        window!!.attributes = attributes
        super.onCreate(savedInstanceState)

        // The layout is inflated without a parent and then bound, so setContentView can attach the
        // binding's root directly.
        val inflate = layoutInflater.inflate(R.layout.dialog_share_bitmap_checkinstistics, null, false)
        viewBinding = DialogShareBitmapCheckinstisticsBinding.bind(inflate)
        viewBinding?.let { model ->
            setContentView(model.root)

            // Each label is a 20dp icon, an 8dp gap and the localized word, built into one span on
            // the text view.
            SpanUtils.with(model.shareTvSave)
                .appendImage(R.drawable.download_ic.toBitmap(20f.dp2px, 20f.dp2px))
                .appendSpace(8f.dp2px)
                .append(context.getString(R.string.save))
                .create()
            SpanUtils.with(model.shareTvShare)
                .appendImage(R.drawable.share_ic.toBitmap(20f.dp2px, 20f.dp2px))
                .appendSpace(8f.dp2px)
                .append(context.getString(R.string.share))
                .create()
        }
        initClick()
        initDatas()
    }

    private fun initDatas() {
        viewBinding?.apply {
            // Only one of the three RecyclerViews is made visible; any viewType other than 0, 1 or
            // 2 leaves visibility and both titles as the layout defines them.
            when (viewType) {
                0 -> {
                    rvWeekData.visibility = View.VISIBLE
                    rvMonthData.visibility = View.GONE
                    rvYearData.visibility = View.GONE

                    // The localized template gets the user name through String.format, and
                    // tvWeekTitle1 and tvWeekTitle2 serve as the titles in every mode.
                    tvWeekTitle1.text = String.format(
                        MyApp.myApplication.getString(R.string.msg_checkin_statistics_share_dialog_week_title),
                        UserManager.getUserName()
                    )
                    tvWeekTitle2.text = titleDate
                    val weekAdapter = CheckInStatisticWeekAdapter()
                    weekAdapter.setShowViewType(1)
                    rvWeekData.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    rvWeekData.adapter = weekAdapter
                    weekAdapter.setData(data)
                    // notifyDataSetChanged forces a full rebind after the list is handed over.
                    weekAdapter.notifyDataSetChanged()
                }
                1 -> {
                    rvWeekData.visibility = View.GONE
                    rvMonthData.visibility = View.VISIBLE
                    rvYearData.visibility = View.GONE

                    tvWeekTitle1.text = String.format(
                        MyApp.myApplication
                            .getString(R.string.msg_checkin_statistics_share_dialog_month_title), UserManager.getUserName()
                    )
                    tvWeekTitle2.text = titleDate
                    val monthAdapter = CheckInStatisticMonthAdapter()
                    // Span count 2 lays items out in two columns, so for example 12 items fill 6
                    // rows.
                    rvMonthData.layoutManager = GridLayoutManager(context, 2)
                    rvMonthData.adapter = monthAdapter
                    monthAdapter.setShowInDialog(true)
                    monthAdapter.setData(data)
                    monthAdapter.notifyDataSetChanged()
                }
                2 -> {
                    rvWeekData.visibility = View.GONE
                    rvMonthData.visibility = View.GONE
                    rvYearData.visibility = View.VISIBLE

                    tvWeekTitle1.text = String.format(
                        context.getString(R.string.msg_checkin_statistics_share_dialog_year_title),
                        UserManager.getUserName()
                    )
                    tvWeekTitle2.text = titleDate
                    val yearAdapter = CheckInStatisticYearAdapter()
                    rvYearData.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    rvYearData.adapter = yearAdapter
                    yearAdapter.setData(data)
                    yearAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    private fun initClick() {
        viewBinding?.apply {
            shareIvClose.clickNopeShake {
                dismiss()
            }
            shareTvSave.clickNopeShake {
                // Builds the save job without running it: a loading indicator appears, then a
                // coroutine on the main dispatcher renders llContentView and saves it on the IO
                // dispatcher.
                val runSaveFunction: () -> Job = {
                    DialogHelper.showLoading(context)
                    MainScope().launch {
                        val file = withContext(Dispatchers.IO) {
                            // file is null either when no bitmap could be made from the view or
                            // when save2Album returns null; both cases lead to the failure toast.
                            loadBitmapFromView(0, llContentView)?.run {
                                ImageUtils.save2Album(this, getString(R.string.app_name), Bitmap.CompressFormat.PNG)
                            }
                        }
                        // The loading indicator is hidden before the branch, so it closes whether
                        // saving worked or not.
                        DialogHelper.disLoading()
                        if (file != null) {
                            ToastUtils.showShort(context.getString(R.string.save_success))
                        } else {
                            ToastUtils.showShort(context.getString(R.string.save_fail))
                        }
                    }
                }
                // Saving starts only inside the block given to showConfirmDialog; it runs directly
                // if storage permission is held, otherwise only after a request in which all
                // permissions are granted.
                AdapterTargetSdkVersion.showConfirmDialog(context) {
                    if (!PermissionUtils.isGranted(AdapterTargetSdkVersion.getStoragePermission())) {
                        PermissionUtils.permissionGroup(AdapterTargetSdkVersion.getStoragePermission()).callback { isAllGranted, granted, deniedForever, denied ->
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
            shareTvShare.clickNopeShake {
                // If the view gives no bitmap, let is skipped and nothing is shared or shown.
                val runShareFunction: () -> Unit = {
                    loadBitmapFromView(0, llContentView)?.let {
                        val shareIntent = Intent()
                        shareIntent.action = Intent.ACTION_SEND
                        shareIntent.type = "image/*"
                        // insertImage writes the bitmap into MediaStore under a title of "qsg"
                        // plus the current milliseconds and returns a URI string; on null, the
                        // elvis branch shows the save-failure toast and leaves let before any
                        // intent is started.
                        val parse = Uri.parse(
                            MediaStore.Images.Media.insertImage(
                                context.contentResolver,
                                it, "qsg" + System.currentTimeMillis(), null
                            ) ?: return@let ToastUtils.showShort(context.getString(R.string.save_fail))
                        )
                        shareIntent.putExtra(Intent.EXTRA_STREAM, parse)
                        // NEW_TASK lets startActivity work when context is not an Activity;
                        // assigning flags replaces any flags set earlier.
                        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
                        context.startActivity(Intent.createChooser(shareIntent, getString(R.string.share)))
                    }
                }
                AdapterTargetSdkVersion.showConfirmDialog(context) {
                    if (!PermissionUtils.isGranted(AdapterTargetSdkVersion.getStoragePermission())) {
                        // Same permission gate as saving, but a refusal shows the share-specific
                        // message.
                        PermissionUtils.permissionGroup(AdapterTargetSdkVersion.getStoragePermission()).callback { isAllGranted, granted, deniedForever, denied ->
                            if (isAllGranted) {
                                runShareFunction()
                            } else {
                                ToastUtils.showShort(context.getString(R.string.msg_share_fail_require_permission))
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
