/*
 * Maps each realtime event label to a constant through Moshi's @Json names, so an event labelled
 * "csat" decodes as CSAT. The Kotlin constant names differ from the labels and are not what goes
 * over the wire.
 */
package com.dranebex.core.models.pubnub

import com.squareup.moshi.Json

/**
 * The "name" of an event published on a customer's realtime channels.
 */
enum class KusPubnubMessageEventType {
    @Json(name = "agent_message") AGENT_MESSAGE_RECEIVED,
    @Json(name = "user_message") USER_MESSAGE_RECEIVED,
    @Json(name = "conversation_ended") CONVERSATION_ENDED,
    @Json(name = "conversation_deleted") CONVERSATION_DELETED,
    @Json(name = "session_update") SESSION_UPDATE,
    @Json(name = "csat") CSAT,
    @Json(name = "assistant_ended") ASSISTANT_ENDED,
    @Json(name = "conversation_merged") CONVERSATION_MERGED,
    @Json(name = "customer_deleted") CUSTOMER_DELETED,
}
