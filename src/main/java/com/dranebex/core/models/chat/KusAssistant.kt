/*
 * Holds an assistant's identity, its raw JSON and its chat messages, and turns those messages into
 * initial-message objects by copying each template's fields and the message metadata.
 */
package com.dranebex.core.models.chat

import com.squareup.moshi.JsonClass

@JsonClass (generateAdapter = true)
/**
 * Only name, publicName and avatarUrl have no defaults, so they are the required constructor
 * arguments.
 */
data class KusAssistant (
        var id: String = "",
        var rawJson: String? = null,
        val name: String?,
        val publicName: String?,
        val avatarUrl: String?,
        @Transient var dialog: String = "",
        @Transient var node: String = "",
        var messages: List<KusChatMessage> = emptyList(),
        ) {
    // A message with no template still yields an entry, with every template field null.
    fun getInitialMessages(): List<KusAssistantInitialMessage> {
        return messages.map {
            val template = it.template
            KusAssistantInitialMessage(
                KusAssistantInitTemplate(
                    KusAssistantInitTemplateType(template?.id, template?.templateType, template?.messageBody,
                    template?.messageActions)
                ),

                direction = it.direction,
                directionType = it.directionType,
                importedAt = it.importedAt,
                lang = it.lang,
                trackingId = it.trackingId
            )
        }.toList()
    }
}
