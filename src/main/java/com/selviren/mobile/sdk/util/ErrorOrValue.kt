/*
 * Producers return an Error or a Value, and consumers branch with fold instead of testing for null
 * or catching exceptions.
 */
package com.selviren.mobile.sdk.util

/**
 * Result holding either an error of type [E] or a value of type [V].
 */
internal sealed class ErrorOrValue<out E, out V> {

    /**
     * Passes the held error to [onError] or the held value to [onValue].
     */
    fun fold(onError: (E) -> Unit, onValue: (V) -> Unit) {
        // Exactly one callback runs, because the class is sealed and has only these two
        // subclasses.
        when (this) {
            is Value -> {
                onValue(value)
            }
            is Error -> {
                onError(error)
            }
        }
    }

    /**
     * Nothing as the value type lets an Error be used as a ErrorOrValue with any value type.
     */
    data class Error<out E>(val error: E) : ErrorOrValue<E, Nothing>()

    /**
     * Nothing as the error type mirrors Error, so a Value of V fits any ErrorOrValue whose value
     * type is V.
     */
    data class Value<out V>(val value: V) : ErrorOrValue<Nothing, V>()
}
