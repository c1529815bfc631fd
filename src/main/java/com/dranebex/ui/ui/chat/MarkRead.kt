package com.dranebex.ui.ui.chat

import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChannelType
import com.dranebex.core.models.chat.KusConversation

internal suspend fun markRead(
    currentConversation: KusResult<KusConversation>,
    model: KusChatViewModel,
    areFragmentDestroyedOrPaused: Boolean
) {
    // Takes the name of the first channel of conversation type; the name is null if the list
    // holds no such channel.
    val channelUniqueName = currentConversation.dataOrNull?.channelInfo?.data?.channels
        ?.firstOrNull { channel -> channel.type == KusChannelType.CONVERSATION.value }?.name
    // Requires a Success result; any other result makes this cast throw.
    model.chatMessageRepository.markNewMessagesRead(
        (currentConversation as KusResult.Success).data.id,
        channelUniqueName,
        areFragmentDestroyedOrPaused
    )
}
