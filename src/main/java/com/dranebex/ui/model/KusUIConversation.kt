/*
 * Maps a core conversation and its user into the row model that the conversation history list
 * shows, computing the display text ahead of time.
 */
package com.dranebex.ui.model

import android.text.format.DateUtils
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusConversationPreview
import com.dranebex.core.models.chat.KusUser

/**
 * A row of the conversation history.
 */
data class KusUIConversation(
    val id: String,
    val title: String?,
    val user: KusUser?,
    val preview: KusConversationPreview?,
    val lastMessageAt: Long?,
    val timeSinceLastMessage: String?,
    val unreadMessageCount: Int,
    val hasEnded: Boolean
)

fun KusConversation.toUIConversation(user: KusUser?): KusUIConversation = KusUIConversation(
    id = id,
    title = user?.displayName,
    user = user,
    preview = preview,
    lastMessageAt = lastMessageAt,
    timeSinceLastMessage = lastMessageAt?.let {
        /**
         * The relative text, like "5 minutes ago", is fixed when mapped and goes stale unless the
         * conversation is mapped again. A null lastMessageAt gives null.
         */
        DateUtils.getRelativeTimeSpanString(it, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
            .toString()
    },
    unreadMessageCount = unreadMessageCount,
    hasEnded = isConversationClosed
)
