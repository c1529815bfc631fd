package com.dranebex.core.providers

import com.dranebex.core.models.chat.KusUser

/**
 * A chat notification to show: from a push message's data or from a message received in the
 * foreground.
 */
data class KusPushNotification(
    val conversationId: String?,
    val title: String?,
    val displayText: String,
    val user: KusUser? = null
)

/**
 * Reads a chat push message's data; null when it carries no text.
 */
fun Map<String, String>.asPushMessage(): KusPushNotification? {
    val displayText = get("body") ?: return null
    return KusPushNotification(conversationId = get("conversationId"), title = get("title"), displayText = displayText)
}
