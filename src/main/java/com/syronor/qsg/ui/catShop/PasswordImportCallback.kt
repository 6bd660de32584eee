/*
 * Stores the imported string as the current page id, sets changePage to 1, switches the main
 * activity to tab 1 and closes a MoreFunctionActivity host. The id is saved first, so it is
 * already in place when changePage changes.
 */
package com.syronor.qsg.ui.catShop

import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.setting.MoreFunctionActivity
import com.syronor.qsg.util.MmkvUtils

internal class PasswordImportCallback(private val fragment: CatShopFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        MmkvUtils.currentPageId = it
        // With no view model, this step is skipped but the tab switch still runs.
        fragment.baseViewModel?.changePage?.value = 1
        MainActivity.mainActivity.gotoSelectTab(1)
        if (fragment.activity is MoreFunctionActivity) fragment.activity?.finish()
    }
}
