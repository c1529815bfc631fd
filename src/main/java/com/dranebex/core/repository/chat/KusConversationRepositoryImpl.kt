package com.dranebex.core.repository.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusConversationCreateNetworkPostBody
import com.dranebex.core.models.chat.KusConversationEndNetworkPostBody
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusSatisfactionNetworkPostBody
import com.dranebex.core.network.api.KusClientChatApi
import com.dranebex.core.network.services.KusPubnubApi
import com.dranebex.core.repository.KusChatSettingRepository
import com.dranebex.core.utils.log.KusLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class KusConversationRepositoryImpl(
    private val service: KusClientChatApi,
    private val pubnubService: KusPubnubApi,
    private val userRepository: KusUserRepository,
    private val chatSettingRepository: KusChatSettingRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : KusConversationRepository {

    private val conversations = LinkedHashMap<String, KusConversation>()
    private val unreadCounts = mutableMapOf<String, Int>()
    private val activeConversationIds = MutableLiveData<Set<String>>(emptySet())
    private val unreadCount = MutableLiveData(0)

    override fun clear() {
        synchronized(conversations) {
            conversations.clear()
            unreadCounts.clear()
        }
        postActiveConversationIds()
        postUnreadCount()
    }

    override suspend fun createConversation(
        title: String,
        assistantId: String?,
        custom: Map<String, Any?>?
    ): KusResult<KusConversation> = request("Error while creating conversation") {
        val brandId = chatSettingRepository.getChatSettings().dataOrNull?.brandId
        service.createConversation(KusConversationCreateNetworkPostBody(title, assistantId, brandId, custom))
    }

    override suspend fun fetchConversations(page: Int, pageSize: Int): KusResult<List<KusConversation>> =
        withContext(ioDispatcher) {
            try {
                KusResult.Success(service.getConversations(page, pageSize).map {
                    transformConversation(it).also { conversation -> addOrReplace(conversation) }
                })
            } catch (e: Exception) {
                KusLog.kusLogError("Error while fetching conversations", e)
                KusResult.Error(e)
            }
        }

    override suspend fun fetchConversation(conversationId: String): KusResult<KusConversation> =
        request("Error while fetching conversation $conversationId") { service.getConversation(conversationId) }

    override suspend fun getConversation(conversationId: String): KusResult<KusConversation> =
        synchronized(conversations) { conversations[conversationId] }?.let { KusResult.Success(it) }
            ?: fetchConversation(conversationId)

    override suspend fun endConversation(conversationId: String): KusResult<KusConversation> =
        request("Error while ending conversation $conversationId") {
            service.endConversation(conversationId, KusConversationEndNetworkPostBody(lockReason = "customer_ended"))
        }

    override suspend fun reopenConversation(conversationId: String): KusResult<KusConversation> =
        fetchConversation(conversationId)

    override suspend fun transformConversation(conversation: KusConversation): KusConversation =
        conversation.apply {
            users = responders?.mapNotNull { userRepository.getUser(it).dataOrNull }?.toSet()
            unreadMessageCount = synchronized(conversations) { unreadCounts[id] } ?: 0
        }

    override fun addOrReplace(conversation: KusConversation) {
        synchronized(conversations) { conversations[conversation.id] = conversation }
        postActiveConversationIds()
    }

    override fun markConversationEnded(conversation: KusConversation) = addOrReplace(conversation)

    override fun markConversationDeleted(conversation: KusConversation) = addOrReplace(conversation)

    override fun incrementUnreadCountInMap(conversationId: String): Int {
        val count = synchronized(conversations) {
            ((unreadCounts[conversationId] ?: 0) + 1).also { unreadCounts[conversationId] = it }
        }
        postUnreadCount()
        return count
    }

    override fun resetUnreadCount(conversationId: String) {
        synchronized(conversations) { unreadCounts[conversationId] = 0 }
        postUnreadCount()
    }

    override suspend fun fetchUnreadCounts(): KusResult<Int> = withContext(ioDispatcher) {
        try {
            val stats = service.getSessionStats()
            synchronized(conversations) {
                unreadCounts.clear()
                stats.sessionsWithUnreads?.let { unreadCounts.putAll(it) }
            }
            postUnreadCount()
            KusResult.Success(stats.totalUnreadCount ?: 0)
        } catch (e: Exception) {
            KusLog.kusLogError("Error while fetching unread counts", e)
            KusResult.Error(e)
        }
    }

    override suspend fun submitSatisfaction(
        satisfactionId: String,
        body: KusSatisfactionNetworkPostBody
    ): KusResult<KusSatisfaction> = withContext(ioDispatcher) {
        try {
            KusResult.Success(service.submitSatisfaction(satisfactionId, body))
        } catch (e: Exception) {
            KusLog.kusLogError("Error while submitting satisfaction", e)
            KusResult.Error(e)
        }
    }

    override fun observeActiveConversationIds(): LiveData<Set<String>> = activeConversationIds

    override fun observeUnreadCount(): LiveData<Int> = unreadCount

    /**
     * Runs a request that answers one conversation, which is then completed and cached.
     */
    private suspend fun request(errorMessage: String, call: suspend () -> KusConversation): KusResult<KusConversation> =
        withContext(ioDispatcher) {
            try {
                KusResult.Success(transformConversation(call()).also { addOrReplace(it) })
            } catch (e: Exception) {
                KusLog.kusLogError(errorMessage, e)
                KusResult.Error(e)
            }
        }

    private fun postActiveConversationIds() {
        activeConversationIds.postValue(synchronized(conversations) {
            conversations.values.filter { !it.isConversationClosed && !it.isConversationDeleted }.map { it.id }.toSet()
        })
    }

    private fun postUnreadCount() {
        unreadCount.postValue(synchronized(conversations) { unreadCounts.values.sum() })
    }
}
