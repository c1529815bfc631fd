/*
 * Builds the chat history view model from the chat provider, the conversation repository and the
 * network monitor. The arguments are passed by name, so their order does not matter. Any class
 * other than KusChatHistoryViewModel or one of its supertypes fails the require check.
 */
package com.dranebex.ui.ui.chathistory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.ui.repository.KusUiConversationRepository
import com.dranebex.ui.utils.KusNetworkMonitor

internal class KusChatHistoryViewModelFactory(
    private val chatProvider: KusChatProvider,
    private val conversationRepository: KusUiConversationRepository,
    private val networkMonitor: KusNetworkMonitor,
) : ViewModelProvider.Factory {
    /**
     * The cast cannot be checked at runtime; the require makes it sound.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(KusChatHistoryViewModel::class.java)) { "Unknown ViewModel class ${modelClass.name}" }
        return KusChatHistoryViewModel(
            chatProvider = chatProvider,
            conversationRepository = conversationRepository,
            networkMonitor = networkMonitor,
        ) as T
    }
}
