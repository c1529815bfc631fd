/*
 * Describes an HTTP response as the "httpResponse" payload, with status, headers and message kept
 * as plain strings.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal class HttpResponsePayload(
    val status: String?,
    val headers: String?,
    val message: String?
) : Payload {
    override val payloadName: String = "httpResponse"
    /**
     * Null values are skipped rather than stored, so absent fields have no key.
     */
    override fun toMap(): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            status?.let { put("status", it) }
            headers?.let { put("headers", it) }
            message?.let { put("message", it) }
        }
    }
}
