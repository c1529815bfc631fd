package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

/**
 * The template type passed to the parent is always TEXT, and body is the only serialized property.
 */
@JsonClass(generateAdapter = true)
public data class KusTextMessageTemplate(
    public val body: String
) : KusMessageTemplate(KusMessageTemplateType.TEXT.value) {
    override val messageBody: String
        get() = body

    /**
     * Text templates carry no actions, so this is always null.
     */
    override val messageActions: Any?
        get() = null
}
