/*
 * Records entered payment info for a checkout; section is fixed to checkout, while the buy-now
 * flag, checkout id, subsection and method come from the caller.
 */
package com.prirotec.android.core.data.analytics.events

class PaymentEnteredEvent(
    isBuyNow: Boolean,
    checkoutId: String,
    subSection: String,
    method: String
) :
    BaseEvent {
    override val name = "Payment Info Entered"
    override val optionMap = mapOf(
        "buy_now" to isBuyNow,
        "checkout_id" to checkoutId,
        "section" to "checkout",
        "subsection" to subSection,
        "payment_method" to method
    )
}
