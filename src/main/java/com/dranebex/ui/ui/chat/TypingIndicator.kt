/*
 * For a successfully loaded conversation, feeds the repository's agent typing indicator for that
 * conversation's id into this LiveData builder; other results emit nothing.
 */
package com.dranebex.ui.ui.chat

import androidx.lifecycle.LiveDataScope
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusTypingIndicator

internal suspend fun LiveDataScope<KusTypingIndicator?>.emitTypingIndicator(
    result: KusResult<KusConversation>,
    model: KusChatViewModel
) {
    if (result is KusResult.Success) emitSource(
        model.chatMessageRepository.observeAgentTypingIndicator(result.data.id)
    )
}
