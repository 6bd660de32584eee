/*
 * Closes the hosting activity when a topic action fires, but only inside MoreFunctionActivity; in
 * any other host it does nothing.
 */
package com.syronor.qsg.ui.catShop

import com.syronor.qsg.ui.setting.MoreFunctionActivity

private class CatTopicFinishAction(private val fragment: CatShopFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.activity is MoreFunctionActivity) fragment.activity?.finish()
    }
}
