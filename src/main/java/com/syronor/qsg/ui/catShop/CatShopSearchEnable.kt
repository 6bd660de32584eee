/*
 * Function that returns the search-enabled flag fixed at construction, which may be null.
 */
package com.syronor.qsg.ui.catShop

internal class CatShopSearchEnable(private val searchEnable: Boolean?) :
    Function0<Boolean?> {
    override fun invoke(): Boolean? {
        return searchEnable
    }
}
