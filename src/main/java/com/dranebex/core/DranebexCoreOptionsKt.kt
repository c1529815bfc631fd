/*
 * Makes a new options object from the receiver. It keeps the host domain, knowledge base id, log
 * level and locale unchanged. The caller may replace the brand id, chat assistant or business
 * schedule id.
 */
@file:JvmName("DranebexCoreOptionsKt")

package com.dranebex.core

import com.dranebex.core.models.chat.KusActiveAssistant

internal fun DranebexCoreOptions.copyWith(
    brandId: String? = null,
    chatActiveAssistant: KusActiveAssistant? = null,
    businessScheduleId: String? = null,
): DranebexCoreOptions {
    val builder = DranebexCoreOptions.Builder()
    hostDomain?.let { builder.setHostDomain(it) }
    knowledgeBaseId?.let { builder.setKnowledgeBaseId(it) }
    logLevel?.let { builder.setLogLevel(it) }
    locale?.let { builder.setUserLocale(it) }
    // setBrandId returns the builder, never null, so the fallback runs only when the argument is
    // null. A null argument therefore keeps the receiver's value, and these three fields can be
    // replaced here but never cleared.
    brandId?.let { builder.setBrandId(it) } ?: this.brandId?.let { builder.setBrandId(it) }
    chatActiveAssistant?.let { builder.setChatAssistant(it) }
        ?: this.chatActiveAssistant?.let { builder.setChatAssistant(it) }
    businessScheduleId?.let { builder.setBusinessScheduleId(it) }
        ?: this.businessScheduleId?.let { builder.setBusinessScheduleId(it) }
    return builder.build()
}
