/*
 * Click handler that reports ReviewFilterType.ONE_STAR to the callback supplied by the caller.
 */
package com.prirotec.android.ui.reviews

import com.prirotec.android.api.services.enums.ReviewFilterType

internal class OneStarFilterClick(private val onFilterClick: (ReviewFilterType) -> Unit) : () -> Unit {
    override fun invoke() {
        onFilterClick(ReviewFilterType.ONE_STAR)
    }
}
