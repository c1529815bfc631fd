package com.prirotec.android.reviewsuser

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import com.prirotec.android.api.services.dto.DtoProductReview

/**
 * Holds Compose states rather than values, so reads through these delegates track recomposition.
 */
class UserReviewEditState(
    reviewState: MutableState<DtoProductReview>,
    ratingState: MutableState<*>,
    bodyState: MutableState<*>,
    recommendState: MutableState<*>,
    sizeState: MutableState<*>,
    widthState: MutableState<*>,
    isLoadingState: MutableState<Boolean>,
    ratingErrorState: MutableState<*>,
    bodyErrorState: MutableState<*>,
) {
    /**
     * Delegated properties are read-only; writes must go through the MutableState passed in.
     */
    val review: DtoProductReview by reviewState
    val rating by ratingState
    val body by bodyState
    val recommend by recommendState
    val size by sizeState
    val width by widthState
    val isLoading: Boolean by isLoadingState
    val ratingError by ratingErrorState
    val bodyError by bodyErrorState
}
