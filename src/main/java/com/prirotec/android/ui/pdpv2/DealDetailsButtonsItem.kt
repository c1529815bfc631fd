/*
 * Puts the details buttons section in a lazy grid cell, passing the full screen state and the
 * navigation callback straight through; an instance can be used wherever a grid item body is
 * expected.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.prirotec.android.ui.pdpv2.sections.DealDetailsButtons

class DealDetailsButtonsItem(
    private val state: DealDetailsUiState,
    private val navigation: (DetailsEvent) -> Unit,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        DealDetailsButtons(state, navigation = navigation)
    }
}
