/*
 * Passes caller-supplied status params through as a Payload tagged "componentStatus".
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal class ComponentStatusPayload(
    val params: Map<String, String>
) : Payload {

    private val messageType = "componentStatus"

    override fun getMessageType() = messageType

    override fun toMap(): Map<String, String?> {
        // Returns a new map copied from params, not params itself.
        return params.toMutableMap()
    }
}
