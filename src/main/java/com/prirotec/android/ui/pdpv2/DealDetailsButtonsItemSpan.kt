/*
 * Full-row span for DealDetailsButtonsItem in the phone layout.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Always spans the full line; with 2 columns, maxLineSpan is 2 and it spans both.
 */
object DealDetailsButtonsItemSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * maxLineSpan is read on every call, so a change in column count yields a matching span.
     */
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxLineSpan)
    }
}
