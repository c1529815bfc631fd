package com.prirotec.android.ui.pdpv2

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.prirotec.android.ui.pdpv2.sections.associations

/**
 * Phone layout: each section takes a full row, top to bottom, then the associations and the room
 * the bottom buttons cover.
 */
fun LazyGridScope.dealDetails(state: DealDetailsUiState, navigation: (DetailsEvent) -> Unit) {
    item(span = DealDetailsItemSpan1) { DealImagesItem(state, navigation).invoke(this) }
    item(span = DealDetailsItemSpan3) { DealImageThumbsItem(state, navigation).invoke(this) }
    item(span = DealDetailsItemSpan5) { DealTitleInfoItem(state, navigation).invoke(this) }
    item(span = DealDetailsItemSpan7) { DealDetailsOptionsItem(state, navigation).invoke(this) }
    item(span = DealDetailsItemSpan9) { DealDetailsButtonsItem(state, navigation).invoke(this) }
    item(span = DealDetailsItemSpan11) { DealCampaignItem(state, navigation).invoke(this) }
    // Description and seller exist only once the deal is loaded. The other sections take their
    // full row from the state regardless.
    state.deal?.let { deal ->
        item(span = DealDetailsItemSpan13) { DealProductDescriptionItem(deal, navigation).invoke(this) }
    }
    item(span = DealDetailsItemSpan15) { DealDetailsMetricsItem(state, navigation).invoke(this) }
    item(span = DealDetailsItemSpan17) { DealReviewsItem(state, navigation).invoke(this) }
    state.deal?.let { deal ->
        item(span = DealDetailsItemSpan19) { DealSellerItem(deal, navigation).invoke(this) }
    }
    item(span = DealDetailsItemSpan21) { DealExtraLoadingItem(state).invoke(this) }
    // Associations follow every section, and the spacer comes last so the bottom buttons don't
    // cover content.
    associations(state, navigation)
    item(span = DealDetailsItemSpan23, content = bottomBarSpacer)
}

/**
 * Tablet layout: both columns of sections in one full-width row, then the associations.
 */
fun LazyGridScope.dealDetailsExpanded(state: DealDetailsUiState, navigation: (DetailsEvent) -> Unit) {
    val deal = state.deal
    val metrics = state.details.metrics
    // Until both the deal and its metrics are present, the tablet layout shows only the
    // associations and the spacer.
    if (deal != null && metrics != null) {
        item(span = DealDetailsFullSpan) {
            DealDetailsContent(state, navigation, deal, metrics).run { Content() }
        }
    }
    associations(state, navigation)
    item(span = DealDetailsFullSpanAlt, content = bottomBarSpacer)
}
