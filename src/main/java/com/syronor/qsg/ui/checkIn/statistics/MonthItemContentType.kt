package com.syronor.qsg.ui.checkIn.statistics

class MonthItemContentType(private val items: List<Any>) : Function1<Int, Any?> {
    /**
     * The lookup still fails for an out-of-range p1, like key and span.
     */
    override fun invoke(p1: Int): Any? {
        // All items share the same (null) content type
        items[p1]
        return null
    }
}
