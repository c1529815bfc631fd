/*
 * Puts the product description section in a lazy grid cell; unlike the state-based items, it takes
 * an already resolved, non-null DealUiData, so the caller must have a loaded deal before building
 * it.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.prirotec.android.ui.pdpv2.models.DealUiData
import com.prirotec.android.ui.pdpv2.sections.DealProductDescription

class DealProductDescriptionItem(
    private val deal: DealUiData,
    private val navigation: (DetailsEvent) -> Unit,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        DealProductDescription(deal, navigation = navigation)
    }
}
