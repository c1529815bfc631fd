package com.dranebex.core.repository.chat

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusUploadAttachment

interface KusChatMessageRepository {
    fun clear()

    /**
     * Messages and satisfactions of the conversation from its realtime channel history, older
     * than startTimeToken when given.
     */
    suspend fun fetchChatMessages(conversationId: String, startTimeToken: Long?): KusResult<List<Any>>

    /**
     * Messages of the conversation older than timestamp (epoch milliseconds), from the server.
     */
    suspend fun getChatMessagesBeforeTimestamp(
        conversationId: String,
        timestamp: Long?,
        limit: Int
    ): KusResult<List<Any>>

    suspend fun sendMessageWithAttachment(
        message: String?,
        attachments: List<KusChatAttachment>?,
        payload: String?,
        lastDeflectionData: KusKbLastDeflectionData?,
        conversationId: String,
        initialMessages: List<String>?
    ): KusResult<KusChatMessage>

    /**
     * Announces each file, then uploads it to the target the server gives.
     */
    suspend fun uploadAttachments(attachments: List<KusUploadAttachment>?): KusResult<List<KusChatAttachment>>

    /**
     * Fills in the sender, the attachments and the conversation id of a message.
     */
    suspend fun transformMessage(conversationId: String, chatMessage: KusChatMessage): KusResult<KusChatMessage>

    suspend fun markAsDelivered(conversationId: String, messages: List<KusChatMessage>)

    suspend fun markRead(conversationId: String, messageIds: List<String>)
}
