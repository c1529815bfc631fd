/*
 * Removes a deal from favorites, lowers its like count and refreshes its timestamp in the local
 * deal tables.
 */
package com.prirotec.android.api.repository

import java.time.Instant

class RemoveFavoriteDealAction(val repository: CatalogRepositoryImpl, val dealId: Long) : suspend () -> Unit {
    override suspend operator fun invoke() {
        repository.dealFavoritesDao.delete(dealId)
        repository.dealDao.decrementLikeCount(dealId, Instant.now())
        repository.dealDao.updateTimeStamp(Instant.now(), listOf(dealId))
    }
}
