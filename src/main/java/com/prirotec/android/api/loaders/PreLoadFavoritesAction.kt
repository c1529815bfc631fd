/*
 * Suspending action that cleans up stale favorites for the live, upcoming and history statuses,
 * then stores each deal id from the factory as a favorite.
 */
package com.prirotec.android.api.loaders

import com.prirotec.android.api.database.deals.DealFavorite
import com.prirotec.android.api.services.enums.DealStatus

import java.time.Instant

class PreLoadFavoritesAction(
    private val source: DealListPagingFactory.DealListPagingSource,
    private val factory: DealListPagingFactory
) : suspend () -> Unit? {
    override suspend fun invoke(): Unit? {
        // All three cleanups share one instant as their cutoff.
        val stamp = Instant.now()
        source.cleanUpFavorites(DealStatus.LIVE, stamp)
        source.cleanUpFavorites(DealStatus.UPCOMING, stamp)
        source.cleanUpFavorites(DealStatus.HISTORY, stamp)
        // Null means no ids came back; Unit means the inserts ran.
        val dealIds = factory.getDtoDealIds()?.dealIds ?: return null
        for (dealId in dealIds) {
            factory.dealFavoritesDao.insert(DealFavorite(dealId))
        }
        return Unit
    }
}
