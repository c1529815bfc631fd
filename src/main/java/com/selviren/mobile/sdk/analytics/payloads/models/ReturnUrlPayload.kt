/*
 * Wraps a return URL as the "returnUrl" payload, mapping it under "url" even when it is null.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class ReturnUrlPayload(
    val url: String?
) : Payload {
    override val payloadName: String = "returnUrl"
    override fun toMap(): MutableMap<String, String?> {
        return mutableMapOf<String, String?>().apply {
            put("url", url)
        }
    }
}
