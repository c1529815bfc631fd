/*
 * Holds the end-chat result for the sheet and runs the end call on viewModelScope, so the call is
 * cancelled when the view model is cleared.
 */
package com.dranebex.ui.ui.chat.end

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranebex.core.models.KusResult
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.utils.log.KusLog
import kotlinx.coroutines.launch

internal class KusEndChatViewModel(
    private val conversationId: String,
    private val chatProvider: KusChatProvider
) :
    ViewModel() {

    private val _chatEndedEvent = MutableLiveData<KusResult<Boolean>>()
    val chatEndedEvent: LiveData<KusResult<Boolean>> = _chatEndedEvent

    init {
        // Seeds a non-loading false value so a fresh observer starts with the idle button and an
        // open sheet.
        _chatEndedEvent.postValue(KusResult.Success(false))
    }

    // End the chat by making a call to the chat provider
    fun endChat() {
        viewModelScope.launch {
            // postValue keeps only the last value posted before the main thread runs, so a fast
            // call may deliver just the final result.
            _chatEndedEvent.postValue(KusResult.Loading)
            when (val endChatResult = chatProvider.endConversation(conversationId = conversationId)) {
                is KusResult.Success -> {
                    _chatEndedEvent.postValue(KusResult.Success(true))
                }
                is KusResult.Error -> {
                    // Errors are reported as false, which keeps the sheet open.
                    KusLog.kusLogDebug(endChatResult.exception.localizedMessage + "Error ending chat ")
                    _chatEndedEvent.postValue(KusResult.Success(false))
                }
                else -> {}
            }
        }
    }
}
