/*
 * Stores which deals are favorited, keyed by dealId, and reads them back one at a time, by a list
 * of ids, or split by time. The three time-based queries inner-join to deal, so a favorite whose
 * deal row is missing appears in none of them.
 */
package com.prirotec.android.api.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.prirotec.android.api.database.deals.DealFavorite

import java.time.Instant

@Dao
interface DealFavoritesDao {
    /**
     * If the new row clashes on a unique key, it replaces the existing row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(favorite: DealFavorite)

    @Query("SELECT * FROM dealFavorites WHERE dealId = :id")
    suspend fun findFavorite(id: Long): DealFavorite?

    @Query("SELECT * FROM dealFavorites WHERE dealId IN (:ids)")
    suspend fun findAllFavoritesIn(ids: List<Long>): List<DealFavorite>

    /**
     * The boundaries line up with the other two queries. A deal whose startDate equals the instant
     * is live, and a deal whose endDate equals the instant counts as history, not live.
     */
    @Query("SELECT dealFavorites.dealId FROM dealFavorites JOIN deal ON deal.dealId = dealFavorites.dealId WHERE (deal.startDate IS NULL OR deal.startDate <= :instant) AND (deal.endDate IS NULL OR deal.endDate > :instant)")
    suspend fun findLive(instant: Instant): List<Long>

    /**
     * A NULL startDate never compares greater, so such deals are never sneak peeks.
     */
    @Query("SELECT dealFavorites.dealId FROM dealFavorites JOIN deal ON deal.dealId = dealFavorites.dealId WHERE deal.startDate > :instant")
    suspend fun findSneakPeek(instant: Instant): List<Long>

    /**
     * A NULL endDate never matches, so deals with no end stay out of history.
     */
    @Query("SELECT dealFavorites.dealId FROM dealFavorites JOIN deal ON deal.dealId = dealFavorites.dealId WHERE deal.endDate <= :instant")
    suspend fun findHistory(instant: Instant): List<Long>

    @Query("DELETE FROM dealFavorites WHERE dealId IN (:ids)")
    suspend fun delete(ids: List<Long>)

    @Query("DELETE FROM dealFavorites WHERE dealId = :id")
    suspend fun delete(id: Long)

    @Query("DELETE FROM dealFavorites")
    suspend fun deleteAll()
}
