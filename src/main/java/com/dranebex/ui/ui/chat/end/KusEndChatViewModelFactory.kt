/*
 * Builds the end-chat view model for one conversation id. Any class other than KusEndChatViewModel
 * or one of its supertypes fails the require check.
 */
package com.dranebex.ui.ui.chat.end

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dranebex.core.providers.KusChatProvider

internal class KusEndChatViewModelFactory(
    private val conversationId: String,
    private val chatProvider: KusChatProvider,
) : ViewModelProvider.Factory {
    /**
     * The cast cannot be checked at runtime; the require makes it sound.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(KusEndChatViewModel::class.java)) { "Unknown ViewModel class ${modelClass.name}" }
        return KusEndChatViewModel(
            conversationId,
            chatProvider,
        ) as T
    }
}
