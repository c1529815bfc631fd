/*
 * Declares loading a deal's details by id as a flow whose items, and the deal inside them, may be
 * null.
 */
package com.prirotec.android.api.repository

import com.prirotec.android.api.data.Resource
import com.prirotec.android.api.database.deals.Deal
import kotlinx.coroutines.flow.Flow

interface DealRepository {
    fun loadDealDetails(
        dealId: Long,
        forceLoad: Boolean
    ): Flow<Resource<Deal?>?>
}
