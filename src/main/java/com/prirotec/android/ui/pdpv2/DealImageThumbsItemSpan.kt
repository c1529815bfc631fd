/*
 * Full-row span for DealImageThumbsItem in the phone layout.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Span lambda that always fills the full row, so this item never shares a line.
 */
object DealImageThumbsItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * Example: 3 columns give a maxLineSpan of 3, so all three cells are taken.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxLineSpan)
    }
}
