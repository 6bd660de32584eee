/*
 * Opens a calendar dialog that starts on the current minimum date. When that dialog closes after a
 * confirmation, the picked day is written to both the minimum-date state and the import data, so
 * the picker and the loaded data agree.
 */
package com.syronor.qsg.ui.catShop

import android.content.DialogInterface
import androidx.compose.runtime.MutableState
import androidx.core.content.res.ResourcesCompat
import com.syronor.qsg.R
import com.syronor.qsg.widget.dialog.CalendarDialog
import java.util.Calendar

internal class ImportDatePickAction(private val minDate: MutableState<Long>,
        private val dialog: CatShopImportDialog,
        private val list: MutableState<CatShopIdImportData?>
) : Function0<Unit> {

    override fun invoke() {
        val cal = Calendar.getInstance()
        cal.timeInMillis = minDate.value
        val calendarDialog = CalendarDialog(dialog.requireContext(), cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH))
        calendarDialog.window?.setBackgroundDrawable(
                ResourcesCompat.getDrawable(dialog.requireContext().resources, R.drawable.cor_12_white, null))
        // The picked date is applied when the calendar closes with a confirmation
        calendarDialog.setOnCancelListener(DialogInterface.OnCancelListener { di ->
            val closedDialog = di as CalendarDialog
            if (closedDialog.isSure) {
                // The one is taken off again here. Only year, month and day are replaced, so the
                // time of day from the earlier minDate stays in cal.
                cal.set(closedDialog.year, closedDialog.mouth - 1, closedDialog.day)
                minDate.value = cal.timeInMillis
                // The import data is changed in place and then assigned back to its state holder.
                val value = list.value
                value?.minDate = cal.timeInMillis
                list.value = value
            }
        })
        calendarDialog.show()
    }

}
