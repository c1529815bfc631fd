package com.selviren.mobile.sdk.api

import com.selviren.mobile.sdk.api.component.KlarnaComponent

/**
 * Receives the events a component's page sends to the merchant.
 */
interface KlarnaEventHandler {
    /**
     * Receives the component that raised the event, so one handler can serve several.
     */
    fun onEvent(klarnaComponent: KlarnaComponent, eventName: String, params: Map<String, String>)
}
