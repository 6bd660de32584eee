/*
 * Requests a refresh by flipping the fragment's refreshItem flag, so each call changes its value.
 */
package com.syronor.qsg.ui.catShop

private class CatTopicRefreshAction(private val fragment: CatShopFragment) : () -> Unit {
    override fun invoke() {
        fragment.refreshItem.value = !fragment.refreshItem.value
    }
}
