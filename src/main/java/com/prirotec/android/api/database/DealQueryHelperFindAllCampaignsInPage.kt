/*
 * Invoke operator over the deal DAO's findAllCampaignsIn, so an instance is called like a
 * suspending function of ids.
 */
package com.prirotec.android.api.database

/**
 * Sends every id to findAllCampaignsIn in one call, with no paging.
 */
class DealQueryHelperFindAllCampaignsInPage(private val helper: DealQueryHelper) {

    suspend operator fun invoke(globalCollection: List<Long>) =
        helper.dealDao.findAllCampaignsIn(globalCollection)

}
