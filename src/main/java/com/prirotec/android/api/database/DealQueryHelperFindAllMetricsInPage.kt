/*
 * Wraps the deal DAO's findAllReviewMetrics behind an invoke operator; the result is whatever that
 * DAO method returns.
 */
package com.prirotec.android.api.database

/**
 * Sends every id to findAllReviewMetrics in one call, with no paging.
 */
class DealQueryHelperFindAllMetricsInPage(private val helper: DealQueryHelper) {

    suspend operator fun invoke(globalCollection: List<Long>) =
        helper.dealDao.findAllReviewMetrics(globalCollection)

}
