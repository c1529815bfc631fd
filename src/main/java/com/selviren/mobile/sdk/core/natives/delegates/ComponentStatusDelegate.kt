/*
 * Handles "componentStatus" messages by logging a COMPONENT_STATUS analytics event whose extra
 * payload carries the message's params; unlike handshake handling, it sends no reply.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.analytics.payloads.models.ComponentStatusPayload
import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate

/**
 * Reports the status a page gives of its component.
 */
internal class ComponentStatusDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == "componentStatus"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        // The event is built from its type and given its payload before logEvent sees it, with the
        // controller passed alongside.
        EventLogger.logEvent(
            nativeFunctionsController,
            EventLogger.toEvent(AnalyticsEventType.COMPONENT_STATUS).apply { addExtraPayload(ComponentStatusPayload(message.params)) }
        )
    }
}
