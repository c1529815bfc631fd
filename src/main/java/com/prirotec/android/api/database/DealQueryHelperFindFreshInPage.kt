/*
 * Wraps the deal DAO's findFreshIn behind an invoke operator; to query against another time, build
 * a new instance.
 */
package com.prirotec.android.api.database

import java.time.Instant

/**
 * Queries fresh deals for all ids against the timestamp fixed at construction.
 */
class DealQueryHelperFindFreshInPage(private val helper: DealQueryHelper, private val timestamp: Instant) {

    suspend operator fun invoke(globalCollection: List<Long>) =
        helper.dealDao.findFreshIn(timestamp, globalCollection)

}
