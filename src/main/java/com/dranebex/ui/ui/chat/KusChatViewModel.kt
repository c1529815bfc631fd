/*
 * Backs a chat screen for one conversation: it exposes LiveData for the conversation, its
 * messages, chat settings, availability, network state and one-shot UI events, and it takes user
 * actions such as typing, sending text or attachments, picking quick replies and rating the chat.
 * Data flows from _conversationId through switchMap into conversation, and from there into
 * chatMessagesResult and typingIndicator. All of these feed the single _chatUiData mediator that
 * the screen renders. Sending goes through postMessageWithAttachments, which either posts into the
 * loaded conversation or creates a new one and pushes its id into _conversationId, which reloads
 * the whole chain. Much of the loading and conversion work is done by top-level block functions
 * that receive this view model.
 */
package com.dranebex.ui.ui.chat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import com.dranebex.core.exception.KusConversationClosedException
import com.dranebex.core.models.KusChatAvailability
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusAnswerBlockMessageTemplate
import com.dranebex.core.models.chat.KusChannelType
import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusChatMessageDirection
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusKObjectAction
import com.dranebex.core.models.chat.KusKbDeflectMessageTemplate
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusListMessageTemplate
import com.dranebex.core.models.chat.KusMLLMessageTemplate
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusMessageTemplateType
import com.dranebex.core.models.chat.KusMllSelection
import com.dranebex.core.models.chat.KusQuickReplyMessageTemplate
import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.core.models.chat.KusTypingStatus
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.Dranebex
import com.dranebex.ui.R
import com.dranebex.ui.model.KusDescribeAttributes
import com.dranebex.ui.model.KusEvent
import com.dranebex.ui.model.KusQuickReply
import com.dranebex.ui.model.KusSplitChatMessage
import com.dranebex.ui.model.KusThumbnailFile
import com.dranebex.ui.model.KusUIAnswerFeedbackTemplate
import com.dranebex.ui.model.KusUIChatMessage
import com.dranebex.ui.model.KusUIChatMessageError
import com.dranebex.ui.model.KusUIChatMessageState
import com.dranebex.ui.model.KusUIChatSatisfaction
import com.dranebex.ui.model.KusUiChatMessageType
import com.dranebex.ui.model.KusUiTemplate
import com.dranebex.ui.model.asChatAttachment
import com.dranebex.ui.model.asNetworkModel
import com.dranebex.ui.model.asUIModel
import com.dranebex.ui.repository.KusUiChatMessageRepository
import com.dranebex.ui.repository.KusUiKbRepository
import com.dranebex.ui.ui.chat.input.KusRequestPermission
import com.dranebex.ui.ui.chat.input.KusStartIntent
import com.dranebex.ui.utils.KusNetworkMonitor
import com.dranebex.ui.utils.extensions.combine
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * defaultDispatcher is the context for the suspend conversion and local-message helpers.
 * networkMonitor is not stored as a property; only the networkConnected and tryReconnect
 * initializers use it.
 */
internal class KusChatViewModel internal constructor(
    private val safeArgsConversationId: String,
    private val title: String?,
    private val defaultMessage: KusInitialMessage?,
    private val describeAttributes: KusDescribeAttributes?,
    internal val chatProvider: KusChatProvider,
    internal val chatMessageRepository: KusUiChatMessageRepository,
    private val kbRepository: KusUiKbRepository,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    networkMonitor: KusNetworkMonitor,
) : ViewModel() {
    /**
     * Read once at construction; it is false when no Dranebex options have been set.
     */
    val hideHistoryNavigation = Dranebex.dranebexOptions?.shouldHideHistoryNavigation ?: false

    /**
     * sendClicked resets this to null so that no earlier seen position carries over after the user
     * sends.
     */
    var lastSeenIndex: Int? = null

    /**
     * Posted once from init. Several derived values below read its current value instead of
     * observing it, so they see null until the settings have arrived.
     */
    private var _chatSettings = MutableLiveData<KusResult<KusChatSetting>>()
    val chatSettings: LiveData<KusResult<KusChatSetting>> = _chatSettings

    // First is whether to show the scroll button
    // Second is whether to display the new message text with the button
    internal var _showScrollButton: MutableLiveData<ScrollButtonState> = MutableLiveData(ScrollButtonState(false, false))
    val showScrollButton: LiveData<ScrollButtonState> = _showScrollButton

    /**
     * Posted after every send into an already loaded conversation, whether or not the send
     * succeeded.
     */
    private val _scrollToBottomEvent = MutableLiveData<KusEvent<Boolean>>()
    val scrollToBottomEvent: LiveData<KusEvent<Boolean>> = _scrollToBottomEvent

    /**
     * Starts at the navigation id and is replaced by the id of a newly created conversation. Each
     * new value makes switchMap build a fresh conversation source, so emissions from the previous
     * source are no longer forwarded.
     */
    internal var _conversationId = MutableLiveData(safeArgsConversationId)
    val conversation: LiveData<KusResult<KusConversation>> =
        _conversationId.switchMap {
            // The builder emits through conversationBlock, which gets the view model rather than
            // the id.
            liveData<KusResult<KusConversation>> { conversationBlock(this@KusChatViewModel) }
        }

    /**
     * Rebuilt for every conversation emission, including Loading and Error results, which are
     * passed on to the block as they are.
     */
    private val chatMessagesResult: LiveData<KusResult<List<Any>>> = conversation.switchMap {
        liveData<KusResult<List<Any>>> { chatMessagesResultBlock(it, this@KusChatViewModel) }
    }

    /**
     * Like the message list, the typing indicator source restarts whenever conversation emits.
     */
    private val typingIndicator: LiveData<KusTypingIndicator?> = conversation.switchMap {
        liveData<KusTypingIndicator?> { emitTypingIndicator(it, this@KusChatViewModel) }
    }

    /**
     * Each source below writes into this through copy on the current value, or through a fresh
     * ChatUiData when there is none yet, so whichever source fires first creates the state.
     */
    internal val _chatUiData: MediatorLiveData<ChatUiData> = MediatorLiveData()
    val chatUiData: LiveData<ChatUiData> = _chatUiData

    private val _chatAvailability = MutableLiveData<KusChatAvailability>()
    val chatAvailability: LiveData<KusChatAvailability> = _chatAvailability

    /**
     * Recomputed only when availability changes, using whatever settings value is current at that
     * moment.
     */
    val offHoursImageUrl =
        _chatAvailability.map { _chatSettings.value?.dataOrNull?.offHoursImageUrl }

    val waitingText =
        _chatAvailability.map {
            val settings = _chatSettings.value?.dataOrNull

            // Any state other than KUS_ONLINE, including KUS_DISABLED, shows the off-hours message
            // instead of the wait message.
            if (it != KusChatAvailability.KUS_ONLINE)
                settings?.offHoursMessage
            else
                settings?.waitMessage
        }

    /**
     * Loading and Error results produce a false event, so only a loaded closed conversation counts
     * as ended.
     */
    val chatEndedEvent: LiveData<KusEvent<Boolean>> = conversation.map {
        KusEvent(it is KusResult.Success && it.data.isConversationClosed)
    }

    val conversationDeletedEvent: LiveData<KusEvent<Boolean>> = conversation.map {
        KusEvent(it is KusResult.Success && it.data.isConversationDeleted)
    }

    private val _showSatisfactionFeedback = MutableLiveData<KusEvent<KusUIChatSatisfaction>>()
    val showSatisfactionFeedback = _showSatisfactionFeedback as LiveData<KusEvent<KusUIChatSatisfaction>>

    private val _showSatisfactionConfirmation = MutableLiveData<KusEvent<KusUIChatSatisfaction>>()
    val showSatisfactionConfirmation = _showSatisfactionConfirmation as LiveData<KusEvent<KusUIChatSatisfaction>>

    private val _showOfflineErrorToast = MutableLiveData<KusEvent<Int>>()
    val showOfflineErrorToast = _showOfflineErrorToast as LiveData<KusEvent<Int>>

    private val _requestPermissionEvent = MutableLiveData<KusEvent<KusRequestPermission>>()
    val requestPermissionEvent: LiveData<KusEvent<KusRequestPermission>> = _requestPermissionEvent

    private val _startIntentEvent = MutableLiveData<KusEvent<KusStartIntent>>()
    val startIntentEvent: LiveData<KusEvent<KusStartIntent>> = _startIntentEvent

    /**
     * True while createConversation is in flight; during that time the send button stays disabled
     * whatever the input holds.
     */
    private var creatingConversation = MutableLiveData<Boolean>()

    /**
     * Holds the latest message-list conversion so that a newer list can cancel it.
     */
    private var conversion: Job? = null

    /**
     * Kept here only to decide whether sending is allowed; textChanged sets it and sendClicked
     * reads it.
     */
    private var inputText = MutableLiveData<String?>()

    /**
     * The same mutable list is changed in place and then reassigned, so that observers are
     * notified of the change.
     */
    private val _inputAttachments = MutableLiveData<MutableList<KusThumbnailFile>>()
    val inputAttachments: LiveData<MutableList<KusThumbnailFile>> = _inputAttachments

    /**
     * Recomputed by three sources in init: the input text, the attachments and
     * creatingConversation.
     */
    val sendButtonDisabled: MediatorLiveData<Boolean> = MediatorLiveData()

    // Observe when the end chat button  should be enabled
    val endChatButtonEnabled: LiveData<Boolean> =
        conversation.map { it is KusResult.Success && !it.data.isConversationClosed && (_chatSettings.value?.dataOrNull?.closableChat ?: false) }

    /**
     * Null until settings load successfully. After that it shows the last conversation user, or
     * the team name and icon when the conversation has no users or has not loaded.
     */
    val avatarView: LiveData<KusUser?> =
        conversation.combine(_chatSettings) { conversation, chatSettings ->
            if (chatSettings is KusResult.Success)
                if (conversation is KusResult.Success)
                    getUser(conversation.data)
                else
                    getUser(null)
            else
                null
        }

    /**
     * True only when the loaded conversation lists at least one user whose type is exactly "user".
     */
    val shouldHideWaitingLabel = conversation.map {
        (it is KusResult.Success) && ((it.data.users?.filter { user -> user.type == "user" })?.isNotEmpty() ?: false)
    }

    // Network connected
    val networkConnected = networkMonitor.observeNetworkState().map {
        // Any value other than true becomes false, so the result is a plain Boolean.
        when (it) {
            true -> true
            else -> false
        }
    }

    // Maps network connection changes to a reconnect event
    val tryReconnect: LiveData<KusEvent<Boolean>> = networkConnected.map {
        // A connection change yields a true event only if the monitor also reports an active
        // network at that moment.
        KusEvent(it && networkMonitor.hasActiveNetwork())
    }

    // Whether loading message with no networkConnected should show an error
    val errorFetchingMessagesEvent: LiveData<KusEvent<KusUIChatMessageError>> =
        chatMessagesResult.combine(networkConnected) { chatResult, networkConnected ->
            if (!networkConnected) {
                // Only offline states can report something other than LOADED: a Success is LOADED,
                // an Error is OFFLINE, a null result is LOADING, and Loading falls through to
                // LOADED.
                when (chatResult) {
                    is KusResult.Success -> KusEvent(KusUIChatMessageError.LOADED)
                    is KusResult.Error -> KusEvent(KusUIChatMessageError.OFFLINE)
                    null -> KusEvent(KusUIChatMessageError.LOADING)
                    else -> KusEvent(KusUIChatMessageError.LOADED)
                }
            } else
                KusEvent(KusUIChatMessageError.LOADED)
        }

    /**
     * Used only by the single-session rule in shouldHideNewConversationButton.
     */
    private val activeConversationsIds = chatProvider.observeActiveConversationIds()

    // Determines whether new conversation button should be shown or not
    val hideNewConversationButton: LiveData<Boolean> =
        chatEndedEvent.combine(
            activeConversationsIds,
            networkConnected,
            conversationDeletedEvent
        ) { chatEndedEvent, conversationIds, networkConnected, conversationDeletedEvent ->
            shouldHideNewConversationButton(chatEndedEvent, conversationIds, networkConnected, conversationDeletedEvent)
        }

    /**
     * Replaced with a new Timer before each scheduling, because a java.util.Timer that has been
     * cancelled rejects any new task.
     */
    private var customerTypingIndicatorTimer = Timer()

    // Last time a CUST_TYPING_STARTED was sent
    private var lastTypingStatusSentAt: Long = 0

    /**
     * Its values are copied into _chatUiData by the source added in init.
     */
    internal val _satisfaction = MutableLiveData<KusUIChatSatisfaction>()

    /**
     * Recomputed whenever the settings or the scroll button state changes, and copied into
     * _chatUiData as showBranding.
     */
    val dranebexBranding: LiveData<Boolean> =
        _chatSettings.combine(showScrollButton) { chatSettings, scrollButtonState ->
            BrandingVisibility(chatSettings, scrollButtonState)
        }

    init {
        // The settings are posted before availability is requested. If the availability call does
        // not succeed, chat is treated as KUS_DISABLED.
        viewModelScope.launch {
            _chatSettings.postValue(chatProvider.getChatSettings())
            when (val chatAvailabilityResult = chatProvider.isChatAvailable()) {
                is KusResult.Success -> _chatAvailability.postValue(chatAvailabilityResult.data)
                else -> _chatAvailability.postValue(KusChatAvailability.KUS_DISABLED)
            }
        }

        viewModelScope.launch {
            // Runs in its own coroutine, so it does not hold up the fetch or new-conversation
            // setup below.
            chatMessageRepository.setCurrentConversationFromId(safeArgsConversationId)
        }

        // A known id loads its messages. Any other id starts the new-conversation flow with the
        // default message.
        if (chatMessageRepository.isValidConversationId(safeArgsConversationId)) {
            fetchChatMessages(safeArgsConversationId)
        } else {
            initNewConversation(defaultMessage)
        }

        // Only successful results update the ended flag and merge target; Loading and Error leave
        // the previous values in place.
        _chatUiData.addSource(conversation) { result ->
            if (result is KusResult.Success) {
                val chatEnded = result.data.isConversationClosed
                val mergedTo = result.data.mergedTo
                _chatUiData.value = _chatUiData.value?.copy(isChatEnded = chatEnded, conversationMergeId = mergedTo)
                    ?: ChatUiData(isChatEnded = chatEnded, conversationMergeId = mergedTo)
            }
        }

        // Non-success results are ignored, so the last converted messages stay on screen while a
        // reload is in progress.
        _chatUiData.addSource(chatMessagesResult) { result ->
            if (result is KusResult.Success) {
                // Conversion is suspending work, so it runs in a coroutine rather than inside the
                // observer. A newer list cancels the conversion still running, so an older list
                // cannot land after it.
                conversion?.cancel()
                conversion = viewModelScope.launch {
                    chatMessagesSuccessBlock(this@KusChatViewModel, result)
                }
            }
        }

        _chatUiData.addSource(_satisfaction) { data ->
            _chatUiData.value = _chatUiData.value?.copy(satisfaction = data)
                ?: ChatUiData(satisfaction = data)
        }

        _chatUiData.addSource(typingIndicator) {
            _chatUiData.value = _chatUiData.value?.copy(typingIndicator = it)
                ?: ChatUiData(typingIndicator = it)
        }

        // Copies the deleted flag from the event into the UI state.
        _chatUiData.addSource(conversationDeletedEvent) {
            _chatUiData.value = _chatUiData.value?.copy(conversationDeleted = it.peekContent())
                ?: ChatUiData(conversationDeleted = it.peekContent())
        }

        _chatUiData.addSource(dranebexBranding) {
            _chatUiData.value = _chatUiData.value?.copy(showBranding = it)
                ?: ChatUiData(showBranding = it)
        }

        // Starts disabled because the input begins with no text and no attachments.
        sendButtonDisabled.value = true

        creatingConversation.value = false

        // The send button is disabled when the text is blank and there are no attachments.
        // Otherwise it follows creatingConversation. For example, text "hi" while a conversation
        // is being created keeps it disabled.
        sendButtonDisabled.addSource(inputText) { inputText ->
            if (inputText.isNullOrBlank() && inputAttachments.value.isNullOrEmpty()) {
                sendButtonDisabled.value = true
            } else {
                sendButtonDisabled.value = creatingConversation.value ?: false
            }
        }

        // The mirror of the text rule: adding an attachment enables sending even when the text is
        // blank, unless a conversation is being created.
        sendButtonDisabled.addSource(inputAttachments) { inputAttachments ->
            if (inputAttachments.isNullOrEmpty() && inputText.value.isNullOrBlank()) {
                sendButtonDisabled.value = true
            } else {
                sendButtonDisabled.value = creatingConversation.value ?: false
            }
        }

        // When creation finishes (false), the content rule is evaluated again. For example, text
        // "hi" then enables the button, while empty input keeps it disabled.
        sendButtonDisabled.addSource(creatingConversation) {
            sendButtonDisabled.value = if (!it) {
                inputAttachments.value.isNullOrEmpty() && inputText.value.isNullOrBlank()
            } else {
                true
            }
        }
    }

    /**
     * Launches the top-level suspend overload with this view model; a null id leaves the choice of
     * conversation to that function.
     */
    fun fetchChatMessages(conversationId: String? = null) {
        viewModelScope.launch {
            fetchChatMessages(conversationId, this@KusChatViewModel)
        }
    }

    /**
     * The conversion runs on defaultDispatcher, away from the main thread.
     */
    internal suspend fun convertChatResponseToUIModel(chatResponse: List<Any>) {
        withContext(defaultDispatcher) {
            convertChatResponseBlock(chatResponse, this@KusChatViewModel)
        }
    }

    /**
     * Only the current message and the one after it are passed to the block.
     */
    internal suspend fun convertToChatMessage(
        index: Int,
        currentMessage: KusSplitChatMessage,
        nextMessage: Any?,
        size: Int
    ): KusUIChatMessage =
        withContext(defaultDispatcher) {
            convertToChatMessageBlock(nextMessage, currentMessage)
        }

    /**
     * Looks only at the last item of the response. For example, if that item is a
     * KusSplitChatMessage with a quick reply template, its actions become a QUICK_REPLY, while any
     * other item type yields null.
     */
    internal suspend fun extractQuickReply(chatResponse: List<Any>): KusUiTemplate? =
        withContext(defaultDispatcher) {
            val conversation = conversation.value?.dataOrNull

            // Don't show any quick reply if the conversation is closed or merged
            if (chatResponse.isEmpty() || conversation?.isConversationClosed == true || conversation?.mergedTo != null)
                return@withContext null

            val lastMessage = chatResponse.last()
            if (lastMessage !is KusSplitChatMessage)
                return@withContext null

            // Each supported template maps to its own template type. MLL keeps only the children
            // of the action tree's root, and any unsupported template yields no quick reply.
            return@withContext when (lastMessage.template) {
                is KusQuickReplyMessageTemplate -> KusQuickReply(
                    templateType = KusMessageTemplateType.QUICK_REPLY,
                    actions = lastMessage.template.actions
                )
                is KusKbDeflectMessageTemplate -> KusQuickReply(
                    templateType = KusMessageTemplateType.DEFLECTION,
                    actions = lastMessage.template.actions,
                    articles = lastMessage.template.articles
                )
                is KusAnswerBlockMessageTemplate -> KusUIAnswerFeedbackTemplate(
                    templateType = KusMessageTemplateType.ANSWER_BUTTON_FEEDBACK,
                    actions = lastMessage.template.actions,
                    followupText = lastMessage.template.followupText,
                    body = lastMessage.template.body
                )
                is KusMLLMessageTemplate -> KusQuickReply(
                    templateType = KusMessageTemplateType.MLL,
                    mllActions = lastMessage.template.actions.tree.children
                )
                is KusListMessageTemplate -> KusQuickReply(
                    templateType = KusMessageTemplateType.LIST,
                    objectActions = lastMessage.template.actions
                )
                else -> {
                    null
                }
            }
        }

    /**
     * The random UUID gives each local copy its own id, which filterLocalMessages later uses to
     * match it. Any non-null text, even an empty one, makes the message TEXT.
     */
    internal fun createSelfChatMessage(state: KusUIChatMessageState, text: String?, attachment: KusChatAttachment?) =
        KusUIChatMessage.SelfChatMessage(
            id = UUID.randomUUID().toString(),
            message = text,
            date = null,
            type = if (text != null) KusUiChatMessageType.TEXT else KusUiChatMessageType.ATTACHMENT,
            attachment = attachment,
            state = state
        )

    /**
     * Converts the message and its attachments to local temporary KusUIChatMessage.SelfChatMessage items
     */
    private suspend fun convertToLocalMessages(
        message: String?,
        attachments: List<KusChatAttachment>?,
        state: KusUIChatMessageState
    ): List<KusUIChatMessage.SelfChatMessage> =
        withContext(defaultDispatcher) {
            convertToLocalMessagesBlock(message, this@KusChatViewModel, state, attachments)
        }

    /**
     * Removing the same ids first and then appending means upserting a message again replaces it
     * instead of duplicating it, and the message moves to the end of the list.
     */
    internal suspend fun upsertLocalMessages(messages: List<KusUIChatMessage.SelfChatMessage>) {
        withContext(defaultDispatcher) {
            val filteredLocalMessages = filterLocalMessages(messages)
            filteredLocalMessages.addAll(messages)

            _chatUiData.postValue(
                _chatUiData.value?.copy(localMessages = filteredLocalMessages)
                    ?: ChatUiData(localMessages = filteredLocalMessages)
            )
        }
    }

    /**
     * Removes the given messages by id and leaves the other local messages untouched.
     */
    internal suspend fun deleteLocalMessages(tempMessages: List<KusUIChatMessage.SelfChatMessage>) {
        withContext(defaultDispatcher) {
            val filteredLocalMessages = filterLocalMessages(tempMessages)
            _chatUiData.postValue(
                _chatUiData.value?.copy(localMessages = filteredLocalMessages)
                    ?: ChatUiData(localMessages = filteredLocalMessages)
            )
        }
    }

    /**
     * Returns the current local messages without the ones matching the given messages' ids
     */
    private suspend fun filterLocalMessages(tempMessages: List<KusUIChatMessage.SelfChatMessage>): MutableList<KusUIChatMessage.SelfChatMessage> =
        withContext(defaultDispatcher) {
            // Works on a copy of the current local messages, or on an empty list when there are
            // none.
            val currentChatMessages = _chatUiData.value?.localMessages?.toMutableList() ?: mutableListOf()

            // Keeps a message only when no given message shares its id. For example, current ids
            // a, b, c with given ids b and d leave a and c.
            return@withContext currentChatMessages.filter { currentMessage ->
                tempMessages.none {
                    currentMessage.id == it.id
                }
            }.toMutableList()
        }

    /**
     * Prefers the last user in the conversation. With no users it falls back to a team user built
     * from settings, or null if settings are not loaded.
     */
    internal fun getUser(conversation: KusConversation?): KusUser? {
        return if (conversation?.users?.isNotEmpty() == true) {
            conversation.users?.last()
        } else {
            _chatSettings.value?.dataOrNull?.let {
                KusUser(displayName = it.teamName, avatarUrl = it.teamIconUrl)
            }
        }
    }

    /**
     * Builds the opening messages of a conversation that does not exist yet, and sends a customer
     * default message right away.
     */
    private fun initNewConversation(defaultMessage: KusInitialMessage?) {
        viewModelScope.launch {
            val chatMessages = mutableListOf<KusUIChatMessage>()

            val chatSettings = chatProvider.getChatSettings().dataOrNull

            // Without an assistant, only an agent default message is shown, as a local message
            // from the team user. With an assistant, the repository's initial messages go through
            // the normal conversion instead.
            if (chatSettings?.assistantId() == null) {
                if (defaultMessage?.direction == KusChatMessageDirection.AGENT) {
                    chatMessages.add(KusUIChatMessage.OtherChatMessage(
                        id = "0",
                        message = defaultMessage.body,
                        type = KusUiChatMessageType.TEXT,
                        user = getUser(null),
                        date = Calendar.getInstance().timeInMillis
                    ))
                }
            } else {
                convertChatResponseToUIModel(chatMessageRepository.getInitialMessages())
            }

            // A customer default message is shown as the user's own message with id "0" and also
            // sent, which takes the creation path when no conversation is loaded.
            if (defaultMessage?.direction == KusChatMessageDirection.CUSTOMER) {
                chatMessages.add(KusUIChatMessage.SelfChatMessage(
                    id = "0",
                    message = defaultMessage.body,
                    type = KusUiChatMessageType.TEXT,
                    date = Calendar.getInstance().timeInMillis
                ))

                // send the customer message immediately
                try {
                    postMessageWithAttachments(defaultMessage.body)
                } catch (e: Exception) {
                    KusLog.kusLogDebug(e.localizedMessage + "Error creating new conversation with customer default message ")
                }
            }

            // Appends to the existing chat messages when there are any. With no UI state yet, a
            // new state holds only these messages.
            val existingMessages = _chatUiData.value?.chatMessages?.toMutableList()
            existingMessages?.addAll(chatMessages)

            _chatUiData.postValue(
                _chatUiData.value?.copy(chatMessages = existingMessages)
                    ?: ChatUiData(chatMessages = chatMessages)
            )
        }
    }

    /**
     * Sends the button's display text together with the action it stands for.
     */
    fun sendQuickReply(action: KusMessageAction) {
        postMessageWithAttachments(action.displayText, messageAction = action)
    }

    /**
     * A follow-up question is shown only when a conversation is loaded, the response has a
     * non-empty id and it asks for follow-up. Otherwise a confirmation is shown. Any non-success
     * result shows the offline toast.
     */
    fun submitSatisfactionRating(rating: Int, satisfaction: KusUIChatSatisfaction) {
        viewModelScope.launch {
            when (val satisfactionResponse =
                chatMessageRepository.submitSatisfactionRating(
                    satisfaction.id,
                    rating,
                    _conversationId.value ?: ""
                )) {
                is KusResult.Success -> {
                    val uiModelResponse = satisfactionResponse.data.asUIModel(getUser(null))

                    if (conversation.value != null && uiModelResponse.id.isNotEmpty() && uiModelResponse.hasFollowupQuestion) {
                        _showSatisfactionFeedback.postValue(KusEvent(uiModelResponse))
                    } else {
                        _showSatisfactionConfirmation.postValue(KusEvent(uiModelResponse))
                    }
                }
                else -> {
                    _showOfflineErrorToast.postValue(KusEvent(R.string.kus_offline_try_again))
                }
            }
        }
    }

    // When a template KusQuickReply button was selected, sends a prepared message
    fun kbDeflectFollowupClicked(action: KusMessageAction, articles: List<KusKbArticle>?) {
        viewModelScope.launch {
            // The deflection data is built from the articles that were offered and is sent along
            // with the chosen action.
            val lastSentData = kbRepository.getKbLastDeflectionData(articles)
            val displayedText = action.displayText
            postMessageWithAttachments(
                displayedText,
                lastDeflectionData = lastSentData,
                messageAction = action
            )
        }
    }

    /**
     * Reports article clicks only when a conversation is loaded. The articles are taken from the
     * quick reply currently shown.
     */
    private fun kbDeflectArticleClicked() {
        viewModelScope.launch {
            val currentConversation = conversation.value
            if (currentConversation is KusResult.Success) {
                val lastDeflectionData = kbRepository.getKbLastDeflectionData((_chatUiData.value?.quickReply as KusQuickReply).articles)
                chatProvider.sendArticlesClicked(currentConversation.data.id, lastDeflectionData)
            }
        }
    }

    /**
     * GlobalScope is not cancelled with viewModelScope, so the read receipt can still go out when
     * this is called from onDestroy.
     */
    fun markRead(fragmentDestroyedOrPaused: Boolean = false) {
        val currentConversation = conversation.value

        if (currentConversation is KusResult.Success) {
            GlobalScope.launch {
                markRead(currentConversation, this@KusChatViewModel, fragmentDestroyedOrPaused)
            }
        }
    }

    /**
     * Hiding the button always clears the new-message text, while showing it keeps the current
     * text flag. For example, a state of (false, true) becomes (true, true) when shown and (false,
     * false) when hidden.
     */
    fun toggleScrollButton(showScrollButton: Boolean) {
        val showMessageText = if (showScrollButton) _showScrollButton.value?.shouldShowNewMessageText ?: false else false

        _showScrollButton.postValue(
            _showScrollButton.value?.copy(shouldShowButton = showScrollButton, shouldShowNewMessageText = showMessageText)
        )
    }

    /**
     * The attachments are taken and the input list is cleared before sending, so a second click
     * does not send them again. The input text itself is not cleared here.
     */
    fun sendClicked() {
        KusLog.kusLogDebug("Send Clicked")
        val attachments = _inputAttachments.value?.map { it.asChatAttachment() }
        _inputAttachments.value = mutableListOf()
        lastSeenIndex = null

        postMessageWithAttachments(inputText.value ?: "", attachments)
    }

    /**
     * With a loaded conversation the message goes straight to it; otherwise a text message creates
     * a new conversation. Failed sends are shown as local FAILED copies.
     */
    private fun postMessageWithAttachments(
        message: String?,
        attachments: List<KusChatAttachment>? = null,
        lastDeflectionData: KusKbLastDeflectionData? = null,
        messageAction: KusMessageAction? = null
    ) {
        viewModelScope.launch {
            // Any quick reply on screen is removed as soon as something is sent.
            if (_chatUiData.value?.quickReply != null)
                _chatUiData.postValue(_chatUiData.value?.copy(quickReply = null))

            // The FAILED copies are built in advance but shown only if the send or the creation
            // fails.
            val tempMessages = convertToLocalMessages(message, attachments, KusUIChatMessageState.FAILED)

            val conversation = conversation.value
            if (conversation is KusResult.Success) {
                val networkAttachments = attachments?.mapNotNull { it.asNetworkModel() }
                val result = chatMessageRepository.sendMessageWithAttachment(message, messageAction, networkAttachments, conversation.data.id, lastDeflectionData)

                // A closed-conversation error reloads the conversation instead of showing a failed
                // copy. Other errors show the failed copies so they can be retried.
                if (result is KusResult.Error) {
                    if (result.exception is KusConversationClosedException) {
                        retryFetchConversation()
                    } else {
                        upsertLocalMessages(tempMessages)
                    }
                }

                // Send scroll to bottom event
                _scrollToBottomEvent.postValue(KusEvent(true))
            } else if (message != null) {
                val initQuestions: MutableList<String> = mutableListOf()
                initQuestions.add(message)

                val ticketAttachments: List<KusUploadAttachment>? = attachments?.mapNotNull { it.asNetworkModel() }

                // creating conversation
                creatingConversation.value = true
                val describeAttributes =
                    try {
                        describeAttributes?.custom
                    } catch (exception: Exception) {
                        KusLog.kusLogDebug("Error converting conversation describe attributes")
                        null
                    }

                // An agent default message is passed as an initial reply, so the created
                // conversation includes the greeting the user already saw.
                val initReplies = if (defaultMessage?.direction == KusChatMessageDirection.AGENT) listOf(defaultMessage.body) else null

                when (val createConversationResponse = chatMessageRepository.createConversation(
                    title, initQuestions, ticketAttachments, messageAction, lastDeflectionData, describeAttributes, initReplies
                )) {
                    is KusResult.Success -> {
                        creatingConversation.value = false
                        // If the conversation is successfully done being created
                        // we update the chat livedata
                        val conversation = createConversationResponse.data.first

                        // The callback registered under the original navigation id learns the
                        // outcome of the creation.
                        Dranebex.openNewConversationMap[safeArgsConversationId]?.invoke(KusResult.Success(conversation))

                        // The new id is fed back into the conversation chain, which loads the new
                        // conversation and its messages.
                        _conversationId.postValue(conversation.id)
                    }
                    is KusResult.Error -> {
                        creatingConversation.value = false

                        upsertLocalMessages(tempMessages)

                        Dranebex.openNewConversationMap[safeArgsConversationId]?.invoke(KusResult.Error(createConversationResponse.exception))
                    }
                    KusResult.Loading -> Unit
                }
            }
        }
    }

    /**
     * Unsubscribing and marking as read run in GlobalScope using the conversation loaded at this
     * point. The typing timer is cancelled and both repositories are cleared.
     */
    fun onDestroy() {
        unsubscribeFromTypingIndicators()
        markRead(true)
        customerTypingIndicatorTimer.cancel()
        kbRepository.clear()
        chatMessageRepository.clear()
    }

    /**
     * The list is changed in place and reassigned, so inputAttachments observers and the send
     * button rule are triggered again.
     */
    fun attachDocument(thumbnailAttachment: KusThumbnailFile) {
        val attachments = _inputAttachments.value ?: mutableListOf()
        attachments.add(thumbnailAttachment)
        _inputAttachments.value = attachments
    }

    /**
     * Removing a file that is not in the list still reassigns the list and notifies observers.
     */
    fun removeAttachment(thumbnailFile: KusThumbnailFile) {
        val attachments = _inputAttachments.value ?: mutableListOf()
        attachments.remove(thumbnailFile)
        _inputAttachments.value = attachments
    }

    fun requestPermission(permission: KusRequestPermission) {
        _requestPermissionEvent.value = KusEvent(permission)
    }

    // Updates the input text and starts/stops typing as needed
    fun textChanged(text: String?) {
        // Setting the text also re-runs the send button rule.
        inputText.value = text

        if (text.isNullOrBlank())
            stopTyping()
        else
            startTyping()
    }

    /**
     * Shows the new-conversation button only when the device is online, the chat has ended, the
     * conversation was not deleted, the option does not hide it, and a single-session chat has no
     * active conversations.
     */
    private fun shouldHideNewConversationButton(
        chatEndedEvent: KusEvent<Boolean>,
        conversationIds: Set<String>,
        hasActiveNetwork: Boolean,
        conversationDeletedEvent: KusEvent<Boolean>
    ): Boolean {
        val hideNewConversationOption = Dranebex.dranebexOptions?.shouldHideNewConversationButton ?: false
        val chatEnded = chatEndedEvent.peekContent()
        val conversationDeleted = conversationDeletedEvent.peekContent()
        val singleSessionChat = _chatSettings.value?.dataOrNull?.singleSessionChat ?: false

        return when {
            // The first matching rule wins. For example, an ended chat while offline stays hidden
            // because of the network rule.
            !hasActiveNetwork -> true
            !chatEnded -> true
            conversationDeleted -> true
            hideNewConversationOption -> true
            singleSessionChat && conversationIds.isNotEmpty() -> true
            else -> false
        }
    }

    /**
     * Typing status is sent only for a loaded conversation and only when settings enable web
     * typing indicators.
     */
    private fun startTyping() {
        val currentConversationId = conversation.value?.dataOrNull?.id

        if (currentConversationId.isNullOrBlank())
            return

        val showTypingIndicatorWebDisabled = _chatSettings.value?.dataOrNull?.showTypingIndicatorWeb != true

        if (showTypingIndicatorWebDisabled) {
            return
        }

        // Send the typing started status at most once every 3 seconds
        val currentTime = Calendar.getInstance().timeInMillis
        // For example, after a send at 10000 ms, a keystroke at 12000 ms (2000 ms later) is
        // skipped, while one at 13500 ms (3500 ms later) sends again.
        if (currentTime - lastTypingStatusSentAt <= 3000L) {
            return
        }

        lastTypingStatusSentAt = currentTime

        // Start automatic typing-ended after a delay
        stopTypingAfterDelay()

        viewModelScope.launch {
            chatProvider.sendTypingStatus(currentConversationId, KusTypingStatus.CUST_TYPING_STARTED)
        }
    }

    private fun stopTyping() {
        val currentConversationId = conversation.value?.dataOrNull?.id

        if (currentConversationId.isNullOrBlank())
            return

        val showTypingIndicatorWebDisabled = _chatSettings.value?.dataOrNull?.showTypingIndicatorWeb != true

        if (showTypingIndicatorWebDisabled) {
            return
        }

        // Cancels the pending automatic typing-ended, since the ended status is sent here
        // directly.
        customerTypingIndicatorTimer.cancel()

        // Reset so the next keystroke sends a typing started status again
        lastTypingStatusSentAt = 0

        viewModelScope.launch {
            chatProvider.sendTypingStatus(currentConversationId, KusTypingStatus.CUST_TYPING_ENDED)
        }
    }

    /**
     * The conversation id is captured when the task is scheduled, so the delayed typing-ended is
     * sent for that conversation.
     */
    private fun stopTypingAfterDelay() {
        val conversationId = conversation.value?.dataOrNull?.id

        if (conversationId.isNullOrBlank())
            return

        val showTypingIndicatorWebDisabled = _chatSettings.value?.dataOrNull?.showTypingIndicatorWeb != true

        if (showTypingIndicatorWebDisabled) {
            return
        }

        customerTypingIndicatorTimer.cancel()
        customerTypingIndicatorTimer = Timer()

        // The task runs on the timer's own thread and moves the send into viewModelScope.
        customerTypingIndicatorTimer.schedule(object : TimerTask() {
            override fun run() {
                viewModelScope.launch {
                    sendTypingEnded(this@KusChatViewModel, conversationId)
                }
            }
        }, 3000L)
    }

    /**
     * Subscribes only when a loaded conversation has a shared-conversation channel and the
     * settings enable customer typing indicators; otherwise nothing happens.
     */
    internal fun subscribeToTypingIndicators() {
        viewModelScope.launch {
            val channelName = conversation.value?.dataOrNull?.channelInfo?.data?.channels
                ?.find { it.type == KusChannelType.SHARED_CONVERSATION.value }?.name
            val showTypingIndicator =
                chatSettings.value?.dataOrNull?.showTypingIndicatorCustomerWeb ?: false

            if (showTypingIndicator && !channelName.isNullOrBlank()) {
                chatProvider.subscribeToTypingStatus(channelName)
            }
        }
    }

    /**
     * Uses the same channel and setting checks as subscribing, but in GlobalScope so that it is
     * not cancelled with viewModelScope while onDestroy runs.
     */
    private fun unsubscribeFromTypingIndicators() {
        GlobalScope.launch {
            val channelName = conversation.value?.dataOrNull?.channelInfo?.data?.channels
                ?.find { it.type == KusChannelType.SHARED_CONVERSATION.value }?.name
            val showTypingIndicator =
                chatSettings.value?.dataOrNull?.showTypingIndicatorCustomerWeb ?: false

            if (showTypingIndicator && !channelName.isNullOrBlank()) {
                chatProvider.unsubscribeFromTypingStatus(channelName)
            }
        }
    }

    // User has selected an option on a template KusQuickReply button
    fun kObjectSelected(action: KusKObjectAction) {
        // For example, a title "Order 12" with details "Shipped" is sent as "Order 12 - Shipped",
        // and blank details leave just "Order 12".
        val builder = StringBuilder()
        builder.append(action.titleText)
        if (!action.detailsText.isNullOrBlank()) {
            builder.append(" - ${action.detailsText}")
        }

        val qrButtonText = builder.toString()
        postMessageWithAttachments(qrButtonText, messageAction = KusMessageAction(qrButtonText, action.value))
    }

    fun mllOptionSelected(mllSelection: KusMllSelection) {
        // Shows the option's display name and sends its full path as the action value.
        postMessageWithAttachments(mllSelection.displayName, messageAction = KusMessageAction(mllSelection.displayName, mllSelection.fullPath))
    }

    /**
     * The failed copy is removed first, and its text (or an empty string when there is none) and
     * its single attachment are sent again.
     */
    fun retryMessage(tempChatMessage: KusUIChatMessage.SelfChatMessage) {
        viewModelScope.launch {
            deleteLocalMessages(listOf(tempChatMessage))

            postMessageWithAttachments(tempChatMessage.message ?: "", tempChatMessage.attachment?.let { listOf(it) })
        }
    }

    fun visitKbArticle(data: KusKbArticle) {
        // The article is recorded first, so the click report can include it in the deflection
        // data.
        kbRepository.addKbDeflectArticle(data)
        kbDeflectArticleClicked()
    }

    /**
     * Launches the top-level suspend overload with this view model, for example after a send fails
     * because the conversation was closed.
     */
    fun retryFetchConversation(conversationId: String? = null) {
        viewModelScope.launch {
            retryFetchConversation(conversationId, this@KusChatViewModel)
        }
    }

    fun answerFeedbackClicked(action: KusMessageAction) {
        postMessageWithAttachments(
            action.displayText,
            messageAction = action
        )
    }

    fun startIntent(kusStartIntent: KusStartIntent) {
        // Passed to the screen as a one-shot event.
        _startIntentEvent.value = KusEvent(kusStartIntent)
    }
}
