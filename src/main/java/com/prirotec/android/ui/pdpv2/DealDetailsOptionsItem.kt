/*
 * Puts the details options section in a lazy grid cell, passing the full screen state and the
 * navigation callback straight through, so option interactions reach the screen as DetailsEvents.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.prirotec.android.ui.pdpv2.sections.DealDetailsOptions

class DealDetailsOptionsItem(
    private val state: DealDetailsUiState,
    private val navigation: (DetailsEvent) -> Unit,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        DealDetailsOptions(state, navigation = navigation)
    }
}
