package com.dranebex.ui.repository

import androidx.lifecycle.LiveData
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.core.models.chat.KusUser
import com.dranebex.ui.model.KusSplitChatMessage

/**
 * API For accessing, sending, and managing a [KusConversation] and [KusChatMessage]
 */
interface KusUiChatMessageRepository {
    /**
     * A ui constructed liveData object holding the chat messages for a given conversation
     *
     * @param conversationId to be observed
     */
    suspend fun observeChatMessages(conversationId: String): LiveData<KusResult<List<Any>>>

    /**
     * Fetches new or updated messages for the given [conversationId] in the UI repository
     */
    suspend fun fetchChatMessages(conversationId: String)

    /***
     * Adds a message to the current conversation flow if present else it ignores
     * Returns true if the message was added, false otherwise
     */
    suspend fun addOrIgnoreChatMessage(
        conversationId: String,
        chatMessage: KusChatMessage
    ): Boolean

    /**
     * Marks messages as read
     *
     * @param conversationId of messages to be marked as read
     * @param conversationChannelName the channel the conversation belongs to
     * @param viewWasHidden whether the view has become invisible
     */
    suspend fun markNewMessagesRead(
        conversationId: String?,
        conversationChannelName: String?,
        viewWasHidden: Boolean
    )



    /**
     * @returns a live data that emits the agent's typing indication
     */
    fun observeAgentTypingIndicator(conversationId: String): LiveData<KusTypingIndicator?>

    /**
     * Updates the agent's typing indication.
     *
     * @param typingIndicator
     * @see KusTypingIndicator
     * @see observeAgentTypingIndicator
     */
    fun updateAgentTyping(
        conversationId: String,
        typingIndicator: KusTypingIndicator
    )

    /**
     * Creates a new conversation using the passed [title], [messages], and [attachments]
     *
     * @param messageAction An action to be sent with a message such as a quick reply.
     * @param lastDeflectionData The latest deflection data.
     */
    suspend fun createConversation(
        title: String?,
        messages: List<String>,
        attachments: List<KusUploadAttachment>?,
        messageAction: KusMessageAction? = null,
        lastDeflectionData: KusKbLastDeflectionData? = null,
        attributes: Map<String, Any?>? = null,
        initialMessages: List<String>? = null
    ): KusResult<Pair<KusConversation, List<KusChatMessage>>>

    /**
     * Retrieves the current conversation via id, and sets it to the current
     *  conversation if not null.
     *
     * @return  the retrieved conversation object
     */
    suspend fun fetchCurrentConversation(
        conversationId: String
    ): KusResult<KusConversation>

    /**
     * Retrieves a KusConversation based on the provided ID and sets it to the 
     *  current conversation.
     */
    suspend fun setCurrentConversationFromId(
        conversationId: String,
    )


    /**
     * Clears Chat Room data.
     */
    fun clear()

    /**
     * Gets the current conversation as live data, the callback will run each time the
     * current conversation changes.
     */
    fun getCurrentConversationLiveData(): LiveData<KusResult<KusConversation>>

    /**
     * Update current conversation depending on the given new [conversation].
     *
     * @param conversation which may be new or updated.
     */
    suspend fun updateIfCurrentConversation(
        conversation: KusConversation
    )

    /**
     * Updates the current conversation if it's merged with the [source]
     * conversation
     */
    fun onConversationMerged(
        source: KusConversation,
        target: KusConversation
    )

    /**
     * Called when the user deletes its customer, then in this case we must clear
     * the data maintained in this class.
     */
    fun onCustomerDeleted()

    /**
     * Returns a user object describing the organization.
     */
    suspend fun getOrgAsUser(): KusUser?


    /**
     * Returns the opening messages shown before a conversation exists, already split for display.
     */
    suspend fun getInitialMessages(): List<KusSplitChatMessage>

    /**
     * Reports whether the given id can be used as a conversation id.
     */
    fun isValidConversationId(id: String): Boolean

    /**
     * 
     * Triggered when a satisfaction change is 
     *  received from a socket.
     * 
     * @returns true if the value was updated.
     */
    suspend fun onSatisfactionReceived(
        conversationId: String,
        satisfaction: KusSatisfaction
    ): Boolean

    /**
     * Sends a message with optional text and attachments to the given conversation. The result
     * itself may be null, so callers must handle both a null and a failed result.
     */
    suspend fun sendMessageWithAttachment(
        message: String?,
        messageAction: KusMessageAction? = null,
        attachments: List<KusUploadAttachment>?,
        conversationId: String,
        lastDeflectionData: KusKbLastDeflectionData? = null
    ): KusResult<KusChatMessage>?

    suspend fun submitSatisfactionRating(
        conversationSatisfactionId: String,
        rating: Int,
        conversationId: String
    ): KusResult<KusSatisfaction>?
}
