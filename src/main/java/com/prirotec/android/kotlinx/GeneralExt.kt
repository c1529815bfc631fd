package com.prirotec.android.kotlinx

fun <T> T?.getAsList(): List<T> {
    // A null receiver gives an empty list; anything else gives a one-element list.
    return if (this != null) listOf(this) else emptyList()
}

/**
 * Returns a [Lazy] instance which is not thread safe ([LazyThreadSafetyMode.NONE]).
 * But it somehow faster and can be slightly more readable
 * */
fun <T> lazyFast(operation: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    // Only for values read from a single thread; there is no locking on first access.
    operation()
}

val <T> T?.asList: List<T>
    @JvmName("asListValue") get() = getAsList()
