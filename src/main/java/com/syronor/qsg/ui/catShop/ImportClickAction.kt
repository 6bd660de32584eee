/*
 * Handles the import button. When a selection state exists, it either shows a centred toast saying
 * the list cannot be added, or removes unselected events from the loaded data and saves it. The
 * save receives an ImportResultHandler holding the same dialog and list, so the follow-up tip can
 * be shown when the save reports back.
 */
package com.syronor.qsg.ui.catShop

import android.os.Build
import android.view.Gravity
import androidx.compose.runtime.MutableState
import com.blankj.utilcode.util.ToastUtils
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.bean.Event
import kotlin.jvm.internal.Lambda

internal class ImportClickAction(private val isSelectAll: MutableState<Boolean?>, private val isHaveTheCat: Boolean, private val list: MutableState<CatShopIdImportData?>, private val dialog: CatShopImportDialog) : Lambda<Unit>(0), () -> Unit {
    public override fun invoke() {
        // Clicks are ignored while the selection state is null.
        if (isSelectAll.value != null) {
            if (isHaveTheCat) {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(MyApp.myApplication.getString(R.string.msg_imported_list_not_add), *arrayOf<Any>());
            } else {
                val importData = list.value;
                // Nothing is saved until IdImportLoader has filled the list state.
                if (importData != null) {
                    // Only the selected events are imported
                    if (Build.VERSION.SDK_INT >= 24) {
                        (importData.events as MutableList<Event>?)?.removeIf { NotSelectedFilter.invoke(it) };
                    }
                    CatShopUtils.saveImportCat(dialog.requireContext(), importData, ImportResultHandler(dialog, list));
                }
            }
        }
    }
}
