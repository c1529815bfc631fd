/*
 * Reports a web view's URL, instance id and window class name as a Payload tagged "webView", and
 * keeps every key in the map even when its value is null.
 */
package com.selviren.mobile.sdk.analytics.payloads.models

internal data class WebViewPayload(
    val webViewUrl: String?,
    val webViewInstanceId: String?,
    val windowClassName: String?
) : Payload {

    override fun getMessageType() = "webView"

    override fun toMap(): Map<String, String?> {
        return mutableMapOf(
            "webViewUrl" to webViewUrl,
            "webViewInstanceId" to webViewInstanceId,
            "windowClassName" to windowClassName
        )
    }
}
