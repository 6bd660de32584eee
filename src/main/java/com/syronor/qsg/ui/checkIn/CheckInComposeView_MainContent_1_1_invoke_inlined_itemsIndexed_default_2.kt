/*
 * Maps any index to null after reading the item there, so an out-of-range index still throws.
 */
package com.syronor.qsg.ui.checkIn

import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean

class CheckInComposeView_MainContent_1_1_invoke_inlined_itemsIndexed_default_2(
    private val items: List<CheckInListMultiBean>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        this.items.get(index)
        return null
    }
}
