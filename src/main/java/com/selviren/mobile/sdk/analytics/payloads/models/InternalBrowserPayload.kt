/*
 * Records an internal browser's type and close reason as the "internalBrowser" payload.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class InternalBrowserPayload(
    val browserType: String?,
    val closeReason: String?
) : Payload {
    override val payloadName: String = "internalBrowser"
    override fun toMap(): MutableMap<String, String?> {
        return mutableMapOf<String, String?>().apply {
            // browserType is written under the key "type". Nulls stay as null entries.
            put("type", browserType)
            put("closeReason", closeReason)
        }
    }
}
