/*
 * Reports a wrapper's instance id as a Payload tagged "webViewWrapper"; because it is a plain
 * class and not a data class, two instances are equal only when they are the same object.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal class WebViewWrapperPayload(
    val instanceId: String?
) : Payload {

    override fun getMessageType() = "webViewWrapper"

    override fun toMap(): Map<String, String?> = mutableMapOf(
        "instanceId" to instanceId
    )
}
