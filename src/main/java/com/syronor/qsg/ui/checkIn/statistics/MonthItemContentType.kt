package com.syronor.qsg.ui.checkIn.statistics

class MonthItemContentType(private val items: List<Any>) : Function1<Int, Any?> {
    /**
     * The lookup still fails for an out-of-range index, like key and span.
     */
    override fun invoke(index: Int): Any? {
        // All items share the same (null) content type
        items[index]
        return null
    }
}
