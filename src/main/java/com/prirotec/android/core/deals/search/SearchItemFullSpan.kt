/*
 * Gives every UiSearchItem a span of 1000 grid columns, and reads neither the scope nor the item.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private object SearchItemFullSpan : (LazyGridItemSpanScope, UiSearchItem) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, item: UiSearchItem) = GridItemSpan(1000)
}
