/*
 * Declares the chat surface that the SDK's callers use. It covers set-up, listener registration,
 * settings, brand, schedule and assistant overrides, login and logout, conversations and their
 * messages, read marks, typing and presence signals, and LiveData of active conversation ids and
 * unread totals. Almost every operation answers with a KusResult, so callers match on Success,
 * Error and Loading.
 */
package com.dranebex.core.providers

import androidx.lifecycle.LiveData
import com.dranebex.core.listeners.KusChatListener
import com.dranebex.core.models.KusChatAvailability
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusIdentifiedCustomer
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.KusSchedule
import com.dranebex.core.models.chat.KusActiveAssistant
import com.dranebex.core.models.chat.KusAssistant
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusCustomerDescribeAttributes
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusSatisfactionNetworkPostBody
import com.dranebex.core.models.chat.KusTypingStatus
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.core.models.pubnub.KusPresenceEvent

/**
 * The chat of the current customer: settings and availability, identity, conversations and their
 * messages, and the realtime events delivered to the registered listeners.
 */
interface KusChatProvider {
    /**
     * Fetches the tracking token, the chat settings and business hours, picks the assistant by
     * the assistant rules and connects the realtime channels.
     */
    suspend fun init()

    /**
     * The listeners are kept by a listener manager. The implementation notifies it when a
     * conversation is created, a satisfaction is submitted, an unread count is reset and a
     * customer is merged.
     */
    fun addChatListener(listener: KusChatListener)

    fun removeChatListener(listener: KusChatListener)

    suspend fun getChatSettings(): KusResult<KusChatSetting>

    suspend fun isChatAvailable(): KusResult<KusChatAvailability>

    /**
     * Answers with freshly fetched settings after the cached ones are dropped.
     */
    suspend fun overrideBrand(brandId: String): KusResult<KusChatSetting>

    suspend fun overrideBusinessSchedule(scheduleId: String): KusResult<KusSchedule>

    /**
     * Drops the cached assistant before loading the one named.
     */
    suspend fun overrideAssistant(assistantId: String): KusResult<KusAssistant>

    /**
     * For OrgDefault the assistant rules run again, and then the assistant id from the settings is
     * loaded. Without such an id the result is an error.
     */
    suspend fun changeActiveAssistant(activeAssistant: KusActiveAssistant): KusResult<KusAssistant>

    suspend fun logIn(jwtToken: String): KusResult<KusIdentifiedCustomer>

    suspend fun describeCustomer(describeAttributes: KusCustomerDescribeAttributes): KusResult<Boolean>

    fun logOut()

    /**
     * The greeting messages of the active assistant; empty without one.
     */
    suspend fun getInitialMessages(): KusResult<List<KusChatMessage>>

    suspend fun createConversation(
        title: String,
        messages: List<String>,
        attachments: List<KusUploadAttachment>,
        messageAction: KusMessageAction?,
        lastDeflectionData: KusKbLastDeflectionData?,
        attributes: Map<String, Any?>?,
        initialMessages: List<String>,
    ): KusResult<Pair<KusConversation, List<KusChatMessage>>>

    suspend fun fetchConversations(page: Int, pageSize: Int): KusResult<List<KusConversation>>

    suspend fun getConversation(conversationId: String): KusResult<KusConversation>

    suspend fun fetchConversation(conversationId: String): KusResult<KusConversation>

    suspend fun endConversation(conversationId: String): KusResult<KusConversation>

    /**
     * Recent messages and satisfactions from the realtime history, older than startTimestamp
     * (epoch milliseconds) when given.
     */
    suspend fun fetchChatMessages(
        conversationId: String,
        page: Int,
        pageSize: Int,
        startTimestamp: Long? = null
    ): KusResult<List<Any>>

    /**
     * The timestamp is passed through unchanged, unlike fetchChatMessages, which scales
     * milliseconds to realtime time tokens.
     */
    suspend fun getChatMessagesBeforeTimestamp(
        conversationId: String,
        timestamp: Long?,
        limit: Int
    ): KusResult<List<Any>>

    suspend fun sendMessageWithAttachments(
        message: String?,
        messageAction: KusMessageAction?,
        attachments: List<KusUploadAttachment>,
        conversationId: String,
        lastDeflectionData: KusKbLastDeflectionData? = null
    ): KusResult<KusChatMessage>

    /**
     * Reports the articles opened after a knowledge base deflection through the assistant
     * repository.
     */
    suspend fun sendArticlesClicked(conversationId: String, lastDeflectionData: KusKbLastDeflectionData?): KusResult<Boolean>

    suspend fun submitSatisfactionForm(
        contextId: String,
        satisfactionBody: KusSatisfactionNetworkPostBody,
        conversationId: String
    ): KusResult<KusSatisfaction>

    /**
     * Also resets the conversation's unread count to zero and tells the listeners about the new
     * count.
     */
    suspend fun markRead(conversationId: String, messageIds: List<String>)

    /**
     * Each channel maps to the time token of its latest read mark. The map is null when the fetch
     * fails.
     */
    suspend fun getTimeTokenMap(channels: List<String>): Map<String, Long>?

    suspend fun sendTypingStatus(conversationId: String, typingStatus: KusTypingStatus)

    /**
     * The realtime side only changes a subscription on the meta client, and it ignores the request
     * before set-up.
     */
    suspend fun subscribeToTypingStatus(channelName: String)

    suspend fun unsubscribeFromTypingStatus(channelName: String)

    fun sendPresenceActivity(presenceEvent: KusPresenceEvent)

    fun observeActiveConversationIds(): LiveData<Set<String>>

    /**
     * The LiveData comes from the conversation repository and follows its unread counts.
     */
    fun observeUnreadCount(): LiveData<Int>
}
