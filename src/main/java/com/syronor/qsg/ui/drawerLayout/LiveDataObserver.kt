/*
 * Adapts a plain function to a LiveData Observer and passes each changed value straight to it.
 */
package com.syronor.qsg.ui.drawerLayout

import androidx.lifecycle.Observer

internal class LiveDataObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        function.invoke(it)
    }

    // Observers wrapping the same function are equal
    override fun equals(other: Any?): Boolean =
        other is LiveDataObserver && function == other.function

    /**
     * hashCode delegates to the same function that equals compares, so equal wrappers always hash
     * alike.
     */
    override fun hashCode(): Int = function.hashCode()
}
