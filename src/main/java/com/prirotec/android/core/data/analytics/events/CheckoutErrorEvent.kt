/*
 * Wraps a checkout error message, which may be null, as an analytics event.
 */
package com.prirotec.android.core.data.analytics.events

class CheckoutErrorEvent(
    val message : String?
) : BaseEvent {

    override val name: String = "checkout_error"
    override val optionMap: Map<String, Any?> = mapOf("message" to message)
}
