/*
 * Calls the dialog's shared importDialogCancel callback with false and does nothing else.
 */
package com.syronor.qsg.ui.catShop

import kotlin.jvm.internal.Lambda

internal object CancelAction : Lambda<Unit>(0), () -> Unit {
    public override fun invoke() {
        CatShopImportDialog.importDialogCancel.invoke(false);
    }
}
