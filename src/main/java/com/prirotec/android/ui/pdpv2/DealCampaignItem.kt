/*
 * Renders the deal's campaign section as one lazy grid cell, reading the nullable campaign from
 * the screen state and turning a click into a DetailsEvent.Campaign navigation event.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.prirotec.android.ui.pdpv2.sections.DealDetailCampaign

class DealCampaignItem(
    private val state: DealDetailsUiState,
    private val navigation: (DetailsEvent) -> Unit,
) : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        DealDetailCampaign(
            campaign = state.deal?.campaign,
            onClick = remember(navigation) { { navigation(DetailsEvent.Campaign) } },
        )
    }
}
