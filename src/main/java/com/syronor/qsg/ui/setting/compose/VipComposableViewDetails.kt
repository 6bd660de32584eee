/*
 * Parameterless callback that only forwards to vipDetails() and returns its result.
 */
package com.syronor.qsg.ui.setting.compose

import com.syronor.qsg.vip.vipDetails

internal object VipComposableViewDetails : () -> Unit {
    override fun invoke() = vipDetails()
}
