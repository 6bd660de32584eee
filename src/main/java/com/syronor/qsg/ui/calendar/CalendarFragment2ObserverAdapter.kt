/*
 * Adapts a Kotlin lambda to a LiveData Observer, passing each emitted value straight to the
 * lambda. Equality and hashing follow the wrapped function, so two adapters around the same lambda
 * count as the same observer.
 */
package com.syronor.qsg.ui.calendar

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private class CalendarFragment2ObserverAdapter(private val function: (kotlin.Any?) -> kotlin.Unit) : Observer<kotlin.Any?>, FunctionAdapter {
  override fun getFunctionDelegate(): Function<*> {
    return function
  }

  override fun hashCode(): kotlin.Int {
    return functionDelegate.hashCode()
  }

  override fun equals(other: kotlin.Any?): kotlin.Boolean {
    // Matches only other observers that are also function adapters with an equal delegate, so
    // removing an observer by a fresh wrapper of the same lambda still finds it.
    return (other is Observer<*>) && (other is FunctionAdapter) && (functionDelegate == other.functionDelegate)
  }

  override fun onChanged(t: kotlin.Any?): kotlin.Unit {
    function(t)
  }
}
