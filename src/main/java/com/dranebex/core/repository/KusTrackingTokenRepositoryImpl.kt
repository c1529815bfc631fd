package com.dranebex.core.repository

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.KusTrackingToken
import com.dranebex.core.network.api.KusPublicTTApi
import com.dranebex.core.utils.helpers.KusSharedPreferences
import com.dranebex.core.utils.log.KusLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the token in memory and its value and verified flag in the shared preferences, so a new
 * launch starts with the stored token.
 */
internal class KusTrackingTokenRepositoryImpl(
    private val service: KusPublicTTApi,
    private val sharedPreferences: KusSharedPreferences,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : KusTrackingTokenRepository {

    @Volatile
    private var trackingToken: KusTrackingToken? = null

    @Volatile
    private var customerId: String? = null

    override fun getToken(): KusTrackingToken? = trackingToken
        ?: sharedPreferences.trackingToken?.let {
            KusTrackingToken(token = it, verified = sharedPreferences.tokenVerified ?: false)
        }

    override fun saveTrackingToken(token: KusTrackingToken) {
        trackingToken = token
        token.customerId?.let { customerId = it }
        sharedPreferences.trackingToken = token.token
        sharedPreferences.tokenVerified = token.verified
    }

    override suspend fun fetchToken(): KusResult<KusTrackingToken> = withContext(ioDispatcher) {
        try {
            KusLog.kusLogDebug("Fetching tracking token")
            val token = service.getCurrentToken(getToken()?.token)
            saveTrackingToken(token)
            KusResult.Success(token)
        } catch (e: Exception) {
            KusLog.kusLogError("Error while fetching tracking token", e)
            KusResult.Error(e)
        }
    }

    override fun getCustomerId(): String? = customerId ?: trackingToken?.customerId

    override fun setCustomerId(customerId: String) {
        this.customerId = customerId
    }

    override fun clear() {
        trackingToken = null
        customerId = null
        sharedPreferences.reset()
    }
}
