/*
 * Shows the deal metrics section as one lazy grid cell when the details carry metrics, and
 * otherwise emits an empty box so the cell still has content.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.prirotec.android.ui.pdpv2.sections.DealDetailsMetrics

class DealDetailsMetricsItem(
    private val state: DealDetailsUiState,
    private val navigation: (DetailsEvent) -> Unit,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        // Read once into a local so that the null check below and the stats argument see the same
        // value.
        val metrics = state.details.metrics
        if (metrics != null) {
            DealDetailsMetrics(
                stats = metrics,
                navigation = navigation,
            )
        } else {
            // Empty placeholder when the deal has no metrics
            Box(modifier = Modifier)
        }
    }
}
