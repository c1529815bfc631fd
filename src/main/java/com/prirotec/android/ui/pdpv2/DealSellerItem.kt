/*
 * Puts the seller section in a lazy grid cell; it takes an already resolved, non-null DealUiData
 * rather than the screen state, so it can only be built once a deal is loaded.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.prirotec.android.ui.pdpv2.models.DealUiData
import com.prirotec.android.ui.pdpv2.sections.DealSeller

class DealSellerItem(
    private val deal: DealUiData,
    private val navigation: (DetailsEvent) -> Unit,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        DealSeller(deal, navigation = navigation)
    }
}
