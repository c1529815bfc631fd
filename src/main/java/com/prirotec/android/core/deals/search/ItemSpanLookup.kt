package com.prirotec.android.core.deals.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/**
 * Looks up the span for an item at the given index.
 *
 * @param span a function that maps from an item to its span
 * @param items the list of items
 */
private class ItemSpanLookup(
    private val span: (scope: LazyGridItemSpanScope, item: UiSearchItem) -> GridItemSpan,
    private val items: List<UiSearchItem>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Reads items at the index the grid gives, so the items list must match the grid's item count
     * and order.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(
            scope,
            items[index]
        )
    }
}
