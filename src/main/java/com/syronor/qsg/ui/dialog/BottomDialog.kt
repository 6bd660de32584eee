/*
 * Base bottom-sheet fragment that always opens its sheet fully expanded and gives subclasses the
 * current theme color as a Compose Color.
 */
package com.syronor.qsg.ui.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.compose.ui.graphics.Color
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.syronor.qsg.R
import com.syronor.qsg.ui.setting.theme.ThemeManager

open class BottomDialog : BottomSheetDialogFragment() {

    /**
     * Read once when the fragment is constructed, so a later theme change does not update an
     * existing instance.
     */
    internal val themeColor = Color(ThemeManager.currentThemeColor.toInt())

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return context?.let {
            BottomSheetDialog(it, R.style.BottomSheetDialog).apply {
                // Setting STATE_EXPANDED on show skips the collapsed peek height. Without a
                // context, the default dialog is returned instead.
                setOnShowListener { dialogInterface ->
                    (dialogInterface as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        } ?: super.onCreateDialog(savedInstanceState)

    }


}
