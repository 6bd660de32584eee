package com.syronor.qsg.ui.checkIn.statistics

class MonthItemKey(private val key: Function2<Int, Any, Any>, private val items: List<Any>) : Function1<Int, Any> {
    /**
     * The key lambda gets the item at index; index must be a valid index into items.
     */
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
