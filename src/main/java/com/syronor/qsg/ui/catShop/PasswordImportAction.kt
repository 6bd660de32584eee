/*
 * Opens the password import dialog with the fragment's context and passes PasswordImportCallback
 * to handle the string it returns.
 */
package com.syronor.qsg.ui.catShop

private class PasswordImportAction(private val fragment: CatShopFragment) : () -> Unit {
    override fun invoke() {
        CatShopUtils.passwordImportDialog(fragment.requireContext(), PasswordImportCallback(fragment))
    }
}
