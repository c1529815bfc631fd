/*
 * Suspends until the grid has animated back to its first item.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.LazyGridState

private suspend fun tabletAppBarScrollToTop(gridListState: LazyGridState) {
    gridListState.animateScrollToItem(0)
}
