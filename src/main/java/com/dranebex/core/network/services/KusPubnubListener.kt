/*
 * Receives PubNub subscribe callbacks, turns message and signal payloads into model updates, and
 * passes them to the repositories and the listener manager. message() reads each event's name and
 * routes it to a handler. Most handlers launch a coroutine on the shared scope, so the PubNub
 * callback returns without waiting on repository calls; session updates parse their JSON
 * synchronously first. Presence, status, message-action and object callbacks only log.
 * Conversation ids come from the text after the last dash of the channel name, and clear() cancels
 * the scope that all launched work runs on.
 */
package com.dranebex.core.network.services

import com.google.gson.JsonObject
import com.dranebex.core.DranebexCore
import com.dranebex.core.listeners.KusListenerManagerImpl
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.AttachmentPreview
import com.dranebex.core.models.chat.KusChatMessageDirection
import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.core.models.chat.KusTypingStatus
import com.dranebex.core.models.chat.TextPreview
import com.dranebex.core.models.pubnub.KusPubnubMessageEventType
import com.dranebex.core.models.pubnub.asChatMessage
import com.dranebex.core.models.pubnub.asConversation
import com.dranebex.core.models.pubnub.asKusConversationMergeData
import com.dranebex.core.models.pubnub.asSatisfaction
import com.dranebex.core.models.pubnub.asTypingStatus
import com.dranebex.core.models.pubnub.getMessageEvent
import com.dranebex.core.repository.KusTrackingTokenRepository
import com.dranebex.core.repository.chat.KusChatMessageRepository
import com.dranebex.core.repository.chat.KusConversationRepository
import com.dranebex.core.repository.chat.KusUserRepository
import com.dranebex.core.utils.log.KusLog
import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult
import com.pubnub.api.models.consumer.pubsub.objects.PNObjectEventResult
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * By default the scope combines defaultDispatcher with a SupervisorJob, so one failing handler
 * coroutine does not cancel the others. If a caller passes its own scope, job is not used by this
 * class, because clear() cancels only scope.
 */
internal class KusPubnubListener(
    private val chatMessageRepository: KusChatMessageRepository,
    private val conversationRepository: KusConversationRepository,
    private val userRepository: KusUserRepository,
    private val trackingTokenRepository: KusTrackingTokenRepository,
    private val pubnubApi: KusPubnubApi,
    private val listenerManager: KusListenerManagerImpl,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val job: CompletableJob = SupervisorJob(),
    private val scope: CoroutineScope = CoroutineScope(defaultDispatcher + job),
) : SubscribeCallback() {

    /**
     * Unlike the other handlers, the two received-message events launch with defaultDispatcher
     * given explicitly. The other handlers use the scope's own dispatcher, which is the same one
     * when the defaults are kept.
     */
    override fun message(pubnub: PubNub, pnMessageResult: PNMessageResult) {
        KusLog.kusLogPubnub(pnMessageResult.toString() + "Pubnub message callback : ")
        try {
            // A message whose event cannot be read gives null and is dropped without logging
            // beyond the line above.
            pnMessageResult.getMessageEvent()?.let {
                when (it.name) {
                    KusPubnubMessageEventType.AGENT_MESSAGE_RECEIVED,
                    KusPubnubMessageEventType.USER_MESSAGE_RECEIVED -> scope.launch(
                        defaultDispatcher
                    ) {
                        onMessageReceived(pnMessageResult)
                    }
                    KusPubnubMessageEventType.CONVERSATION_ENDED -> onConversationEnded(
                        pnMessageResult
                    )
                    KusPubnubMessageEventType.CONVERSATION_DELETED -> onConversationDeleted(
                        pnMessageResult,
                    )
                    KusPubnubMessageEventType.SESSION_UPDATE -> onSessionUpdate(pnMessageResult)
                    KusPubnubMessageEventType.CSAT -> onSatisfactionEventReceived(
                        pnMessageResult,
                    )
                    KusPubnubMessageEventType.ASSISTANT_ENDED -> onAssistantEnded(
                        pnMessageResult,
                    )
                    KusPubnubMessageEventType.CONVERSATION_MERGED -> onConversationMerged(pnMessageResult)
                    KusPubnubMessageEventType.CUSTOMER_DELETED -> onCustomerDeleted(pnMessageResult)
                    else -> {}
                }
            }
        } catch (exception: Exception) {
            // This only catches failures raised while dispatching. Exceptions thrown inside
            // coroutines that the handlers launched are not caught here.
            KusLog.kusLogError("Error while handling pubnub message event", exception)
        }
    }

    override fun presence(pubnub: PubNub, pnPresenceEventResult: PNPresenceEventResult) {
        KusLog.kusLogPubnub(pnPresenceEventResult.toString() + "Pubnub presence callback : ")
    }

    /**
     * Only typing-started and typing-ended signals produce an indicator; every other signal is
     * ignored.
     */
    override fun signal(pubnub: PubNub, pnSignalResult: PNSignalResult) {
        try {
            val typingStatus = pnSignalResult.asTypingStatus()
            if (typingStatus == KusTypingStatus.USER_TYPING_STARTED ||
                typingStatus == KusTypingStatus.USER_TYPING_ENDED
            ) {
                scope.launch(defaultDispatcher) {
                    // The conversation id is the last dash-separated part of the channel name
                    val conversationId = pnSignalResult.channel.split("-").last()
                    // A signal without a publisher ends the coroutine, so no indicator is sent.
                    val userId = pnSignalResult.publisher ?: return@launch
                    // If the user lookup fails, the indicator is still sent, with a null user.
                    val user = userRepository.getUser(userId).getDataOrNull()
                    val typingIndicator =
                        KusTypingIndicator(conversationId, userId, user, typingStatus)
                    listenerManager.onAgentIsTyping(
                        conversationId,
                        typingIndicator
                    )
                }
            }
        } catch (exception: Exception) {
            KusLog.kusLogError("Error while handling pubnub signal event", exception)
        }
    }

    override fun status(pubnub: PubNub, pnStatus: PNStatus) {
        KusLog.kusLogPubnub(pnStatus.toString() + "Pubnub Status callback : ")
    }

    override fun messageAction(pubnub: PubNub, pnMessageActionResult: PNMessageActionResult) {
        KusLog.kusLogPubnub(pnMessageActionResult.toString() + "Pubnub messageAction callback : ")
    }

    override fun objects(pubnub: PubNub, objectEvent: PNObjectEventResult) {
        KusLog.kusLogPubnub(objectEvent.toString() + "Pubnub objects callback : ")
    }

    /**
     * Listeners receive the transformed conversation before the repository marks it ended.
     */
    private fun onConversationEnded(pnMessageResult: PNMessageResult) {
        KusLog.kusLogDebug("on conversation ended event received")
        pnMessageResult.asConversation()?.let {
            scope.launch {
                val conversation = conversationRepository.transformConversation(it)
                listenerManager.onConversationEnded(conversation)
                conversationRepository.markConversationEnded(conversation)
            }
        }
    }

    /**
     * The deleted flag is set on the transformed conversation before it reaches both the listeners
     * and the repository, so both see it as deleted.
     */
    private fun onConversationDeleted(pnMessageResult: PNMessageResult) {
        KusLog.kusLogDebug("on conversation ended event received")
        pnMessageResult.asConversation()?.let {
            scope.launch {
                val conversation = conversationRepository.transformConversation(it)
                conversation.deleted = true
                listenerManager.onConversationDeleted(conversation)
                conversationRepository.markConversationDeleted(conversation)
            }
        }
    }

    /**
     * Runs the steps in order: transform the message, notify listeners, set the preview, update
     * the unread count for agent messages, update the stored conversation, and mark agent messages
     * delivered. For channel "x-y-42" the conversation id is "42".
     */
    private suspend fun onMessageReceived(pnMessageResult: PNMessageResult) {
        withContext(defaultDispatcher) {
            val conversationId = pnMessageResult.channel.split("-").last()
            val message = pnMessageResult.asChatMessage() ?: return@withContext

            val chatMessageResult = chatMessageRepository.transformMessage(conversationId, message)
            // If the transform fails, nothing further happens: no preview, no unread change and no
            // delivery mark.
            if (chatMessageResult !is KusResult.Success) return@withContext

            listenerManager.onChatMessageReceived(conversationId, chatMessageResult.data)

            // Attachments take precedence over text. A message without attachments and with a null
            // body shows "-".
            val preview = if (!chatMessageResult.data.attachments.isNullOrEmpty()) {
                AttachmentPreview(chatMessageResult.data.direction)
            } else {
                TextPreview(chatMessageResult.data.body ?: "-")
            }
            listenerManager.onPreviewChanged(conversationId, preview)

            var unreadCountInMap: Int? = null
            // Only agent-direction messages raise the unread count. The value returned here is
            // written into the stored conversation below, which keeps both counts in step.
            if (chatMessageResult.data.direction == KusChatMessageDirection.AGENT) {
                unreadCountInMap = conversationRepository.incrementUnreadCountInMap(conversationId)
                listenerManager.onUnreadCountChange(conversationId, unreadCountInMap)
            }

            // If the conversation is not found, the stored copy is left alone, but an agent
            // message is still marked delivered below.
            val conversationResult = conversationRepository.getConversation(conversationId)
            if (conversationResult is KusResult.Success) {
                val conversation = conversationResult.data

                unreadCountInMap?.let {
                    conversation.unreadMessageCount = it
                }

                conversation.preview = preview

                conversation.lastMessageAt = chatMessageResult.data.createdAt
                listenerManager.onConversationLastMessageAtChanged(
                    conversationId,
                    chatMessageResult.data.createdAt
                )

                // A sender not yet in the conversation's user set fires onAgentJoined once and is
                // added to a mutable copy of the set. If the sender is already present, neither
                // step happens.
                chatMessageResult.data.sentByUser?.let { user ->
                    val updatedUsers = conversation.users?.toMutableSet() ?: mutableSetOf()
                    if (!updatedUsers.contains(user)) {
                        listenerManager.onAgentJoined(conversationId, user)
                        updatedUsers.add(user)

                        conversation.users = updatedUsers
                    }
                }

                // Saves the unread count, preview, last message time and users in one write, after
                // all of them have been set.
                conversationRepository.addOrReplace(conversation)
            }

            // The delivery mark depends only on direction, not on whether the conversation was
            // found.
            if (chatMessageResult.data.direction == KusChatMessageDirection.AGENT) {
                chatMessageRepository.markAsDelivered(
                    conversationId,
                    listOf(chatMessageResult.data)
                )
            }
        }
    }

    /**
     * The conversation id is read synchronously, before the payload is parsed. Each satisfaction
     * event raises the unread count, whatever its content.
     */
    private fun onSatisfactionEventReceived(pnMessageResult: PNMessageResult) {
        val conversationId = pnMessageResult.channel.split("-").last()
        pnMessageResult.asSatisfaction()?.let { satisfaction ->
            scope.launch {
                val unreadCountInMap =
                    conversationRepository.incrementUnreadCountInMap(conversationId)
                listenerManager.onUnreadCountChange(conversationId, unreadCountInMap)
                listenerManager.onSatisfactionEventReceived(conversationId, satisfaction)

                // The preview is the form's introduction. It falls back to "-" when either the
                // form or its introduction is null.
                var preview = "-"
                satisfaction.form?.let {
                    preview = it.introduction ?: "-"
                }

                listenerManager.onPreviewChanged(conversationId, TextPreview(preview))
            }
        }
    }

    /**
     * Reads data.changes from the raw JSON. When attributes.lockedAt.op is "remove", the
     * conversation named by the top-level id is reopened. Otherwise
     * relationships.customer.after.data.id is treated as a merged customer id. A missing key
     * yields null from getAsJsonObject, and the resulting exception is caught and logged. A
     * message without attributes therefore never reaches the customer branch.
     */
    private fun onSessionUpdate(pnMessageResult: PNMessageResult) {
        try {
            val jsonElementMessage = pnMessageResult.message as JsonObject
            val changesJsonObject =
                jsonElementMessage.getAsJsonObject("data").getAsJsonObject("changes")
            if (changesJsonObject.getAsJsonObject("attributes").keySet().contains("lockedAt") &&
                changesJsonObject.getAsJsonObject("attributes").getAsJsonObject("lockedAt")
                    .get("op").asString == "remove"
            ) {
                jsonElementMessage.get("id").asString?.let {
                    reopenConversation(it)
                }
            } else {
                changesJsonObject.getAsJsonObject("relationships").getAsJsonObject("customer")
                    .getAsJsonObject("after")
                    .getAsJsonObject("data").get("id").asString?.let { id ->
                        onCustomerMerged(id)
                    }
            }
        } catch (exception: Exception) {
            KusLog.kusLogError(
                "Exception while converting PNMessageResult asMergedCustomerId",
                exception
            )
        }
    }

    /**
     * The conversation is stored before listeners are told the assistant ended, the reverse of the
     * ended-conversation order above.
     */
    private fun onAssistantEnded(pnMessageResult: PNMessageResult) {
        KusLog.kusLogDebug("on assistant ended event received")
        pnMessageResult.asConversation()?.let {
            scope.launch {
                val conversation = conversationRepository.transformConversation(it)
                conversationRepository.addOrReplace(conversation)
                listenerManager.onAssistantEnded(conversation)
            }
        }
    }

    /**
     * Both the source and target ids must be present. Otherwise the function returns before
     * launching anything.
     */
    private fun onConversationMerged(pnMessageResult: PNMessageResult) {
        KusLog.kusLogDebug("on conversation merged event received")
        pnMessageResult.asKusConversationMergeData()?.let { mergeData ->
            val sourceConvId = mergeData.relationships?.source?.data?.id ?: return
            val targetConvId = mergeData.relationships?.target?.data?.id ?: return

            scope.launch {
                // Both conversations must already be retrievable from the repository, or no merge
                // is reported.
                val sourceConv = conversationRepository.getConversation(sourceConvId).getDataOrNull() ?: return@launch
                val targetConv = conversationRepository.getConversation(targetConvId).getDataOrNull() ?: return@launch

                // The source conversation records its target before listeners receive both
                // conversations.
                sourceConv.mergedTo = targetConvId

                listenerManager.onConversationMerged(sourceConv, targetConv)
            }
        }
    }

    /**
     * The payload is not read. Listeners are told first, then the core logs out.
     */
    private fun onCustomerDeleted(pnMessageResult: PNMessageResult) {
        scope.launch {
            listenerManager.onCustomerDeleted()
            try {
                DranebexCore.instance.logOut()
            } catch (e: Exception) {
                // Any exception from the core instance or from logOut ends up here and is logged
                // at debug level.
                KusLog.kusLogDebug("Dranebex not initialized, no logout required")
            }
        }
    }

    /**
     * The new customer id is stored before pubnubApi re-initializes and subscribes, and listeners
     * hear of the merge only after that call returns.
     */
    private fun onCustomerMerged(customerId: String) {
        scope.launch {
            trackingTokenRepository.setCustomerId(customerId)
            pubnubApi.initAndSubscribe()
            listenerManager.onCustomerMerged(customerId)
        }
    }

    /**
     * Listeners hear of the reopened conversation only when the repository reports success.
     */
    private fun reopenConversation(conversationId: String) {
        scope.launch {
            val result = conversationRepository.reopenConversation(conversationId)
            if (result is KusResult.Success) {
                listenerManager.onConversationUnended(result.data)
            }
        }
    }

    /**
     * Once the scope is cancelled, its running handlers are cancelled. Coroutines launched later
     * on it never run their bodies, so callbacks still arriving afterwards only log.
     */
    fun clear() {
        scope.cancel()
    }
}
