/*
 * Full-row span for DealImagesItem, the first item that dealDetails adds.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Span lambda for a grid item that always fills the whole row, whatever the column count.
 */
object DealImagesItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * With 4 columns, the returned span is 4 cells, the entire row.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxLineSpan)
    }
}
