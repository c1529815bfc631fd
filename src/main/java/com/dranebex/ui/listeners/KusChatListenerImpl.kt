/*
 * Receives chat events and routes them into the UI conversation and chat-message repositories,
 * mostly by launching coroutines on a scope that runs on the default dispatcher under a supervisor
 * job. Conversation state changes share addOrReplace, which stores the conversation in the list
 * and then refreshes the open chat if it shows that conversation. Incoming agent messages can also
 * raise an in-app notification. The typing, customer-deleted and customer-merged handlers call the
 * repositories directly on the caller's thread. Launched handlers return before their work
 * finishes, and separate launches run with no guaranteed order between them.
 */
package com.dranebex.ui.listeners

import android.content.Context
import com.dranebex.core.listeners.KusChatListener
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusChatMessageDirection
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusConversationPreview
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.models.pubnub.KusPresenceEvent
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.Dranebex
import com.dranebex.ui.repository.KusUiChatMessageRepository
import com.dranebex.ui.repository.KusUiConversationRepository
import com.dranebex.ui.utils.helpers.KusNotificationService
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Because the default job is a SupervisorJob, one failing launched handler does not cancel the
 * scope or the other handlers.
 */
internal class KusChatListenerImpl(
    private val conversationRepository: KusUiConversationRepository,
    private val chatMessageRepository: KusUiChatMessageRepository,
    val chatProvider: KusChatProvider,
    private val context: Context,
    private val job: CompletableJob = SupervisorJob(),
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default + job),
) : KusChatListener {

    /**
     * Only logs; the conversation reaches the repositories through later events, not here.
     */
    override fun onConversationCreated(conversation: KusConversation) {
        KusLog.kusLogDebug("onConversationCreated $conversation")
    }

    override fun onConversationUnended(conversation: KusConversation) {
        KusLog.kusLogDebug("onConversationUnended $conversation")
        addOrReplace(conversation)
    }

    override fun onConversationEnded(conversation: KusConversation) {
        KusLog.kusLogDebug("onConversationEnded $conversation")
        addOrReplace(conversation)
    }

    override fun onAssistantEnded(conversation: KusConversation) {
        KusLog.kusLogDebug("onConversationUpdated $conversation")
        addOrReplace(conversation)
    }

    /**
     * Both steps run in one coroutine, so the list is updated before the open chat is refreshed
     * with the same conversation object.
     */
    private fun addOrReplace(conversation: KusConversation) {
        scope.launch {
            conversationRepository.addOrReplace(conversation)
            chatMessageRepository.updateIfCurrentConversation(conversation)
        }
    }

    /**
     * A deleted conversation goes through addOrReplace rather than being removed, so the
     * repositories receive its new state like any other update.
     */
    override fun onConversationDeleted(conversation: KusConversation) {
        KusLog.kusLogDebug("onConversationDeleted $conversation")
        addOrReplace(conversation)
    }

    override fun onChatMessageReceived(conversationId: String, chatMessage: KusChatMessage) {
        scope.launch {
            // Messages with any other direction are dropped before reaching the repository.
            if (chatMessage.direction !== KusChatMessageDirection.AGENT) {
                return@launch
            }
            val ignored = chatMessageRepository.addOrIgnoreChatMessage(conversationId, chatMessage)

            // A notification is raised only when addOrIgnoreChatMessage returns false and the
            // message has a sending user.
            if (!ignored && chatMessage.sentByUser != null) {
                val options = Dranebex.dranebexOptions
                // With no options set, no in-app notification is shown.
                if (options != null && options.showInAppNotifications) {
                    KusNotificationService.showInAppNotification(
                        chatMessage,
                        context
                    )
                }
            }
        }
    }

    override fun onConversationMerged(source: KusConversation, target: KusConversation) {
        KusLog.kusLogDebug("onConversationMerged source: $source target: $target")
        // The messages are moved before the conversations, in sequence within this one coroutine.
        scope.launch {
            chatMessageRepository.onConversationMerged(source, target)
            conversationRepository.onConversationMerged(source, target)
        }
    }

    override fun onConversationLastMessageAtChanged(conversationId: String, lastMessageAt: Long) {
        scope.launch {
            conversationRepository.updateLastMessageAt(conversationId, lastMessageAt)
        }
    }

    override fun onAgentJoined(conversationId: String, agent: KusUser) {
        KusLog.kusLogDebug("onAgentUpdate $conversationId $agent")
        scope.launch {
            val conversationResult = conversationRepository.addAgent(conversationId, agent)
            // If addAgent returns anything other than Success, the open chat is not refreshed;
            // otherwise it is refreshed with the conversation that addAgent returned.
            if (conversationResult is KusResult.Success) {
                chatMessageRepository.updateIfCurrentConversation(conversationResult.data)
            }
        }
    }

    override fun onUnreadCountChange(conversationId: String, unreadCount: Int) {
        scope.launch {
            conversationRepository.updateUnreadCount(conversationId, unreadCount)
        }
    }

    override fun onAgentIsTyping(conversationId: String, typingIndicator: KusTypingIndicator) {
        // Runs synchronously on the calling thread instead of launching on the scope.
        chatMessageRepository.updateAgentTyping(conversationId, typingIndicator)
    }

    override fun onSatisfactionEventReceived(
        conversationId: String,
        satisfaction: KusSatisfaction
    ) {
        KusLog.kusLogDebug("onSatisfactionEventReceived $satisfaction")
        scope.launch {
            val handled =
                chatMessageRepository.onSatisfactionReceived(conversationId, satisfaction)
            // When the repository does not handle the satisfaction event (returns false), a
            // notification is shown instead, with the organization given as the sender.
            if (!handled) {
                KusNotificationService.showSatisfactionNotification(
                    conversationId,
                    chatMessageRepository.getOrgAsUser(),
                    satisfaction,
                    context
                )
            }
        }
    }

    override fun onPreviewChanged(conversationId: String, preview: KusConversationPreview) {
        scope.launch {
            conversationRepository.updatePreview(conversationId, preview)
        }
    }

    override fun onCustomerDeleted() {
        KusLog.kusLogDebug("onCustomerDeleted")
        // Both calls run synchronously, so messages are cleared before the conversation list.
        chatMessageRepository.onCustomerDeleted()
        conversationRepository.clear()
    }

    override fun onCustomerMerged(customerId: String) {
        KusLog.kusLogDebug("onCustomerMerged $customerId")
        conversationRepository.clear()
        // The ONLINE presence event is sent only while the app is in the foreground, after the
        // conversation list has been cleared.
        if (!Dranebex.isBackground()) {
            chatProvider.sendPresenceActivity(KusPresenceEvent.ONLINE)
        }
    }
}
