/*
 * Implements the chat provider by passing calls to the repositories and the realtime service and
 * adding the glue between them. init runs in a fixed order: tracking token, chat settings,
 * schedule, assistant choice, realtime connection, then unread counts. Conversation creation
 * chains three results (create, upload, send) and returns the first failure or Loading it meets.
 * Listeners hear of the new conversation as soon as it exists, even if a later step fails. Login
 * and logout keep the tracking token, the cached repositories and the realtime clients in step
 * with the current customer.
 */
package com.dranebex.core.providers

import androidx.lifecycle.LiveData
import com.dranebex.core.DranebexCore
import com.dranebex.core.exception.KusApplicationException
import com.dranebex.core.listeners.KusChatListener
import com.dranebex.core.listeners.KusListenerManagerImpl
import com.dranebex.core.models.KusChatAvailability
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusIdentifiedCustomer
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.KusSchedule
import com.dranebex.core.models.KusTrackingToken
import com.dranebex.core.models.chat.KusActiveAssistant
import com.dranebex.core.models.chat.KusAssistant
import com.dranebex.core.models.chat.KusChannelType
import com.dranebex.core.models.chat.KusChatAttachment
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
import com.dranebex.core.network.services.KusPubnubApi
import com.dranebex.core.repository.KusChatSettingRepository
import com.dranebex.core.repository.KusCurrentUserRepository
import com.dranebex.core.repository.KusTrackingTokenRepository
import com.dranebex.core.repository.chat.KusAssistantRepository
import com.dranebex.core.repository.chat.KusChatMessageRepository
import com.dranebex.core.repository.chat.KusConversationRepository
import com.dranebex.core.repository.chat.KusUserRepository
import com.dranebex.core.utils.ChatAssistantRulesEngine
import com.dranebex.core.utils.log.KusLog
import com.squareup.moshi.Moshi
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Every dependency is injected. scope runs the background part of logOut on the given dispatcher,
 * and SupervisorJob keeps one failed launch from cancelling the next.
 */
internal class KusChatProviderImpl(
    private val moshi: Moshi,
    private val chatSettingRepository: KusChatSettingRepository,
    private val trackingTokenRepository: KusTrackingTokenRepository,
    private val conversationRepository: KusConversationRepository,
    private val chatMessageRepository: KusChatMessageRepository,
    private val userRepository: KusUserRepository,
    private val currentUserRepository: KusCurrentUserRepository,
    private val pubnubService: KusPubnubApi,
    private val listenerManager: KusListenerManagerImpl,
    private val assistantRepository: KusAssistantRepository,
    private val chatAssistantRulesEngine: ChatAssistantRulesEngine,
    defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
) : KusChatProvider {

    private val scope = CoroutineScope(defaultDispatcher + SupervisorJob())

    override suspend fun init() {
        KusLog.kusLogDebug("Initialising chat")
        trackingTokenRepository.fetchToken()
        chatSettingRepository.fetchChatSettings()
        // Fetches and caches the business schedule along with the settings.
        chatSettingRepository.isChatAvailable()
        // Runs after the settings fetch, because the assistant rules are read from those settings.
        chooseAssistantByRules()
        // init returns only once the realtime set-up has been awaited, and unread counts are
        // fetched after it.
        pubnubService.awaitInitAndSubscribe()
        conversationRepository.fetchUnreadCounts()
    }

    /**
     * Unless the options name an assistant, the first matching assistant rule picks the one new
     * conversations start with, recorded as the org default.
     */
    private suspend fun chooseAssistantByRules() {
        val activeAssistant = DranebexCore.dranebexOptions?.chatActiveAssistant
        // Null options or an OrgDefault choice let the rules run. Any other assistant choice keeps
        // the options as they are.
        if (activeAssistant != null && activeAssistant !is KusActiveAssistant.OrgDefault) return
        // With no rules the current assistant stays.
        val rules = getChatSettings().dataOrNull?.assistantRules.orEmpty()
        if (rules.isEmpty()) return
        val customer = currentUserRepository.getCurrentCustomer().dataOrNull
        // A missing action, input or pending assistant ends the choice without changing anything.
        val pendingAssistant = chatAssistantRulesEngine.getChatAssistantAction(customer, rules)
            ?.input?.pendingAssistant ?: return
        val assistantId = pendingAssistant.assistant ?: return
        // The pick is stored as OrgDefault, so a later call still passes the check above and runs
        // the rules again.
        DranebexCore.instance.updateCoreOptions(KusActiveAssistant.OrgDefault(assistantId))
        assistantRepository.fetchAssistant(assistantId, pendingAssistant.startDialog)
    }

    override fun addChatListener(listener: KusChatListener) = listenerManager.addChatListener(listener)

    override fun removeChatListener(listener: KusChatListener) = listenerManager.removeChatListener(listener)

    override suspend fun getChatSettings(): KusResult<KusChatSetting> = chatSettingRepository.getChatSettings()

    override suspend fun isChatAvailable(): KusResult<KusChatAvailability> = chatSettingRepository.isChatAvailable()

    override suspend fun overrideBrand(brandId: String): KusResult<KusChatSetting> {
        // The cache is cleared first so the fetch cannot answer from the old brand's settings.
        chatSettingRepository.clear()
        return chatSettingRepository.fetchChatSettings()
    }

    override suspend fun overrideBusinessSchedule(scheduleId: String): KusResult<KusSchedule> =
        chatSettingRepository.fetchBusinessSchedule(scheduleId)

    override suspend fun overrideAssistant(assistantId: String): KusResult<KusAssistant> {
        assistantRepository.clear()
        return assistantRepository.fetchAssistant(assistantId, null)
    }

    override suspend fun changeActiveAssistant(activeAssistant: KusActiveAssistant): KusResult<KusAssistant> {
        // The cache is cleared first so the lookup below loads the assistant again.
        assistantRepository.clear()
        if (activeAssistant is KusActiveAssistant.OrgDefault) chooseAssistantByRules()
        // The id comes from the settings, not from activeAssistant, so a non-default choice works
        // only through what the settings report.
        val assistantId = getChatSettings().dataOrNull?.assistantId()
            ?: return KusResult.Error(KusApplicationException("No active assistant"))
        return assistantRepository.getAssistant(assistantId)
    }

    /**
     * The identified customer's token replaces the anonymous one; when the customer changes, the
     * realtime channels follow and the listeners are told.
     */
    override suspend fun logIn(jwtToken: String): KusResult<KusIdentifiedCustomer> {
        val result = userRepository.login(jwtToken)
        if (result is KusResult.Success) {
            // Read before the new token is saved. Reading it afterwards would always match the new
            // customer and skip the reset.
            val previousCustomerId = trackingTokenRepository.getCustomerId()
            val customer = result.data
            trackingTokenRepository.saveTrackingToken(
                KusTrackingToken(
                    customerId = customer.customerId,
                    trackingId = customer.trackingId,
                    token = customer.token ?: trackingTokenRepository.getToken()?.token,
                    verified = customer.verified,
                    email = customer.email,
                    externalId = customer.externalId
                )
            )
            // Example: an anonymous customer c1 logs in. If the server answers c1, nothing is
            // reset. If it answers c2, the conversations are cleared, the realtime clients are
            // rebuilt for c2, and listeners get a merge event for c2.
            if (customer.customerId != null && customer.customerId != previousCustomerId) {
                conversationRepository.clear()
                pubnubService.initAndSubscribe()
                listenerManager.chatProviderCustomerMerged(customer.customerId!!)
            }
        }
        return result
    }

    override suspend fun describeCustomer(describeAttributes: KusCustomerDescribeAttributes): KusResult<Boolean> =
        userRepository.describeCustomer(describeAttributes)

    /**
     * The push token is deregistered and the realtime clients closed in the background; the
     * customer's token and cached data are dropped at once.
     */
    override fun logOut() {
        // Undispatched, so the stored device token is read before the token store is reset.
        scope.launch(start = CoroutineStart.UNDISPATCHED) {
            // Deregistration runs before the clients are cleared, in the same coroutine.
            pubnubService.deregisterDeviceForPushNotifications()
            pubnubService.clear()
        }
        // These clears do not wait for the launched work, so they can finish before deregistration
        // does.
        trackingTokenRepository.clear()
        conversationRepository.clear()
        chatMessageRepository.clear()
        userRepository.clear()
        assistantRepository.clear()
    }

    override suspend fun getInitialMessages(): KusResult<List<KusChatMessage>> {
        // Having no assistant is not an error. It gives an empty list.
        val assistantId = getChatSettings().dataOrNull?.assistantId() ?: return KusResult.Success(emptyList())
        return when (val result = assistantRepository.getAssistant(assistantId)) {
            is KusResult.Success -> KusResult.Success(result.data.messages)
            is KusResult.Error -> result
            // Loading is passed on unchanged, as an Error is.
            KusResult.Loading -> KusResult.Loading
        }
    }

    override suspend fun createConversation(
        title: String,
        messages: List<String>,
        attachments: List<KusUploadAttachment>,
        messageAction: KusMessageAction?,
        lastDeflectionData: KusKbLastDeflectionData?,
        attributes: Map<String, Any?>?,
        initialMessages: List<String>,
    ): KusResult<Pair<KusConversation, List<KusChatMessage>>> {
        // A null assistant id still creates the conversation, and its messages then go through the
        // chat message repository.
        val assistantId = getChatSettings().dataOrNull?.assistantId()
        val conversation = when (val result = conversationRepository.createConversation(title, assistantId, attributes)) {
            is KusResult.Success -> result.data
            is KusResult.Error -> return result
            KusResult.Loading -> return KusResult.Loading
        }
        // Listeners are told before the uploads, so a later failure leaves them knowing of a
        // conversation whose messages were not all sent.
        listenerManager.chatProviderConversationCreated(conversation)
        val uploaded = when (val result = chatMessageRepository.uploadAttachments(attachments)) {
            is KusResult.Success -> result.data
            is KusResult.Error -> return result
            KusResult.Loading -> return KusResult.Loading
        }
        // The attachments go with the first message; with no text they make a message alone.
        val bodies: List<String?> = messages.ifEmpty { if (uploaded.isEmpty()) emptyList() else listOf(null) }
        // mapIndexed is inline, so the returns inside the lambda leave createConversation at once.
        // Messages sent before the failure stay sent.
        val sent = bodies.mapIndexed { index, body ->
            val result = sendMessage(
                body, messageAction, uploaded.takeIf { index == 0 }, conversation, assistantId,
                index == 0, lastDeflectionData, initialMessages.takeIf { index == 0 }
            )
            when (result) {
                is KusResult.Success -> result.data
                is KusResult.Error -> return result
                KusResult.Loading -> return KusResult.Loading
            }
        }
        return KusResult.Success(conversation to sent)
    }

    /**
     * Messages of a conversation an assistant is running go to the assistant.
     */
    private suspend fun sendMessage(
        body: String?,
        messageAction: KusMessageAction?,
        attachments: List<KusChatAttachment>?,
        conversation: KusConversation?,
        assistantId: String?,
        isInitialMessage: Boolean,
        lastDeflectionData: KusKbLastDeflectionData?,
        initialMessages: List<String>?,
    ): KusResult<KusChatMessage> {
        val conversationId = conversation?.id ?: return KusResult.Error(KusApplicationException("Conversation not found"))
        // The assistant route needs both an assistant id and a conversation in assistant mode. Any
        // other case goes to the chat message repository.
        return if (assistantId != null && conversation.isInAssistantMode) {
            assistantRepository.postAssistantMessage(
                body.orEmpty(), messageAction, conversationId, assistantId, isInitialMessage,
                lastDeflectionData, attachments
            )
        } else {
            chatMessageRepository.sendMessageWithAttachment(
                body ?: messageAction?.displayText, attachments, messageAction?.value, lastDeflectionData,
                conversationId, initialMessages
            )
        }
    }

    override suspend fun fetchConversations(page: Int, pageSize: Int): KusResult<List<KusConversation>> =
        conversationRepository.fetchConversations(page, pageSize)

    override suspend fun getConversation(conversationId: String): KusResult<KusConversation> =
        conversationRepository.getConversation(conversationId)

    override suspend fun fetchConversation(conversationId: String): KusResult<KusConversation> =
        conversationRepository.fetchConversation(conversationId)

    override suspend fun endConversation(conversationId: String): KusResult<KusConversation> =
        conversationRepository.endConversation(conversationId)

    override suspend fun fetchChatMessages(
        conversationId: String,
        page: Int,
        pageSize: Int,
        startTimestamp: Long?
    ): KusResult<List<Any>> =
        // Realtime time tokens count tenths of microseconds.
        chatMessageRepository.fetchChatMessages(conversationId, startTimestamp?.times(10000))

    override suspend fun getChatMessagesBeforeTimestamp(
        conversationId: String,
        timestamp: Long?,
        limit: Int
    ): KusResult<List<Any>> = chatMessageRepository.getChatMessagesBeforeTimestamp(conversationId, timestamp, limit)

    override suspend fun sendMessageWithAttachments(
        message: String?,
        messageAction: KusMessageAction?,
        attachments: List<KusUploadAttachment>,
        conversationId: String,
        lastDeflectionData: KusKbLastDeflectionData?
    ): KusResult<KusChatMessage> {
        // Uploads come first, and an upload failure returns before anything is sent.
        val uploaded = when (val result = chatMessageRepository.uploadAttachments(attachments)) {
            is KusResult.Success -> result.data
            is KusResult.Error -> return result
            KusResult.Loading -> return KusResult.Loading
        }
        return sendMessage(
            message, messageAction, uploaded, conversationRepository.getConversation(conversationId).dataOrNull,
            getChatSettings().dataOrNull?.assistantId(), false, lastDeflectionData, null
        )
    }

    override suspend fun sendArticlesClicked(
        conversationId: String,
        lastDeflectionData: KusKbLastDeflectionData?
    ): KusResult<Boolean> = assistantRepository.putAssistantKbDeflections(conversationId, lastDeflectionData)

    override suspend fun submitSatisfactionForm(
        contextId: String,
        satisfactionBody: KusSatisfactionNetworkPostBody,
        conversationId: String
    ): KusResult<KusSatisfaction> = conversationRepository.submitSatisfaction(contextId, satisfactionBody).also {
        // Listeners hear only of successful submissions.
        if (it is KusResult.Success) listenerManager.chatProviderSatisfactionSubmitted(conversationId, it.data)
    }

    override suspend fun markRead(conversationId: String, messageIds: List<String>) {
        // The order is local read marks, then a zeroed unread count, then the listener event with
        // 0.
        chatMessageRepository.markRead(conversationId, messageIds)
        conversationRepository.resetUnreadCount(conversationId)
        listenerManager.chatProviderUnreadCountChange(conversationId, 0)
    }

    override suspend fun getTimeTokenMap(channels: List<String>): Map<String, Long>? =
        pubnubService.getTimeTokenMap(channels)

    override suspend fun sendTypingStatus(conversationId: String, typingStatus: KusTypingStatus) {
        // Uses the conversation's shared conversation channel. No conversation, no channel info,
        // or no shared channel makes the call return without sending.
        val channel = conversationRepository.getConversation(conversationId).dataOrNull?.channelInfo?.data?.channels
            ?.firstOrNull { it.type == KusChannelType.SHARED_CONVERSATION.value }?.name ?: return
        pubnubService.sendTypingStatus(channel, typingStatus)
    }

    /**
     * Delegates to a non-suspending call, so nothing here waits for the subscription.
     */
    override suspend fun subscribeToTypingStatus(channelName: String) = pubnubService.subscribeToChannel(channelName)

    override suspend fun unsubscribeFromTypingStatus(channelName: String) =
        pubnubService.unsubscribeFromChannel(channelName)

    override fun sendPresenceActivity(presenceEvent: KusPresenceEvent) = pubnubService.sendPresenceActivity(presenceEvent)

    override fun observeActiveConversationIds(): LiveData<Set<String>> = conversationRepository.observeActiveConversationIds()

    override fun observeUnreadCount(): LiveData<Int> = conversationRepository.observeUnreadCount()
}
