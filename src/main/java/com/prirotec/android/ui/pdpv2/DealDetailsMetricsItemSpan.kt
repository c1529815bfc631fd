/*
 * Full-row span for DealDetailsMetricsItem in the phone layout.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Span lambda that always stretches this item across every column in the grid.
 */
object DealDetailsMetricsItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * With 5 columns, scope.maxLineSpan is 5 and the item spans all five.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxLineSpan)
    }
}
