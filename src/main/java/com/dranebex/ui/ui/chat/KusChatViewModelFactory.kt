/*
 * Builds the chat screen's view model from the screen arguments and the shared providers and
 * repositories it is given. require accepts KusChatViewModel or any supertype, such as ViewModel
 * itself, and throws IllegalArgumentException for any other class.
 */
package com.dranebex.ui.ui.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.ui.model.KusDescribeAttributes
import com.dranebex.ui.repository.KusUiChatMessageRepository
import com.dranebex.ui.repository.KusUiKbRepository
import com.dranebex.ui.utils.KusNetworkMonitor

/**
 * A null title, default message or describe attributes is passed on unchanged; only the
 * conversation id is defaulted.
 */
internal class KusChatViewModelFactory(
    private val conversationId: String?,
    private val title: String?,
    private val defaultMessage: KusInitialMessage?,
    private val describeAttributes: KusDescribeAttributes?,
    private val chatProvider: KusChatProvider,
    private val chatMessageRepository: KusUiChatMessageRepository,
    private val kbRepository: KusUiKbRepository,
    private val networkLiveData: KusNetworkMonitor,
) : ViewModelProvider.Factory {
    /**
     * The cast to T cannot be checked at runtime; the require above keeps it sound.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is true when modelClass is KusChatViewModel or a supertype of it.
        require(modelClass.isAssignableFrom(KusChatViewModel::class.java)) { "Unknown ViewModel class ${modelClass.name}" }
        return KusChatViewModel(
            // Without an id (a new conversation opened outside the graph) the screen starts a new
            // conversation, as for any id the repository does not accept.
            safeArgsConversationId = conversationId.orEmpty(),
            title = title,
            defaultMessage = defaultMessage,
            describeAttributes = describeAttributes,
            chatProvider = chatProvider,
            chatMessageRepository = chatMessageRepository,
            kbRepository = kbRepository,
            networkMonitor = networkLiveData,
        ) as T
    }
}
