package com.dranebex.ui.ui.chat

import com.dranebex.core.models.chat.KusTypingStatus
import kotlinx.coroutines.CoroutineScope

/**
 * A [CoroutineScope] extension function that sends a typing status update indicating
 * that the customer has finished typing in a conversation.
 *
 * This function handles the process of notifying the chat provider that the customer
 * has stopped typing in the specified conversation.
 *
 * @param model The [KusChatViewModel] instance representing the current chat model,
 *              which provides access to the chat provider.
 * @param conversationId The unique identifier of the conversation where the typing
 *                       status update is to be sent.
 */
internal suspend fun CoroutineScope.sendTypingEnded(model: KusChatViewModel, conversationId: String) {
    // The receiver scope is not used; the status is sent from the caller's coroutine.
    model.chatProvider.sendTypingStatus(conversationId, KusTypingStatus.CUST_TYPING_ENDED)
}
