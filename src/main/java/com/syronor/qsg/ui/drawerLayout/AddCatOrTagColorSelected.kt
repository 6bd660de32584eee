/*
 * Applies a color picked as a Long. It is stored as an RGB string in both selectColor and
 * customColor, and the preset color adapter's selection is then set to -1.
 */
package com.syronor.qsg.ui.drawerLayout

import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ColorUtils
import com.syronor.qsg.adapter.TagColorPickAdapter

internal class AddCatOrTagColorSelected(private val layout: ScheduleDrawerLayout,
                                        private val tagColorRecyclerView: RecyclerView) : (Long) -> Unit {
    override fun invoke(color: Long) {
        // toInt keeps the low 32 bits of the Long.
        layout.selectColor = ColorUtils.int2RgbString(color.toInt())
        layout.customColor = layout.selectColor
        (tagColorRecyclerView.adapter as TagColorPickAdapter).setSelect(-1)
    }
}
