/*
 * Holds the optional settings for the core library as read-only nullable properties, and the
 * private constructor means they can only be created through the nested Builder. Each Builder
 * setter stores one value and returns the same builder, so calls can be chained. build() then
 * passes every stored value to the constructor, with null for any value that was never set.
 */
package com.dranebex.core

import com.dranebex.core.models.chat.KusActiveAssistant
import java.util.Locale

class DranebexCoreOptions
private constructor(
    val hostDomain: String?,
    val businessScheduleId: String?,
    val knowledgeBaseId: String?,
    val logLevel: Int?,
    val chatActiveAssistant: KusActiveAssistant?,
    val brandId: String?,
    val locale: Locale?,
) {
    data class Builder(
        private var hostDomain: String? = null,
        private var businessScheduleId: String? = null,
        private var knowledgeBaseId: String? = null,
        private var logLevel: Int? = null,
        private var chatActiveAssistant: KusActiveAssistant? = null,
        private var brandId: String? = null,
        private var locale: Locale? = null,
    ) {
        fun setHostDomain(hostDomain: String) = apply { this.hostDomain = hostDomain }

        fun setBusinessScheduleId(businessScheduleId: String) =
            apply { this.businessScheduleId = businessScheduleId }

        fun setKnowledgeBaseId(knowledgeBaseId: String) =
            apply { this.knowledgeBaseId = knowledgeBaseId }

        fun setLogLevel(logLevel: Int) = apply { this.logLevel = logLevel }

        /**
         * Unlike the other setters, this one accepts null, so an assistant chosen earlier can be
         * cleared before build().
         */
        fun setChatAssistant(chatActiveAssistant: KusActiveAssistant?) =
            apply {
                this.chatActiveAssistant = chatActiveAssistant
            }

        /**
         * Wraps the id in KusActiveAssistant.WithId and writes the same field as setChatAssistant,
         * so whichever of the two is called last decides the assistant.
         */
        fun setChatAssistantId(assistantId: String) =
            apply {
                this.chatActiveAssistant = KusActiveAssistant.WithId(assistantId)
            }

        fun setBrandId(brandId: String) = apply { this.brandId = brandId }

        fun setUserLocale(locale: Locale) = apply { this.locale = locale }

        /**
         * Builder does no validation; it creates a fresh options object on each call, so the
         * builder can be reused after building.
         */
        fun build() =
            DranebexCoreOptions(
                hostDomain,
                businessScheduleId,
                knowledgeBaseId,
                logLevel,
                chatActiveAssistant,
                brandId,
                locale,
            )
    }
}
