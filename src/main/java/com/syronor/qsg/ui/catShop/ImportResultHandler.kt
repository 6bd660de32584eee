/*
 * Receives the callback from saveImportCat, dismisses the import dialog, and then shows a centred
 * tip dialog whose confirm button runs ImportDoneAction and whose close button runs CancelAction.
 * The result string passed in is not read.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.dialog.DialogHelper
import kotlin.jvm.internal.Lambda

internal class ImportResultHandler(private val dialog: CatShopImportDialog, private val list: MutableState<CatShopIdImportData?>) : Lambda<Unit>(1), (String) -> Unit {
    public override fun invoke(result: String) {
        dialog.dismiss();
        try {
            // Any exception raised while building or showing the tip is caught, so no tip appears
            // and nothing propagates.
            val context = dialog.requireContext();
            val content = MyApp.myApplication.getString(R.string.msg_list_had_been_imported);
            val closeText = MyApp.myApplication.getString(R.string.msg_later_see);
            val confirmText = MyApp.myApplication.getString(R.string.msg_go_now);
            DialogHelper.baseCenterTipDialog(context, content, confirmText, closeText, CancelAction, ImportDoneAction(list, dialog));
        } catch (exception: java.lang.Exception) {
        }
    }
}
