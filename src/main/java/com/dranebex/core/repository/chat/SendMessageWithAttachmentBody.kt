/*
 * Sends a chat message with optional text and attachments. It refuses a send with neither, posts
 * the message with the attachment ids, then returns the result of transformMessage. Failures come
 * back as KusResult.Error instead of being thrown, and HTTP 423 becomes a conversation-closed
 * error.
 */
package com.dranebex.core.repository.chat

import com.dranebex.core.exception.KusApplicationException
import com.dranebex.core.exception.KusConversationClosedException
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.utils.log.KusLog

import retrofit2.HttpException

internal suspend fun KusChatMessageRepositoryImpl.sendMessageWithAttachmentBody(message: String?,
    attachments: List<KusChatAttachment>?, payload: String?,
    lastDeflectionData: KusKbLastDeflectionData?, conversationId: String,
    initialMessages: List<String>?): KusResult<KusChatMessage> {
    try {
        // Blank text counts as no text, so whitespace alone without attachments is refused; the
        // throw is caught below and returned as an error.
        if ((message.isNullOrBlank()) && (attachments.isNullOrEmpty())) {
            throw KusApplicationException("Error sending chat message. Message and Attachment are both null")
        }

        val attachmentIds = attachments?.map { it.id }?.toList()
        val chatMessage =
            postMessage(message, payload, lastDeflectionData, attachmentIds, conversationId,
                initialMessages)

        return transformMessage(conversationId, chatMessage)
    } catch (ex: HttpException) {
        // HTTP 423 means the conversation is already closed, so callers get a
        // KusConversationClosedException they can tell apart from other failures.
        if(ex.code()==423){
            KusLog.kusLogError("Error while posting message, conversation is already closed",ex)
            return KusResult.Error(KusConversationClosedException("Error while posting message, conversation is already closed"))
        } else{
            KusLog.kusLogError("Error while sending message",ex)
            return KusResult.Error(ex)
        }
    } catch (ex: Exception) {
        KusLog.kusLogError("Error while sending message", ex)
        return KusResult.Error(ex)
    }
}
