/*
 * Invoke operator over the favorites DAO's findAllFavoritesIn; the object keeps only the helper
 * and no other state.
 */
package com.prirotec.android.api.database

/**
 * Sends every id to findAllFavoritesIn in one call, with no paging.
 */
class DealQueryHelperFindAllFavoritesInPage(private val helper: DealQueryHelper) {

    suspend operator fun invoke(globalCollection: List<Long>) =
        helper.dealFavoritesDao.findAllFavoritesIn(globalCollection)
}
