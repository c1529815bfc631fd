/*
 * When the timer fires, it posts a copy of the stored indicator, with its status set to
 * USER_TYPING_ENDED, to the repository's agent typing LiveData.
 */
package com.dranebex.ui.repository

import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.core.models.chat.KusTypingStatus
import java.util.TimerTask

internal class KusResetAgentTypingTimerTask(
    private val indicator: KusTypingIndicator,
    private val impl: KusUiChatMessageRepositoryImpl
): TimerTask() {
    override fun run() {
        indicator.also {
            // postValue is used because a TimerTask runs on the timer's background thread.
            impl._agentTypingIndicator.postValue(it.copy(status = KusTypingStatus.USER_TYPING_ENDED))
        }
    }
}
