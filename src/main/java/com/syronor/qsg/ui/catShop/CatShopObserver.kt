/*
 * Wraps a Kotlin function as a LiveData Observer that passes each value to it. Two such wrappers
 * count as equal when their wrapped functions are equal, and hashCode follows the same function.
 */
package com.syronor.qsg.ui.catShop

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class CatShopObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }

    override fun onChanged(value: T) {
        function(value)
    }
}
