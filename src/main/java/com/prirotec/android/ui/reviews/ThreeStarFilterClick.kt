/*
 * Adapts a filter callback into a no-argument click handler that always passes THREE_STAR.
 */
package com.prirotec.android.ui.reviews

import com.prirotec.android.api.services.enums.ReviewFilterType

class ThreeStarFilterClick(val onFilterClick: (ReviewFilterType) -> Unit) : () -> Unit {
    override fun invoke() {
        onFilterClick(ReviewFilterType.THREE_STAR)
    }
}
