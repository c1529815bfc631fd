/*
 * Resolves chat users, assistant-backed users, customer descriptions and JWT logins through the
 * chat API on ioDispatcher, turning failures into KusResult.Error instead of throwing. Successful
 * user lookups are memoized in userCache, so a repeat call returns the stored result without a
 * request. getUser sends its fetch through a ControlledRunner kept per user id. clear() empties
 * both maps, so later lookups go back to the network.
 */
package com.dranebex.core.repository.chat

import com.dranebex.core.exception.KusApplicationException
import com.dranebex.core.models.KusIdentifiedCustomer
import com.dranebex.core.models.KusIdentityPostBody
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusCustomerDescribeAttributes
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.network.api.KusClientChatApi
import com.dranebex.core.utils.helpers.ControlledRunner
import com.dranebex.core.utils.log.KusLog

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class KusUserRepositoryImpl(
    private val service: KusClientChatApi,
    private val assistantRepository: KusAssistantRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private var userCache: MutableMap<String, KusResult<KusUser>> = mutableMapOf(),
    private var controlledRunner: MutableMap<String, ControlledRunner<KusResult<KusUser>>> = mutableMapOf(),
) : KusUserRepository {

    /**
     * Dropping the runners along with the cache means getUser creates a fresh ControlledRunner per
     * id after a clear.
     */
    override fun clear() {
        controlledRunner.clear()
        this.userCache.clear()
    }

    /**
     * The API response is discarded, and Success(true) only signals that the call returned without
     * throwing.
     */
    override suspend fun describeCustomer(describeAttributes: KusCustomerDescribeAttributes): KusResult<Boolean> = withContext(ioDispatcher) {
        try {
            service.describeCustomer(describeAttributes)
            KusResult.Success(true)
        } catch (e: Exception) {
            KusLog.kusLogError("Error while calling describeCustomer", e)
            KusResult.Error(e)
        }
    }

    override suspend fun getAssistantUser(assistantId: String): KusResult<KusUser> = withContext(ioDispatcher) {
        // For assistant "42" the cache key is "42Assistant_", which keeps it apart from plain
        // user-id entries.
        userCache["${assistantId}Assistant_"]?.let { return@withContext it }
        try {
            val assistant = assistantRepository.getAssistant(assistantId)
            // Only a Success is mapped and cached. Any other result becomes an uncached Error with
            // a KusApplicationException, so the next call tries again.
            if (assistant is KusResult.Success) {
                KusResult.Success(
                    KusUser(
                        displayName = assistant.data.publicName,
                        avatarUrl = assistant.data.avatarUrl
                    )
                ).also { userCache["${assistantId}Assistant_"] = it }
            } else {
                KusResult.Error(
                    KusApplicationException(
                        "Error while calling getAssistantUser. Couldn't get assistant with id $assistantId"
                    )
                )
            }
        } catch (e: Exception) {
            KusLog.kusLogError("Error while calling getAssistantUser", e)
            KusResult.Error(e)
        }
    }

    override suspend fun getUser(userId: String): KusResult<KusUser> = withContext(ioDispatcher) {
        // The cache check comes before the runner, and only successes are stored.
        userCache[userId]?.let { return@withContext it }
        try {
            // getOrPut keeps one runner per user id until clear(). The cache write happens inside
            // the block, so it runs only when the fetch succeeds.
            controlledRunner.getOrPut(userId) { ControlledRunner() }.joinPreviousOrRun {
                KusLog.kusLogDebug("Fetching user $userId from runner")
                val user = service.getUser(userId)
                KusResult.Success(user).also { userCache[userId] = it }
            }
        } catch (e: Exception) {
            KusLog.kusLogError("Error while fetching users", e)
            KusResult.Error(e)
        }
    }
    /**
     * The JWT is sent as externalToken, and the identified customer is not cached.
     */
    override suspend fun login(jwtToken: String): KusResult<KusIdentifiedCustomer> = withContext(ioDispatcher) {
        try {
            val inputs = KusIdentityPostBody(externalToken = jwtToken)
            val customer = service.identity(inputs)
            KusResult.Success(customer)
        } catch (e: Exception) {
            KusLog.kusLogError("Error while calling identify", e)
            KusResult.Error(e)
        }
    }
}
