package com.syronor.qsg.ui.checkIn.statistics

class MonthItemKey(private val key: Function2<Int, Any, Any>, private val items: List<Any>) : Function1<Int, Any> {
    /**
     * The key lambda gets the item at p1; p1 must be a valid index into items.
     */
    override fun invoke(p1: Int): Any {
        return key.invoke(p1, items[p1])
    }
}
