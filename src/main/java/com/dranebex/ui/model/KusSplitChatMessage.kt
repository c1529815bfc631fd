package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusChatMessageDirection
import com.dranebex.core.models.chat.KusMessageTemplate
import com.dranebex.core.models.chat.KusUser

/**
 * One displayable part of a chat message: a run of text, an inline image or one attachment. Its
 * id is the message id with a part suffix ("_n" or ":n").
 */
data class KusSplitChatMessage(
    val id: String,
    val conversationId: String?,
    val body: String?,
    val imageUrl: String?,
    val attachment: KusChatAttachment?,
    val sender: KusUser?,
    val createdAt: Long,
    val direction: KusChatMessageDirection,
    val directionType: String?,
    val timetoken: Long?,
    val template: KusMessageTemplate?
)

/**
 * Copies the message's conversation, time, direction, type, template and pubnubTimetoken into one
 * part. Only id, body, attachment, imageUrl and sender vary per part, and sender defaults to the
 * message's own sentByUser.
 */
fun KusChatMessage.asSplitMessage(
    id: String,
    body: String?,
    attachment: KusChatAttachment? = null,
    imageUrl: String? = null,
    sender: KusUser? = sentByUser
): KusSplitChatMessage = KusSplitChatMessage(
    id = id,
    conversationId = conversationId,
    body = body,
    imageUrl = imageUrl,
    attachment = attachment,
    sender = sender,
    createdAt = createdAt,
    direction = direction,
    directionType = directionType,
    timetoken = pubnubTimetoken,
    template = template
)

/**
 * The id of the chat message a part was split from.
 */
fun splitMessageIDtoChatMessageID(message: KusSplitChatMessage): String =
    message.id.replace(Regex("[_:]\\d+$"), "")
