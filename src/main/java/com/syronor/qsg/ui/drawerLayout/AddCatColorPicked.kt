/*
 * Handles a picked color by storing it on the layout as an RGB string, used as both the selected
 * and the custom color, then clearing the palette list's selection.
 */
package com.syronor.qsg.ui.drawerLayout

import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.syronor.qsg.adapter.TagColorPickAdapter

// 处理选择颜色
internal class AddCatColorPicked(private val layout:CalendarDrawerLayout, private val tagColorRecyclerView: RecyclerView):(Long)->Unit {
    override fun invoke(color: Long) {
        // toInt keeps the low 32 bits of the Long, which carry the color int.
        layout.selectColor = ColorUtils.int2RgbString(color.toInt())
        layout.customColor = layout.selectColor
        (tagColorRecyclerView.adapter as TagColorPickAdapter).setSelect(-1)
    }
}
