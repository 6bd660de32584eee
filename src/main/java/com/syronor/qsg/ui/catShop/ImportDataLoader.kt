/*
 * Loads the dialog's import data on the IO dispatcher and publishes it to the shared state. When a
 * minimum date exists and the date can be changed, it then replaces that date with the current
 * time.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState
import com.blankj.utilcode.util.TimeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ImportDataLoader(private val list: MutableState<CatShopIdImportData?>,
        private val dialog: CatShopImportDialog,) {
    suspend operator fun invoke(){
        list.value = withContext(Dispatchers.IO){
            // The !! throws if the dialog's data is still null, so this must run only after the
            // data is set.
            CatShopUtils.idImport( dialog.data!!)
        };
        if(list.value?.minDate!=null){
            if(dialog.data!!.is_change_date==1){
                list.value?.minDate= TimeUtils.getNowMills();
            }
        }
    }
}
