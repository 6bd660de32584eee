/*
 * Shows a modal dialog saying the device limit has been reached, with its content drawn by Jetpack
 * Compose inside a ComposeView. The isRelyUpperLimit flag picks the body text and decides whether
 * a second button appears; that button dismisses the dialog and then calls vipDevice. The
 * companion's showDialog is the entry point and keeps a static reference to the last dialog it
 * opened, so no second one opens while that dialog is visible. onDetachedFromWindow clears that
 * reference and VipConfig.invoke once the window goes away.
 */
package com.syronor.qsg.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syronor.qsg.R
import com.syronor.qsg.util.addToLifecycle
import com.syronor.qsg.vip.VipConfig
import com.syronor.qsg.vip.vipDevice

/**
 * 设备达到上限弹窗
 */
class DeviceUpperLimitDialog(context: Context, private val isRelyUpperLimit: Boolean) : Dialog(context) {

    /**
     * Window features are requested before super.onCreate and setContentView, because Android
     * rejects requestFeature once content has been set; the transparent window background leaves
     * only the rounded white card visible.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        //去除背景
        window!!.requestFeature(Window.FEATURE_NO_TITLE)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With both flags true, a tap outside or the back key closes the dialog, and either path
        // still reaches the cleanup in onDetachedFromWindow.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        super.onCreate(savedInstanceState)

        val composeView = ComposeView(context).apply {
            addToLifecycle()
            // The composition is disposed when the view tree's lifecycle owner is destroyed, not
            // merely when the view detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                // A fixed 316dp card whose background and clip use the same 12dp shape, so the
                // drawn corners and the clipped content line up.
                Column(
                    Modifier.width(316.dp)
                        .background(Color.White, RoundedCornerShape(12.dp))
                        .clip(RoundedCornerShape(12.dp)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        stringResource(id = R.string.vip_device_maximum),
                        Modifier.padding(top = 20.dp).padding(horizontal = 20.dp),
                        color = Color(0xFF23262B),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                    Spacer(Modifier.height(8.dp))
                    // When isRelyUpperLimit is false the text is vip_device_max_2; when true it is
                    // vip_device_max_5.
                    Text(
                        text = stringResource(id = if (!isRelyUpperLimit) R.string.vip_device_max_2 else R.string.vip_device_max_5),
                        Modifier.padding(top = 8.dp).padding(horizontal = 20.dp),
                        color = Color(0xFF7F838A),
                        fontSize = 14.sp,
                        textAlign = TextAlign.Center,
                    )
                    // SpaceAround spreads the buttons evenly across the full width: two 124dp
                    // buttons when isRelyUpperLimit is false, or the OK button alone, centred,
                    // when it is true.
                    Row(
                        Modifier.padding(top = 30.dp).fillMaxWidth().height(44.dp),
                        horizontalArrangement = Arrangement.SpaceAround,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The OK button only dismisses the dialog.
                        Box(
                            Modifier
                                .size(124.dp, 44.dp)
                                .background(Color(0xFFE0F2FF), RoundedCornerShape(10.dp))
                                .clip(RoundedCornerShape(10.dp))
                                .clickable { dismiss() },
                            contentAlignment = Alignment.Center,
                        ) {
                            Text(
                                stringResource(id = R.string.vip_ok),
                                color = Color(0xFF46A6FA),
                                fontSize = 17.sp,
                                textAlign = TextAlign.Center,
                            )
                        }
                        // 相对模式创建没有去升级
                        if (!isRelyUpperLimit){
                            // The click calls dismiss first and then vipDevice with the dialog's
                            // context.
                            Box(
                                Modifier
                                    .size(124.dp, 44.dp)
                                    .background(Color(0xFF46A6FA), RoundedCornerShape(10.dp))
                                    .clip(RoundedCornerShape(10.dp))
                                    .clickable { dismiss();vipDevice(context) },
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    stringResource(id = R.string.vip_premium),
                                    color = Color.White,
                                    fontSize = 17.sp,
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(24.dp))
                }
            }
        }
        setContentView(composeView)
    }


    /**
     * The identity check (===) clears preDialog only if it still points to this instance, so an
     * older dialog that detaches late does not wipe the reference to a newer one.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        VipConfig.invoke = null
        if (preDialog === this) preDialog = null
    }


    companion object {
        /**
         * Holds the last dialog opened by showDialog, and with it that dialog's Context, until its
         * window detaches.
         */
        private var preDialog: DeviceUpperLimitDialog? = null

        fun showDialog(context: Context?,isRelyUpperLimit: Boolean) {
            // A null context, or a previous dialog that is still showing, turns the call into a
            // no-op; a previous dialog that exists but is no longer showing does not block a new
            // one.
            if (context == null || (preDialog != null && preDialog!!.isShowing)) return
            val dialog = DeviceUpperLimitDialog(context, isRelyUpperLimit)
            dialog.show()
            // The reference is stored only after show(), and it is cleared when the window
            // detaches; the isShowing check is what lets a new dialog open.
            preDialog = dialog
        }

    }
}
