/*
 * Returns MainActivity.baseViewModel when it is called, not a value captured when it was created.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.ui.BaseViewModel
import com.syronor.qsg.ui.MainActivity

internal object DrawerBaseViewModel : () -> BaseViewModel {
    override fun invoke(): BaseViewModel = MainActivity.baseViewModel
}
