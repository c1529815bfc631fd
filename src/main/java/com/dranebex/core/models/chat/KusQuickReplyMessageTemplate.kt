package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusQuickReplyMessageTemplate(
    val body: String,
    val actions: List<KusMessageAction>
) : KusMessageTemplate(KusMessageTemplateType.QUICK_REPLY.value) {

    override fun getMessageBody(): String = body
    /**
     * Returns the list typed as Any, so callers must cast it back to List<KusMessageAction>.
     */
    override fun getMessageActions(): Any = actions
}
