/*
 * Span provider for the header that always requests 1000 grid columns and ignores the scope.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private object HeaderFullSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope) = GridItemSpan(1000)
}
