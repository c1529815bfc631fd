/*
 * Packs the initial ids, available and visible into a Triple, in that order.
 */
package com.prirotec.android.core.cart

internal fun associationsResult(initial: Set<Long>, available: Boolean, visible: Boolean): Triple<Set<Long>, Boolean, Boolean> {
    return Triple(initial, available, visible)
}
