/*
 * Handles back in order: it leaves search mode if active, otherwise closes the activity only when
 * hosted in MoreFunctionActivity.
 */
package com.syronor.qsg.ui.catShop

import com.syronor.qsg.ui.setting.MoreFunctionActivity

private class ContentBackAction(private val fragment: CatShopFragment) : () -> Unit {
    override fun invoke() {
        if (fragment.isSearch.value) fragment.isSearch.value = false else if (fragment.activity is MoreFunctionActivity) fragment.activity?.finish()
    }
}
