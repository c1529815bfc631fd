package com.dranebex.ui.model

import com.dranebex.core.models.chat.KusChatAttachment
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.models.kb.KusKbArticle

/**
 * A row of the chat list. createdAt is null for rows that show no timestamp.
 */
sealed class KusUIChatMessage(val createdAt: Long?) {
    /**
     * id keys the row. Subclasses pass their date up as createdAt, so a null date hides the
     * timestamp.
     */
    abstract val id: String
    abstract val message: String?
    abstract val attachment: KusChatAttachment?

    /**
     * A message the customer sent, or a local copy of one that is being sent or failed.
     */
    data class SelfChatMessage(
        override val id: String,
        override val message: String?,
        val date: Long?,
        val type: KusUiChatMessageType,
        override val attachment: KusChatAttachment? = null,
        val state: KusUIChatMessageState = KusUIChatMessageState.SENT
    ) : KusUIChatMessage(date)

    /**
     * A message from an agent, bot or the team; user is null when no avatar should be shown.
     */
    data class OtherChatMessage(
        override val id: String,
        override val message: String?,
        val type: KusUiChatMessageType,
        val user: KusUser?,
        val date: Long?,
        override val attachment: KusChatAttachment? = null
    ) : KusUIChatMessage(date)

    /**
     * A knowledge base deflection: the message, the suggested articles and the follow-up question.
     */
    data class KbDeflectChatMessage(
        override val id: String,
        override val message: String?,
        val followupText: String?,
        val user: KusUser?,
        val articles: List<KusKbArticle>,
        val date: Long?
    ) : KusUIChatMessage(date) {
        // Deflection rows never carry an attachment.
        override val attachment: KusChatAttachment? get() = null
    }

    /**
     * A divider row in the chat list.
     */
    data class KusChatEvent(override val id: String) : KusUIChatMessage(null) {
        /**
         * Divider rows have no text or attachment, and pass null as createdAt, so they never show
         * a time.
         */
        override val message: String? get() = null
        override val attachment: KusChatAttachment? get() = null
    }
}
