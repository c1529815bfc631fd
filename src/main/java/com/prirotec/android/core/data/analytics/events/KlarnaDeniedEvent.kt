/*
 * Reports a denied Klarna approval, keyed only by checkout id.
 */
package com.prirotec.android.core.data.analytics.events

class KlarnaDeniedEvent(checkoutId: String) : BaseEvent {
    override val name = "Klarna Approval Denied"
    override val optionMap = mapOf("checkout_id" to checkoutId)
}
