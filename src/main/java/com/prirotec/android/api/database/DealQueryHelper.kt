/*
 * Runs deal lookups and timestamp updates over long id lists by splitting each list into pages and
 * calling a per-page function once per page. findInternal joins the results of all pages into one
 * list in page order, and updateInternal only invokes the function. Each public method pairs one
 * of the DealQueryHelper…Page classes, built with this helper, with one of those two loops.
 */
package com.prirotec.android.api.database

import com.prirotec.android.api.ext.pagedGroup
import java.time.Instant
import kotlin.math.ceil

class DealQueryHelper(
    val dealDao: DealDao,
    val dealFavoritesDao: DealFavoritesDao
) {

    suspend fun <T> findInternal(
        globalCollection: List<Long>,
        function: suspend (List<Long>) -> List<T>
    ): List<T> {
        val acc = mutableListOf<T>()
        // Runs one query per page of 50 ids
        val runs = ceil(globalCollection.size / 50.0).toInt()

        // An empty list gives 0 runs, so the function is never called and the result is empty; 120
        // ids give ceil(2.4) = 3 runs, with indexes 0 to 2.
        for (i in 0 until runs) {
            val paged = globalCollection.pagedGroup(i)
            val query = function.invoke(paged)
            // Each page's results are appended as they arrive, so the output follows page order
            // and keeps any duplicates the pages return.
            acc.addAll(query)
        }
        return acc
    }

    suspend fun updateInternal(
        globalCollection: List<Long>,
        function: suspend (List<Long>) -> Unit
    ) {
        // Runs one update per page of 50 ids
        val runs = ceil(globalCollection.size / 50.0).toInt()

        // Pages are updated one after another, each awaited before the next; an exception stops
        // the loop and leaves the earlier pages already updated.
        for (i in 0 until runs) {
            val paged = globalCollection.pagedGroup(i)
            function.invoke(paged)
        }
    }

    suspend fun findAllIn(dealIds: List<Long>) = findInternal(dealIds) { DealQueryHelperFindAllInPage(this)(it) }

    suspend fun findAllCampaignsIn(dealIds: List<Long>) = findInternal(dealIds) { DealQueryHelperFindAllCampaignsInPage(this)(it) }

    suspend fun findAllImagesIn(dealIds: List<Long>) = findInternal(dealIds) { DealQueryHelperFindAllImagesInPage(this)(it) }

    suspend fun findAllMetricsIn(dealIds: List<Long>) = findInternal(dealIds) { DealQueryHelperFindAllMetricsInPage(this)(it) }

    suspend fun findAllFavoritesIn(dealIds: List<Long>) = findInternal(dealIds) { DealQueryHelperFindAllFavoritesInPage(this)(it) }

    /**
     * The ids of one page that were refreshed after [timestamp].
     */
    fun findFreshIn(timestamp: Instant): suspend (List<Long>) -> List<Long> = { DealQueryHelperFindFreshInPage(this, timestamp)(it) }

    /**
     * Builds the page function once from the other overload, so every page is checked against the
     * same timestamp.
     */
    suspend fun findFreshIn(dealIds: List<Long>, timestamp: Instant) = findInternal(dealIds, findFreshIn(timestamp))

    fun updateDealTimeStamp(timestamp: Instant): suspend (List<Long>) -> Unit = { DealQueryHelperUpdateDealTimeStampPage(this, timestamp)(it) }

    suspend fun updateDealTimeStamp(dealIds: List<Long>, timestamp: Instant) = updateInternal(dealIds, updateDealTimeStamp(timestamp))

    /**
     * Returns the per-page function only; nothing is deleted until it is invoked with a page of
     * ids.
     */
    fun deleteFavoritesIn(): suspend (List<Long>) -> Unit = { DealQueryHelperDeleteFavoritesInPage(this)(it) }
}
