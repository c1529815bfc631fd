/*
 * Fans chat events out to every registered KusChatListener while itself being a KusChatListener,
 * so one instance can be handed to an event source in place of many. The listener set is the only
 * shared state. Add, remove and clear change it under its own monitor, and each on* call loops
 * over a copy taken under that same monitor. The chatProvider* callbacks do no work of their own
 * and pass on to the matching on* fan-out. Listeners may be added or removed from any thread
 * without disturbing a notification already in progress.
 */
package com.dranebex.core.listeners

import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusConversationPreview
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.core.models.chat.KusUser

/**
 * The set supplied here is the one that is changed and locked on. With the default LinkedHashSet,
 * listeners are notified in registration order.
 */
internal class KusListenerManagerImpl(
    private val _chatListeners: MutableSet<KusChatListener> = mutableSetOf(),
) : KusListenerManager, KusChatListener {

    // Snapshot taken under the lock so listeners can be notified without holding it
    private fun lockSafeChatListeners(): Set<KusChatListener> {
        synchronized(_chatListeners) { return _chatListeners.toSet() }
    }

    override fun addChatListener(listener: KusChatListener) {
        // Because this is a set, adding the same listener a second time does nothing, so that
        // listener is not notified twice.
        synchronized(_chatListeners) { _chatListeners.add(listener) }
    }

    /**
     * Conversation creation from the chat provider goes through the public onConversationCreated
     * fan-out, so both paths reach listeners in the same way.
     */
    override fun chatProviderConversationCreated(conversation: KusConversation) {
        onConversationCreated(conversation)
    }

    override fun chatProviderCustomerMerged(newCustomerId: String) {
        onCustomerMerged(newCustomerId)
    }

    override fun chatProviderSatisfactionSubmitted(
        conversationId: String,
        satisfaction: KusSatisfaction
    ) {
        onSatisfactionEventReceived(conversationId, satisfaction)
    }

    override fun chatProviderUnreadCountChange(conversationId: String, unreadCount: Int) {
        onUnreadCountChange(conversationId, unreadCount)
    }

    /**
     * Removes every listener, but a fan-out already looping over its snapshot still delivers the
     * current event to them.
     */
    override fun clear() {
        synchronized(_chatListeners) { _chatListeners.clear() }
    }

    override fun onAgentIsTyping(conversationId: String, typingIndicator: KusTypingIndicator) {
        // Because the loop runs over a copy, a listener added during this call misses this event,
        // and one removed during it still receives it.
        lockSafeChatListeners().forEach { it.onAgentIsTyping(conversationId, typingIndicator) }
    }

    override fun onAgentJoined(conversationId: String, agent: KusUser) {
        lockSafeChatListeners().forEach { it.onAgentJoined(conversationId, agent) }
    }

    override fun onAssistantEnded(conversation: KusConversation) {
        lockSafeChatListeners().forEach { it.onAssistantEnded(conversation) }
    }

    override fun onChatMessageReceived(conversationId: String, chatMessage: KusChatMessage) {
        lockSafeChatListeners().forEach { it.onChatMessageReceived(conversationId, chatMessage) }
    }

    override fun onConversationCreated(conversation: KusConversation) {
        lockSafeChatListeners().forEach { it.onConversationCreated(conversation) }
    }

    override fun onConversationDeleted(conversation: KusConversation) {
        lockSafeChatListeners().forEach { it.onConversationDeleted(conversation) }
    }

    override fun onConversationEnded(conversation: KusConversation) {
        lockSafeChatListeners().forEach { it.onConversationEnded(conversation) }
    }

    override fun onConversationLastMessageAtChanged(conversationId: String, lastMessageAt: Long) {
        lockSafeChatListeners().forEach {
            it.onConversationLastMessageAtChanged(
                conversationId,
                lastMessageAt
            )
        }
    }

    override fun onConversationMerged(source: KusConversation, target: KusConversation) {
        lockSafeChatListeners().forEach { it.onConversationMerged(source, target) }
    }

    override fun onConversationUnended(conversation: KusConversation) {
        lockSafeChatListeners().forEach { it.onConversationUnended(conversation) }
    }

    override fun onCustomerDeleted() {
        lockSafeChatListeners().forEach { it.onCustomerDeleted() }
    }

    override fun onCustomerMerged(customerId: String) {
        lockSafeChatListeners().forEach { it.onCustomerMerged(customerId) }
    }

    override fun onPreviewChanged(conversationId: String, preview: KusConversationPreview) {
        lockSafeChatListeners().forEach { it.onPreviewChanged(conversationId, preview) }
    }

    override fun onSatisfactionEventReceived(conversationId: String, satisfaction: KusSatisfaction) {
        lockSafeChatListeners().forEach { it.onSatisfactionEventReceived(conversationId, satisfaction) }
    }

    override fun onUnreadCountChange(conversationId: String, unreadCount: Int) {
        lockSafeChatListeners().forEach { it.onUnreadCountChange(conversationId, unreadCount) }
    }

    /**
     * Removing a listener that was never registered leaves the set unchanged and throws nothing.
     */
    override fun removeChatListener(listener: KusChatListener) {
        synchronized(_chatListeners) { _chatListeners.remove(listener) }
    }
}
