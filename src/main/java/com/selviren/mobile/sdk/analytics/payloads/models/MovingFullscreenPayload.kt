/*
 * Records a fullscreen view moving from oldState to newState as the "movingFullscreen" payload.
 * Both states are kept in the map even when null.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class MovingFullscreenPayload(
    val oldState: String?,
    val newState: String?
) : Payload {
    override val payloadName: String = "movingFullscreen"
    override fun toMap(): MutableMap<String, String?> {
        return mutableMapOf<String, String?>().apply {
            put("oldState", oldState)
            put("newState", newState)
        }
    }
}
