/*
 * Handles "merchantEvent" by logging a merchant-event analytics event that carries the event name,
 * then forwarding the name and body to the component's event handler.
 */
package com.selviren.mobile.sdk.core.natives.delegates

import com.selviren.mobile.sdk.analytics.AnalyticsEventType
import com.selviren.mobile.sdk.component2.EventLogger
import com.selviren.mobile.sdk.core.communication.WebViewMessage
import com.selviren.mobile.sdk.core.communication.params.eventBody
import com.selviren.mobile.sdk.core.natives.NativeFunctionsController
import com.selviren.mobile.sdk.core.natives.NativeFunctionsDelegate
import com.selviren.mobile.sdk.util.GsonHolder

/**
 * Hands an event a page sends for the merchant ("eventName", "eventBody" as a JSON object) to
 * the component's event handler.
 */
internal class MerchantEventDelegate : NativeFunctionsDelegate {

    override fun canHandleMessage(message: WebViewMessage) = message.action == "merchantEvent"

    override fun handleMessage(message: WebViewMessage, nativeFunctionsController: NativeFunctionsController) {
        // A message without eventName is dropped with no analytics and no callback.
        val eventName = message.params["eventName"] ?: return
        // Each body value is flattened with toString, so nested JSON values reach the handler in
        // Kotlin's toString form, not as JSON. A missing body gives an empty map.
        val body = message.params.eventBody
            ?.let { GsonHolder.gson.fromJson(it, Map::class.java).entries.associate { (k, v) -> k.toString() to v.toString() } }
            ?: emptyMap()
        EventLogger.logEvent(
            nativeFunctionsController,
            EventLogger.toEvent(AnalyticsEventType.MERCHANT_EVENT).apply { addPayload("eventName" to eventName) }
        )
        // The analytics event above is logged even when no component or handler is set; only the
        // callback is skipped.
        val component = nativeFunctionsController.klarnaComponent ?: return
        component.eventHandler?.onEvent(component, eventName, body)
    }
}
