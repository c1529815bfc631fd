/*
 * Reports a URL as a Payload tagged "externalApp", and writes the "url" key even when it is null.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class ExternalAppPayload(
    val url: String?
) : Payload {

    override fun getMessageType() = "externalApp"

    override fun toMap(): Map<String, String?> = mutableMapOf(
        "url" to url
    )
}
