/*
 * Forwards every LiveData value to the wrapped function; because wrappers over one function are
 * equal, a fresh adapter can match an observer that is already registered.
 */
package com.syronor.qsg.ui.tomato

import androidx.lifecycle.Observer

/**
 * 将函数适配为 LiveData 的 Observer，相等性按所包装的函数判断。
 */
internal class TomatoObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is TomatoObserverAdapter && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
