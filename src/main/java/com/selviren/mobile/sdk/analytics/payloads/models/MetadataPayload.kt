/*
 * Carries event metadata as the "meta" payload: the timestamp, event name, session ids and level.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

import com.selviren.mobile.sdk.analytics.EventLevel
import com.selviren.mobile.sdk.util.TextFormatter

internal data class MetadataPayload(
    val timestamp: String?,
    val eventName: String?,
    var sessionId: String?,
    val appSessionId: String,
    val level: EventLevel
) : Payload {
    /**
     * category sits outside the constructor, so equals and hashCode ignore it.
     */
    val category = "meta"

    override val payloadName: String = category
    override fun toMap(): MutableMap<String, String?> {
        return mutableMapOf<String, String?>().apply {
            put("timestamp", timestamp)
            put("eventName", eventName)
            // sessionId is a var, so the map gets whatever value it holds at the moment toMap
            // runs.
            put("sessionId", sessionId)
            put("appSessionId", appSessionId)
            // The enum constant's name is passed through TextFormatter.lowercase before it is
            // stored.
            put("level", TextFormatter.lowercase(level.name))

        }
    }
}
