/*
 * Turns a list of day numbers into composable grid cells for picking fixed monthly repeat days.
 * Positive values become text items whose selected look comes from dialog.repeatMonthFixedState,
 * and any other value becomes a blank spacer box. Tapping a day toggles it in that shared state,
 * but removing the last selected day is refused with a tip dialog instead.
 */
package com.syronor.qsg.ui.checkIn

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syronor.qsg.MyApp
import com.syronor.qsg.R
import com.syronor.qsg.ui.dialog.DialogHelper

class RepeatMonthFixedItems(
    private val tempList: List<Int>,
    private val dialog: CheckInEditDialog,
    private val columnScope: ColumnScope,
    private val context: Context
) : () -> List<@Composable () -> Unit> {

    /**
     * Builds one composable per tempList entry, in the same order, so each cell keeps its position
     * from the list.
     */
    override fun invoke(): List<@Composable () -> Unit> {
        return tempList.map {
            @Composable {
                if (it > 0) {
                    dialog.RepeatMonthFixedTextItem(it,
                        dialog.repeatMonthFixedState.contains(it),
                        object : Function1<Int, Unit> {
                            override fun invoke(day: Int) {
                                if (dialog.repeatMonthFixedState.contains(day)) {
                                    // A size of one here means the tapped day is the only one
                                    // selected. For example, with the state {5}, tapping 5 shows
                                    // the tip and 5 stays selected.
                                    if (dialog.repeatMonthFixedState.size <= 1) {
                                        // The trailing lambda is empty, so this branch changes no
                                        // state.
                                        DialogHelper.baseCenterTipDialog(context,
                                            MyApp.myApplication.getString(R.string.msg_repeat_at_least_one_day),
                                            MyApp.myApplication.getString(R.string.msg_i_konw)
                                        ) {

                                        }
                                    } else {
                                        dialog.repeatMonthFixedState.remove(day)
                                    }
                                } else {
                                    // Adding a day has no limit. For example, tapping 12 turns {5}
                                    // into {5, 12}.
                                    dialog.repeatMonthFixedState.add(day)
                                }
                            }

                        })
                } else {
                    // Empty placeholder cell for non-positive values
                    Box(modifier = androidx.compose.ui.Modifier.padding(vertical = 5.dp).size(28.dp))
                }
            }
        }
    }

}
