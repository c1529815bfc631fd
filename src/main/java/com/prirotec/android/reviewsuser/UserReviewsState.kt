/*
 * Exposes the user reviews screen's Compose State inputs as read-only delegated properties, and
 * adds one value derived from them.
 */
package com.prirotec.android.reviewsuser

import com.prirotec.android.core.ui.events.UiEvent
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import com.prirotec.android.api.services.dto.DtoProductReview
import kotlinx.collections.immutable.ImmutableList

class UserReviewsState(
    listLoadingState: State<Boolean>,
    reviewsState: State<ImmutableList<DtoProductReview>?>,
    showDetailsState: State<Boolean>,
    uiEventsState: State<UiEvent?>,
) {
    /**
     * True only once loading has finished and the list is null or empty, so the empty view never
     * shows during a load.
     */
    val isListEmpty by derivedStateOf {
        isListLoading.not() && reviews.isNullOrEmpty()
    }
    val isListLoading by listLoadingState
    val reviews by reviewsState
    val showDetails by showDetailsState
    val uiEvent by uiEventsState
}
