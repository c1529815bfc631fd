package com.dranebex.core.repository

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.KusTrackingToken

/**
 * Holds the tracking token that identifies this device's customer, kept across launches.
 */
interface KusTrackingTokenRepository {
    fun getToken(): KusTrackingToken?

    fun saveTrackingToken(token: KusTrackingToken)

    /**
     * Asks the server for the current token, sending the stored one if any, and saves the answer.
     */
    suspend fun fetchToken(): KusResult<KusTrackingToken>

    fun getCustomerId(): String?

    fun setCustomerId(customerId: String)

    fun clear()
}
