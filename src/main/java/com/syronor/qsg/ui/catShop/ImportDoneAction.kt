/*
 * Serves as the confirm action of the post-import tip dialog. It stores the imported cat's ID as
 * the current page, then signals MainActivity's view model and activity to change page and select
 * tab 1, and may also request a refresh. If the host activity is a CatTopicDesActivity or
 * MoreFunctionActivity, it is finished. Finally it reports through importDialogCancel with true.
 * Each MainActivity reference and LiveData field is null-checked, so any step whose target is
 * absent is skipped.
 */
package com.syronor.qsg.ui.catShop

import androidx.compose.runtime.MutableState
import com.blankj.utilcode.util.ActivityUtils
import com.syronor.qsg.ui.MainActivity
import com.syronor.qsg.ui.setting.MoreFunctionActivity
import com.syronor.qsg.util.MmkvUtils
import kotlin.jvm.internal.Lambda

internal class ImportDoneAction(private val list: MutableState<CatShopIdImportData?>, private val dialog: CatShopImportDialog) : Lambda<Unit>(0), () -> Unit {
    public override fun invoke() {
        // With no loaded data or no cat, catId stays null and the stored page falls back to "0".
        val catId: String?;
        val importData = list.value;
        val cat = importData?.cat;
        if (cat != null) {
            catId = cat.getID();
        } else {
            catId = null;
        }
        // Switch the main page to the imported list (or the default page)
        MmkvUtils.currentPageId = catId ?: "0";
        val baseViewModel = MainActivity.baseViewModel;
        if (baseViewModel != null) {
            val changePage = baseViewModel.changePage;
            if (changePage != null) {
                changePage.setValue(1);
            }
        }
        val mainActivity = MainActivity.mainActivity;
        if (mainActivity != null) {
            mainActivity.gotoSelectTab(1);
        }
        // A refresh is requested only while isAddFirstEvent is false; otherwise only the page
        // change is signalled.
        if (MmkvUtils.isAddFirstEvent.not()) {
            val baseViewModel2 = MainActivity.baseViewModel;
            if (baseViewModel2 != null) {
                val refresh = baseViewModel2.refresh;
                if (refresh != null) {
                    refresh.setValue(true);
                }
            }
        }
        // The dialog's context is tried first; if it doesn't resolve to an activity, the current
        // top activity is used instead.
        val hostActivity = ActivityUtils.getActivityByContext(dialog.context) ?: ActivityUtils.getTopActivity();
        if (hostActivity is CatTopicDesActivity || hostActivity is MoreFunctionActivity) {
            hostActivity.finish();
        }
        CatShopImportDialog.importDialogCancel.invoke(true);
    }
}
