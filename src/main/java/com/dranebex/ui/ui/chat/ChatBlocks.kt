package com.dranebex.ui.ui.chat

import androidx.lifecycle.LiveDataScope
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusChatMessageDirection
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusKbDeflectMessageTemplate
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.ui.model.KusSplitChatMessage
import com.dranebex.ui.model.KusUIChatMessage
import com.dranebex.ui.model.KusUIChatMessageState
import com.dranebex.ui.model.KusUiChatMessageType
import com.dranebex.ui.model.asUIModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The current conversation as the repository holds it; the repository is pointed at the
 * conversation when the view model starts or creates one.
 */
internal suspend fun LiveDataScope<KusResult<KusConversation>>.conversationBlock(model: KusChatViewModel) {
    // A later emitSource call in this scope removes the source added by this one.
    emitSource(model.chatMessageRepository.getCurrentConversationLiveData())
}

/**
 * Once the conversation is loaded, its messages as the repository pages them in, and the agent's
 * typing status is subscribed to.
 */
internal suspend fun LiveDataScope<KusResult<List<Any>>>.chatMessagesResultBlock(
    result: KusResult<KusConversation>,
    model: KusChatViewModel
) {
    // Loading and error results emit nothing, and typing indicators are subscribed to only for a
    // loaded conversation.
    if (result is KusResult.Success) {
        model.subscribeToTypingIndicators()
        emitSource(model.chatMessageRepository.observeChatMessages(result.data.id))
    }
}

/**
 * Turns freshly loaded messages into rows. A scroll button already on screen also gets the
 * "new messages" text, since the newest rows are out of view.
 */
internal suspend fun chatMessagesSuccessBlock(model: KusChatViewModel, result: KusResult.Success<List<Any>>) {
    model.convertChatResponseToUIModel(result.data.orEmpty())
    val scrollState = model.showScrollButton.value
    // Posts only when the text is not shown yet, so it is not posted again on every update.
    if (scrollState?.shouldShowButton == true && !scrollState.shouldShowNewMessageText) {
        model._showScrollButton.postValue(scrollState.copy(shouldShowNewMessageText = true))
    }
}

/**
 * Builds the chat rows from the repository's list of message parts and satisfaction forms, and
 * the quick reply the newest message offers.
 */
internal suspend fun convertChatResponseBlock(chatResponse: List<Any>, model: KusChatViewModel) {
    val chatMessages = mutableListOf<KusUIChatMessage>()
    // If the list holds several satisfaction forms, the last one wins.
    var satisfaction: KusSatisfaction? = null
    // Indexes are positions in the full list, forms included, so a part followed by a form ends
    // its group. For [part A, part B, form] with A and B from one sender, only B shows time and
    // avatar.
    chatResponse.toList().forEachIndexed { index, item ->
        when (item) {
            is KusSplitChatMessage -> chatMessages.add(
                model.convertToChatMessage(index, item, chatResponse.getOrNull(index + 1), chatResponse.size)
            )
            is KusSatisfaction -> satisfaction = item
        }
    }
    val quickReply = model.extractQuickReply(chatResponse)
    // Applied on the main thread from the current state, so updates made by the other sources in
    // the meantime are kept.
    withContext(Dispatchers.Main) {
        // With no form in the list, the satisfaction state is left as it was.
        satisfaction?.let { model._satisfaction.value = it.asUIModel(model.getUser(null)) }
        model._chatUiData.value = model._chatUiData.value?.copy(chatMessages = chatMessages, quickReply = quickReply)
            ?: ChatUiData(chatMessages = chatMessages, quickReply = quickReply)
    }
}

/**
 * One row for a message part. Consecutive parts from the same sender form a group: only the last
 * one shows the time and the sender's avatar.
 */
internal fun convertToChatMessageBlock(nextMessage: Any?, currentMessage: KusSplitChatMessage): KusUIChatMessage {
    // The last item in the list has no next item, so it always ends a group.
    val lastOfGroup = nextMessage !is KusSplitChatMessage ||
        nextMessage.direction != currentMessage.direction ||
        nextMessage.sender?.id != currentMessage.sender?.id
    val date = if (lastOfGroup) currentMessage.createdAt else null
    val user = if (lastOfGroup) currentMessage.sender else null
    // A part with both an attachment and an image link is shown as an attachment.
    val type = when {
        currentMessage.attachment != null -> KusUiChatMessageType.ATTACHMENT
        currentMessage.imageUrl != null -> KusUiChatMessageType.IMAGE_LINK
        else -> KusUiChatMessageType.TEXT
    }
    // For an image link, the row's text is the URL rather than the body.
    val message = currentMessage.imageUrl ?: currentMessage.body
    val template = currentMessage.template

    // Customer parts are always self rows; the deflection template is only checked for other
    // directions.
    return when {
        currentMessage.direction == KusChatMessageDirection.CUSTOMER -> KusUIChatMessage.SelfChatMessage(
            id = currentMessage.id,
            message = message,
            date = date,
            type = type,
            attachment = currentMessage.attachment,
            state = KusUIChatMessageState.SENT
        )
        template is KusKbDeflectMessageTemplate -> KusUIChatMessage.KbDeflectChatMessage(
            id = currentMessage.id,
            message = template.body,
            followupText = template.followupText,
            user = user,
            articles = template.articles,
            date = date
        )
        else -> KusUIChatMessage.OtherChatMessage(
            id = currentMessage.id,
            message = message,
            type = type,
            user = user,
            date = date,
            attachment = currentMessage.attachment
        )
    }
}

/**
 * Local copies of what the customer is sending: one for the text, if any, and one per attachment.
 */
internal fun convertToLocalMessagesBlock(
    message: String?,
    model: KusChatViewModel,
    state: KusUIChatMessageState,
    attachments: List<KusChatAttachment>?
): List<KusUIChatMessage.SelfChatMessage> {
    val localMessages = mutableListOf<KusUIChatMessage.SelfChatMessage>()
    // Blank text makes no row, so sending only attachments gives only attachment rows.
    if (!message.isNullOrBlank()) {
        localMessages.add(model.createSelfChatMessage(state, message, null))
    }
    // A null list counts as no attachments.
    attachments?.forEach { localMessages.add(model.createSelfChatMessage(state, null, it)) }
    return localMessages
}
