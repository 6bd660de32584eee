/*
 * Adapts any (Any?) -> Unit function into a LiveData Observer that forwards every value unchanged,
 * with equals and hashCode following the wrapped function.
 */
package com.syronor.qsg.ui.tomato

import androidx.lifecycle.Observer

private class TomatoEventListDialogObserver(private val function: (Any?) -> Unit) :Observer<Any?>{
    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    // Two observers wrapping the same function are equal
    override fun equals(other: Any?): Boolean {
        return other is TomatoEventListDialogObserver && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
