/*
 * Fetches messages for the given conversation id, or the model's stored id if it is blank, and
 * does nothing if both are blank.
 */
package com.dranebex.ui.ui.chat

internal suspend fun fetchChatMessages(conversationId: String?, model: KusChatViewModel) {
    val id = if (conversationId.isNullOrBlank()) model._conversationId.value else conversationId
    if (!id.isNullOrBlank()) model.chatMessageRepository.fetchChatMessages(id)
}
