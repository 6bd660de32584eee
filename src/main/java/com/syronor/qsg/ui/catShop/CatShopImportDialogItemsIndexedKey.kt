/*
 * Turns a key function that takes an index and an event into one that takes only an index.
 */
package com.syronor.qsg.ui.catShop

import com.syronor.qsg.bean.Event

class CatShopImportDialogItemsIndexedKey(
    val key: (index: Int, item: Any) -> Any,
    val items: List<Event>

) :(Int) -> Any{
    override fun invoke(index: Int): Any = key(index, items[index])
}
