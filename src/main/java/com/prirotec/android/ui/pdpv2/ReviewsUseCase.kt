/*
 * Loads up to three positive, verified-purchase seller reviews for a deal and publishes them as a
 * loading, done or error Resource on a state flow. load stores the seller and product ids in saved
 * state and then calls doLoad. doLoad reads those ids back, cancels any running request and
 * launches a new one in the supplied scope. Because the ids survive in the SavedStateHandle,
 * doLoad can be called again without a Deal to reload. With no stored ids it publishes an empty
 * done result.
 */
package com.prirotec.android.ui.pdpv2

import androidx.lifecycle.SavedStateHandle
import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.repository.ReviewsRepository
import com.prirotec.android.api.services.dto.DtoSellerReview
import com.prirotec.android.api.services.enums.ReviewFilterType
import com.prirotec.android.core.ui.events.UiEventsHolder
import com.prirotec.android.core.utils.SavedHandle
import com.prirotec.android.ui.pdpv2.models.DealDetailsReviewsArg
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class ReviewsUseCase(
    val scope: CoroutineScope,
    savedStateHandle: SavedStateHandle,
    private val reviewRepo: ReviewsRepository,
    private val eventsHolder: UiEventsHolder,
) {

    /**
     * Persisted under the key "dealDetailsReviewsArg" with a default of null, so doLoad after a
     * restore still knows which seller and product to query.
     */
    private var argReview by SavedHandle<DealDetailsReviewsArg?>(
        savedStateHandle,
        "dealDetailsReviewsArg",
        null
    )

    /**
     * Starts as loading, so observers see a spinner state before the first doLoad.
     */
    private val _stateFlow = MutableStateFlow<Resource<List<DtoSellerReview>>>(Resource.loading())
    val stateFlow: StateFlow<Resource<List<DtoSellerReview>>> = _stateFlow.asStateFlow()

    /**
     * Holds the in-flight request, so a newer call can cancel it and an older response cannot
     * overwrite the newer result.
     */
    private var job: Job? = null

    fun load(deal: Deal) {
        argReview = DealDetailsReviewsArg(deal.sellerAccountId, deal.productId)
        doLoad()
    }

    fun doLoad() {
        job?.cancel()
        val reqArg = argReview
        if (reqArg == null) {
            _stateFlow.value = Resource.done(emptyList())
            return
        }
        job = scope.launch {
            try {
                _stateFlow.value = Resource.loading()
                val response = reviewRepo.getSellerReviews(
                    sellerPath = reqArg.sellerId.toString(),
                    requestedPage = 1,
                    pageSize = 20,
                    sellerId = reqArg.productId,
                    filterType = ReviewFilterType.POSITIVE,
                    filterByVerifiedPurchase = true
                )
                // Sorts first, then drops blank bodies and keeps three. For example, trimmed
                // bodies of 20, 5 and 30 characters put the 20 and 30 first, newest first, and the
                // 5 last.
                val list = response.resultSet
                    .sortedWith { s1, s2 ->
                        // Prioritize reviews with 15 or more characters
                        val length1 = s1.body.orEmpty().trim().length
                        val length2 = s2.body.orEmpty().trim().length

                        // If one review has >= 15 characters and the other doesn't,
                        // prioritize the longer review
                        if (length1 >= 15 && length2 < 15) return@sortedWith -1
                        if (length1 < 15 && length2 >= 15) return@sortedWith 1

                        // If both are in the same category (both >= 15 or both < 15),
                        // sort by date (newest first)
                        val date1 = s1.createdDate
                        val date2 = s2.createdDate
                        // If either date is null the comparator returns 0, and because sortedWith
                        // is stable those reviews keep their response order.
                        if (date1 != null && date2 != null) {
                            return@sortedWith date2.compareTo(date1)
                        }

                        0 // If dates are missing, keep original order
                    }
                    .filter { it.body.orEmpty().trim().isNotEmpty() }
                    .take(3)
                _stateFlow.value = Resource.done(list)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so a job replaced by a newer doLoad ends quietly
                // instead of publishing an error.
                throw e
            } catch (e: Throwable) {
                // Any other failure is logged, queued as a UI error event and published as an
                // error Resource.
                Timber.e(e, "ReviewsUseCase")
                eventsHolder.queueError(e)
                _stateFlow.value = Resource.error(e)
            }
        }
    }

}
