/*
 * Shows a prompt asking the user to turn on app notifications, limited by a timestamp kept in
 * SharedUtil. The companion entry point checks the notification permission and the stored time,
 * then creates and shows a single instance. onCreateDialog makes the window untitled, transparent
 * and closable only through its buttons. onCreateView hosts the Compose layout from dialogContent.
 * The "not needed" button writes the current time in seconds, which the entry point reads back to
 * start a quiet period, while the settings button opens the system notification settings without
 * writing it.
 */
package com.syronor.qsg.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.TimeUtils
import com.syronor.qsg.R
import com.syronor.qsg.util.LanguageUtils
import com.syronor.qsg.util.SharedUtil
import com.syronor.qsg.util.gotoNotifySetting
import java.lang.reflect.Field

class NotificationTipTomatoDialog : DialogFragment() {

    companion object {
        /**
         * Preference key holding the epoch second at which the user last chose "not needed"; only
         * the dialog's left button writes it.
         */
        private const val LAST_TIME_SHOW_NOTIFICATION_TOMATO_TIP = "_lastTimeShowNotificationTomatoTip"

        /**
         * Holds the most recently created instance across calls, so a second request does not
         * stack another dialog over one that is still showing.
         */
        private var currentDialog: NotificationTipTomatoDialog? = null

        fun showNotificationTipTomatoDialog(context: Activity, manager: FragmentManager) {
            val notificationManagerCompat = NotificationManagerCompat.from(context)
//    检查通知权限
            val isEnableNotify = notificationManagerCompat.areNotificationsEnabled()
            // Nothing is shown when notifications are already allowed, whatever time is stored.
            if (isEnableNotify) {
                return
            }
            val sharedUtil = SharedUtil.getInstance(context)
            val lastTimeShowNotificationTomatoTip = sharedUtil.getLong(LAST_TIME_SHOW_NOTIFICATION_TOMATO_TIP)
            // Time is kept in seconds, the same unit the "not needed" callback writes.
            val currentDayTime = TimeUtils.getNowMills() / 1000
            // Whole days elapsed, by integer division, so a partial day is dropped. Example:
            // stored 1,000,000 and now 2,382,400 gives 1,382,400 / 86,400 = 16 days. A stored
            // value of zero or below yields 0 and means no choice was recorded.
            val showDayTime = if (lastTimeShowNotificationTomatoTip <= 0) 0L else (currentDayTime - lastTimeShowNotificationTomatoTip) / (24 * 60 * 60)
            LogUtils.wTag("qsg_dev", "showNotificationTipTomatoDialog", "currentDayTime:$currentDayTime" + ",lastTimeShow:${lastTimeShowNotificationTomatoTip}" + ",showDayTime:${showDayTime} ")
            // Shows when nothing was recorded or when more than 15 full days have passed; exactly
            // 15 days (1,296,000 seconds) still holds it back.
            if (lastTimeShowNotificationTomatoTip <= 0 || showDayTime > 15) {
                // Only an instance whose Dialog exists and is currently showing blocks a new one;
                // a dismissed or never-created instance is replaced.
                if (currentDialog != null && currentDialog?.dialog != null && currentDialog?.dialog?.isShowing == true) {
                    return
                } else {
                    currentDialog = NotificationTipTomatoDialog()
                    currentDialog?.show(manager, "NotificationTipTomatoDialog")
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Makes the window untitled with a transparent background, so only the Compose card's
        // white rounded area is visible.
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Both outside touches and cancel are turned off, so the dialog closes only through
        // dismiss() in the button callbacks.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        // Swallow the back key so the dialog can only be closed by its buttons
        dialog.setOnKeyListener { dialog, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK
        }
        return dialog
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = requireContext()
        val view = ComposeView(context)
        // Ties disposal of the composition to the destruction of the view tree's lifecycle owner,
        // so the Compose content is released together with the fragment's view.
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent {
            // The left button saves the current epoch second before dismissing, which starts the
            // 15-day quiet period. The right button only opens settings and dismisses, so if
            // notifications are still off, the prompt can appear again on the next call.
            dialogContent(notNeedClick = {
                SharedUtil.getInstance(view.context).put(LAST_TIME_SHOW_NOTIFICATION_TOMATO_TIP, TimeUtils.getNowMills() / 1000)
                dismiss()
            }, gotoSetting = {
                gotoNotifySetting(view.context)
                dismiss()
            })
        }
        return view
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Reset DialogFragment's internal show state so the fragment can be added again
        val mDismissField: Field
        val mShownByMeField: Field
        try {
            // Reflection sets DialogFragment's private mDismissed and mShownByMe flags to false
            // before adding. If the fields are missing or inaccessible, the exception is logged
            // and the add still goes ahead.
            mDismissField = DialogFragment::class.java.getDeclaredField("mDismissed")
            mDismissField.isAccessible = true
            mDismissField.set(this, false)
            mShownByMeField = DialogFragment::class.java.getDeclaredField("mShownByMe")
            mShownByMeField.isAccessible = true
            mShownByMeField.set(this, false)
        } catch (e: Exception) {
            LogUtils.e(e)
        }

        try {
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            // Commits even after the host's state has been saved, accepting that the transaction
            // may be lost on state restore instead of throwing. Any exception from add or commit
            // is logged rather than passed on.
            ft.commitAllowingStateLoss()
        } catch (e: java.lang.Exception) {
            LogUtils.e(e)
        }
    }

    @Composable
    private fun dialogContent(notNeedClick: () -> Unit = {}, gotoSetting: () -> Unit = {}) {
        // The outer box fixes the card at 316 by 280 dp and clips it to 12 dp corners over a fully
        // transparent background. The inner column paints the white fill at the same size, so the
        // clip gives the card its rounded outline.
        Box(
            modifier = Modifier
                .size(316.dp, 280.dp)
                .fillMaxHeight()
                .clip(
                    RoundedCornerShape(12.dp)
                )
                .background(
                    color = Color(0x00000000)
                ),
            contentAlignment = Alignment.TopStart

        ) {
            Column(modifier = Modifier
                .size(316.dp, 280.dp)
                .background(color = Color(0xFFFFFFFF)), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(
                    modifier = Modifier
                        .padding(
                            top = 24.dp
                        )
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.Top
                ) {
                    // Decorative image with no content description, centered horizontally by the
                    // row's arrangement.
                    Image(painter = painterResource(id = R.drawable.ic_notification_tomato_remind), contentDescription = null, modifier = Modifier
                        .size(80.dp)
                        .fillMaxWidth())
                }

                // Body text is 16 sp when LanguageUtils.isZh() is true and 12 sp otherwise. The
                // empty clickable takes taps on the text without any action.
                Text(
                    text = stringResource(id = R.string.msg_recommend_open_permission),
                    modifier = Modifier
                        .padding(22.dp)
                        .fillMaxWidth()
                        .clickable {}, color = Color(0xFF23262B), fontSize = if (LanguageUtils.isZh()) {
                        16
                    } else {
                        12
                    }.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center
                )
                // SpaceBetween pushes the two 124 dp buttons to the left and right edges, inside
                // the 22 dp side padding.
                Row(
                    modifier = Modifier
                        .padding(
                            start = 22.dp,
                            top = 5.dp,
                            end = 22.dp,
                            bottom = 16.dp
                        )
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Within the fixed 44 dp height, wrapContentHeight centers the single line of
                    // text vertically. Indication is null, so taps show no ripple.
                    Text(
                        text = stringResource(id = R.string.msg_mine_not_need),
                        modifier = Modifier
                            .size(124.dp, 44.dp)
                            .clip(
                                RoundedCornerShape(12.dp)
                            )
                            .background(Color(0xFFE0F2FF))
                            .wrapContentHeight()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                notNeedClick.invoke()
                            },
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp,
                        color = Color(0xFF46A6FA)
                    )
                    // Matches the left button with the colors swapped and calls gotoSetting
                    // instead.
                    Text(
                        text = stringResource(id = R.string.msg_goto_setting),
                        modifier = Modifier
                            .size(124.dp, 44.dp)
                            .clip(
                                RoundedCornerShape(12.dp)
                            )
                            .background(Color(0xFF46A6FA))
                            .wrapContentHeight()
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                gotoSetting.invoke()
                            },
                        textAlign = TextAlign.Center,
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp,
                        color = Color(0xFFFFFFFF)
                    )
                }
            }
        }
    }
}
