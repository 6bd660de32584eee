/*
 * Reacts to PayHelper payment events by showing a loading dialog. On either outcome it dismisses
 * the dialog and logs UMEvents.vip only when the matching tag is non-null.
 */
package com.syronor.qsg.vip

import android.app.Activity
import com.syronor.qsg.pay.PayHelper
import com.syronor.qsg.ui.dialog.DialogHelper
import com.syronor.qsg.util.umeng.UMEvents

internal class VipPayListener(
    private val activity: Activity,
    private val fromPage: String?,
    private val umengFrom: Int?
) : PayHelper.OnPayListener {

    override fun showLoading() {
        DialogHelper.showLoading(activity)
    }

    override fun onFail(errMsg: String?) {
        DialogHelper.disLoading()
        fromPage?.let { UMEvents.vip(4, it) }
    }

    override fun onSuccess() {
        DialogHelper.disLoading()
        umengFrom?.let { UMEvents.vip(2, it) }
        // On success, the optional VipConfig.invoke callback runs before the activity closes.
        VipConfig.invoke?.invoke()
        activity.finish()
    }
}
