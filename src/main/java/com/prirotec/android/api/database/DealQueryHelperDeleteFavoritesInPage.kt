/*
 * Invoke operator over the favorites DAO's delete; it suspends until that call finishes and
 * returns its result.
 */
package com.prirotec.android.api.database

/**
 * Passes the whole id list to a single delete call without paging.
 */
class DealQueryHelperDeleteFavoritesInPage(private val helper: DealQueryHelper) {

    suspend operator fun invoke(globalCollection: List<Long>) =
        helper.dealFavoritesDao.delete(globalCollection)

}
