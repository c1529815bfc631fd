package com.dranebex.core.repository.chat

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChannelType
import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusChatAttachmentMeta
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusChatMessageNetworkPostBody
import com.dranebex.core.models.chat.KusInitialAgentMessage
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusReadNetworkPostBody
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.network.api.KusClientChatApi
import com.dranebex.core.network.services.KusPubnubApi
import com.dranebex.core.utils.log.KusLog
import com.google.gson.internal.bind.util.ISO8601Utils
import com.squareup.moshi.Moshi
import java.util.Date
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Chat messages of the customer's conversations. The method bodies live beside this file
 * (FetchChatMessagesBody.kt, SendMessageWithAttachmentBody.kt and the like).
 */
internal class KusChatMessageRepositoryImpl(
    internal val moshi: Moshi,
    internal val service: KusClientChatApi,
    internal val pubnubService: KusPubnubApi,
    internal val conversationRepository: KusConversationRepository,
    internal val userRepository: KusUserRepository,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
) : KusChatMessageRepository {

    /**
     * Attachments this device uploaded, with their local file as link, so its own messages show
     * them without a download.
     */
    internal val localAttachmentDetails = mutableListOf<KusChatAttachment>()

    override fun clear() {
        localAttachmentDetails.clear()
    }

    override suspend fun fetchChatMessages(conversationId: String, startTimeToken: Long?): KusResult<List<Any>> =
        withContext(ioDispatcher) { fetchChatMessagesBody(conversationId, startTimeToken) }

    override suspend fun getChatMessagesBeforeTimestamp(
        conversationId: String,
        timestamp: Long?,
        limit: Int
    ): KusResult<List<Any>> = withContext(ioDispatcher) {
        try {
            val before = timestamp?.let { ISO8601Utils.format(Date(it), true) }
            val page = service.getMessagesBefore(conversationId, before, limit)
            sortAndReturnMessages(page.data.orEmpty(), conversationId)
        } catch (e: Exception) {
            KusLog.kusLogError("Error while fetching historical chat messages", e)
            KusResult.Error(e)
        }
    }

    override suspend fun sendMessageWithAttachment(
        message: String?,
        attachments: List<KusChatAttachment>?,
        payload: String?,
        lastDeflectionData: KusKbLastDeflectionData?,
        conversationId: String,
        initialMessages: List<String>?
    ): KusResult<KusChatMessage> = withContext(ioDispatcher) {
        sendMessageWithAttachmentBody(message, attachments, payload, lastDeflectionData, conversationId, initialMessages)
    }

    override suspend fun uploadAttachments(attachments: List<KusUploadAttachment>?): KusResult<List<KusChatAttachment>> =
        withContext(ioDispatcher) { uploadAttachmentsBody(attachments) }

    override suspend fun transformMessage(conversationId: String, chatMessage: KusChatMessage): KusResult<KusChatMessage> =
        transformMessageBody(conversationId, chatMessage)

    override suspend fun markAsDelivered(conversationId: String, messages: List<KusChatMessage>) {
        KusLog.kusLogDebug("Marking messages ${messages.joinToString(transform = MarkAsDeliveredIdSelector)} as delivered")
        val channel = conversationChannel(conversationId) ?: return
        messages.forEach { message ->
            message.pubnubTimetoken?.let { pubnubService.markAsDelivered(channel, it) }
        }
    }

    override suspend fun markRead(conversationId: String, messageIds: List<String>) {
        withContext(ioDispatcher) {
            try {
                messageIds.forEach { service.markMessageRead(it, KusReadNetworkPostBody()) }
            } catch (e: Exception) {
                KusLog.kusLogError("Error while marking messages read", e)
            }
        }
        conversationChannel(conversationId)?.let { pubnubService.markRead(it) }
    }

    private suspend fun conversationChannel(conversationId: String): String? =
        conversationRepository.getConversation(conversationId).dataOrNull?.channelInfo?.data?.channels
            ?.firstOrNull { it.type == KusChannelType.CONVERSATION.value }?.name

    internal suspend fun uploadAttachmentOnS3(attachment: KusUploadAttachment, uploadMeta: KusChatAttachmentMeta) =
        uploadAttachmentOnS3Request(uploadMeta, attachment)

    internal suspend fun getSentByUser(chatMessage: KusChatMessage): KusUser? = getSentByUserOrNull(chatMessage)

    /**
     * Details of one attachment of a message; this device's own uploads are served locally. Null
     * when they cannot be had.
     */
    internal suspend fun fetchAttachmentDetails(id: String, attachmentId: String): KusChatAttachment? =
        localAttachmentDetails.firstOrNull { it.id == attachmentId } ?: try {
            service.getAttachment(id, attachmentId)
        } catch (e: Exception) {
            KusLog.kusLogError("Error while fetching attachment $attachmentId", e)
            null
        }

    internal suspend fun postMessage(
        message: String?,
        payload: String?,
        lastDeflectionData: KusKbLastDeflectionData?,
        attachmentIds: List<String>?,
        conversationId: String,
        initialMessages: List<String>?
    ): KusChatMessage = service.postMessage(
        conversationId,
        KusChatMessageNetworkPostBody(
            session = conversationId,
            body = message,
            payload = payload,
            lastDeflection = lastDeflectionData,
            attachments = attachmentIds,
            initialMessages = initialMessages?.map { KusInitialAgentMessage(it) }
        )
    )

    /**
     * Messages get their details and are ordered oldest first; satisfactions follow them.
     */
    internal suspend fun sortAndReturnMessages(messages: List<Any>, conversationId: String): KusResult<List<Any>> {
        val chatMessages = messages.filterIsInstance<KusChatMessage>().mapNotNull {
            transformMessage(conversationId, it).dataOrNull
        }.sortedWith(MessageCreatedAtComparator<Any>())
        return KusResult.Success(chatMessages + messages.filterIsInstance<KusSatisfaction>())
    }
}
