/*
 * Marks a deal as a favorite: inserts a favorite row, raises its like count, then stamps its
 * update time.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.database.deals.DealFavorite
import java.time.Instant

internal suspend fun CatalogRepositoryImpl.addFavoriteDealInTransaction(dealId: Long) {
    dealFavoritesDao.insert(DealFavorite(dealId))
    dealDao.incrementLikeCount(dealId, Instant.now())
    dealDao.updateTimeStamp(Instant.now(), listOf(dealId))
}
