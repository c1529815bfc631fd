/*
 * Reads the grid's current layout info on every call rather than capturing it once, so callers see
 * later layout changes.
 */
package com.prirotec.android.core.deals.search

import androidx.compose.foundation.lazy.grid.LazyGridLayoutInfo
import androidx.compose.foundation.lazy.grid.LazyGridState

class LazyGridLayoutInfoGetter(
    private val gridState: LazyGridState,
) : () -> LazyGridLayoutInfo {

    override fun invoke(): LazyGridLayoutInfo {
        return gridState.layoutInfo
    }
}
