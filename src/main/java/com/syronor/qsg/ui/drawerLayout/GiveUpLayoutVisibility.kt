/*
 * Sets giveUpLayout visible only when the given AdapterFinishGiveUp item list has entries. A null
 * list and an empty list both make it not visible.
 */
package com.syronor.qsg.ui.drawerLayout

import com.syronor.qsg.ui.schedule.adapter.AdapterFinishGiveUp
import com.syronor.qsg.util.isVisible

internal class GiveUpLayoutVisibility(private val layout: ScheduleDrawerLayout) : (List<AdapterFinishGiveUp.ListItem>?) -> Unit {
    override fun invoke(list: List<AdapterFinishGiveUp.ListItem>?) {
        layout.giveUpLayout.isVisible = !list.isNullOrEmpty()
    }
}
