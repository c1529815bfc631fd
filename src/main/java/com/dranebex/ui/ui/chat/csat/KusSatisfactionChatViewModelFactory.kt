/*
 * Builds the satisfaction-survey view model from one KusSatisfaction and the chat provider; any
 * other requested class fails the require check.
 */
package com.dranebex.ui.ui.chat.csat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.providers.KusChatProvider

internal class KusSatisfactionChatViewModelFactory(
    private val csat: KusSatisfaction,
    private val chatProvider: KusChatProvider,
) : ViewModelProvider.Factory {
    /**
     * The cast cannot be checked at runtime; the require makes it sound.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(KusCsatChatViewModel::class.java)) { "Unknown ViewModel class ${modelClass.name}" }
        // Arguments are passed by position, so their order must match the view model's
        // constructor.
        return KusCsatChatViewModel(
            csat,
            chatProvider,
        ) as T
    }
}
