/*
 * Handles deal actions shared across screens: toggling a favorite, hiding a deal and logging
 * navigation visits. favorite() does not return a result; it reports its progress through favFlow
 * instead. It also allows at most one running request per deal id, tracked in jobs.
 */
package com.prirotec.android.core.deals.favorite

import androidx.collection.LongSparseArray
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.prirotec.android.api.repository.CatalogRepository
import com.prirotec.android.api.repository.NavigationVisitRepository
import com.prirotec.android.api.services.dto.DtoNavAction
import com.prirotec.android.api.user.UserSession
import com.prirotec.android.core.modules.AnalyticsClient

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class DealsCommonViewModel(
    val repo: CatalogRepository,
    val session: UserSession,
    val tracker: AnalyticsClient,
    val navVisitRepository: NavigationVisitRepository
) : ViewModel() {

    /**
     * Keys are deal ids. An entry exists only while its request runs, because the finally block
     * removes it.
     */
    private val jobs = LongSparseArray<Job>()
    /**
     * There is no replay, and the one extra slot drops its oldest event when full, so tryEmit
     * never fails. Events emitted while nobody collects are lost, and a slow collector can miss
     * Loading.
     */
    private val favChannel =
        MutableSharedFlow<FavoriteEvent>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    val favFlow: SharedFlow<FavoriteEvent> = favChannel.asSharedFlow()

    var lastRequest: FavoriteRequest? = null

    fun favorite(request: FavoriteRequest?) {
        if (request == null) return
        val dealId = request.deal?.dealId ?: return
        if (!session.isLoggedIn()) {
            // This stays set until a later call passes the login check.
            lastRequest = request
            favChannel.tryEmit(FavoriteEvent.NotLoggedIn)
            return
        }
        lastRequest = null
        val job = jobs.get(dealId)
        // A repeat tap on the same deal while its request runs is ignored, not queued.
        if (job?.isActive == true) return
        jobs.put(dealId, viewModelScope.launch {
            try {
                runCatching {
                    favChannel.tryEmit(FavoriteEvent.Loading)
                    if (request.isLiked)
                        repo.addFavoriteDeal(dealId)
                    else
                        repo.removeFavoriteDeal(dealId)
                }.mapCatching {
                    // This runs inside mapCatching, so an exception from tracker.onEvent also
                    // reaches onFailure, and an Error can follow a Success.
                    favChannel.tryEmit(FavoriteEvent.Success(request, request.isLiked))
                    request.event?.let { tracker.onEvent(it) }
                }.onFailure {
                    favChannel.tryEmit(FavoriteEvent.Error(it))
                }
            } finally {
                jobs.remove(dealId)
            }
        })
    }

    fun hideOrShowDeal(dealId: Long, hide: Boolean) {
        viewModelScope.launch {
            repo.hideOrShowDeal(dealId, hide)
        }
    }

    fun logNonFeedClick(action: DtoNavAction?) {
        // Null actions and the action feedcode are not logged.
        if (action?.action != "feedcode")
            action?.key?.let {
                navVisitRepository.logNavigationVisit(it)
            }
    }
}
