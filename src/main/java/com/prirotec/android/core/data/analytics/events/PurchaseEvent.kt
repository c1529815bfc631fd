/*
 * Carries an order confirmation and a buy-now flag as an event with an empty name.
 */
package com.prirotec.android.core.data.analytics.events

import com.prirotec.android.api.services.dto.DtoOrderConfirmation

class PurchaseEvent(val order: DtoOrderConfirmation, val isBuyNow: Boolean) : BaseEvent {
    override val name = ""
}
