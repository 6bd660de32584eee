/*
 * Lets the dialog's classifyIDLiveData be set wherever a (Pair<String, String>) -> Unit callback
 * is expected.
 */
package com.syronor.qsg.ui.tomato

private class TomatoEventListDialogClassifyIdSetter(private val dialog: TomatoEventListDialog) : (Pair<String, String>) -> Unit{
    override fun invoke(it: Pair<String, String>) {
        dialog.classifyIDLiveData.value = it
    }
}
