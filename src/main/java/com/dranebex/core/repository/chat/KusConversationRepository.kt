package com.dranebex.core.repository.chat

import androidx.lifecycle.LiveData
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusSatisfactionNetworkPostBody

/**
 * The customer's conversations, cached in memory, and their unread counts.
 */
interface KusConversationRepository {
    fun clear()

    suspend fun createConversation(
        title: String,
        assistantId: String?,
        custom: Map<String, Any?>?
    ): KusResult<KusConversation>

    suspend fun fetchConversations(page: Int, pageSize: Int): KusResult<List<KusConversation>>

    suspend fun fetchConversation(conversationId: String): KusResult<KusConversation>

    /**
     * The cached conversation, or the server's when it is not cached.
     */
    suspend fun getConversation(conversationId: String): KusResult<KusConversation>

    suspend fun endConversation(conversationId: String): KusResult<KusConversation>

    suspend fun reopenConversation(conversationId: String): KusResult<KusConversation>

    /**
     * Fills in the conversation's users and unread count.
     */
    suspend fun transformConversation(conversation: KusConversation): KusConversation

    fun addOrReplace(conversation: KusConversation)

    fun markConversationEnded(conversation: KusConversation)

    fun markConversationDeleted(conversation: KusConversation)

    fun incrementUnreadCountInMap(conversationId: String): Int

    fun resetUnreadCount(conversationId: String)

    /**
     * Loads the unread counts of all conversations from the server.
     */
    suspend fun fetchUnreadCounts(): KusResult<Int>

    suspend fun submitSatisfaction(
        satisfactionId: String,
        body: KusSatisfactionNetworkPostBody
    ): KusResult<KusSatisfaction>

    fun observeActiveConversationIds(): LiveData<Set<String>>

    fun observeUnreadCount(): LiveData<Int>
}
