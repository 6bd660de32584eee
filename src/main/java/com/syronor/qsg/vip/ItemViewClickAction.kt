/*
 * Callable that opens VipPrivilegeActivity for the stored context and item index.
 */
package com.syronor.qsg.vip

import android.content.Context

internal class ItemViewClickAction(private val context: Context,private val index: Int) : () -> Unit {
    override fun invoke() {
        VipPrivilegeActivity.startActivity(context,index)
    }

}
