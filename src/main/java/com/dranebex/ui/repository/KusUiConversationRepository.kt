/*
 * Declares the operations behind the customer's conversation list. Callers read the list only
 * through the LiveData from observeConversations, and the other methods are the ways to change it:
 * paging, creating a conversation, and patching single fields of a conversation found by its id.
 * clear is the one call that takes no input.
 */
package com.dranebex.ui.repository

import androidx.lifecycle.LiveData
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusConversationPreview
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.core.models.chat.KusUser

/**
 * The customer's conversation list as the history screen shows it, kept up to date by the
 * realtime listener.
 */
internal interface KusUiConversationRepository {

    /**
     * The list is wrapped in KusResult, so observers also see loading and error states, not only
     * data.
     */
    fun observeConversations(): LiveData<KusResult<List<KusConversation>>>

    /**
     * Loads the next page, or the first page again when refreshing.
     */
    suspend fun fetchConversations(isRefreshing: Boolean)

    /**
     * Returns the new conversation paired with a list of chat messages, or a failed KusResult.
     */
    suspend fun createConversation(
        title: String,
        messages: List<String>,
        attachments: List<KusUploadAttachment>,
        messageAction: KusMessageAction?,
        lastDeflectionData: KusKbLastDeflectionData?,
        attributes: Map<String, Any?>?,
        initialMessages: List<String>,
    ): KusResult<Pair<KusConversation, List<KusChatMessage>>>

    /**
     * Takes a whole conversation, where the update methods below each take an id and one field.
     */
    suspend fun addOrReplace(conversation: KusConversation)

    /**
     * Returns the conversation as a KusResult.
     */
    suspend fun addAgent(conversationId: String, agent: KusUser): KusResult<KusConversation>

    /**
     * Receives both the source and the target conversation of a merge.
     */
    suspend fun onConversationMerged(source: KusConversation, target: KusConversation)

    suspend fun updateLastMessageAt(conversationId: String, lastMessageAt: Long)

    /**
     * The preview may be null.
     */
    suspend fun updatePreview(conversationId: String, preview: KusConversationPreview?)

    suspend fun updateUnreadCount(conversationId: String, unreadCount: Int)

    /**
     * Not a suspend function, unlike the other mutators.
     */
    fun clear()
}
