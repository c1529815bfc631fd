/*
 * Wraps a Braintree payment method nonce so it can be passed on as the app's PaymentNonce. It
 * forwards the nonce string unchanged and derives the payment type and username from the nonce's
 * concrete class.
 */
package com.prirotec.android.core.cart.payment.braintree

import com.braintreepayments.api.CardNonce
import com.braintreepayments.api.PayPalAccountNonce
import com.braintreepayments.api.PaymentMethodNonce
import com.braintreepayments.api.VenmoAccountNonce
import com.prirotec.android.api.data.PaymentType
import com.prirotec.android.core.cart.PaymentNonce

data class BraintreeNonce(
        val paymentMethod: PaymentMethodNonce,
) : PaymentNonce {
  override val string: String
    get() = paymentMethod.string

  /**
   * Any nonce that is not a PayPal, Venmo or card nonce falls through to GOOGLE_PAY.
   */
  override val type: PaymentType
    get() = when (paymentMethod) {
      is PayPalAccountNonce -> PaymentType.PAY_PAL
      is VenmoAccountNonce -> PaymentType.VENMO
      is CardNonce -> PaymentType.CREDIT_CARD
      else -> PaymentType.GOOGLE_PAY
    }

  /**
   * Every nonce other than Venmo gives an empty username.
   */
  override val username: String
    get() = if (paymentMethod is VenmoAccountNonce) paymentMethod.username else ""
}
