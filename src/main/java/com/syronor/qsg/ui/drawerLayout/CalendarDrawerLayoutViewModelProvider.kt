/*
 * A no-argument function object that returns MainActivity.baseViewModel, read again on each call.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.ui.BaseViewModel
import com.syronor.qsg.ui.MainActivity

private object CalendarDrawerLayoutViewModelProvider
    : () -> BaseViewModel {
    override fun invoke(): BaseViewModel {
        return MainActivity.baseViewModel
    }
}
