/*
 * Turns a key function of index and item into one of index only by looking up the item at that
 * index first.
 */
package com.syronor.qsg.ui.checkIn

import com.syronor.qsg.ui.checkIn.bean.CheckInListMultiBean

class CheckInComposeView_MainContent_1_1_invoke_inlined_itemsIndexed_default_1(
    private val key: Function2<Int, CheckInListMultiBean, Any>,
    private val items: List<CheckInListMultiBean>
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        // items.get throws for any index outside 0 until items.size.
        return this.key.invoke(index, this.items.get(index))
    }
}
