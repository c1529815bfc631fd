/*
 * Invoke operator over the deal DAO's findAllImagesIn, reached through the helper's dealDao on
 * each call.
 */
package com.prirotec.android.api.database

/**
 * Sends every id to findAllImagesIn in one call, with no paging.
 */
class DealQueryHelperFindAllImagesInPage(private val helper: DealQueryHelper) {

    suspend operator fun invoke(globalCollection: List<Long>) =
        helper.dealDao.findAllImagesIn(globalCollection)

}
