/*
 * Wraps a single text string as one kind of conversation preview.
 */
package com.dranebex.core.models.chat

internal data class TextPreview(
    val text: String
) : KusConversationPreview()
