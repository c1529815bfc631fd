package com.prirotec.android.api.database

import com.prirotec.android.api.database.deals.DealFavorite

import java.time.Instant

interface DealFavoritesDao {
    suspend fun insert(favorite: DealFavorite)

    suspend fun findFavorite(id: Long): DealFavorite?

    suspend fun findAllFavoritesIn(ids: List<Long>): List<DealFavorite>

    /**
     * The same instant splits favorites into live, sneak peek and history lists.
     */
    suspend fun findLive(instant: Instant): List<DealFavorite>

    suspend fun findSneakPeek(instant: Instant): List<DealFavorite>

    suspend fun findHistory(instant: Instant): List<DealFavorite>

    suspend fun delete(ids: List<Long>)

    suspend fun delete(id: Long)

    suspend fun deleteAll()
}
