/*
 * Backs the chat history screen. It loads chat settings and the conversation stream, turns
 * successful conversation lists into UI models, and derives the greeting, empty-state, error,
 * reconnect, branding and new-conversation-button states from them. Data moves from the
 * repository's observed result, paired with the latest settings, into conversationList, which
 * historyUiData merges with the offline flag. The init block starts the settings fetch and a soft
 * conversation fetch, and it wires the mediators.
 */
package com.dranebex.ui.ui.chathistory

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.dranebex.core.models.KusChatAvailability
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.ui.Dranebex
import com.dranebex.ui.model.KusEvent
import com.dranebex.ui.model.KusUIConversation
import com.dranebex.ui.model.toUIConversation
import com.dranebex.ui.repository.KusUiConversationRepository
import com.dranebex.ui.utils.KusNetworkMonitor
import com.dranebex.ui.utils.extensions.combine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.dranebex.core.models.chat.KusUser

internal class KusChatHistoryViewModel(
    private val chatProvider: KusChatProvider,
    private val conversationRepository: KusUiConversationRepository,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    networkMonitor: KusNetworkMonitor
) : ViewModel() {

    /**
     * Notification id of the last conversation opened from a push; null until openChat first opens
     * one.
     */
    private var pushNotificationId: Int? = null

    /**
     * Holds the most recent conversion job so that the next settings or conversation emission can
     * cancel it.
     */
    private var conversion: Job? = null

    private val _chatSettings = MutableLiveData<KusResult<KusChatSetting>>()
    val chatSettings: LiveData<KusResult<KusChatSetting>> = _chatSettings

    private val _openConversationWithId = MutableLiveData<KusEvent<String>>()
    val openConversationWithId: LiveData<KusEvent<String>> = _openConversationWithId

    internal val conversationResult = conversationRepository.observeConversations()

    /**
     * True only while the result is Loading, so the refresh spinner stops on both Success and
     * Error.
     */
    private val _swipeRefreshValue = conversationResult.map { it is KusResult.Loading }
    val swipeRefreshValue: LiveData<Boolean> = _swipeRefreshValue

    /**
     * Holds only converted, filtered and sorted lists, and each conversion replaces the whole
     * list. It stays unset until a result and the settings have both succeeded.
     */
    private val conversationList = MediatorLiveData<List<KusUIConversation>>()

    /**
     * Whichever source fires first creates the HistoryUIData, leaving the other field at null list
     * or no banner.
     */
    private val _historyUiData = MediatorLiveData<HistoryUIData>()
    val historyUiData: LiveData<HistoryUIData> = _historyUiData

    /**
     * Computed once when first observed. Any non-Success result is treated as disabled, which
     * sends greeting and waiting text down the offline branch.
     */
    val chatAvailability = liveData {
        when (val status = chatProvider.isChatAvailable()) {
            is KusResult.Success -> {
                emit(status.data)
            }
            else -> {
                emit(KusChatAvailability.KUS_DISABLED)
            }
        }
    }

    /**
     * Disabled counts as not online, so it also gets the off-hours message; the text is null until
     * settings succeed.
     */
    val greetingText = chatAvailability.combine(chatSettings) { status, settings ->

        if (status != KusChatAvailability.KUS_ONLINE)
            settings.dataOrNull?.offHoursMessage
        else
            settings.dataOrNull?.greeting
    }

    /**
     * Not online gives an empty string rather than null, while online gives the configured wait
     * message.
     */
    val waitingText = chatAvailability.combine(chatSettings) { status, settings ->

        if (status != KusChatAvailability.KUS_ONLINE)
            ""
        else
            settings.dataOrNull?.waitMessage
    }

    val networkConnected = networkMonitor
        .observeNetworkState()
        .map { it }

    /**
     * Shows a full error only when loading failed while online and nothing has been converted yet.
     * For example, an Error with a previously converted list of 3 gives false, so the old list
     * stays visible. The list is read by value, not observed.
     */
    val networkError = conversationResult.combine(networkConnected) { result, isConnected ->
        if (result is KusResult.Error && isConnected) {
            conversationList.value.isNullOrEmpty()
        } else {
            false
        }
    }

    /**
     * Wrapped in an event so each connectivity change triggers at most one reconnect decision from
     * the monitor.
     */
    val tryReconnect = networkConnected.map { KusEvent(networkMonitor.shouldReconnect(it)) }

    val emptyChatHistory = conversationResult.combine(
        networkConnected,
        chatAvailability,
        chatSettings,
        conversationList
    ) { result, isNetworkConnected, chatAvailability, chatSettings, conversationList ->

        val hours = if (chatAvailability != KusChatAvailability.KUS_ONLINE)
            // The off-hours image is offered only outside online status; online gives null.
            chatSettings.dataOrNull?.offHoursImageUrl
        else
            null

        // Deleted and draft conversations are filtered out before conversion, so a Success holding
        // only drafts still yields true here.
        val emptyList = isNetworkConnected &&
                result is KusResult.Success &&
                conversationList.isNullOrEmpty()

        Pair(emptyList, hours)
    }

    /**
     * Recomputed when the result or the converted list changes; the settings are read from their
     * current value inside the check.
     */
    val hideNewConversationButton = conversationResult.combine(
        conversationList
    ) { result, conversationList ->

        shouldHideNewConversationButton(result, conversationList)
    }

    val hideNewConversationButtonInEmptyView = liveData {
        // Comes from the global options, once; missing options mean the button stays visible.
        emit(Dranebex.dranebexOptions?.shouldHideNewConversationButton ?: false)
    }

    private val _dranebexBranding = MutableLiveData<Boolean>()
    val dranebexBranding: LiveData<Boolean> = _dranebexBranding

    init {

        viewModelScope.launch {
            // Runs on viewModelScope, so the value is set directly and then read back for branding
            // in the next step.
            _chatSettings.value = chatProvider.getChatSettings()
            // Branding defaults to true when settings failed or lack the flag.
            _dranebexBranding.postValue(
                _chatSettings.value?.dataOrNull?.showBrandingIdentifier ?: true
            )
        }

        fetchConversations(false)

        // Pairs the latest result with the latest settings so that conversion can require both to
        // be Success.
        val sources = conversationResult.combine(chatSettings) { result, settings ->
            Pair(result, settings)
        }

        _historyUiData.addSource(networkConnected) {

            // Compares with false so that an unknown (null) network state does not show the
            // offline banner.
            val isdisConnected = networkConnected.value == false

            _historyUiData.value = _historyUiData.value?.copy(showOfflineBanner = isdisConnected)
                ?: HistoryUIData(null, isdisConnected)
        }

        _historyUiData.addSource(conversationList) {

            _historyUiData.value = _historyUiData.value?.copy(conversations = it)
                ?: HistoryUIData(it, false)
        }

        // Rebuild the UI list once both conversations and chat settings have loaded
        conversationList.addSource(sources) {

            // A Loading or Error result on either side leaves the previous list untouched.
            if (it.first is KusResult.Success && it.second is KusResult.Success) {

                // The conversion runs on defaultDispatcher, and the result is assigned back in
                // viewModelScope. A newer list cancels the conversion still running, so an older
                // list cannot land after it.
                conversion?.cancel()
                conversion = viewModelScope.launch {
                    // Sorted newest first by lastMessageAt; for example 100, 300, 200 becomes 300,
                    // 200, 100.
                    conversationList.value = convertToModel(
                        (it.first as KusResult.Success).data
                            .filter { model ->
                                !model.isConversationDeleted &&
                                        !model.isDraftConversation
                            }
                            .sortedByDescending { model -> model.lastMessageAt }

                        , (it.second as KusResult.Success).data
                    ).toMutableList()
                }
            }
        }
    }

    // Closed conversations with a satisfaction survey, or without users, are shown under the team identity
    private suspend fun convertToModel(
        conversations: List<KusConversation>,
        chatSettings: KusChatSetting
    ): List<KusUIConversation> = withContext(defaultDispatcher) {

        val returnList = mutableListOf<KusUIConversation>()

        conversations.forEach { model ->

            if (!model.isConversationDeleted) {

                // This check comes first, so a closed, rated conversation shows the team even when
                // it has users.
                if (model.isConversationClosed && model.satisfaction != null)
                    returnList.add(
                        model.toUIConversation(
                            KusUser(
                                displayName = chatSettings.teamName,
                                avatarUrl = chatSettings.teamIconUrl
                            )
                        )
                    )
                else if (!model.users.isNullOrEmpty()) {
                    // The last user in the list represents the conversation.
                    returnList.add(model.toUIConversation(model.users?.last()))
                } else {
                    returnList.add(
                        model.toUIConversation(
                            KusUser(
                                displayName = chatSettings.teamName,
                                avatarUrl = chatSettings.teamIconUrl
                            )
                        )
                    )
                }
            }
        }
        return@withContext returnList
    }

    private fun shouldHideNewConversationButton(
        result: KusResult<List<KusConversation>>, conversationList: List<KusUIConversation>
    ): Boolean {

        // The global option overrides every result state.
        if (Dranebex.dranebexOptions?.shouldHideNewConversationButton == true)
            return true

        val singleSessionChat = chatSettings.value?.dataOrNull?.singleSessionChat ?: false

        // While loading, the button is hidden only in single-session mode. Any error always hides
        // it.
        return when (result) {
            is KusResult.Loading -> singleSessionChat
            is KusResult.Success -> {
                // An empty converted list hides this button; hideNewConversationButtonInEmptyView
                // covers the empty view.
                if (conversationList.isNullOrEmpty())
                    return true

                // Counts open conversations in the raw result, not the filtered list. For example,
                // single-session with one open conversation among three gives a count of 1, which
                // hides the button.
                val containNewConversations = result.data.count {
                    !it.isConversationClosed && !it.isConversationDeleted && !it.isDraftConversation
                }

                singleSessionChat && containNewConversations > 0
            }
            is KusResult.Error -> true
        }
    }

    fun fetchConversations(hardRefresh: Boolean) {
        // The outcome arrives through conversationResult, not from this call; hardRefresh is
        // passed to the repository unchanged.
        viewModelScope.launch { conversationRepository.fetchConversations(hardRefresh) }
    }

    // Opens a conversation once per notification id; "-1" means no conversation
    fun openChat(notificationId: Int, conversationId: String) {

        // A repeated notification id is ignored, and the first call always proceeds.
        if (pushNotificationId == null || notificationId != pushNotificationId) {

            // The id is recorded only when a conversation is actually opened, so a "-1" call
            // leaves the same id usable later.
            if (conversationId != "-1") {
                _openConversationWithId.postValue(KusEvent(conversationId))

                pushNotificationId = notificationId
            }
        }
    }
}
