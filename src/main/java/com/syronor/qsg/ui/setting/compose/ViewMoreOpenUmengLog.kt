/*
 * Click handler that starts UMLogActivity from the given context, with no extras or launch
 * options.
 */
package com.syronor.qsg.ui.setting.compose

import android.content.Context
import android.content.Intent
import com.syronor.qsg.util.umeng.UMLogActivity

internal class ViewMoreOpenUmengLog(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.startActivity(Intent(context, UMLogActivity::class.java))
    }
}
