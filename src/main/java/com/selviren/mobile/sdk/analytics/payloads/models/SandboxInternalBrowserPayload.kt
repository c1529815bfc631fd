/*
 * Wraps a URL as the "sandboxedInternalBrowser" payload. The url key is present even when its
 * value is null.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class SandboxInternalBrowserPayload(
    val url: String?
) : Payload {
    override val payloadName: String = "sandboxedInternalBrowser"
    override fun toMap(): MutableMap<String, String?> {
        return mutableMapOf<String, String?>().apply {
            put("url", url)
        }
    }
}
