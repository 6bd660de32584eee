/*
 * Draws a tinted 28 dp share icon whose click opens a bitmap-share dialog for the currently
 * selected statistics tab. The tab index picks week (0), month (1) or year (2) content, and each
 * dialog opens only when the matching activity flag is set. Clicks from logged-out or non-VIP
 * users do nothing.
 */
package com.syronor.qsg.ui.checkIn.statistics

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.syronor.qsg.R
import com.syronor.qsg.UserManager
import com.syronor.qsg.widget.dialog.ShareBitmapComposeDialog

@Composable
fun ShareIcon(
    selectIndex: MutableState<Int>,
    activity: CheckInStatisticsActivity
){
    Image(
        painter = painterResource(id = R.drawable.share_ic),
        contentDescription = null,
        modifier = Modifier
            .size(28.dp)
            .clickable {
                // Both login and VIP checks must pass, otherwise the click is silently ignored.
                if (UserManager.isLogin()) {
                    if (UserManager.isVip()) {
                        // Any index other than 0, 1 or 2 matches no branch and does nothing.
                        when (selectIndex.value) {
                            0 -> {
                                // The share flag is read from the activity at click time, so the
                                // dialog opens only once it has become true.
                                if (activity.setShareWeekView) {
                                    ShareBitmapComposeDialog.showDialog(activity) {
                                        ShareWeekContent(activity)
                                    }
                                }
                            }

                            1 -> {
                                if (activity.setShareMonthView) {
                                    ShareBitmapComposeDialog.showDialog(activity) {
                                        ShareMonthContent(activity)
                                    }
                                }
                            }

                            2 -> {
                                if (activity.setShareYearView) {
                                    ShareBitmapComposeDialog.showDialog(activity) {
                                        ShareYearContent(activity)
                                    }
                                }
                            }
                        }
                    }
                }
            },
            colorFilter = ColorFilter.tint(Color(0xFF2A2A2A))
    )
}
