/*
 * Full-row span for DealTitleInfoItem in the phone layout.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Full-width span: returns maxLineSpan, so the item takes every column of its row.
 */
object DealTitleInfoItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * With 5 columns the item is given GridItemSpan(5), every column.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxLineSpan)
    }
}
