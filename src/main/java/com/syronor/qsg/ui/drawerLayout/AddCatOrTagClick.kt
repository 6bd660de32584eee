/*
 * Turns a no-argument click callback into a call to the drawer layout's addCatOrTag.
 */
package com.syronor.qsg.ui.drawerLayout

internal class AddCatOrTagClick(private val layout: ScheduleDrawerLayout) : () -> Unit {
    override fun invoke() {
        layout.addCatOrTag()
    }
}
