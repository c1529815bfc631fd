/*
 * Wraps an SDK configuration version as the "sdkConfig" payload. A null version is kept as a null
 * entry in the map.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class SdkConfigPayload(
    val version: String?
) : Payload {
    override val payloadName: String = "sdkConfig"
    override fun toMap(): MutableMap<String, String?> {
        return mutableMapOf<String, String?>().apply {
            put("version", version)
        }
    }
}
