/*
 * Fetches a PubNub auth token through the API service on an injectable dispatcher. It returns the
 * response as KusResult.Success, or any Exception from the call as KusResult.Error instead of
 * throwing it.
 */
package com.dranebex.core.repository.chat

import com.dranebex.core.models.KusResult
import com.dranebex.core.network.api.KusPubNubAuthBody
import com.dranebex.core.network.api.KusPubnubAuth
import com.dranebex.core.network.api.KusPubnubDranebexApi
import com.dranebex.core.utils.log.KusLog

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class KusPubnubRepositoryImpl(
    private val service: KusPubnubDranebexApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
): KusPubnubRepository {

    /**
     * withContext runs the request on ioDispatcher, which defaults to Dispatchers.IO, and hands
     * the try/catch value back to the suspended caller.
     */
    override suspend fun fetchPubnubAuth(body: KusPubNubAuthBody): KusResult<KusPubnubAuth> = withContext(ioDispatcher) {
        try {
            KusLog.kusLogDebug("Fetching PubNub auth token")
            KusResult.Success(service.postPubnubAuth(body))
        } catch (e: Exception) {
            KusLog.kusLogError("Error while fetching PubNub auth token from server", e)
            KusResult.Error(e)
        }
    }
}
