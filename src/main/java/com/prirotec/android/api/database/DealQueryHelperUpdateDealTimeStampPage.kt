/*
 * Wraps the deal DAO's updateTimeStamp; the Instant goes first in the DAO call and the id list
 * second.
 */
package com.prirotec.android.api.database

import java.time.Instant

/**
 * Stamps all ids with the timestamp fixed at construction, in one call.
 */
class DealQueryHelperUpdateDealTimeStampPage(private val helper: DealQueryHelper, private val timestamp: Instant) {

    suspend operator fun invoke(globalCollection: List<Long>) =
        helper.dealDao.updateTimeStamp(timestamp, globalCollection)
}
