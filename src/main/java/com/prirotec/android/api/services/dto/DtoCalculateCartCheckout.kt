/*
 * Bundles a cart with its optional checkout result, cart item and Klarna session, plus a flag for
 * whether a CVV is required.
 */
package com.prirotec.android.api.services.dto

import com.prirotec.android.api.data.KlarnaSession

data class DtoCalculateCartCheckout(
    val cart: DtoCart,
    val checkout: DtoCalculateCheckoutResult?,
    val cartItem: DtoCheckoutCartItem?,
    val klarnaSession: KlarnaSession?,
    val requiresCvv: Boolean
)
