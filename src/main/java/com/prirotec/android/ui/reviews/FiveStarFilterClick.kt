/*
 * Click handler that reports ReviewFilterType.FIVE_STAR to the callback supplied by the caller.
 */
package com.prirotec.android.ui.reviews

import com.prirotec.android.api.services.enums.ReviewFilterType

internal class FiveStarFilterClick(private val onFilterClick: (ReviewFilterType) -> Unit) : () -> Unit {
    override fun invoke() {
        onFilterClick(ReviewFilterType.FIVE_STAR)
    }
}
