package com.selviren.mobile.sdk.util

import java.lang.ref.WeakReference

/**
 * This class provides a simple way of getting around the limitation of using a weak reference as a
 * key in a map. It works by overriding the equals and hashCode methods to reference the original key.
 *
 * @param T The type of the weak reference.
 * @param referent The referenced object.
 *
 */
internal class WeakKey<T>(referent: T) : WeakReference<T>(referent) {

    /**
     * Check the equality with another object.
     *
     * Checks if the referents are equal. If the referents are equal, then a match has been found.
     *
     * @param other An [Any] object.
     * @return true if [other] is equal to this object, false otherwise.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            // Equality only compares against WeakReference instances. Once both referents are
            // cleared, two null referents compare as equal.
            other is WeakReference<*> -> {
                get() == other.get()
            }
            else -> false
        }
    }

    /**
     * Returns the object hash as a int.
     *
     * @return The hash code of the referent, or the hash code of this reference if the referent is gone.
     */
    override fun hashCode(): Int {
        // Once the referent is collected the hash changes to that of the reference itself, so a
        // map entry for it can no longer be found by an equal key.
        return get()?.hashCode() ?: super.hashCode()
    }
}
