/*
 * Holds one snapshot of chat screen state: server and local messages, ended, merge and deletion
 * flags, satisfaction, typing indicator, quick reply and branding.
 */
package com.dranebex.ui.ui.chat

import com.dranebex.core.models.chat.KusTypingIndicator
import com.dranebex.ui.model.KusUIChatMessage
import com.dranebex.ui.model.KusUIChatSatisfaction
import com.dranebex.ui.model.KusUiTemplate

/**
 * Every field is nullable, so null stands for a value that was not supplied.
 */
data class ChatUiData constructor(
    val chatMessages: List<KusUIChatMessage>? = null,
    val localMessages: List<KusUIChatMessage.SelfChatMessage>? = null,
    val isChatEnded: Boolean? = false,
    val conversationMergeId: String? = null,
    val satisfaction: KusUIChatSatisfaction? = null,
    val typingIndicator: KusTypingIndicator? = null,
    val conversationDeleted: Boolean? = false,
    val quickReply: KusUiTemplate? = null,
    val showBranding: Boolean? = null
)
