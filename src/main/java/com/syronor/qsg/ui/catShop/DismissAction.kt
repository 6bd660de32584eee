/*
 * Dismisses the dialog it was constructed with each time it is invoked.
 */
package com.syronor.qsg.ui.catShop

import kotlin.jvm.internal.Lambda

internal class DismissAction(private val dialog: CatShopImportDialog) : Lambda<Unit>(0), () -> Unit {
    public override fun invoke() {
        dialog.dismiss();
    }
}
