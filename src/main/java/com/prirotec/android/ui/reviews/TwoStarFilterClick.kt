/*
 * Adapts a filter callback into a no-argument click handler that always passes TWO_STAR.
 */
package com.prirotec.android.ui.reviews

import com.prirotec.android.api.services.enums.ReviewFilterType

class TwoStarFilterClick(val onFilterClick: (ReviewFilterType) -> Unit) : () -> Unit {
    override fun invoke() {
        onFilterClick(ReviewFilterType.TWO_STAR)
    }
}
