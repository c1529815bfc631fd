/*
 * Read-only view of a review edit form: each property delegates to a Compose State, so composables
 * that read it recompose when that state changes, and hasChanges compares the current values with
 * the loaded review.
 */
package com.prirotec.android.reviewsuser

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import com.prirotec.android.api.services.dto.DtoProductReview

class UserReviewEditState(
    reviewState: State<DtoProductReview?>,
    ratingState: State<Int?>,
    bodyState: State<String?>,
    recommendState: State<Boolean>,
    sizeState: State<Int?>,
    widthState: State<Int?>,
    isLoadingState: State<Boolean>,
    ratingErrorState: State<Boolean>,
    bodyErrorState: State<UserReviewBodyError?>,
) {
    val review: DtoProductReview? by reviewState
    val rating by ratingState
    val body by bodyState
    val recommend by recommendState
    val size by sizeState
    val width by widthState
    val isLoading: Boolean by isLoadingState
    val ratingError by ratingErrorState
    val bodyError by bodyErrorState
    val hasChanges: Boolean
        get() = review.let {
            // False while no review is loaded; otherwise true if rating is null or the trimmed
            // body, rating, size, width or recommend flag differs. A null
            // customerRecommendsProduct counts as false.
            it != null && (body?.trim() != it.body || rating == null || it.rating != rating ||
                it.sizeRating != size || (it.customerRecommendsProduct == true) != recommend ||
                it.shoeWidthRating != width)
        }
}
