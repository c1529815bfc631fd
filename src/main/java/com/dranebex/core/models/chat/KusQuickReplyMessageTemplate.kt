/*
 * Quick-reply template pairing a text body with a list of actions, exposed through the base
 * template's generic message accessors.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusQuickReplyMessageTemplate(
    val body: String,
    val actions: List<KusMessageAction>
) : KusMessageTemplate(KusMessageTemplateType.QUICK_REPLY.value) {

    override val messageBody: String get() = body
    override val messageActions: Any get() = actions
}
