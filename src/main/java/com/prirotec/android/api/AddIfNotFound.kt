package com.prirotec.android.api

/**
 * Adds [element] unless the list already holds an equal one.
 */
fun <T> MutableList<T>.addIfNotFound(element: T) {
    // contains compares with equals and scans the whole list, so each call is linear in its size.
    if (!contains(element)) {
        add(element)
    }
}
