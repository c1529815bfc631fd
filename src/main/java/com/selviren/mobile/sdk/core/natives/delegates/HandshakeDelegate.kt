/*
 * Handles "handshake" messages: it logs a HANDSHAKE_RECEIVED event naming the sender, then replies
 * with the native features this side supports.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Answers a page's handshake with the native functions this side supports.
 */
internal class HandshakeDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == "handshake"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        EventLogger.logEvent(
            nativeFunctionsController,
            EventLogger.toEvent(AnalyticsEventType.HANDSHAKE_RECEIVED).apply { addPayload("sender" to message.sender) }
        )
        // featureSet is the supported features joined by commas; for example, two features "x" and
        // "y" give "x,y".
        nativeFunctionsController.reply(
            message,
            mapOf("featureSet" to NativeFunctionsController.supportedHandshakeFeatures.joinToString(","))
        )
    }
}
