/*
 * Adapts a function into an Observer that passes each changed value straight to it.
 */
package com.prirotec.android.core.deals.detail

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) = function(value)

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Equality follows the wrapped function, so a new wrapper around it matches an existing
     * observer.
     */
    override fun equals(other: Any?) = other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate

    override fun hashCode() = function.hashCode()
}
