package com.dranebex.ui.model

/**
 * What a chat row shows: text, an attachment, or an image given by the message text as its URL.
 */
enum class KusUiChatMessageType {
    /**
     * IMAGE_LINK rows need no attachment, because their URL comes from the message text.
     */
    TEXT, ATTACHMENT, IMAGE_LINK
}
