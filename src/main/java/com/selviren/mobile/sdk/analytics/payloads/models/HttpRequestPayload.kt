/*
 * Describes an HTTP request as the "httpRequest" payload, with all five values already given as
 * strings.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal class HttpRequestPayload(
    val url: String?,
    val method: String?,
    val followRedirects: String?,
    val headers: String?,
    val timeout: String?
) : Payload {
    override val payloadName: String = "httpRequest"
    /**
     * A null value leaves its key out entirely, so the map never holds nulls.
     */
    override fun toMap(): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            url?.let { put("url", it) }
            method?.let { put("method", it) }
            followRedirects?.let { put("followRedirects", it) }
            headers?.let { put("headers", it) }
            timeout?.let { put("timeout", it) }
        }
    }
}
