package com.dranebex.ui.ui.chat

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChannelType
import com.dranebex.core.models.chat.KusConversation

internal suspend fun markRead(
    currentConversation: KusResult<KusConversation>,
    model: KusChatViewModel,
    areFragmentDestroyedOrPaused: Boolean
) {
    // Takes the name of the first channel of conversation type; first throws if the list exists
    // but holds no such channel.
    val channelUniqueName = currentConversation.dataOrNull?.channelInfo?.data?.channels
        ?.first { channel -> channel.type == KusChannelType.CONVERSATION.value }?.name
    // Requires a Success result; any other result makes this cast throw.
    model.chatMessageRepository.markNewMessagesRead(
        (currentConversation as KusResult.Success).data.id,
        channelUniqueName,
        areFragmentDestroyedOrPaused
    )
}
