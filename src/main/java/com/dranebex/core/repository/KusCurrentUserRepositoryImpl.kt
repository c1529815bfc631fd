/*
 * Fetches the current customer from the client chat API on the IO dispatcher and wraps it in a
 * result, with nothing cached between calls.
 */
package com.dranebex.core.repository

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusCurrentCustomer
import com.dranebex.core.network.api.KusClientChatApi
import com.dranebex.core.utils.log.KusLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Implementation of [KusCurrentUserRepository].
 */
internal class KusCurrentUserRepositoryImpl(
  private val service: KusClientChatApi,
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : KusCurrentUserRepository {
  override suspend fun getCurrentCustomer(): KusResult<KusCurrentCustomer> = withContext(ioDispatcher) {
    try {
      KusResult.Success(service.getCurrentCustomer())
    } catch (e: Exception) {
      // Any exception is logged and returned as an Error instead of thrown, so callers branch on
      // the result type.
      KusLog.kusLogError("Exception while fetching Current User", e)
      KusResult.Error(e)
    }
  }
}
