package com.syronor.qsg.ui.checkIn

/**
 * invoke returns null for every index, whether the item is null or not.
 */
class CheckInEditDialogIconContentType(
    private val items : List<*>
) : Function1<Int, Any?> {

    // Items have no content type
    override fun invoke(index: Int): Any? = items[index]?.let { null }
}
