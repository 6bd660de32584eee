/*
 * Builds a lazy-list key from an index and the item there.
 */
package com.syronor.qsg.ui.catShop

internal class CatListHotKey(private val key: (Int, CatShopData) -> Any, private val items: List<CatShopData>) : (Int) -> Any {
    override fun invoke(it: Int): Any {
        return key(it, items[it])
    }

}
