/*
 * Adds the deal detail sections to a lazy grid in two forms. dealDetails gives each section its
 * own item, while dealDetailsExpanded puts them all into one item when deal and metrics both
 * exist. Both forms end with the associations and a bottom bar spacer.
 */
package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.prirotec.android.ui.pdpv2.sections.associations

/**
 * Phone layout: each section takes a full row, top to bottom, then the associations and the room
 * the bottom buttons cover.
 */
fun LazyGridScope.dealDetails(state: DealDetailsUiState, navigation: (DetailsEvent) -> Unit) {
    // Items appear in the order they are added here. Each builder gets the state and the
    // navigation callback and is invoked with the item scope.
    item(span = DealImagesItemSpan) { DealImagesItem(state, navigation).invoke(this) }
    item(span = DealImageThumbsItemSpan) { DealImageThumbsItem(state, navigation).invoke(this) }
    item(span = DealTitleInfoItemSpan) { DealTitleInfoItem(state, navigation).invoke(this) }
    item(span = DealDetailsOptionsItemSpan) { DealDetailsOptionsItem(state, navigation).invoke(this) }
    item(span = DealDetailsButtonsItemSpan) { DealDetailsButtonsItem(state, navigation).invoke(this) }
    item(span = DealCampaignItemSpan) { DealCampaignItem(state, navigation).invoke(this) }
    // The description and seller items take the deal itself, so they are added only when
    // state.deal is non-null. All other items are added regardless.
    state.deal?.let { deal ->
        item(span = DealProductDescriptionItemSpan) { DealProductDescriptionItem(deal, navigation).invoke(this) }
    }
    item(span = DealDetailsMetricsItemSpan) { DealDetailsMetricsItem(state, navigation).invoke(this) }
    item(span = DealReviewsItemSpan) { DealReviewsItem(state, navigation).invoke(this) }
    state.deal?.let { deal ->
        item(span = DealSellerItemSpan) { DealSellerItem(deal, navigation).invoke(this) }
    }
    item(span = DealExtraLoadingItemSpan) { DealExtraLoadingItem(state).invoke(this) }
    associations(state, navigation)
    item(span = DealDetailsBottomBarSpacerSpan, content = bottomBarSpacer)
}

/**
 * Tablet layout: both columns of sections in one full-width row, then the associations.
 */
fun LazyGridScope.dealDetailsExpanded(state: DealDetailsUiState, navigation: (DetailsEvent) -> Unit) {
    val deal = state.deal
    val metrics = state.details.metrics
    // Without both deal and metrics, the expanded form adds no section item, only the associations
    // and the spacer.
    if (deal != null && metrics != null) {
        item(span = DealDetailsFullSpan) {
            DealDetailsContent(state, navigation, deal, metrics).run { Content() }
        }
    }
    associations(state, navigation)
    item(span = DealDetailsFullSpanAlt, content = bottomBarSpacer)
}
