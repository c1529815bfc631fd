/*
 * Listeners are added and removed through KusListenerManager. Lifecycle callbacks receive the
 * whole KusConversation. Message, typing, preview, unread and satisfaction callbacks receive only
 * the conversation id with the changed value.
 */
package com.dranebex.core.listeners

import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusConversationPreview
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.core.models.chat.KusUser

/**
 * Chat events of the customer's conversations, as they arrive on the realtime channels or from
 * the chat provider. Every callback does nothing unless overridden.
 */
interface KusChatListener {
    /**
     * Typing state arrives as a KusTypingIndicator tied to one conversation id.
     */
    fun onAgentIsTyping(conversationId: String, typingIndicator: KusTypingIndicator) {}

    fun onAgentJoined(conversationId: String, agent: KusUser) {}

    fun onAssistantEnded(conversation: KusConversation) {}

    fun onChatMessageReceived(conversationId: String, chatMessage: KusChatMessage) {}

    fun onConversationCreated(conversation: KusConversation) {}

    fun onConversationDeleted(conversation: KusConversation) {}

    fun onConversationEnded(conversation: KusConversation) {}

    fun onConversationLastMessageAtChanged(conversationId: String, lastMessageAt: Long) {}

    /**
     * Both conversations of a merge are passed, source first, then target.
     */
    fun onConversationMerged(source: KusConversation, target: KusConversation) {}

    fun onConversationUnended(conversation: KusConversation) {}

    /**
     * Takes no argument, unlike onCustomerMerged, which passes a customer id.
     */
    fun onCustomerDeleted() {}

    fun onCustomerMerged(customerId: String) {}

    fun onPreviewChanged(conversationId: String, preview: KusConversationPreview) {}

    fun onSatisfactionEventReceived(conversationId: String, satisfaction: KusSatisfaction) {}

    fun onUnreadCountChange(conversationId: String, unreadCount: Int) {}
}
