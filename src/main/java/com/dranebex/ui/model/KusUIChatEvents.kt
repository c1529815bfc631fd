package com.dranebex.ui.model

/**
 * Row shown after the last message of an ended conversation.
 */
data class KusUIChatEndedEvent(val isChatEnded: Boolean = true)

/**
 * Row shown at the end of a deleted conversation, offering a new one.
 */
data class KusUIChatDeletedEvent(val isChatDeleted: Boolean = true)

/**
 * Row shown at the end of a conversation merged into conversationMergeId.
 */
data class KusUIChatMergedEvent(val conversationMergeId: String)
