package com.syronor.qsg.ui.checkIn

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.dialog.DialogHelper

class RepeatWeekToggle(
    private val rowScope: RowScope,
    private val dialog: CheckInEditDialog,
    private val context: Context
) : (Int) -> Unit {

    /**
     * Toggles weekday in repeatWeekFixedState, following the same rule as the monthly grid.
     * Deselecting the only remaining day shows a tip instead, so one always stays selected.
     */
    override fun invoke(weekday: Int) {
        if (dialog.repeatWeekFixedState.contains(weekday)) {
            if (dialog.repeatWeekFixedState.size <= 1) {
                DialogHelper.baseCenterTipDialog(context,
                    MyApp.myApplication.getString(R.string.msg_repeat_at_least_one_day),
                    MyApp.myApplication.getString(R.string.msg_i_konw)
                ) {

                }
            } else {
                dialog.repeatWeekFixedState.remove(weekday)
            }
        } else {
            dialog.repeatWeekFixedState.add(weekday)
        }
    }

}
