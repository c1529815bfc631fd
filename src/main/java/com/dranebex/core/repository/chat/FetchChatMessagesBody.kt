/*
 * Loads a conversation's message history. It looks up the conversation, takes its
 * conversation-type channel name, and pulls history from that channel through the PubNub service
 * from an optional start time token. The history is then passed to sortAndReturnMessages, and any
 * thrown exception is returned as an error.
 */
package com.dranebex.core.repository.chat

import com.dranebex.core.exception.KusApplicationException
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChannelType
import com.dranebex.core.utils.log.KusLog

internal suspend fun KusChatMessageRepositoryImpl.fetchChatMessagesBody(
    conversationId: String,
    startTimeToken: Long?,
): KusResult<List<Any>> {
    try {
        KusLog.kusLogDebug("$conversationId" + "Fetching Chat Messages for conversation id ")
        // A non-success lookup ends the call with an error instead of going on without a
        // conversation.
        val conversation = when (val res =
            conversationRepository.getConversation(conversationId = conversationId)) {
            is KusResult.Success -> res.data
            else -> {
                KusLog.kusLogError("Error while fetching chat messages. Conversation with id $conversationId not found")
                return KusResult.Error(KusApplicationException("Error while fetching chat messages. Conversation with id $conversationId not found"))
            }
        }
        // Only the first channel of the conversation type is used; a null channel list or no match
        // returns an error.
        val channel = conversation.channelInfo.data.channels?.firstOrNull { it.type == KusChannelType.CONVERSATION.value }?.name
            ?: return KusResult.Error(KusApplicationException("Error while fetching chat messages. Channel name not found in pubnub"))

        // A failed history call is returned as is, so its error reaches the caller unchanged.
        val messages = when (val res = pubnubService.getChatHistory(channel = channel, startTimeToken= startTimeToken)) {
            is KusResult.Success -> res.data
            else -> return res
        }

        return sortAndReturnMessages(messages = messages, conversationId = conversationId)
    } catch (ex: Exception) {
        KusLog.kusLogError("Error while fetching chat messages", ex)
        return KusResult.Error(ex)
    }
}
