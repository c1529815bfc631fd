/*
 * Replaces the stored favorites with the given IDs by clearing the favorites table, stamping those
 * deals with the current time and inserting one favorite row per ID.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.database.deals.DealFavorite

import java.time.Instant

class RefreshLiveFavorites(
    private val repository: CatalogRepositoryImpl,
    private val flatIdList: List<Long>
) {
    suspend operator fun invoke() {
        val dealQueries = repository.dealFavoritesDao

        dealQueries.deleteAll()
        val helper = repository.dealQueryHelper
        helper.updateDealTimeStamp(flatIdList, Instant.now())
        flatIdList.forEach {
            dealQueries.insert(DealFavorite(it))
        }
    }
}
