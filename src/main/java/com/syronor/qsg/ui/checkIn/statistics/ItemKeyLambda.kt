/*
 * Adapts a key function over (index, item) to an index-only lookup; each index must lie within
 * items.
 */
package com.syronor.qsg.ui.checkIn.statistics

internal class ItemKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Float?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
