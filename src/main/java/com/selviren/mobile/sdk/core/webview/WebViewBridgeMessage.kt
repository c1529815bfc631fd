package com.selviren.mobile.sdk.core.webview

import com.selviren.mobile.sdk.core.communication.WebViewMessage

/**
 * A message as it crosses the bridge of a web view: its [action] and the page-side [receiverName].
 */
internal data class WebViewBridgeMessage(
    val action: String?,
    val receiverName: String?,
    val message: WebViewMessage?
)
