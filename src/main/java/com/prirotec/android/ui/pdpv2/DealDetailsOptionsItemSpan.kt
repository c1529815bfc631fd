/*
 * Full-row span for DealDetailsOptionsItem among the phone layout sections.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Span lambda making this grid item occupy the entire line, regardless of columns.
 */
object DealDetailsOptionsItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * Example: a 2-column grid returns GridItemSpan(2), which fills both cells.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxLineSpan)
    }
}
