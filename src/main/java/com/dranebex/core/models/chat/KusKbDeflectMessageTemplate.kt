/*
 * Chat template for knowledge-base deflection, passing the DEFLECTION type upward and exposing
 * body and actions as the message body and actions.
 */
package com.dranebex.core.models.chat

import com.dranebex.core.models.kb.KusKbArticle
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class KusKbDeflectMessageTemplate(
    val body: String,
    val actions: List<KusMessageAction>,
    @Transient var articles: List<KusKbArticle> = listOf(),
    val followupText: String
) : KusMessageTemplate(KusMessageTemplateType.DEFLECTION.value) {
    override val messageBody get() = body
    override val messageActions get() = actions
}
