/*
 * Wraps a possibly null SizeRatings and exposes its five counts as non-null Ints, each read
 * through a getter on every access and falling back to 0 whenever the safe-call chain yields null.
 */
package com.prirotec.android.ui.reviews.models

import com.prirotec.android.api.services.interfaces.SizeRatings

data class UiSizeRatings(val ratings: SizeRatings?) {
    val largeCount: Int get() = ratings?.largeCount ?: 0
    val normalCount: Int get() = ratings?.normalCount ?: 0
    val smallCount: Int get() = ratings?.smallCount ?: 0
    val veryLargeCount: Int get() = ratings?.veryLargeCount ?: 0
    val verySmallCount: Int get() = ratings?.verySmallCount ?: 0
}
