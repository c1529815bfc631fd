/*
 * Wraps a single message bridge version as the "messageBridge" payload. A null version stays in
 * the map as a null entry.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class MessageBridgePayload(
    val version: String?
) : Payload {
    override val payloadName: String = "messageBridge"

    override fun toMap(): MutableMap<String, String?> {
        return mutableMapOf<String, String?>().apply {
            put("version", version)
        }
    }
}
