/*
 * View choices for the chat settings' widgetType, mapped from JSON names such as kb_home.
 */
package com.dranebex.core.models

import com.squareup.moshi.Json

enum class KusPreferredView {
    @Json(name = "default") DEFAULT,
    @Json(name = "chat_history") CHAT_HISTORY,
    @Json(name = "chat_only") CHAT_ONLY,
    @Json(name = "kb_only") KB_ONLY,
    @Json(name = "kb_home") KNOWLEDGE_BASE_HOME,
}
