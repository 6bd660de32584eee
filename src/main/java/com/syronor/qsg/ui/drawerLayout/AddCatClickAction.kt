/*
 * Forwards an add-category click to the drawer layout's addCat method.
 */
package com.syronor.qsg.ui.drawerLayout

// 处理添加分类点击事件
class AddCatClickAction(private val layout: CalendarDrawerLayout):() -> Unit {
    override fun invoke() {
        layout.addCat()
    }
}
