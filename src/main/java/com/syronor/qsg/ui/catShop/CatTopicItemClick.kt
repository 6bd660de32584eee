/*
 * Wraps a click lambda as a function object that forwards each invocation to it.
 */
package com.syronor.qsg.ui.catShop

private class CatTopicItemClick(private val click: () -> Unit) : () -> Unit {
    override fun invoke() {
        click.invoke()
    }
}
