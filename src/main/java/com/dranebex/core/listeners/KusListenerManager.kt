package com.dranebex.core.listeners

import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusSatisfaction

/**
 * Keeps the registered chat listeners and passes the chat provider's own events on to them.
 */
interface KusListenerManager {
    fun addChatListener(listener: KusChatListener)

    fun removeChatListener(listener: KusChatListener)

    fun clear()

    fun chatProviderConversationCreated(conversation: KusConversation)

    fun chatProviderCustomerMerged(newCustomerId: String)

    fun chatProviderSatisfactionSubmitted(conversationId: String, satisfaction: KusSatisfaction)

    fun chatProviderUnreadCountChange(conversationId: String, unreadCount: Int)
}
