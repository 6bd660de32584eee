/*
 * Handles a voice choice by index. It records the voice title on the edit dialog, releases any
 * player the dialog still holds, then creates and starts a new MediaPlayer for the raw resource
 * whose name RemindVoicesConstant maps to that title. The dialog's mediaPlayer field holds the one
 * player shared across choices, so each pick replaces the previous sound.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context
import android.media.MediaPlayer
import com.blankj.utilcode.util.LogUtils
import com.syronor.qsg.constant.RemindVoicesConstant

class CheckInEditDialogMediaNotifyVoiceSelected(
    private val titleArray : Array<String>,
    private val dialog: CheckInEditDialog,
    private val myContext: Context
) : Function1<Int, Unit>{
    override fun invoke(position: Int) {
        // An index outside titleArray throws here, before any state changes.
        val titleName = titleArray[position]
        dialog.mediaNotifySelectedVoiceName.value = titleName
        // Any failure while resolving, creating or starting the player is logged and swallowed,
        // and the selected name stays updated.
        try {
            // The old player is released, playing or done, before its reference is dropped.
            if (dialog.mediaPlayer != null) {
                // Release errors are caught on their own, so the field is still cleared and a new
                // player is still created.
                try {
                    dialog.mediaPlayer!!.release()
                } catch (e: Exception) {
                    LogUtils.e(e)
                }
                dialog.mediaPlayer = null
            }
            // Play the raw resource mapped to the selected voice name
            dialog.mediaPlayer = MediaPlayer.create(
                myContext,
                myContext.resources.getIdentifier(
                    RemindVoicesConstant.remindvoicesMap[titleName],
                    "raw",
                    myContext.packageName
                )
            )
            // MediaPlayer.create returns null when the resource cannot be prepared, and the safe
            // call then skips start.
            dialog.mediaPlayer?.start()
        } catch (e: Exception) {
            LogUtils.e(e)
        }
    }
}
