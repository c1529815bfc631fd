/*
 * Checkout flow kind; Moshi reads these by constant name, not by the Int value.
 */
package com.prirotec.android.api.services.enums

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class CheckoutType(val value: Int) {
    REGULAR(0),
    ONE_CLICK_BUY(1)
}
