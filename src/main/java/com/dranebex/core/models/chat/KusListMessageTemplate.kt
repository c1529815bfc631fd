/*
 * Holds a list-style message template. The body text and the KusKObjectAction list are exposed
 * through the messageBody and messageActions overrides, and the superclass gets the LIST type
 * value.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class KusListMessageTemplate(
    val body: String,
    val actions: List<KusKObjectAction>
) : KusMessageTemplate(KusMessageTemplateType.LIST.value) {
    override val messageBody: String
        get() = body
    override val messageActions: Any
        get() = actions

}
