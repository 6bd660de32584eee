/*
 * Saves only after verification passes; a successful save notifies saveListener and then
 * dismisses.
 */
package com.syronor.qsg.ui.checkIn

suspend fun CheckInEditDialog.saveIfVerified() {
    if (!canSaveVerify()) return
    if (onSave()) {
        saveListener?.invoke(true)
        dismiss()
    }
}
