/*
 * Fills in a message's sender, attachment details and conversation id in place. It returns that
 * same object, or an error if any lookup throws.
 */
package com.dranebex.core.repository.chat

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.utils.log.KusLog

internal suspend fun KusChatMessageRepositoryImpl.transformMessageBody(conversationId: String, chatMessage: KusChatMessage): KusResult<KusChatMessage> {
    try {
        chatMessage.apply {
            sentByUser = getSentByUser(this)

            // Attachments whose details come back null are dropped, so this list can be shorter
            // than attachmentIds.
            attachments = attachmentIds?.mapNotNull {
                fetchAttachmentDetails(id = chatMessage.id, attachmentId = it)
            }

            this.conversationId = conversationId
        }
        return KusResult.Success(chatMessage)
    } catch (ex: Exception) {
        KusLog.kusLogError("Error while fetching other details for chat message", ex)
        return KusResult.Error(ex)
    }
}
