/*
 * Wraps the deal DAO's findAllIn behind an invoke operator, so the object is called like a
 * function.
 */
package com.prirotec.android.api.database

/**
 * Sends every id to findAllIn in one call, with no paging.
 */
class DealQueryHelperFindAllInPage(private val helper: DealQueryHelper) {

    suspend operator fun invoke(globalCollection: List<Long>) =
        helper.dealDao.findAllIn(globalCollection)

}
