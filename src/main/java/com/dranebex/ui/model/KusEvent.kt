package com.dranebex.ui.model

import androidx.lifecycle.Observer

/**
 * A value passed on by LiveData that should be acted on once, such as a navigation or a toast.
 */
open class KusEvent<out T>(private val content: T) {

    /**
     * Set only by getContentIfNotHandled. peekContent leaves it false, so a later observer still
     * gets the content.
     */
    var hasBeenHandled = false
        private set

    /**
     * Returns the content the first time and null afterwards.
     */
    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    /**
     * JvmName keeps this getter from clashing with the method of the same JVM name. Reading the
     * property also marks the event handled.
     */
    val contentIfNotHandled: T?
        @JvmName("contentIfNotHandledOnce") get() = getContentIfNotHandled()

    /**
     * Returns the content without marking it handled.
     */
    fun peekContent(): T = content
}

/**
 * Observer that runs onEventUnhandledContent only for events nobody has handled yet.
 */
class KusEventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<KusEvent<T>> {
    /**
     * With several observers on one LiveData, only the first to receive an event runs its action.
     */
    override fun onChanged(value: KusEvent<T>) {
        value.getContentIfNotHandled()?.let { onEventUnhandledContent(it) }
    }
}
