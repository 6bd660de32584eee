package com.syronor.qsg.ui.checkIn

import android.content.Context
import androidx.compose.runtime.Composable

/**
 * Builds one composable per entry of tempList, each drawing MediaNotifySlot with the shared
 * button and empty labels.
 */
class MediaNotifyItems(
    private val tempList: List<String>,
    private val addBtnValue: String,
    private val emptyValue: String,
    private val dialog: CheckInEditDialog,
    private val context: Context
) : () -> List<@Composable () -> Unit> {
    override fun invoke(): List<@Composable () -> Unit> {
        return tempList.map {
            @Composable {
                MediaNotifySlot(it, addBtnValue, emptyValue, dialog, context)
            }
        }
    }

}
