/*
 * Turns a key function that takes an index and an item into one that takes only an index, by
 * looking up the item at that index.
 */
package com.syronor.qsg.ui.checkIn

class CheckInEditDialogIconKeyFunction(
    private val key: (index: Int, item: Any?) -> Any,
    private val items : List<*>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = key.invoke(index, items[index])
}
