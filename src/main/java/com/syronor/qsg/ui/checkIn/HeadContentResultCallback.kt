/*
 * Handles the edit dialog's result: only a confirmed save sets the activity's result to OK and
 * closes it.
 */
package com.syronor.qsg.ui.checkIn

import android.app.Activity
import android.content.Intent

internal class HeadContentResultCallback(private val activity: CheckInDetailActivity) :
    (Boolean) -> Unit {
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            val data = Intent()
            // The boolean extra goes back to the caller that started this activity for a result. A
            // declined dialog leaves the activity open and sets no result.
            data.putExtra("_CHECK_IN_DETAIL_REQUEST_KEY", true)
            activity.setResult(Activity.RESULT_OK, data)
            activity.finish()
        }
    }
}
