/*
 * Each constant maps to the server's snake_case type string through its @Json name. The envelope
 * adapters compare a document's type with these constants to accept or reject it.
 */
package com.dranebex.core.models

import com.squareup.moshi.Json

/**
 * The "type" of a document in the server's envelopes.
 */
enum class KusModelType {
    @Json(name = "chat_settings") CHAT_SETTINGS,
    /**
     * The JSON name tracking_identity differs from the constant name IDENTITY.
     */
    @Json(name = "tracking_identity") IDENTITY,
    @Json(name = "tracking_token") TRACKING_TOKEN,
    @Json(name = "pubnub_auth_v2") PUBNUB_AUTH_V2,
    @Json(name = "schedule") SCHEDULE,
    @Json(name = "holiday") HOLIDAY,
    @Json(name = "settings_version") SETTINGS_VERSION,
    @Json(name = "user") USER,
    @Json(name = "customer") CUSTOMER,
    @Json(name = "assistant") ASSISTANT,
    @Json(name = "conversation") CONVERSATION,
    @Json(name = "chat_message") CHAT_MESSAGE,
    @Json(name = "template") TEMPLATE,
    @Json(name = "attachment") ATTACHMENT,
    @Json(name = "satisfaction") SATISFACTION,
    /**
     * Only this type passes the satisfaction adapter, which takes its form from an included
     * SATISFACTION entry.
     */
    @Json(name = "satisfaction_response") SATISFACTION_RESPONSE,
    @Json(name = "session_stats") SESSION_STATS,
    @Json(name = "kb_article") KB_ARTICLE,
    @Json(name = "kb_category") KB_CATEGORY,
    @Json(name = "knowledge_base") KNOWLEDGE_BASE,
}
