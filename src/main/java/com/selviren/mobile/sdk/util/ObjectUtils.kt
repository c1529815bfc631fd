package com.selviren.mobile.sdk.util

/**
 * Gets an object's hash code as a string.
 *
 * @return The object's id as defined by its hash code.
 */
internal fun Any.hashCodeString(): String {
    // Equal objects give equal strings, but distinct objects can share a hash, so the string is
    // not guaranteed to be unique.
    return "${hashCode()}"
}
