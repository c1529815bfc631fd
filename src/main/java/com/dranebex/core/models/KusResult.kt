/*
 * Models an operation's outcome as success with data, failure with an exception, or loading.
 * Callers get data only from a Success whose data is non-null; every other case yields null or the
 * caller's fallback.
 */
package com.dranebex.core.models

sealed class KusResult<out R> {
    data class Success<out T>(val data: T) : KusResult<T>()
    data class Error(val exception: Exception) : KusResult<Nothing>()
    object Loading : KusResult<Nothing>()

    private val succeeded
        get() = this is Success && data != null

    fun getDataOrNull() = if (succeeded) (this as Success).data else null

    /**
     * JvmName keeps this getter's JVM name apart from getDataOrNull, which would otherwise clash
     * with it.
     */
    val dataOrNull: R? @JvmName("dataOrNullValue") get() = getDataOrNull()

    fun <T> successOr(fallback: T): T {
        return if (this is Success && data != null) data as T else fallback
    }

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "KusResult - Success[data=$data]"
            is Error -> "KusResult - Failure[exception=$exception]"
            Loading -> "KusResult - Loading"
        }
    }
}
