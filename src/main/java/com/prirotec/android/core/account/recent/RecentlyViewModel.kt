/*
 * Serves the recently viewed deals as paged data, with a section header inserted before each run
 * of live, upcoming or past deals. Each time the pager needs a source, it switches the shared
 * factory to recently viewed mode and records the new source as current. Collecting the flow
 * starts the factory's invalidation check, and completion removes the factory as a database
 * observer. clearHistory empties the history and then invalidates the same factory.
 */
package com.prirotec.android.core.account.recent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.insertSeparators
import com.prirotec.android.api.database.DealViewHistoryDao
import com.prirotec.android.api.database.deals.Deal
import com.prirotec.android.api.loaders.DealListPagingFactory
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.core.deals.homescreen.SectionHeader
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class RecentlyViewModel(
    val historyDao: DealViewHistoryDao,
    factory: () -> DealListPagingFactory
) : ViewModel() {
    /**
     * One factory for the whole ViewModel, shared by every paging source, clearHistory and the
     * start and completion hooks.
     */
    val currentFactory = factory()

    fun clearHistory() {
        // Deletion and invalidation run in order in one coroutine, so invalidate is only called
        // after deleteAll returns.
        viewModelScope.launch {
            historyDao.deleteAll()
            currentFactory.invalidate()
        }
    }

    val flow: Flow<PagingData<Any>>

    init {

        val config =
            PagingConfig(pageSize = 50, prefetchDistance = 20)
        // The pager calls this lambda for every new source, so the factory flags are set again
        // before each source is built.
        val flow = Pager(config) {
            currentFactory.isRecentlyViewed = true
            currentFactory.seenIds = null
            currentFactory.DealListPagingSource().also {
                currentFactory.currentDataSource = it
            }
        }.flow.cachedIn(viewModelScope)
            .onStart {
                currentFactory.beginInvalidationCheck()
            }
            .onCompletion {
                currentFactory.database.invalidationTracker.removeObserver(currentFactory)
            }
        this.flow = flow.map { pagingData ->
            val now = Instant.now()
            // Counts are read once per PagingData emission with the same now the predicates use,
            // so header counts and grouping share one moment.
            val liveCount = historyDao.getLiveCount(now)
            val upcomingCount = historyDao.getUpcomingCount(now)
            // Insert a section header wherever the deal status changes
            pagingData.insertSeparators { before: Any?, after: Any? ->
                fun dealIsLivePredicate(deal: Deal): Boolean {
                    val startDate = deal.startDate
                    val endDate = deal.endDate
                    if (startDate == null || endDate == null) {
                        // Cannot be live without specified start and end date
                        return false
                    }
                    // Live while now lies between start and end date
                    return startDate <= now && endDate >= now
                }

                fun dealIsUpcomingPredicate(deal: Deal) = deal.startDate?.let {
                    it >= now
                } ?: false

                fun dealIsHistoryPredicate(deal: Deal) = deal.endDate?.let {
                    it <= now
                } ?: false

                // Checked in order live, upcoming, history, so a deal starting and ending exactly
                // at now counts as LIVE; a deal with no end but a future start is UPCOMING;
                // non-deals and deals with neither date give null.
                fun dealStatus(deal: Any?) = if (deal is Deal) {
                    if (dealIsLivePredicate(deal)) {
                        DealStatus.LIVE
                    } else if (dealIsUpcomingPredicate(deal)) {
                        DealStatus.UPCOMING
                    } else if (dealIsHistoryPredicate(deal)) {
                        DealStatus.HISTORY
                    } else {
                        null
                    }
                } else {
                    null
                }

                val before = dealStatus(before)
                val after = dealStatus(after)
                // A header appears wherever the status differs from the item before, including the
                // first deal, where before is null; for example LIVE then HISTORY adds a HISTORY
                // header.
                if (before != after && after != null) {
                    SectionHeader(
                        count = when (after) {
                            DealStatus.LIVE -> liveCount
                            DealStatus.UPCOMING -> upcomingCount
                            else -> null
                        },
                        status = after
                    )
                } else {
                    null
                }
            }
        }
    }

}
