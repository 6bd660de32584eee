package com.syronor.qsg.ui.catShop

/**
 * Turns a two-argument key function into a lookup by index, where index i gives key(i, items[i]).
 */
class CatShopSearchResultItemsKey(
    private val key: Function2<Int, Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(i: Int): Any {
        return key.invoke(i, items[i])
    }
}
