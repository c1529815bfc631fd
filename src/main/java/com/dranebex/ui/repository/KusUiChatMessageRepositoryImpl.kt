/*
 * Keeps the in-memory message list of the chat screen for one current conversation and publishes
 * it through LiveData. Messages from the chat provider are split into KusSplitChatMessage pieces
 * and kept in one mixed list with KusSatisfaction items, and each change posts a fresh copy to
 * _chatMessagesList. Paging runs as a state machine over pagingStep: a first page of recent
 * messages replaces the list, then older pages are prepended until a short page comes back or the
 * first message has been seen. The stored current conversation decides which incoming messages,
 * satisfactions and typing events are accepted, and a Timer clears the agent typing indicator
 * after a delay.
 */
package com.dranebex.ui.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusChatMessageDirection
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusSatisfactionNetworkPostBody
import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.core.models.chat.KusTypingStatus
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.models.pubnub.KusPresenceEvent
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.model.KusSplitChatMessage
import com.dranebex.ui.model.asSplitMessage
import com.dranebex.ui.model.splitMessageIDtoChatMessageID
import java.util.Timer
import java.util.TimerTask
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * All mutable state lives in constructor properties with defaults, and clear and onCustomerDeleted
 * reset pagingStep so the next fetch starts over.
 */
@Suppress("LargeClass")
internal class KusUiChatMessageRepositoryImpl(
    private val chatProvider: KusChatProvider,
    private val conversationRepository: KusUiConversationRepository,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val _chatMessages: MutableList<Any> = mutableListOf(), // <KusSplitChatMessage, KusSatisfaction>
    private val _chatMessagesList: MutableLiveData<KusResult<List<Any>>> = MutableLiveData(),
    private var _currentConversation: KusResult<KusConversation> = KusResult.Loading,
    private var _currentConversationLiveData: MutableLiveData<KusResult<KusConversation>> =
        MutableLiveData(KusResult.Loading),
    internal val _agentTypingIndicator: MutableLiveData<KusTypingIndicator?> = MutableLiveData(),
    private var _agentTypingIndicatorTimer: Timer = Timer(),
    private var pagingStep: PagingStep = PagingStep.PUBNUB_INITIAL,
    private var containsFirstMessage: Boolean = false
) : KusUiChatMessageRepository {

    /**
     * List of states to determine which functions to call to continue fetching the chat messages
     */
    enum class PagingStep {
        /**
         * PUBNUB_INITIAL replaces the list with the newest page, PUBNUB prepends further pages
         * from the same call, HISTORICAL uses the before-timestamp call, and DONE_FETCHING makes
         * fetchChatMessages do nothing until clear or onCustomerDeleted resets the step.
         */
        PUBNUB_INITIAL, PUBNUB, HISTORICAL, DONE_FETCHING
    }

    /**
     * Cuts message from start up to end, trims it and returns it only when something other than
     * whitespace, zero-width space, zero-width non-joiner or joiner, or the byte-order mark
     * remains; for example ("  hi  ", 0, 6) gives "hi", while a piece holding only a zero-width
     * space gives null. Out-of-range indices throw from substring.
     */
    internal fun getSubstring(message: String, start: Int, end: Int): String? {

        // Trimmed part of the message, or null if nothing visible is left
        message.substring(start, end).trim().let { result ->
            if (result.isNotBlank() &&
                !Pattern.compile("^[\\s\u200b\u200c\u200d\ufeff]*$").matcher(result).matches()
            ) {
                return result
            }
        }
        return null
    }

    internal fun getImageSubstring(message: String): String? {
        val processedMessaage = message.replace("\\", "")
        val imageString = urlRegex.find(processedMessaage)?.value
        return imageString
    }

    /**
     * Returns true when the message was added or deliberately skipped, and false only when it
     * belongs to a conversation other than the current one.
     */
    override suspend fun addOrIgnoreChatMessage(
        conversationId: String,
        chatMessage: KusChatMessage
    ): Boolean {
        // We are only interested in agent messages in the Dranebex conversation.
        if (chatMessage.directionType == "initial-out" ||
            chatMessage.directionType == "followup-out" ||
            isMergedWith(conversationId)
        ) return true

        // Nothing is merged unless _currentConversation is a Success with this id, so messages
        // arriving while the conversation is still Loading are reported as not handled.
        if (isCurrentConversation(conversationId).not())
            return false
        return withContext(defaultDispatcher) {
            // Work happens on a copy so _chatMessages is only rewritten when at least one split
            // piece has a new id; a message delivered twice leaves the list and the LiveData
            // untouched.
            val tempList = _chatMessages.toMutableList()

            var isNewMessageAdded = false
            splitMessages(chatMessage).forEach { newMessage ->
                if (tempList.firstOrNull { it is KusSplitChatMessage && it.id == newMessage.id } == null) {
                    isNewMessageAdded = true
                    tempList.add(newMessage)
                }
            }
            if (isNewMessageAdded) {
                _chatMessages.clear()
                // Rebuild order is split messages sorted by createdAt, then every other item such
                // as satisfactions at the end; for example [m1 at 10, sat] plus a piece of m0 at 5
                // becomes [m0 piece, m1, sat].
                _chatMessages.addAll(
                    tempList.filterIsInstance<KusSplitChatMessage>()
                        .sortedBy { it.createdAt }
                )
                _chatMessages.addAll(tempList.filterNot { it is KusSplitChatMessage })
                _chatMessagesList.postValue(KusResult.Success(_chatMessages.toList()))
            }
            return@withContext true
        }
    }

    /**
     * Resets paging so the next fetchChatMessages starts from PUBNUB_INITIAL, sets the
     * conversation back to Loading and hides the typing indicator; containsFirstMessage is reset
     * later by that first fetch.
     */
    override fun clear() {
        pagingStep = PagingStep.PUBNUB_INITIAL
        updateCurrentConversation(KusResult.Loading)
        clearChatMessages()
        _agentTypingIndicator.postValue(null)
    }

    override suspend fun createConversation(
        title: String?,
        messages: List<String>,
        attachments: List<KusUploadAttachment>?,
        messageAction: KusMessageAction?,
        lastDeflectionData: KusKbLastDeflectionData?,
        attributes: Map<String, Any?>?,
        initialMessages: List<String>?
    ): KusResult<Pair<KusConversation, List<KusChatMessage>>> {
        return withContext(defaultDispatcher) {
            // Clearing first makes observers see Loading while the conversation is being created.
            clearChatMessages()
            conversationRepository.createConversation(
                title.orEmpty(), messages, attachments.orEmpty(), messageAction, lastDeflectionData, attributes,
                initialMessages.orEmpty()
            ).also { result ->
                if (result !is KusResult.Success) {
                    // An Error is forwarded to message observers; any other non-success result is
                    // returned without posting, which leaves them on Loading.
                    if (result is KusResult.Error) {
                        _chatMessagesList.postValue(result)
                    }
                    return@withContext result
                }
                updateCurrentConversation(KusResult.Success(result.data.first))
                chatProvider.sendPresenceActivity(KusPresenceEvent.ONLINE)
                val freshList = mutableListOf<Any>()
                // Initial messages are fetched and placed first only when chat settings are
                // available and carry an assistantId; after them every returned message is split
                // and appended in the order received.
                chatProvider.getChatSettings().dataOrNull?.assistantId()?.let {
                    freshList.addAll(getInitialMessages())
                }
                freshList.addAll(result.data.second.map { splitMessages(it) }.flatten())
                replaceChatMessages(freshList)
            }
        }
    }

    override suspend fun fetchChatMessages(conversationId: String): Unit =
        withContext(defaultDispatcher) {
            // Each call advances pagingStep; the two PubNub steps call this method again right
            // away, while HISTORICAL loads a single page per call and waits for the next caller.
            when (pagingStep) {
                PagingStep.PUBNUB_INITIAL -> {
                    containsFirstMessage = false
                    clearChatMessages()
                    KusLog.kusLogDebug("KusUiChatMessageRepository Fetching recent messages")

                    val result = chatProvider.fetchChatMessages(
                        conversationId, 1,
                        100
                    )
                    if (result !is KusResult.Success) {
                        if (result is KusResult.Error) {
                            _chatMessagesList.postValue(result)
                        }
                        return@withContext
                    }
                    val processedResponse = processMessages(result)
                    replaceChatMessages(processedResponse)
                    // A full page of 100 means more may remain on PubNub, so paging stays there;
                    // any other size, for example 37, moves to the historical source.
                    pagingStep = if (result.dataOrNull?.size != 100) {
                        PagingStep.HISTORICAL
                    } else {
                        PagingStep.PUBNUB
                    }
                    fetchChatMessages(conversationId)
                }
                PagingStep.PUBNUB -> {
                    KusLog.kusLogDebug("KusUiChatMessageRepository Fetching recent messages")

                    // getTimestampInMillis reads index 0, where replace and prepend put the oldest
                    // loaded item, so each page asks for messages older than what is already
                    // shown.
                    val result = chatProvider.fetchChatMessages(
                        conversationId, 1,
                        100,
                        getTimestampInMillis()
                    )
                    if (result is KusResult.Success) {
                        val processedResponse = processMessages(result)
                        prependChatMessages(processedResponse)
                        pagingStep = if (result.dataOrNull?.size != 100) {
                            PagingStep.HISTORICAL
                        } else {
                            PagingStep.PUBNUB
                        }
                        fetchChatMessages(conversationId)
                    } else if (result is KusResult.Error) {
                        _chatMessagesList.postValue(result)
                    }
                }
                PagingStep.HISTORICAL -> {
                    KusLog.kusLogDebug("KusUiChatMessageRepository Fetching historical messages")

                    val result = chatProvider.getChatMessagesBeforeTimestamp(
                        conversationId,
                        getTimestampInMillis(),
                        100
                    )
                    if (result is KusResult.Success) {
                        // Stays on HISTORICAL only if no earlier page set containsFirstMessage and
                        // this page is full; for example 100 items with the flag unset keeps
                        // paging, while 60 items ends it. The step is set before prepending, and
                        // the next call's timestamp comes from these older items.
                        pagingStep = if (!containsFirstMessage &&
                            result.data.size >= 100
                        ) {
                            PagingStep.HISTORICAL
                        } else {
                            PagingStep.DONE_FETCHING
                        }
                        val processedResponse = processMessages(result)
                        prependChatMessages(processedResponse)
                    } else if (result is KusResult.Error) {
                        _chatMessagesList.postValue(result)
                    }
                }
                // Nothing is fetched here; only clear or onCustomerDeleted move the step back to
                // PUBNUB_INITIAL.
                PagingStep.DONE_FETCHING -> {
                    KusLog.kusLogDebug("Done fetching messages for conversation")
                }
            }
        }

    override suspend fun fetchCurrentConversation(conversationId: String) =
        withContext(defaultDispatcher) {
            // Whatever the provider returns, errors included, becomes the current conversation and
            // is returned.
            val result = chatProvider.fetchConversation(conversationId)
            updateCurrentConversation(result)
            return@withContext result
        }

    override fun getCurrentConversationLiveData(): LiveData<KusResult<KusConversation>> =
        _currentConversationLiveData

    override suspend fun getInitialMessages(): List<KusSplitChatMessage> =
        withContext(defaultDispatcher) {
            // A failed fetch yields an empty list rather than an error.
            val result = chatProvider.getInitialMessages()
            val splitMessages = mutableListOf<KusSplitChatMessage>()
            if (result is KusResult.Success) {
                result.data.forEach {
                    splitMessages.addAll(splitMessages(it))
                }
            }
            return@withContext splitMessages
        }

    override suspend fun getOrgAsUser(): KusUser? {
        // Returns null when chat settings are unavailable; otherwise a user built from the team
        // name and icon, which getSplitMessage uses as sender for messages without sentByUser.
        val chatSetting = chatProvider.getChatSettings().dataOrNull ?: return null
        return KusUser(
            displayName = chatSetting.teamName,
            avatarUrl = chatSetting.teamIconUrl
        )
    }

    /**
     * Rejects blank ids, the value -1 and any id containing new; for example "new" or "renew42"
     * fail while "abc123" passes.
     */
    override fun isValidConversationId(id: String): Boolean =
        id.isNotBlank() && id.contains("new").not() && id != "-1"

    override suspend fun markNewMessagesRead(
        conversationId: String?, conversationChannelName: String?, viewWasHidden: Boolean
    ) {
        val messageIdList = mutableListOf<String>()
        var newSatisfaction = false
        // Both values are required; with either one null nothing is marked.
        if (conversationChannelName == null || conversationId == null) return

        val conversationChannelList = mutableListOf(conversationChannelName)
        val timeTokenMap = chatProvider.getTimeTokenMap(conversationChannelList)
        // The first value of the time-token map serves as the read mark; without one it falls back
        // to 0, so every agent message counts as new.
        val timeToken = timeTokenMap?.values?.firstOrNull() ?: 0L

        // Iterates a copy of the list; agent pieces at or after the mark contribute their chat
        // message id, and any satisfaction at or after it sets newSatisfaction.
        _chatMessages.toMutableList().forEach { message ->
            if (message is KusSplitChatMessage &&
                message.direction == KusChatMessageDirection.AGENT &&
                message.timetoken?.let { it >= timeToken } == true
            ) {
                if (splitMessageIDtoChatMessageID(message).isNotBlank()) {
                    messageIdList.add(splitMessageIDtoChatMessageID(message))
                }
            } else if (message is KusSatisfaction) {
                if (message.timetoken >= timeToken) {
                    newSatisfaction = true
                }
            }
        }
        // markRead is still called with an empty id list when only a satisfaction is new or the
        // view was hidden.
        if (messageIdList.isNotEmpty() || newSatisfaction || viewWasHidden) {
            chatProvider.markRead(conversationId, messageIdList)
        }
    }

    override fun observeAgentTypingIndicator(conversationId: String): LiveData<KusTypingIndicator?> = _agentTypingIndicator

    override suspend fun observeChatMessages(conversationId: String): LiveData<KusResult<List<Any>>> {
        return _chatMessagesList
    }

    override fun onConversationMerged(source: KusConversation, target: KusConversation) {
        // Only the source matters: if it is the current conversation its new copy replaces the
        // stored one, so later isMergedWith checks read the source's mergedTo.
        if (isCurrentConversation(source.id)) {
            updateCurrentConversation(KusResult.Success(source))
        }
    }

    override fun onCustomerDeleted() {
        pagingStep = PagingStep.PUBNUB_INITIAL
        // Unlike clear, this keeps the conversation but sets its deleted flag in place and reposts
        // the same result; when no conversation is loaded only the list and the indicator are
        // reset.
        _currentConversation.dataOrNull?.deleted = true
        updateCurrentConversation(_currentConversation)
        clearChatMessages()
        _agentTypingIndicator.postValue(null)
    }

    override suspend fun onSatisfactionReceived(
        conversationId: String,
        satisfaction: KusSatisfaction
    ): Boolean {
        return withContext(defaultDispatcher) {
            // Satisfactions for other conversations are rejected with false and not stored.
            if (isCurrentConversation(conversationId)) {
                addSatisfaction(satisfaction)
                true
            } else {
                false
            }
        }
    }

    override suspend fun sendMessageWithAttachment(
        message: String?,
        messageAction: KusMessageAction?,
        attachments: List<KusUploadAttachment>?,
        conversationId: String,
        lastDeflectionData: KusKbLastDeflectionData?
    ): KusResult<KusChatMessage> {
        return withContext(defaultDispatcher) {
            // On success the sent message is added locally at once through addOrIgnoreChatMessage;
            // its Boolean result is discarded and the provider result is returned unchanged.
            chatProvider.sendMessageWithAttachments(
                message, messageAction, attachments.orEmpty(),
                conversationId,
                lastDeflectionData = lastDeflectionData
            ).also { result ->
                if (result is KusResult.Success) {
                    addOrIgnoreChatMessage(conversationId, result.data)
                }
            }
        }
    }

    override suspend fun setCurrentConversationFromId(conversationId: String) {
        // Clearing and the Loading post happen on the caller's context; an invalid id leaves the
        // conversation at Loading with no provider call.
        clearChatMessages()
        updateCurrentConversation(KusResult.Loading)
        withContext(defaultDispatcher) {
            if (isValidConversationId(conversationId)) {
                val result = chatProvider.getConversation(conversationId)
                updateCurrentConversation(result)
            }
        }
    }

    override suspend fun submitSatisfactionRating(
        conversationSatisfactionId: String,
        rating: Int,
        conversationId: String
    ): KusResult<KusSatisfaction> {
        // Only the rating goes into the request body, and the result is returned without touching
        // the message list.
        val networkPostBody = KusSatisfactionNetworkPostBody(rating = rating)
        return chatProvider.submitSatisfactionForm(
            contextId = conversationSatisfactionId,
            satisfactionBody = networkPostBody,
            conversationId = conversationId
        )
    }

    override fun updateAgentTyping(conversationId: String, typingIndicator: KusTypingIndicator) {
        // Typing events for other conversations are ignored.
        if (isCurrentConversation(conversationId)) {
            resetAgentTypingTimer(typingIndicator)
        }
    }

    override suspend fun updateIfCurrentConversation(conversation: KusConversation) {
        withContext(defaultDispatcher) {
            if (isCurrentConversation(conversation.id)) {
                updateCurrentConversation(KusResult.Success(conversation))
            }
        }
    }

    /**
     * The satisfaction is appended at the end without sorting. Observers get a snapshot copy of
     * the list.
     */
    private fun addSatisfaction(satisfaction: KusSatisfaction) {
        _chatMessages.add(satisfaction)
        _chatMessagesList.postValue(KusResult.Success(_chatMessages.toList()))
    }

    private fun clearChatMessages() {
        // Loading is posted before emptying, so observers show loading rather than an empty chat.
        _chatMessagesList.postValue(KusResult.Loading)
        _chatMessages.clear()
    }

    internal suspend fun KusChatMessage.getSplitMessage(
        body: String,
        count: Int,
        imageLink: String? = null
    ): KusSplitChatMessage {
        // Piece ids are the message id plus a suffix, for example id "abc" with count 2 gives
        // "abc_2"; the sender falls back to getOrgAsUser, which may itself return null.
        val id = "${this.id}_$count"
        val user = sentByUser ?: getOrgAsUser()

        return asSplitMessage(
            id = id,
            body = body,
            imageUrl = imageLink,
            sender = user
        )
    }

    private fun getTimestampInMillis(): Long? {
        // Returns the time of the item at index 0, which paging treats as the oldest, or null when
        // the list is empty.
        if (_chatMessages.isEmpty()) return null
        if (_chatMessages[0] is KusSatisfaction)
            // The satisfaction's timetoken is divided by 10000 to match the millisecond createdAt
            // of messages; for example 17000000000000000 becomes 1700000000000.
            return (_chatMessages[0] as KusSatisfaction).timetoken / 10000
        return (_chatMessages[0] as KusSplitChatMessage).createdAt
    }

    private fun isCurrentConversation(conversationId: String): Boolean {
        _currentConversation.let {
            return (it is KusResult.Success && it.data.id == conversationId)
        }
    }

    private fun isMergedWith(conversationId: String): Boolean {
        _currentConversation.let {
            // True when the current conversation was merged into the given id; messages for that
            // target are then reported as handled without being added.
            return (it is KusResult.Success && it.data.mergedTo == conversationId)
        }
    }

    private fun prependChatMessages(chatMessages: List<Any>) {
        if (chatMessages.isNotEmpty()) {
            _chatMessages.addAll(0, chatMessages)
        }
        // A new snapshot is posted even when nothing was prepended, so observers leave Loading
        // after an empty page.
        _chatMessagesList.postValue(KusResult.Success(_chatMessages.toList()))
    }

    private suspend fun processMessages(response: KusResult.Success<List<Any>>): List<Any> {
        val newList = mutableListOf<Any>()
        response.data.forEach { item ->
            if (item is KusChatMessage) {
                // The first-message flag is set only from a page shorter than 100 that holds a
                // direction containing initial; a full page never sets it.
                if (item.directionType?.contains("initial") == true &&
                    response.data.size < 100
                ) {
                    // If we do get the initial message, then no need to load
                    // any other historical messages
                    containsFirstMessage = true
                }
                newList.addAll(splitMessages(item))
            } else {
                // Items that are not chat messages are kept unsplit, in their original order.
                newList.add(item)
            }
        }
        return newList
    }

    private fun replaceChatMessages(chatMessages: List<Any>) {
        _chatMessages.clear()
        if (chatMessages.isNotEmpty()) {
            _chatMessages.addAll(chatMessages)
        }
        // Success is posted every time, so even an empty replacement ends the Loading state.
        _chatMessagesList.postValue(KusResult.Success(_chatMessages.toList()))
    }

    // To reset the value of _agentTypingIndicator to null after 5 seconds
    private fun resetAgentTypingTimer(it: KusTypingIndicator?) {
        if (it == null) return
        try {
            // A cancelled Timer cannot schedule again, so a new one is made for each start event;
            // dropping the previous pending clear first means repeated start events extend the
            // five-second window.
            _agentTypingIndicatorTimer.cancel()
            _agentTypingIndicator.postValue(it)
            // Other statuses are posted without a timer and stay until the next typing event.
            if (it.status == KusTypingStatus.USER_TYPING_STARTED) {
                _agentTypingIndicatorTimer = Timer()
                _agentTypingIndicatorTimer.schedule(
                    object : TimerTask() {
                        override fun run() {
                            _agentTypingIndicator.postValue(null)
                        }
                    },
                    5000L
                )
            }
        } catch (e: Exception) {
            KusLog.kusLogError("Error while cancelling _agentTypingIndicatorTimer", e)
        }
    }

    private fun updateCurrentConversation(result: KusResult<KusConversation>) {
        // Stored and posted together so isCurrentConversation and observers work from the same
        // result; postValue delivers to observers later on the main thread.
        _currentConversation = result
        _currentConversationLiveData.postValue(_currentConversation)
    }
}
