/*
 * Shows the extras loading section as a grid cell, handing it only the extras loading flag from
 * the state; this item takes no navigation callback.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.prirotec.android.ui.pdpv2.sections.DealExtraLoading

class DealExtraLoadingItem(
    private val state: DealDetailsUiState,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        DealExtraLoading(state.extras.isLoading)
    }
}
