/*
 * Stores a tapped icon name as the edit dialog's selected icon.
 */
package com.syronor.qsg.ui.checkIn

class CheckInEditDialogIconItemSelected(
    private val dialog : CheckInEditDialog
) : Function1<String, Unit> {

    override fun invoke(icon: String) {
        dialog.iconCheckLD.value = icon
    }
}
