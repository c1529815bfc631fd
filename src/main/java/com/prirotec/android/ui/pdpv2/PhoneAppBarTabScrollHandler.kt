/*
 * Scrolls the grid to the item for a tapped tab index, leaving space for the app bar above that
 * item.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class PhoneAppBarTabScrollHandler(
    internal val scope: CoroutineScope,
    private val metricsIndex: Int,
    private val similarIndex: Int,
    private val detailsIndex: Int,
    private val gridListState: LazyGridState,
    private val appBarHeightPx: Int
) : Function1<Int, Unit> {
    override fun invoke(tabIndex: Int) {
        scope.launch {
            // Tab 1 maps to metricsIndex, tab 2 to similarIndex, and any other index to
            // detailsIndex; a negative target means no scroll happens.
            val target = when (tabIndex) {
                1 -> metricsIndex
                2 -> similarIndex
                else -> detailsIndex
            }
            // Rola para o item da tab com offset negativo igual à altura da appBar.
            if (target >= 0) gridListState.animateScrollToItem(target, -appBarHeightPx)
        }
    }
}
