/*
 * Re-fetches a conversation and its messages, then deletes the local messages if the refreshed
 * conversation reports itself closed.
 */
package com.dranebex.ui.ui.chat

import com.dranebex.core.models.chat.KusConversation

internal suspend fun retryFetchConversation(conversationId: String?, model: KusChatViewModel) {
    val conversation = model.conversation.value
    val id = conversationId ?: conversation?.dataOrNull?.id
    val isNotDeletedConversation = conversation?.dataOrNull?.isDeleted == false
    // Stops when no id can be found, or when the stored conversation isn't loaded with isDeleted
    // false, even if an id was passed in.
    if (id.isNullOrBlank() || !isNotDeletedConversation) return
    val repository = model.chatMessageRepository
    val conversationResult = repository.fetchCurrentConversation(id)
    repository.fetchChatMessages(id)
    val updatedConversation: KusConversation? = conversationResult.dataOrNull
    updatedConversation?.let {
        if (updatedConversation.isConversationClosed) {
            model.chatUiData.value?.localMessages?.let { model.deleteLocalMessages(it) }
        }
    }
}
