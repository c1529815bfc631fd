/*
 * Lays out one lazy-grid item as a two-column deal page. The left column takes 55% of the row and
 * holds images, thumbnails, description, metrics, reviews and a loading indicator for extras. The
 * right column fills the rest with title, options, buttons, campaign and seller. Every section
 * reads from the state, deal and metrics given at construction and reports user actions through
 * the one navigation callback.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.prirotec.android.core.ui.theme.Dimens
import com.prirotec.android.ui.pdpv2.models.DealDetailsUiMetrics
import com.prirotec.android.ui.pdpv2.models.DealUiData
import com.prirotec.android.ui.pdpv2.sections.*

class DealDetailsContent(
    private val state: DealDetailsUiState,
    private val navigation: (DetailsEvent) -> Unit,
    private val deal: DealUiData,
    private val metrics: DealDetailsUiMetrics
) {
    // Declared on LazyGridItemScope, so it can only be called inside a lazy grid item's content.
    @Composable
    fun LazyGridItemScope.Content() {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Row measures its children in order, so this column takes 55% of the width and the
            // padded column below fills what is left; a 1000dp row gives 550dp and 450dp.
            Column(
                Modifier.fillMaxWidth(0.55f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DealImages(state, navigation = navigation)
                DealImageThumbs(state, navigation = navigation)
                // isExpanded is recomputed from the window size on each call and is false only for
                // the Compact class.
                DealProductDescription(deal, isExpanded = state.isExpanded(), navigation = navigation)
                DealDetailsMetrics(metrics, isExpanded = state.isExpanded(), navigation = navigation)
                DealDetailsReviews(state, navigation = navigation)
                DealExtraLoading(state.extras.isLoading)
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(start = Dimens.spacing2, end = Dimens.spacing2),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                DealTitleInfo(state, navigation = navigation)
                DealDetailsOptions(state, navigation = navigation)
                DealDetailsButtons(state, navigation = navigation)
                // The campaign is null whenever details hold no deal; a tap is turned into
                // DetailsEvent.Campaign here rather than passing navigation through.
                DealDetailCampaign(state.deal?.campaign, isExpanded = state.isExpanded()) {
                    navigation(
                        DetailsEvent.Campaign
                    )
                }
                DealSeller(deal, isExpanded = state.isExpanded(), navigation = navigation)
            }
        }
    }
}
