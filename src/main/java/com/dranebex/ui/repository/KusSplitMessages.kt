/*
 * Splits one chat message into display pieces. A templated message becomes a single piece.
 * Otherwise the trimmed body is cut into alternating text and image-link pieces around imageRegex
 * matches, and one piece per attachment follows. A shared counter numbers the pieces in output
 * order, and attachment ids are built as "messageId:index".
 */
package com.dranebex.ui.repository

import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.ui.model.KusSplitChatMessage
import com.dranebex.ui.model.asSplitMessage

internal suspend fun KusUiChatMessageRepositoryImpl.splitMessages(chatMessage: KusChatMessage): List<KusSplitChatMessage> {
    var index = 0
    val messages = mutableListOf<KusSplitChatMessage>()

    val template = chatMessage.template
    // Templated messages skip both body splitting and attachments.
    if (template != null) {
        val cleanedBody = template.messageBody
        messages.add(chatMessage.getSplitMessage(cleanedBody, index++))
        return messages
    }

    val body = chatMessage.body?.trim()

    if (!body.isNullOrBlank()) {
        var previousImageEndIndex = 0
        val images = imageRegex.findAll(body)
        images.forEach { matchResult ->
            if (matchResult.range.first > previousImageEndIndex) {
                val substring =
                    getSubstring(body, previousImageEndIndex, matchResult.range.first)
                if (substring != null)
                    messages.add(chatMessage.getSplitMessage(substring, index++))
            }
            val imageLinkKey = getImageSubstring(matchResult.value)
            if (imageLinkKey != null) {
                messages.add(chatMessage.getSplitMessage(imageLinkKey, index++, imageLinkKey))
            }
            // range.last is inclusive, so the next text starts one past it; for example, a match
            // at 3..7 resumes at 8.
            previousImageEndIndex = matchResult.range.last + 1
        }

        // This covers trailing text after the last image, or the whole body when nothing matched.
        if (previousImageEndIndex < body.length) {
            val substring = getSubstring(body, previousImageEndIndex, body.length)
            if (substring != null)
                messages.add(chatMessage.getSplitMessage(substring, index++))
        }
    }
    chatMessage.attachments?.forEach { attachment ->
        messages.add(
            chatMessage.asSplitMessage(
                "${chatMessage.id}:${index++}",
                null,
                attachment
            )
        )
    }

    return messages
}
