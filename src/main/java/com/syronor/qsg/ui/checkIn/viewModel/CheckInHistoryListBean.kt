/*
 * Pairs one check-in with the number of its completed repeat cycles.
 */
package com.syronor.qsg.ui.checkIn.viewModel

import com.syronor.qsg.bean.CheckInBean

data class CheckInHistoryListBean(
    val itemBean: CheckInBean,
    val alreadyFinishNumber: Int
)
