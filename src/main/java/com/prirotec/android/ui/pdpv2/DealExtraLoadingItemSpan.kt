/*
 * Full-width span given to DealExtraLoadingItem in dealDetails.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Full-line span: returns maxLineSpan so nothing else shares this item's row.
 */
object DealExtraLoadingItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * In a 6-column grid the result is GridItemSpan(6), the whole line.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxLineSpan)
    }
}
