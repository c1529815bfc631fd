/*
 * Full-row span for the seller item, which is added only when the deal is present.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Span lambda making this item take the whole row instead of one cell.
 */
object DealSellerItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * Example: 3 columns produce GridItemSpan(3), which occupies the whole line.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxLineSpan)
    }
}
