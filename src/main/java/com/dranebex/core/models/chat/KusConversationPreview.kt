package com.dranebex.core.models.chat

/**
 * What a conversation list shows of its last message: its text, or that it was an attachment.
 */
sealed class KusConversationPreview

/**
 * Carries no text, only which side sent the attachment.
 */
data class AttachmentPreview(
    val direction: KusChatMessageDirection
) : KusConversationPreview()
