/*
 * Keeps one fetched assistant in memory and sends assistant chat messages and knowledge-base
 * deflection updates through the chat API, wrapping outcomes in KusResult instead of throwing.
 * getAssistant serves the cached result when its id matches and otherwise calls fetchAssistant,
 * which stores each successful response. clear drops the cache. postAssistantMessage resolves the
 * assistant through getAssistant before building its request body. Each network call runs on the
 * IO dispatcher.
 */
package com.dranebex.core.repository.chat

import com.dranebex.core.exception.KusApplicationException
import com.dranebex.core.exception.KusConversationClosedException
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusAssistant
import com.dranebex.core.models.chat.KusAssistantInitNetworkPostBody
import com.dranebex.core.models.chat.KusAssistantMessageNetworkPostBody
import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.network.api.KusClientChatApi
import com.dranebex.core.utils.log.KusLog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

internal class KusAssistantRepositoryImpl(
    private val service: KusClientChatApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
) : KusAssistantRepository {

    /**
     * Holds only the most recent successful fetch, whatever its id. fetchAssistant replaces it,
     * clear resets it, and getAssistant and postAssistantMessage read it.
     */
    private var assistant: KusResult<KusAssistant>? = null

    override fun clear() {
        assistant = null
    }

    override suspend fun getAssistant(assistantId: String): KusResult<KusAssistant> {
        // Returns the cached result when it belongs to the requested id, including a cached Success
        // only; failed fetches are never stored, so an Error retries on the next call.
        return assistant?.takeIf { it.dataOrNull?.id == assistantId } ?: fetchAssistant(assistantId, null)
    }

    /**
     * Always calls the server, even when the cache already matches, and passes dialogId into the
     * init body. A success overwrites the cache even for a different id. Any exception, HTTP
     * errors included, becomes an Error and leaves the previous cache in place.
     */
    override suspend fun fetchAssistant(assistantId: String, dialogId: String?): KusResult<KusAssistant> =
        withContext(ioDispatcher) {
            return@withContext try {
                KusLog.kusLogDebug("Fetching Chat Assistant from server")
                val assistantBody = KusAssistantInitNetworkPostBody(assistantId, dialogId)
                val assistantResult = service.getAssistant(assistantBody)
                val assistantObject = KusResult.Success(assistantResult)
                assistant = assistantObject
                assistantObject
            } catch (e: Exception) {
                KusLog.kusLogError("Error while fetching Chat Assistant from server", e)
                KusResult.Error(e)
            }
        }

    override suspend fun postAssistantMessage(
        body: String,
        messageAction: KusMessageAction?,
        conversationId: String,
        assistantId: String,
        isInitialMessage: Boolean,
        lastDeflectionData: KusKbLastDeflectionData?,
        attachments: List<KusChatAttachment>?
    ): KusResult<KusChatMessage> {
        // Throws only when both checks fail. For example, body "" with conversationId "c1" passes.
        // This is thrown rather than returned as an Error.
        if (body.isBlank() && conversationId.isEmpty()) {
            throw KusApplicationException("Error sending assistant message. ConversationId or Message cannot be null or empty")
        }
        // This may go to the network. A failed lookup comes back as an Error result, not an
        // exception.
        val assistant = getAssistant(assistantId).dataOrNull ?: return KusResult.Error(
            KusApplicationException(
                "Error while sending message to Assistant - Assitant with id ${assistantId} not found"
            )
        )

        // Assistant id, dialog, node and initial messages are sent only with the initial message;
        // later messages identify the chat by session alone. A message action's displayText
        // replaces the typed body, and its value is sent as payload.
        val messageBody = KusAssistantMessageNetworkPostBody(
            assistant = if (isInitialMessage) assistant.id else null,
            dialog = if (isInitialMessage) assistant.dialog else null,
            node = if (isInitialMessage) assistant.node else null,
            initialMessages = if (isInitialMessage) assistant.getInitialMessages() else null,
            session = conversationId,
            body = messageAction?.displayText ?: body,
            lastDeflection = lastDeflectionData,
            payload = messageAction?.value,
            attachments = attachments?.map { it.id }?.toList()
        )

        return withContext(ioDispatcher) {
            try {
                val result = service.postAssistantMessage(messageBody)
                result.apply {
                    // The request carries only attachment ids, so the caller's full attachment
                    // objects are put back onto the returned message.
                    this.attachments = attachments
                }
                KusResult.Success(result)
            } catch (e: HttpException) {
                // Status 423 maps to KusConversationClosedException, so callers can tell a closed
                // conversation apart from other HTTP failures.
                if (e.code() == 423) {
                    val message = "Error while sending message to Assistant, conversation is already closed"
                    KusLog.kusLogError(message, e)
                    KusResult.Error(
                        KusConversationClosedException(message)
                    )
                } else {
                    KusLog.kusLogError("Error while sending message to Assistant", e)
                    KusResult.Error(e)
                }
            } catch (e: Exception) {
                KusLog.kusLogError("Error while sending message to Assistant", e)
                KusResult.Error(e)
            }
        }
    }

    override suspend fun putAssistantKbDeflections(
        conversationId: String,
        lastDeflectionData: KusKbLastDeflectionData?
    ): KusResult<Boolean> =
        lastDeflectionData?.let {
            withContext(ioDispatcher) {
                try {
                    service.putAssistantArticleDeflections(conversationId, it)
                    KusResult.Success(true)
                } catch (e: Exception) {
                    KusResult.Error(e)
                }
            }
        } ?: kotlin.run { KusResult.Success(true) }
}
