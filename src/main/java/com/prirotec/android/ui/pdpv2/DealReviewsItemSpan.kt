/*
 * Full-row span for DealReviewsItem in the phone layout sequence.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Always full width; a single-column grid gives a span of 1, still the full line.
 */
object DealReviewsItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * With 4 columns the span is 4, so no other item fits beside it.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxLineSpan)
    }
}
