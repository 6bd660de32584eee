package com.syronor.qsg.ui.catShop

import java.util.function.Predicate

//from kotlin predicate function to java 8 predicate
internal class PredicateAdapter(
    private val function: Function1<Any?, Boolean>
) : Predicate<Any?> {
    /**
     * A null t is handed to the function unchanged; its result is returned as is.
     */
    override fun test(t: Any?) = function(t)
}//end PredicateAdapter
