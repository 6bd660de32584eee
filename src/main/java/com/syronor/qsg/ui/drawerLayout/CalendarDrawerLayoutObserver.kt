/*
 * Wraps a Kotlin function as a lifecycle Observer that passes each onChanged value to it. Equality
 * and hashing use the wrapped function, so two wrappers around the same function compare equal.
 */
package com.syronor.qsg.ui.drawerLayout

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class CalendarDrawerLayoutObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(o: Any?) {
        function.invoke(o)
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
                functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }

    override fun getFunctionDelegate(): Function<*> = function
}
