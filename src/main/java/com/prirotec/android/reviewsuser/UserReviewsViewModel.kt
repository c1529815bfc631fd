/*
 * Holds the list of a user's product reviews and the edit form for one selected review. The list
 * and its loading flag live in private MutableStateFlows. The form fields live under
 * SavedStateHandle keys that are read back through getStateFlow, so every setter writes
 * `handle[key]` and the matching flow follows. onReviewClick fills the form from a review, and
 * onSubmit validates it and posts or deletes. The result is then written back into the list, the
 * form is reloaded from it, and the outcome is queued as a UI event, while onListInteraction hides
 * the details and can reset the form.
 */
package com.prirotec.android.reviewsuser

import com.prirotec.android.core.ui.events.UiEvent
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prirotec.android.api.services.CatalogAPI
import com.prirotec.android.api.services.dto.DtoProductReview
import com.prirotec.android.api.services.dto.DtoReview
import com.prirotec.android.core.ui.events.UiEventsHolder
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import retrofit2.HttpException

class UserReviewsViewModel(
    private val handle: SavedStateHandle,
    private val catalogAPI: CatalogAPI,
) : ViewModel() {
    /**
     * Read once at construction and passed unchanged to getReviews; it is null when the key is
     * absent.
     */
    private val argDealId: Long? = handle["argDealId"]
    private val isLoadingStateFlow = MutableStateFlow(false)
    private val reviewsStateFlow = MutableStateFlow<ImmutableList<DtoProductReview>?>(null)
    /**
     * Only the latest list load may write the list, because loadReviews cancels the previous job
     * first.
     */
    private var job: Job? = null
    /**
     * Lets onSubmit ignore new calls while a post or delete is still running.
     */
    private var submitJob: Job? = null
    internal val eventsHolder = UiEventsHolder()

    val isLoadingFlow = isLoadingStateFlow.asStateFlow()
    val reviewsFlow = reviewsStateFlow.asStateFlow()
    /**
     * These keys are also written directly by the methods below, so each write shows up in its
     * flow and survives saved-state restoration.
     */
    private val _showDetailsFlow =
        handle.getStateFlow("reviewShowDetailsHandle", false)
    private val _reviewFlow =
        handle.getStateFlow<DtoProductReview?>("reviewDtoHandle", null)
    private val _reviewBodyFlow = handle.getStateFlow<String?>("reviewBodyHandle", null)
    private val _reviewRecommendFlow =
        handle.getStateFlow("reviewRecommendHandle", false)
    /**
     * A rating of 0 means no rating, and onSubmit rejects it unless deleting.
     */
    private val _reviewRatingFlow = handle.getStateFlow("argRating", 0)
    private val _reviewSizeFlow = handle.getStateFlow<Int?>("reviewSizeHandle", null)
    private val _reviewWidthFlow = handle.getStateFlow<Int?>("reviewWidthHandle", null)
    private val _reviewRatingErrorFlow = handle.getStateFlow("reviewRatingErrorHandle", false)
    /**
     * Not kept in the handle, and reset to null by every accepted body change.
     */
    private val _reviewBodyErrorFlow: MutableStateFlow<UserReviewBodyError?> =
        MutableStateFlow(null)

    private val isEditLoadingStateFlow = MutableStateFlow(false)
    /**
     * While true, the first rating of 4 or more on a review without a reviewId checks recommend
     * automatically; any explicit recommend change turns it off.
     */
    private var ratingRecommend = true
    val isEditLoadingFlow = isEditLoadingStateFlow.asStateFlow()
    val showDetailsFlow = _showDetailsFlow
    val reviewFlow = _reviewFlow
    val reviewBodyFlow = _reviewBodyFlow
    val reviewRecommendFlow = _reviewRecommendFlow
    val reviewRatingFlow = _reviewRatingFlow
    val reviewSizeFlow = _reviewSizeFlow
    val reviewWidthFlow = _reviewWidthFlow
    val reviewRatingErrorFlow = _reviewRatingErrorFlow
    val reviewBodyErrorFlow = _reviewBodyErrorFlow.asStateFlow()

    fun onDetailsInteraction() {
        handle["reviewShowDetailsHandle"] = true
    }

    fun onSizeChanged(size: Int) {
        handle["reviewSizeHandle"] = size
    }

    fun onWidthChanged(width: Int) {
        handle["reviewWidthHandle"] = width
    }

    fun onRatingErrorDismissed() {
        handle["reviewRatingErrorHandle"] = false
    }

    fun onBodyChanged(body: String?) {
        // Input longer than 2000 characters is ignored, leaving the stored body and its error
        // unchanged.
        if ((body?.length ?: 0) > 2000) return
        handle["reviewBodyHandle"] = body

        _reviewBodyErrorFlow.value = null
    }

    fun onListInteraction(clear: Boolean) {
        handle["reviewShowDetailsHandle"] = false
        // With clear, every form field goes back to its default and the automatic recommend is
        // switched off.
        if (clear) {
            handle["reviewDtoHandle"] = null
            onBodyChanged(null)
            onRecommendChanged(checked = false)
            handle["reviewSizeHandle"] = null
            handle["reviewWidthHandle"] = null
            onRateChange(0)
            ratingRecommend = false
        }
    }

    fun onRateChange(rating: Int) {
        val prev = _reviewFlow.value
        // For example, a new review with the flag still set and a rating of 5 checks recommend
        // once, and lowering the rating to 3 afterwards leaves it checked.
        if (prev?.reviewId == null && rating >= 4 && ratingRecommend) {
            onRecommendChanged(checked = true)
            ratingRecommend = false
        }

        handle["argRating"] = rating
    }

    fun onRecommendChanged(checked: Boolean) {
        handle["reviewRecommendHandle"] = checked
        ratingRecommend = false
    }

    fun onReviewClick(review: DtoProductReview, clickedRating: Int?) {
        // Throws if neither the click nor the review gives a rating.
        val rating = clickedRating ?: review.rating!!
        // Uses data equality, so clicking the review that is already selected keeps the edits in
        // progress instead of reloading the form.
        val changed = _reviewFlow.value != review
        if (changed) {
            handle["reviewDtoHandle"] = review
            onBodyChanged(review.body)

            // A new review opened at 4 or more stars starts with recommend checked; otherwise it
            // keeps its stored value, defaulting to false.
            val preset =
                if (review.reviewId == null && rating >= 4) true
                else (review.customerRecommendsProduct ?: false)

            onRecommendChanged(checked = preset)
            handle["reviewSizeHandle"] = review.sizeRating
            handle["reviewWidthHandle"] = review.shoeWidthRating
            // Opening from the list without a star click re-arms the automatic recommend for later
            // rating changes.
            ratingRecommend = clickedRating == null
        }
        // Applied after the form is filled, so onRateChange already sees the new review when it
        // checks the reviewId.
        if (changed || clickedRating != null) onRateChange(rating)
        handle["reviewShowDetailsHandle"] = true
    }

    fun onSubmit(isDeleting: Boolean) {
        if (submitJob?.isActive == true) return

        val review = _reviewFlow.value ?: return

        // Deleting forces rating 0 and skips every body check below.
        val rating = if (isDeleting) 0 else _reviewRatingFlow.value
        if (isDeleting.not() && rating == 0) {
            // No rating. cancel.
            handle["reviewRatingErrorHandle"] = true
            return
        }
        val body = _reviewBodyFlow.value?.trim()?.toString() ?: ""
        // The checks run in order. Rating 3 with an empty body gives Empty, rating 2 with "nice"
        // gives Invalid(10), and rating 5 with "ok" gives Invalid(4). Rating 5 with an empty body
        // passes.
        val needsBody = rating <= 3
        val bodyLength = body.length
        // Can't submit with empty body and low rating.
        if (isDeleting.not() && needsBody && bodyLength == 0) {
            _reviewBodyErrorFlow.value = UserReviewBodyError.Empty
            return
        }

        // Can't submit with low rating & body length < 10 characters
        if (isDeleting.not() && needsBody && bodyLength < 10) {
            _reviewBodyErrorFlow.value = UserReviewBodyError.Invalid(10)
            return
        }

        // Can't submit with short body, but 4+ rating
        if (isDeleting.not() && bodyLength in 1..3) {
            _reviewBodyErrorFlow.value = UserReviewBodyError.Invalid(4)
            return
        }

        // Attempt to submit
        submitJob = viewModelScope.launch {
            try {
                isEditLoadingStateFlow.value = true

                // These form values are read inside the coroutine, while the rating and body were
                // captured during validation.
                val sizeRating = _reviewSizeFlow.value
                val widthRating = _reviewWidthFlow.value
                val recommend = _reviewRecommendFlow.value

                val result = if (isDeleting) {
                    val response = catalogAPI.deleteReview(review.reviewId)
                    // An unsuccessful delete response is turned into an exception so the catch
                    // below reports it.
                    if (!response.isSuccessful) throw HttpException(response)
                    null
                } else {
                    val postReviewDto = DtoReview(
                        dealId = review.dealId,
                        reviewableDealId = review.reviewableDealId,
                        rating = rating,
                        sizeRating = sizeRating,
                        shoeWidthRating = widthRating,
                        customerRecommendsProduct = recommend,
                        body = body,
                    )
                    catalogAPI.postReview(postReviewDto)
                }

                // For a delete (rating 0) the id and all detail fields become null. For a post the
                // id comes from the response, falling back to 0 when the response has none.
                val reviewResult = review.copy(
                    reviewId = (result?.id ?: 0).takeIf { _ -> rating != 0 },
                    rating = rating,
                    sizeRating = sizeRating.takeIf { _ -> rating != 0 },
                    shoeWidthRating = widthRating.takeIf { _ -> rating != 0 },
                    customerRecommendsProduct = recommend.takeIf { _ -> rating != 0 },
                    body = body.takeIf { _ -> rating != 0 },
                )
                updateReviewInList(reviewResult)
                // Reloads the form from the saved entry and then hides the details without
                // clearing the form.
                onReviewClick(review = reviewResult, clickedRating = null)
                onListInteraction(clear = false)

                eventsHolder.queue(UiEventSuccess(reviewResult))
            } catch (throwable: Throwable) {
                // Any failure from the API call or the list update is reported as an error event
                // instead of being rethrown.
                eventsHolder.queueError(throwable)
            } finally {
                isEditLoadingStateFlow.value = false
            }
        }
    }

    // Replaces the list entry with the same deal ids by the given review.
    private fun updateReviewInList(reviewResult: DtoProductReview) {
        val reviews = reviewsFlow.value
        if (reviews != null) {
            val index = reviews.indexOfFirst { dto ->
                dto.dealId == reviewResult.dealId &&
                        dto.reviewableDealId == reviewResult.reviewableDealId
            }
            // Skips the write when no entry matches or the entry is already equal, so the flow
            // does not emit again.
            if (index != -1 && reviews[index] != reviewResult) {
                val mutable = reviews.toMutableList()
                mutable[index] = reviewResult
                val list = mutable.toImmutableList()
                reviewsStateFlow.value = list
            }
        }
    }

    fun loadReviews() {
        job?.cancel()

        job = viewModelScope.launch {
            try {
                isLoadingStateFlow.value = true
                val list = catalogAPI.getReviews(argDealId)
                reviewsStateFlow.value = list.toImmutableList()

                // This one-time flag opens the matching deal's review after a load, passing the
                // current rating as the clicked rating. The flag is then cleared so that later
                // refreshes do not reopen it.
                if (handle.get<Boolean>("argViewDeal") == true) {
                    // The list's dealId is converted to Long to compare with the argument.
                    val reviewToClick = list.firstOrNull { it.dealId.toLong() == argDealId }
                    if (reviewToClick != null) {
                        onReviewClick(reviewToClick, _reviewRatingFlow.value)
                    }
                    handle["argViewDeal"] = false
                }
            } catch (e: Throwable) {
                eventsHolder.queueError(e)
            } finally {
                isLoadingStateFlow.value = false
            }
        }
    }

    /**
     * Passes the event id to the holder so that event is marked as seen.
     */
    fun onEventSeen(id: Int) = eventsHolder.onEventSeen(id)

    // The list loads when the screen opens; pull to refresh loads it again.
    init {
        loadReviews()
    }
}
